/*
 * Each constant pairs the units value sent in the request with the suffix added to rounded
 * temperatures.
 */
package com.valrotia.materialweather;

/**
 * Units of the temperatures asked for, with OpenWeather's name for them and the shown suffix.
 */
public enum ConversionFormat {
    CELSIUS("metric", "\u00B0C"),
    FAHRENHEIT("imperial", "\u00B0F");

    final String units;
    final String symbol;

    ConversionFormat(String units, String symbol) {
        this.units = units;
        this.symbol = symbol;
    }
}
