/*
 * Stand-in for Google Play services' awareness weather state: what the device reports, kept in
 * Celsius and converted to the unit asked for.
 */
package com.google.android.gms.awareness.state;

/**
 * A class built from given values, whereas Play services' Weather is an interface filled from the
 * device and also offers getDewPoint.
 */
public class Weather {

    public static final int FAHRENHEIT = 1;
    public static final int CELSIUS = 2;

    public static final int CONDITION_UNKNOWN = 0;
    public static final int CONDITION_CLEAR = 1;
    public static final int CONDITION_CLOUDY = 2;
    public static final int CONDITION_FOGGY = 3;
    public static final int CONDITION_HAZY = 4;
    public static final int CONDITION_ICY = 5;
    public static final int CONDITION_RAINY = 6;
    public static final int CONDITION_SNOWY = 7;
    public static final int CONDITION_STORMY = 8;
    public static final int CONDITION_WINDY = 9;

    private final float temperatureCelsius;
    private final float feelsLikeCelsius;
    private final int humidity;
    private final int[] conditions;

    public Weather(float temperatureCelsius, float feelsLikeCelsius, int humidity, int... conditions) {
        this.temperatureCelsius = temperatureCelsius;
        this.feelsLikeCelsius = feelsLikeCelsius;
        this.humidity = humidity;
        this.conditions = conditions;
    }

    public int[] getConditions() {
        return conditions.clone();
    }

    public float getTemperature(int unit) {
        return convert(temperatureCelsius, unit);
    }

    public float getFeelsLikeTemperature(int unit) {
        return convert(feelsLikeCelsius, unit);
    }

    public int getHumidity() {
        return humidity;
    }

    private static float convert(float celsius, int unit) {
        return (unit == FAHRENHEIT) ? celsius * 9f / 5f + 32f : celsius;
    }
}
