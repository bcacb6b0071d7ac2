/*
 * Checks Condition's group rules at the edges of each group and outside the known ranges, building
 * conditions from ids alone.
 */
package com.valrotia.materialweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.github.evletra.weather.PrecipType;

import org.junit.Test;

public class ConditionTest {

    /**
     * The tested getters depend only on the id.
     */
    private static Condition condition(int id) {
        return new Condition(id, "", WeatherImageType.CURRENT);
    }

    @Test
    public void lightningWarningOnlyForThunderstorms() {
        assertEquals(true, condition(200).getLightningWarning());
        // 232 is the top of the thunderstorm ids tested; 300 starts drizzle and gets no warning.
        assertEquals(true, condition(232).getLightningWarning());
        assertEquals(false, condition(300).getLightningWarning());
        assertEquals(false, condition(800).getLightningWarning());
    }

    @Test
    public void precipitationByGroup() {
        assertEquals(PrecipType.RAIN, condition(301).getPrecipType());
        assertEquals(PrecipType.RAIN, condition(502).getPrecipType());
        assertEquals(PrecipType.SNOW, condition(601).getPrecipType());
        assertEquals(PrecipType.CLEAR, condition(211).getPrecipType());
        assertEquals(PrecipType.CLEAR, condition(741).getPrecipType());
        // 804 is the last id before group() turns to -1.
        assertEquals(PrecipType.CLEAR, condition(804).getPrecipType());
        // 900 is above 804, so its group is -1 and no precipitation type applies.
        assertNull(condition(900).getPrecipType());
    }

    @Test
    public void imageByGroupAndNoneForAnUnknownId() {
        assertEquals(Integer.valueOf(R.drawable.ic_weather_clear), condition(800).getWeatherImage());
        assertEquals(Integer.valueOf(R.drawable.ic_weather_clouds), condition(802).getWeatherImage());
        // 850 falls under 8 by its hundreds digit, but being above 804 it gets no image, unlike
        // 802.
        assertNull(condition(850).getWeatherImage());
        // 100 gives group 1, which falls to the default case.
        assertNull(condition(100).getWeatherImage());
    }
}
