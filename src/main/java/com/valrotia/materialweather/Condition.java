/*
 * Maps an OpenWeatherMap condition id to the choices the screens make from it: an icon, a
 * lightning flag, a precipitation type for the weather view, and a drizzle rate and speed. Every
 * getter branches on group(), so a change to the grouping rule changes all of them at once. The
 * boxed getters return null for "no value", so callers must check before they unbox.
 */
package com.valrotia.materialweather;

import com.github.evletra.weather.PrecipType;

/**
 * A weather condition of OpenWeatherMap, read from its condition id by group: 2xx thunderstorm,
 * 3xx drizzle, 5xx rain, 6xx snow, 7xx atmosphere, 800 clear and 80x clouds.
 */
public class Condition {

    /**
     * The raw id; the group is worked out again on every call and never stored.
     */
    private final int id;
    private final String description;

    /**
     * @param imageType where the image is shown; the current weather and the forecast rows share
     *                  one icon set, so it picks no other image
     */
    Condition(int id, String description, WeatherImageType imageType) {
        this.id = id;
        this.description = description;
    }

    public String getConditionString() {
        return description;
    }

    /**
     * Drawable of the condition's group, or null for an id of no known group.
     */
    public Integer getWeatherImage() {
        // For example, 502 gives 5 and the rain icon, 802 gives 8 and the clouds icon, and 850
        // gives -1 and null.
        switch (group()) {
            case 2: return R.drawable.ic_weather_thunderstorm;
            case 3: return R.drawable.ic_weather_drizzle;
            case 5: return R.drawable.ic_weather_rain;
            case 6: return R.drawable.ic_weather_snow;
            case 7: return R.drawable.ic_weather_atmosphere;
            // In the 8 group, only 800 is clear; 801 to 804 show clouds.
            case 8: return (id == 800) ? R.drawable.ic_weather_clear : R.drawable.ic_weather_clouds;
            default: return null;
        }
    }

    /**
     * True only for ids 200 to 299; any id above 804 gives -1, so it can never match.
     */
    public boolean getLightningWarning() {
        return group() == 2;
    }

    /**
     * RAIN for rain and drizzle, SNOW for snow, CLEAR for the other known groups, null otherwise.
     */
    public PrecipType getPrecipType() {
        switch (group()) {
            case 3:
            case 5: return PrecipType.RAIN;
            case 6: return PrecipType.SNOW;
            case 2:
            case 7:
            case 8: return PrecipType.CLEAR;
            default: return null;
        }
    }

    /**
     * Drizzle falls thinner than rain; null keeps the view's own rate.
     */
    public Float getWeatherViewEmissionRate() {
        // 301 gives 10f; 501 and every other non-drizzle id give null.
        return (group() == 3) ? 10f : null;
    }

    /**
     * Drizzle falls slower than rain; null keeps the view's own speed.
     */
    public Integer getWeatherViewRainSpeed() {
        return (group() == 3) ? 200 : null;
    }

    // 80x past 804 belong to no group
    private int group() {
        // 804 / 100 = 8, but 805 gives -1. Ids 0 to 99 give 0 and 100 gives 1, and no getter has a
        // case for either group.
        return (id > 804) ? -1 : id / 100;
    }
}
