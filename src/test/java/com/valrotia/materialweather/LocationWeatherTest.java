/*
 * Launches MainMenu with "Atlantis" saved as city one, so the first OpenWeather request fails and
 * the activity asks for fine location. Each test then answers that permission request itself and
 * checks what the screen shows. The device weather that follows the answer comes from
 * Awareness.setDeviceWeather, and the Play services state from
 * GoogleApiClient.setPlayServicesMissing. Tests can replace either one before the next answer,
 * since every granted answer reads the weather again.
 */
package com.valrotia.materialweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.valrotia.materialweather.MainMenuTest.latestDialog;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.github.evletra.weather.PrecipType;
import com.github.evletra.weather.WeatherView;
import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.state.Weather;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The fallback to the device's location weather after an OpenWeather failure (unknown city).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationWeatherTest {

    /**
     * The one permission that MainMenu is expected to request.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    private MainMenu activity;

    /**
     * Runs before each test, so every test starts after a failed request and an open permission
     * request.
     */
    @Before
    public void failOpenWeather() throws Exception {
        OpenWeatherStandIn.start();
        OpenWeatherStandIn.saveCities("Atlantis", null);
        // The arguments are temperature, feels-like temperature, humidity and then the conditions,
        // as the assertions below show: 21.6 shows as "22", 19.2 as "Feels like 19°C" and 64 as
        // "64%".
        Awareness.setDeviceWeather(new Weather(21.6f, 19.2f, 64, Weather.CONDITION_CLOUDY, Weather.CONDITION_RAINY));
        GoogleApiClient.setPlayServicesMissing(false);
        activity = Robolectric.buildActivity(MainMenu.class).setup().get();
        // GPS is on by default, so only gpsOffOpensLocationSettings takes the settings path.
        shadowOf(activity.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The host's part: the user answers the permission request. */
    private void answerPermission(boolean granted) {
        // A denied answer grants nothing, so the permission stays missing from the application.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        }
        // The grant results array must line up with LOCATION, one entry for each permission.
        activity.onRequestPermissionsResult(42, LOCATION,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Runs the work the activity posted to the main looper, so the assertions see its results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private PrecipType precipitation() {
        return ((WeatherView) activity.findViewById(R.id.weatherView)).getPrecipType();
    }

    @Test
    public void showsLocationWeatherOnceGranted() {
        // Before any answer, the screen shows the OpenWeather error and the location request.
        assertTrue(latestDialog().startsWith("Error: "));
        assertEquals(LOCATION[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        answerPermission(true);

        assertEquals("This result is based on your location", text(R.id.cityNameTV));
        // The temperature is expected rounded and with no unit, unlike "Feels like 19°C".
        assertEquals("22", text(R.id.temperatureTV));
        assertEquals("Feels like 19\u00B0C", text(R.id.feelsLikeTV));
        assertEquals("64%", text(R.id.humidityTV));
        // The condition texts are joined in the order given, with no separator.
        assertEquals("Cloudy weatherRainy weather. Remember your umbrella!", text(R.id.conditionTV));
        // With rain among the conditions, the weather view is expected to show rain.
        assertEquals(PrecipType.RAIN, precipitation());
    }

    @Test
    public void mapsEachConditionToItsPrecipitation() {
        // A second answer in the same activity reads the newly set weather.
        Awareness.setDeviceWeather(new Weather(-2f, -6f, 90, Weather.CONDITION_SNOWY));
        answerPermission(true);
        assertEquals("Snowy weather", text(R.id.conditionTV));
        assertEquals(PrecipType.SNOW, precipitation());

        Awareness.setDeviceWeather(new Weather(25f, 27f, 70, Weather.CONDITION_RAINY, Weather.CONDITION_STORMY));
        answerPermission(true);
        // Rainy and stormy together are expected to give CLEAR, not RAIN.
        assertEquals("Rainy weather. Remember your umbrella!Stormy weather. Be careful!", text(R.id.conditionTV));
        assertEquals(PrecipType.CLEAR, precipitation());
    }

    @Test
    public void deniedPermissionClosesTheScreen() {
        // No weather is read; the activity is expected to show a toast and finish.
        answerPermission(false);

        assertEquals("Cannot determine location without GPS. I quit.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gpsOffOpensLocationSettings() {
        // GPS is switched off after launch, so the granted answer finds no provider.
        shadowOf(activity.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        answerPermission(true);

        assertEquals("This app requires GPS to be turned on momentarily", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void snapshotOrConnectionFailureShowsError() {
        // With no device weather, the error dialog has the lower-case title "error" and the
        // exception text; this tells it apart from OpenWeather's "Error".
        Awareness.setDeviceWeather(null);
        answerPermission(true);
        assertEquals("error: java.lang.IllegalStateException: The device reports no weather", latestDialog());

        // A device weather is set, so that this failure can come only from the missing Play
        // services.
        GoogleApiClient.setPlayServicesMissing(true);
        Awareness.setDeviceWeather(new Weather(21.6f, 19.2f, 64, Weather.CONDITION_CLEAR));
        answerPermission(true);
        // The dialog text is passed as the assertion message, so a failure shows what appeared.
        assertTrue(latestDialog(), latestDialog().startsWith("error: ConnectionResult{statusCode=SERVICE_MISSING"));
    }
}
