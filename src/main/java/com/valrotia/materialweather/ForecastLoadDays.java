/*
 * TODAY and TOMORROW keep the entries of one calendar day; FIVE_DAYS keeps every entry received.
 */
package com.valrotia.materialweather;

/**
 * Which forecast entries the forecast page lists.
 */
public enum ForecastLoadDays {
    TODAY,
    TOMORROW,
    FIVE_DAYS
}
