/*
 * Stand-in for the WeatherView library's PrecipType (the library is not served): the kinds of
 * precipitation the app hands to WeatherView.
 */
package com.github.evletra.weather;

public enum PrecipType {
    CLEAR,
    RAIN,
    SNOW
}
