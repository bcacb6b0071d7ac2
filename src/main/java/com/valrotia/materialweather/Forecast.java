/*
 * An immutable value that OpenWeatherApi builds for each list entry; the adapter and the forecast
 * page's day filters read it.
 */
package com.valrotia.materialweather;

/**
 * One 3-hour entry of the five-day forecast.
 */
public class Forecast {

    private final long dt; // Seconds since the epoch
    /**
     * Already formatted with its unit, such as "12°C", not a number.
     */
    private final String temperature;
    private final Condition condition;

    Forecast(long dt, String temperature, Condition condition) {
        this.dt = dt;
        this.temperature = temperature;
        this.condition = condition;
    }

    public long getDt() {
        return dt;
    }

    public String getTemperature() {
        return temperature;
    }

    public Condition getCondition() {
        return condition;
    }
}
