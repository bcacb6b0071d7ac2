/*
 * The receiver's contract. Each OpenWeatherApi call ends in exactly one of onGetOpenWeather,
 * onGetOpenWeatherFiveDayForecast or onOpenWeatherError, on the thread that made the request.
 */
package com.valrotia.materialweather;

import com.github.evletra.weather.PrecipType;

import java.util.ArrayList;

/**
 * Results of OpenWeatherApi and AwarenessApi, handed to the screen or widget that asked.
 */
public interface WeatherApiInterface {

    /**
     * @param city city as it was asked for
     * @param windDegree wind direction, or -1 when the answer has none
     */
    void onGetOpenWeather(String city, String temperature, String pressure, String humidity, Condition condition, double windSpeedMeters, int windDegree);

    /**
     * The entries keep the order of the answer's list.
     */
    void onGetOpenWeatherFiveDayForecast(String city, ArrayList<Forecast> forecastArrayList);

    /**
     * Gets the exception's message, such as "404 city not found" or "No city given".
     */
    void onOpenWeatherError(String errStr);

    void onGetAwarenessWeather(String temperature, String feelsLike, int humidity, String conditionStr, PrecipType precipType);

    void onAwarenessError(String errStr);
}
