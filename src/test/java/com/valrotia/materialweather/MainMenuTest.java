/*
 * Drives MainMenu through Robolectric against the data set up by OpenWeatherStandIn. Each test
 * saves the cities, launches the activity and then works the tabs, swipes, buttons and settings
 * fields as a user would. It checks the views, saved preferences, dialogs, notifications and
 * vibration that result. The helpers read views by id; latestDialog is also used by
 * LocationWeatherTest.
 */
package com.valrotia.materialweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.evletra.weather.PrecipType;
import com.github.evletra.weather.WeatherView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * OpenWeatherStandIn.start() runs before every test, so each launch has its data in place.
     */
    @Before
    public void startStandIn() throws Exception {
        OpenWeatherStandIn.start();
    }

    /**
     * The cities are saved before the activity is built, so its first start reads them; setup()
     * takes it through create, start and resume.
     */
    private static MainMenu launch(String cityOne, String cityTwo) {
        OpenWeatherStandIn.saveCities(cityOne, cityTwo);
        return Robolectric.buildActivity(MainMenu.class).setup().get();
    }

    private static String text(MainMenu activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns "title: message", or null when no dialog has been shown, which lets a test assert
     * that none appeared.
     */
    static String latestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
    }

    /**
     * Each child of layoutDots is one city's dot; the active city's dot takes the lit colour.
     */
    private static int dotColor(MainMenu activity, int dot) {
        return ((TextView) ((LinearLayout) activity.findViewById(R.id.layoutDots)).getChildAt(dot)).getCurrentTextColor();
    }

    /**
     * Sends down, move and up events at a fixed y=100 over 100 ms. The vertical distance is 0, so
     * only the horizontal checks decide. 300 to 20 is a left swipe of 280 px, and 20 to 300 is a
     * right swipe.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /**
     * Setting the selected item fires the navigation listener just as a tap would.
     */
    private static void select(MainMenu activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(item);
    }

    /**
     * Copies the adapter's items in list order, so a test can compare whole lists.
     */
    private static ArrayList<Forecast> listed(MainMenu activity) {
        ListView list = activity.findViewById(R.id.forecastListView);
        ArrayList<Forecast> entries = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            entries.add((Forecast) list.getAdapter().getItem(i));
        }
        return entries;
    }

    /**
     * A pressed filter button is expected to carry bootStrapSuccess, and the other buttons
     * bootStrapPrimary.
     */
    private static int tint(MainMenu activity, int button) {
        return ((Button) activity.findViewById(button)).getBackgroundTintList().getDefaultColor();
    }

    @Test
    public void opensWithSavedSettingsAndShowsCityOne() {
        // commit() writes at once, so the activity reads these values when it is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("sp_city_two_cb", true).putInt("sp_units", 1).commit();

        MainMenu activity = launch("Berlin", "Paris");

        // The settings title is expected to have a typeface set.
        assertTrue(((TextView) activity.findViewById(R.id.settingsCitiesTitle)).getTypeface() != null);
        assertEquals("Berlin", text(activity, R.id.settingsCityOneEditText));
        assertEquals("Paris", text(activity, R.id.settingsCityTwoEditText));
        assertEquals(false, ((CheckBox) activity.findViewById(R.id.settingsCityOneCB)).isChecked());
        assertEquals(true, ((CheckBox) activity.findViewById(R.id.settingsCityTwoCB)).isChecked());
        // Units position 1 is expected to be Fahrenheit, so Berlin shows "54°F" instead of the
        // "12°C" of showsCurrentWeatherOfCity.
        assertEquals(1, ((Spinner) activity.findViewById(R.id.unitsSpinner)).getSelectedItemPosition());
        // Two saved cities give two dots.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.layoutDots)).getChildCount());
        assertEquals("Berlin", text(activity, R.id.cityNameTV));
        assertEquals("54\u00B0F", text(activity, R.id.temperatureTV));
        assertEquals(null, latestDialog());
    }

    @Test
    public void opensWithNoCityShowsNotice() {
        // With no cities saved, no dots are built, and a notice dialog opens instead of a request.
        MainMenu activity = launch(null, null);

        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.layoutDots)).getChildCount());
        assertTrue(latestDialog().startsWith("Notice: "));
    }

    @Test
    public void showsCurrentWeatherOfCity() {
        MainMenu activity = launch("Berlin", null);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.weatherLayout).getVisibility());
        assertEquals("Berlin", text(activity, R.id.cityNameTV));
        assertEquals("12\u00B0C", text(activity, R.id.temperatureTV));
        assertEquals("81%", text(activity, R.id.humidityTV));
        assertEquals("1012 hPa", text(activity, R.id.pressureTV));
        assertEquals("light rain", text(activity, R.id.conditionTV));
        // Expected format: the speed as a double, then the degree, joined by " | ".
        assertEquals("3.5 m/s | 270 \u00B0", text(activity, R.id.windMetersAndDegreeTV));
        ImageView icon = activity.findViewById(R.id.weatherIcon);
        // getCreatedFromResId shows which drawable resource the icon was loaded from.
        assertEquals(R.drawable.ic_weather_rain, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(PrecipType.RAIN, ((WeatherView) activity.findViewById(R.id.weatherView)).getPrecipType());
    }

    @Test
    public void showsNoWindDegreeWhenTheAnswerHasNone() {
        MainMenu activity = launch("Oslo", null);

        // Oslo's answer has no deg, so the -1 of OpenWeatherApi is expected to show as "° N/A".
        assertEquals("4.0 m/s | \u00B0 N/A", text(activity, R.id.windMetersAndDegreeTV));
        assertEquals(PrecipType.SNOW, ((WeatherView) activity.findViewById(R.id.weatherView)).getPrecipType());
    }

    @Test
    public void swipesBetweenTheTwoCities() {
        MainMenu activity = launch("Berlin", "Paris");
        View mainLayout = activity.findViewById(R.id.mainLayout);
        int lit = ContextCompat.getColor(activity, R.color.dot_light_screen1);

        // A left swipe moves to city two, lights its dot and vibrates for 50 ms.
        swipe(mainLayout, 300, 20);
        assertEquals("Paris", text(activity, R.id.cityNameTV));
        assertEquals(lit, dotColor(activity, 1));
        assertEquals(50, shadowOf((Vibrator) activity.getSystemService(Vibrator.class)).getMilliseconds());

        // The weather tab asks again for the active city
        select(activity, R.id.navigation_settings);
        select(activity, R.id.navigation_weather);
        assertEquals("Paris", text(activity, R.id.cityNameTV));

        // A right swipe returns to city one.
        swipe(mainLayout, 20, 300);
        assertEquals("Berlin", text(activity, R.id.cityNameTV));
        assertEquals(lit, dotColor(activity, 0));
    }

    @Test
    public void swipeToAnUnsetCityShowsNotice() {
        MainMenu activity = launch("Berlin", null);

        // City two is not set, so the swipe is expected to leave Berlin showing and open a notice.
        swipe(activity.findViewById(R.id.mainLayout), 300, 20);

        assertTrue(latestDialog().startsWith("Notice: "));
        assertEquals("Berlin", text(activity, R.id.cityNameTV));
    }

    @Test
    public void listsAndFiltersTheForecast() {
        MainMenu activity = launch("Berlin", null);
        // The colours a button's tint is expected to take when it is pressed or not.
        int pressed = ContextCompat.getColor(activity, R.color.bootStrapSuccess);
        int other = ContextCompat.getColor(activity, R.color.bootStrapPrimary);

        // The forecast tab is expected to open on today's entries only.
        select(activity, R.id.navigation_forecast);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.forecastLayout).getVisibility());
        assertEquals("Berlin", text(activity, R.id.forecastCityNameTV));
        assertTrue(listed(activity).size() > 0);
        for (Forecast entry : listed(activity)) {
            assertTrue(DateUtils.isToday(entry.getDt() * 1000L));
        }

        activity.findViewById(R.id.weatherFiveDaysBtn).performClick();
        // Five days of 3-hour entries: 24 / 3 = 8 a day, and 8 × 5 = 40.
        assertEquals(40, listed(activity).size());
        assertEquals(pressed, tint(activity, R.id.weatherFiveDaysBtn));
        assertEquals(other, tint(activity, R.id.weatherTodayBtn));

        // Tomorrow keeps no entry of today, and the tints move to the new button.
        activity.findViewById(R.id.weatherTomorrowBtn).performClick();
        for (Forecast entry : listed(activity)) {
            assertTrue(!DateUtils.isToday(entry.getDt() * 1000L));
        }
        assertEquals(pressed, tint(activity, R.id.weatherTomorrowBtn));
        assertEquals(other, tint(activity, R.id.weatherFiveDaysBtn));
    }

    @Test
    public void tomorrowListsAllOfTomorrowOnly() {
        // No city is saved, so no request fills the list, and only the entries passed below are
        // shown.
        MainMenu activity = launch(null, null);
        // Built from the current time, the calendar keeps its milliseconds; dividing by 1000 drops
        // them, so the seconds are exact.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DATE, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        // The second stays 1 for every entry below, so the first entry is 00:00:01 tomorrow.
        midnight.set(Calendar.SECOND, 1);
        Condition clear = new Condition(800, "clear sky", WeatherImageType.FORECAST);
        Forecast tomorrowEarly = new Forecast(midnight.getTimeInMillis() / 1000L, "1\u00B0C", clear);
        // Set to 23:59:01 tomorrow, the last minute of that day.
        midnight.set(Calendar.HOUR_OF_DAY, 23);
        midnight.set(Calendar.MINUTE, 59);
        Forecast tomorrowLate = new Forecast(midnight.getTimeInMillis() / 1000L, "1\u00B0C", clear);
        // Adding one minute gives 00:00:01 on the day after, which must be left out.
        midnight.add(Calendar.MINUTE, 1);
        // Calls the receiver directly, bypassing the network, with entries for now, tomorrow's two
        // edges and the day after.
        activity.onGetOpenWeatherFiveDayForecast("Berlin", new ArrayList<>(Arrays.asList(
                new Forecast(System.currentTimeMillis() / 1000L, "1\u00B0C", clear), tomorrowEarly, tomorrowLate,
                new Forecast(midnight.getTimeInMillis() / 1000L, "1\u00B0C", clear))));

        activity.findViewById(R.id.weatherTomorrowBtn).performClick();

        // Only the two entries of tomorrow are expected, in their order; the list is compared as a
        // whole.
        assertEquals(Arrays.asList(tomorrowEarly, tomorrowLate), listed(activity));
    }

    @Test
    public void savesSettingsAndUsesThemForTheNextRequest() {
        MainMenu activity = launch("Berlin", null);
        select(activity, R.id.navigation_settings);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settingsLayout).getVisibility());

        ((EditText) activity.findViewById(R.id.settingsCityOneEditText)).setText("Oslo");
        ((EditText) activity.findViewById(R.id.settingsCityTwoEditText)).setText("Miami");
        ((CheckBox) activity.findViewById(R.id.settingsCityOneCB)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.settingsCityTwoCB)).setChecked(true);
        ((Spinner) activity.findViewById(R.id.unitsSpinner)).setSelection(1);
        // Runs the posted callbacks, such as the spinner's selection listener, so the changes are
        // saved before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        android.content.SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("Oslo", saved.getString("sp_city_one", null));
        assertEquals("Miami", saved.getString("sp_city_two", null));
        assertEquals(true, saved.getBoolean("sp_city_one_cb", false));
        assertEquals(true, saved.getBoolean("sp_city_two_cb", false));
        assertEquals(1, saved.getInt("sp_units", 0));
        // Two cities are checked again, so two dots are expected.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.layoutDots)).getChildCount());

        // The saved city one and the units apply to the next requests: Oslo in Fahrenheit shows
        // "26°F".
        select(activity, R.id.navigation_forecast);
        assertEquals("Oslo", text(activity, R.id.forecastCityNameTV));
        select(activity, R.id.navigation_weather);
        assertEquals("Oslo", text(activity, R.id.cityNameTV));
        assertEquals("26\u00B0F", text(activity, R.id.temperatureTV));
    }

    @Test
    public void unknownCityShowsErrorAndAsksForLocation() {
        MainMenu activity = launch("Atlantis", null);

        // The 404 text from OpenWeatherApi appears after the dialog's own explanation, and the
        // location request follows.
        assertEquals("Error: You have possibly entered city name wrong.\n\nError message: 404 city not found", latestDialog());
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void noCityOrNoServiceShowsError() throws Exception {
        MainMenu activity = launch(null, null);
        // With no city saved, the request fails before any connection, with "No city given".
        select(activity, R.id.navigation_weather);
        assertTrue(latestDialog().endsWith("Error message: No city given"));

        // Port 0 picks a free port; the socket closes at the end of the block, so a connection to
        // that port is expected to be refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("openweather.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
        ((EditText) activity.findViewById(R.id.settingsCityOneEditText)).setText("Berlin");
        // Now Berlin is in the field, so the request reaches the connection and fails there.
        select(activity, R.id.navigation_weather);
        assertTrue(latestDialog(), latestDialog().contains("Error message: Connection refused"));
    }

    @Test
    public void weatherIconPostsATestNotification() {
        MainMenu activity = launch("Berlin", null);

        // A click on the weather icon is expected to post exactly one notification.
        activity.findViewById(R.id.weatherIcon).performClick();

        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The expected title and text are fixed values, not Berlin's weather, which shows "12°C".
        assertEquals("18\u00B0C", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("This is test condition", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
