/*
 * Refreshes the transparent home-screen widgets with weather for up to two cities saved in the
 * default shared preferences. onUpdate stores the context, widget manager and widget ids in
 * fields, reads each city name and its lightning-warning flag, then requests weather. Each result
 * arrives through onGetOpenWeather, which reads those fields, so onUpdate must run before any
 * callback. City one's result redraws the icon, temperature and condition; city two's result can
 * only add the lightning icon and a notification. Both results share the one lightningWarningIV
 * view.
 */
package com.valrotia.materialweather;

import android.app.Notification;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import br.com.goncalves.pugnotification.notification.PugNotification;

import com.github.evletra.weather.PrecipType;

import java.util.ArrayList;

/**
 * Transparent widget
 */

public class WidgetTransparent extends AppWidgetProvider implements WeatherApiInterface {

    /**
     * Set by onUpdate and read by the weather callbacks; null until onUpdate has run.
     */
    private Context context;
    private AppWidgetManager appWidgetManager;
    private int[] appWidgetIds;

    /**
     * onUpdate sets this to an empty string when no city is saved, and the length checks treat
     * that as not configured.
     */
    private String firstUserCity = null;
    private Boolean firstUserCityLightningWarning = false;

    private String secondUserCity = null;
    private Boolean secondUserCityLightningWarning = false;

    private SharedPreferences sharedPreferences = null; // Users preferences

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Save variables that we can use in other methods
        this.context = context;
        this.appWidgetManager = appWidgetManager;
        this.appWidgetIds = appWidgetIds;

        // Permits every operation StrictMode would otherwise flag on the calling thread, disk and
        // network access included.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Load saved data
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()); // Users preferences

        firstUserCity = sharedPreferences.getString("sp_city_one", "");
        firstUserCityLightningWarning = sharedPreferences.getBoolean("sp_city_one_cb", false);

        secondUserCity = sharedPreferences.getString("sp_city_two", "");
        secondUserCityLightningWarning = sharedPreferences.getBoolean("sp_city_two_cb", false);

        // Built with Celsius, but each request passes the unit from getConversionFormat.
        OpenWeatherApi openWeatherApi = new OpenWeatherApi(ConversionFormat.CELSIUS); // init Api

        // Get the weather details
        if (firstUserCity.length() > 0) {
            openWeatherApi.getOpenWeather(this, getConversionFormat(), firstUserCity);
        }
        // City two is fetched only when its warning is enabled, because its result shows nothing
        // but the warning.
        if (secondUserCity.length() > 0 && secondUserCityLightningWarning) {
            openWeatherApi.getOpenWeather(this, getConversionFormat(), secondUserCity);
        }
    }

    @Override
    public void onGetOpenWeather(String city, String temperature, String pressure, String humidity, Condition condition, double windSpeedMeters, int windDegree) {

        // With city one set, city two's result only adds its warning to what city one's
        // result shows.
        boolean partialUpdate = !city.equals(firstUserCity) && firstUserCity.length() > 0;
        // Loop through the counted app widgets
        for (int i = 0; i < appWidgetIds.length; i++) {
            Intent intent = new Intent(context, MainMenu.class); // Create intent to main menu
            // Request code and flags are both 0, so each pass through the loop builds an
            // equivalent intent that opens MainMenu.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0); // Create pending intent

            // Get widget layout
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_transparent);
            // Only a full update hides the warning first, so a partial update for city two never
            // clears a warning that city one showed. For example, with cities Oslo and Bergen,
            // Oslo's result hides and may reshow the icon, while Bergen's can only add it. If city
            // one is empty, city two's result is a full update.
            if (!partialUpdate) {
                remoteViews.setViewVisibility(R.id.lightningWarningIV, View.GONE);
            }

            // Update values based on city
            if (city.equals(firstUserCity)) {
                // With no image in the condition, the icon from the layout is left as it is.
                if (condition.getWeatherImage() != null) {
                    remoteViews.setImageViewResource(R.id.weatherIconIV, condition.getWeatherImage()); // Set weather image
                }
                remoteViews.setTextViewText(R.id.temperatureTV, temperature);
                remoteViews.setTextViewText(R.id.conditionTV, condition.getConditionString());

                // Needs both the user's opt-in for this city and a warning in the fetched
                // condition.
                if (firstUserCityLightningWarning && condition.getLightningWarning()) {
                    remoteViews.setViewVisibility(R.id.lightningWarningIV, View.VISIBLE);
                    remoteViews.setImageViewResource(R.id.lightningWarningIV, R.drawable.ic_lightning_warning);
                    if (i == 0) { // One alert for all widgets
                        notification(city, pendingIntent);
                    }
                }

            } else if (city.equals(secondUserCity)) {

                // City two changes nothing but the warning icon; its temperature and condition are
                // never shown.
                if (secondUserCityLightningWarning && condition.getLightningWarning()) {
                    remoteViews.setViewVisibility(R.id.lightningWarningIV, View.VISIBLE);
                    remoteViews.setImageViewResource(R.id.lightningWarningIV, R.drawable.ic_lightning_warning);
                    if (i == 0) { // One alert for all widgets
                        notification(city, pendingIntent);
                    }
                }
            }


            // On click listeners - remote views
            remoteViews.setOnClickPendingIntent(R.id.widgetBg, pendingIntent);

            // Update widget
            if (partialUpdate) {
                // A partial update merges these views into the widget, so city one's text and icon
                // stay, while updateAppWidget replaces the whole view.
                appWidgetManager.partiallyUpdateAppWidget(appWidgetIds[i], remoteViews);
            } else {
                appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
            }
        }
    }

    @Override
    public void onGetOpenWeatherFiveDayForecast(String city, ArrayList<Forecast> fiveDayForecast) {
        // NOT USED
    }

    /**
     * Errors are ignored, so the widgets keep their last content.
     */
    @Override
    public void onOpenWeatherError(String message) {

    }

    @Override
    public void onGetAwarenessWeather(String temperature, String feelsLike, int humidity, String conditionStr, PrecipType precipType) {
        // NOT USED
    }

    @Override
    public void onAwarenessError(String exception) {
        // NOT USED
    }

    private void notification(String city, PendingIntent contentIntent) {
        // Builds a notification with default sound, vibration and lights that closes when tapped,
        // and whose tap opens MainMenu through the given intent.
        PugNotification.with(context)
                .load()
                .title("Lightning warning")
                .message(city + " received lightning warning!")
                .bigTextStyle(city + " received lightning warning!")
                .click(contentIntent)
                .smallIcon(R.mipmap.logo)
                .largeIcon(R.mipmap.logo)
                .flags(Notification.DEFAULT_ALL)
                .autoCancel(true)
                .simple()
                .build();
    }

    /**
     * Reads sharedPreferences, so onUpdate must have loaded it. A stored 1 gives Fahrenheit; 0 or
     * any other value gives Celsius.
     */
    private ConversionFormat getConversionFormat() {
        final int conversionType = sharedPreferences.getInt("sp_units", 0);
        if (conversionType == 0) {
            return ConversionFormat.CELSIUS;
        } else if (conversionType == 1) {
            return ConversionFormat.FAHRENHEIT;
        } else {
            return ConversionFormat.CELSIUS;
        }
    }

}
