/*
 * Stand-in for the WeatherView library's animated rain and snow view (a renderer, not served):
 * a plain view that takes the calls the app makes and keeps what it is told. It draws nothing.
 */
package com.github.evletra.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WeatherView extends View {

    private PrecipType precipType = PrecipType.CLEAR;
    private int angle;
    private float fadeOutPercent;
    private float emissionRate;
    private int speed;

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWeatherData(PrecipType precipType) {
        this.precipType = precipType;
    }

    public PrecipType getPrecipType() {
        return precipType;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setFadeOutPercent(float fadeOutPercent) {
        this.fadeOutPercent = fadeOutPercent;
    }

    public void setEmissionRate(float emissionRate) {
        this.emissionRate = emissionRate;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
