/*
 * Fetches a one-off weather snapshot from the Google Awareness API and hands it to a
 * WeatherApiInterface listener. The constructor builds and connects a GoogleApiClient with this
 * object as its connection-failure listener. getAwarenessWeather then requests the snapshot and
 * turns the condition codes into a text line and a PrecipType, and the temperatures into rounded
 * Celsius strings. Results go to onGetAwarenessWeather, while both request failures and connection
 * failures go to onAwarenessError. disconnect releases the client connection.
 */
package com.valrotia.materialweather;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.github.evletra.weather.PrecipType;
import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.snapshot.WeatherResponse;
import com.google.android.gms.awareness.state.Weather;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.text.DecimalFormat;

public class AwarenessApi implements GoogleApiClient.OnConnectionFailedListener {


    // Interfaces
    private WeatherApiInterface weatherApiInterface;

    // Variables
    private GoogleApiClient googleApiClient;
    private Context context;
    /**
     * Kept as a field, so it carries across requests: it starts null, and if a response lists no
     * conditions, the previous request's value (or null) is what gets sent.
     */
    private PrecipType precipType = null;
    /**
     * The pattern "0.#" shows at most one decimal, but the values are rounded to whole numbers
     * first, so none appears: 21.6 rounds to 22 and prints "22".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.#");




    // Weather Api Awareness Class constructor
    AwarenessApi(Context context, WeatherApiInterface weatherApiInterface) {
        this.context = context;
        this.weatherApiInterface = weatherApiInterface;
        // Registering this object as the failure listener means a failed connect lands in
        // onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this.context)
                .addApi(Awareness.getSnapshotClient(this.context).getApi())
                .addOnConnectionFailedListener(this)
                .build();
        googleApiClient.connect();
    }




    // // // GET Awareness Weather
    public void getAwarenessWeather() {
        // Without fine-location permission the method returns without making a request, so neither
        // listener method is called and the caller gets no callback.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous; the listeners below run later, after this method has
            // already returned.
            Awareness.getSnapshotClient(context).getWeather()
                    .addOnSuccessListener(new OnSuccessListener<WeatherResponse>() {
                        @Override public void onSuccess(WeatherResponse weatherResponse) {
                            // Get weather condition
                            int[] conditions = weatherResponse.getWeather().getConditions();
                            // Condition texts are appended in array order with nothing between
                            // them.
                            StringBuilder weatherConditions = new StringBuilder();
                            // Each matching case overwrites precipType, so the last recognized
                            // condition wins: RAINY followed by CLOUDY ends as CLEAR.
                            for(int i = 0; i < conditions.length; i++) {
                                switch (conditions[i]) {
                                    // Only RAINY maps to RAIN and only SNOWY maps to SNOW; every
                                    // other listed condition, including icy and stormy, maps to
                                    // CLEAR. A code that matches no case adds no text and leaves
                                    // precipType unchanged.
                                    case Weather.CONDITION_CLEAR:
                                        weatherConditions.append("Clear weather");
                                        precipType = PrecipType.CLEAR;
                                        break;
                                    case Weather.CONDITION_CLOUDY:
                                        weatherConditions.append("Cloudy weather");
                                        precipType = PrecipType.CLEAR;
                                        break;
                                    case Weather.CONDITION_FOGGY:
                                        weatherConditions.append("Foggy weather");
                                        precipType = PrecipType.CLEAR;
                                        break;
                                    case Weather.CONDITION_HAZY:
                                        weatherConditions.append("Hazy weather");
                                        precipType = PrecipType.CLEAR;
                                        break;
                                    case Weather.CONDITION_ICY:
                                        weatherConditions.append("Icy weather");
                                        precipType = PrecipType.CLEAR;
                                        break;
                                    case Weather.CONDITION_RAINY:
                                        weatherConditions.append("Rainy weather. Remember your umbrella!");
                                        precipType = PrecipType.RAIN;
                                        break;
                                    case Weather.CONDITION_SNOWY:
                                        weatherConditions.append("Snowy weather");
                                        precipType = PrecipType.SNOW;
                                        break;
                                    case Weather.CONDITION_STORMY:
                                        weatherConditions.append("Stormy weather. Be careful!");
                                        precipType = PrecipType.CLEAR;
                                        break;
                                    case Weather.CONDITION_UNKNOWN:
                                        weatherConditions.append("Unknown weather condition");
                                        precipType = PrecipType.CLEAR;
                                        break;
                                    case Weather.CONDITION_WINDY:
                                        weatherConditions.append("Windy weather");
                                        precipType = PrecipType.CLEAR;
                                        break;
                                }
                            }

                            // Get Weather: Temperature
                            String temperature = decimalFormat.format(Math.round(weatherResponse
                                    .getWeather()
                                    .getTemperature(Weather.CELSIUS)));

                            // Get Weather: RealFeel
                            String realFeel = decimalFormat.format(Math.round(weatherResponse
                                    .getWeather()
                                    .getFeelsLikeTemperature(Weather.CELSIUS)));

                            // Send weather data through interface
                            weatherApiInterface.onGetAwarenessWeather(
                                    temperature,
                                    "Feels like " + realFeel + "\u00B0C",
                                    weatherResponse.getWeather().getHumidity(),
                                    weatherConditions.toString(),
                                    precipType
                            );
                        }
                    })
                    // A failure of the same request reaches onAwarenessError.
                    .addOnFailureListener(new OnFailureListener() {
                        @Override public void onFailure(@NonNull Exception e) {
                            // The exception's toString text is the only detail passed on to the
                            // listener.
                            weatherApiInterface.onAwarenessError(e.toString());
                        }
                    });
        }
    }




    // Releases the client connection made in the constructor.
    void disconnect() {
        googleApiClient.disconnect();
    }




    /**
     * Called by the client when the connect started in the constructor fails; the
     * ConnectionResult's text reaches the same callback as request failures.
     */
    @Override public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        weatherApiInterface.onAwarenessError(connectionResult.toString());
    }

}
