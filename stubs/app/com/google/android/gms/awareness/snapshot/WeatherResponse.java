/*
 * Stand-in for Google Play services' awareness weather snapshot answer.
 */
package com.google.android.gms.awareness.snapshot;

import com.google.android.gms.awareness.state.Weather;

public class WeatherResponse {

    private final Weather weather;

    public WeatherResponse(Weather weather) {
        this.weather = weather;
    }

    public Weather getWeather() {
        return weather;
    }
}
