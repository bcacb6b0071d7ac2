/*
 * Drives the WidgetTransparent provider the way a home screen would. Each test first stores the
 * cities and warning ticks in the default SharedPreferences. It then adds the widget through
 * ShadowAppWidgetManager, which runs the provider's update at once, and may send another
 * APPWIDGET_UPDATE broadcast. Finally it checks the widget's views, the activity its click starts,
 * and the notifications posted. The server started in @Before answers from its city table, so the
 * expected texts are that table's rows for Berlin and Miami. The HomeScreen shadow makes partial
 * updates land on the view already shown, as a launcher does.
 */
package com.valrotia.materialweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

/**
 * The HomeScreen shadow replaces Robolectric's own AppWidgetManager shadow for every test in this
 * class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTransparentTest.HomeScreen.class)
public class WidgetTransparentTest {

    /** The home screen's part: a partial update is applied over what the widget shows. */
    @Implements(AppWidgetManager.class)
    public static class HomeScreen extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            // Reapplies only the actions in the partial RemoteViews onto the view the shadow
            // already holds for that id. Anything the partial update does not touch keeps its
            // earlier state.
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
        }
    }

    /**
     * JUnit makes a new instance for each test, so these are read from that test's fresh
     * Robolectric application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);
    /**
     * Set by addWidget(); update() broadcasts to this id, so addWidget() must run first.
     */
    private int widgetId;

    @Before
    public void startStandIn() throws Exception {
        // Runs before each test, so openweather.url is set before any widget is added.
        OpenWeatherStandIn.start();
    }

    private static void warnings(boolean cityOne, boolean cityTwo) {
        // Both ticks are written together with commit(), which is synchronous, so the next
        // addWidget() or update() sees them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("sp_city_one_cb", cityOne).putBoolean("sp_city_two_cb", cityTwo).commit();
    }

    /** The host's part: the home screen adds the widget, which updates it. */
    private View addWidget() {
        // createWidget inflates the layout and runs the provider's onUpdate for the new id.
        // getViewFor then returns the view that later updates change in place.
        widgetId = shadowOf(widgets).createWidget(WidgetTransparent.class, R.layout.widget_transparent);
        return shadowOf(widgets).getViewFor(widgetId);
    }

    /** The host's part: the periodic APPWIDGET_UPDATE. */
    private void update() {
        // setClass makes the broadcast explicit, so only WidgetTransparent receives it. Idling the
        // main looper afterwards runs its onReceive, and whatever it posts, before the assertions.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, WidgetTransparent.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private List<Notification> notifications() {
        // All notifications posted so far in this test, read from the NotificationManager shadow.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void showsCityOneAndOpensMainMenu() {
        OpenWeatherStandIn.saveCities("Berlin", null);

        View widget = addWidget();

        assertEquals("12\u00B0C", text(widget, R.id.temperatureTV));
        assertEquals("light rain", text(widget, R.id.conditionTV));
        ImageView icon = widget.findViewById(R.id.weatherIconIV);
        // getCreatedFromResId reports which drawable resource the icon was loaded from.
        assertEquals(R.drawable.ic_weather_rain, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, widget.findViewById(R.id.lightningWarningIV).getVisibility());
        // Clicking widgetBg fires the PendingIntent the widget set on it; getNextStartedActivity
        // then shows which activity it would start.
        widget.findViewById(R.id.widgetBg).performClick();
        assertEquals(MainMenu.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void warnsOfLightningInCityOneOnlyWithItsTick() {
        OpenWeatherStandIn.saveCities("Miami", null);
        // With both ticks off, the first add must neither show the warning nor post a
        // notification, even for a city whose row has lightning.
        warnings(false, false);
        View widget = addWidget();
        assertEquals(View.GONE, widget.findViewById(R.id.lightningWarningIV).getVisibility());
        assertEquals(0, notifications().size());

        warnings(true, false);
        // The widget view captured before this call is changed in place, so the assertions below
        // read that same object.
        update();

        assertEquals(View.VISIBLE, widget.findViewById(R.id.lightningWarningIV).getVisibility());
        // Exactly one notification, because the first add posted none while its tick was off.
        assertEquals(1, notifications().size());
        assertEquals("Lightning warning", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Miami received lightning warning!", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void fetchesCityTwoOnlyWithItsTick() {
        OpenWeatherStandIn.saveCities(null, "Miami");
        warnings(false, false);
        View widget = addWidget();
        // With city one empty and city two's tick off, the click is expected to start nothing.
        widget.findViewById(R.id.widgetBg).performClick();
        assertNull(shadowOf(app).getNextStartedActivity()); // Nothing fetched, so nothing was set

        warnings(false, true);
        update();

        assertEquals(View.VISIBLE, widget.findViewById(R.id.lightningWarningIV).getVisibility());
        assertEquals("Miami received lightning warning!", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void cityTwosWarningKeepsCityOnesWeather() {
        OpenWeatherStandIn.saveCities("Berlin", "Miami");
        warnings(false, true);
        // Each update now rebuilds the view from the layout instead of reapplying onto it, so the
        // checks below show city one's texts are still present after city two's warning is added.
        shadowOf(widgets).setAlwaysRecreateViewsDuringUpdate(true); // A home screen that rebuilds the widget

        View widget = addWidget();

        assertEquals("12\u00B0C", text(widget, R.id.temperatureTV));
        assertEquals("light rain", text(widget, R.id.conditionTV));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.lightningWarningIV).getVisibility());
        // Only city two's tick is on, so one notification is posted.
        assertEquals(1, notifications().size());
    }

    @Test
    public void errorLeavesTheWidgetAsItWas() {
        OpenWeatherStandIn.saveCities("Berlin", null);
        View widget = addWidget();

        // A city missing from the server's table gets a 404 "city not found" answer. After that
        // failed update the view must still show Berlin's values.
        OpenWeatherStandIn.saveCities("Atlantis", null);
        update();

        assertEquals("12\u00B0C", text(widget, R.id.temperatureTV));
        assertEquals("light rain", text(widget, R.id.conditionTV));
    }
}
