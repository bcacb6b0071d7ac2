/*
 * The forecast request takes this from its caller; the current-weather request always passes
 * CURRENT.
 */
package com.valrotia.materialweather;

/**
 * Where a condition image is shown: the current weather or a forecast row.
 */
public enum WeatherImageType {
    CURRENT,
    FORECAST
}
