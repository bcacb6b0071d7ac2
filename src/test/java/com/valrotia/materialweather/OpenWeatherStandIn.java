/*
 * Starts the local OpenWeather HTTP server, publishes its address in the openweather.url system
 * property, and writes the two city entries into the Robolectric application's default
 * SharedPreferences. The tests call start() first and then saveCities(), before the widget or
 * activity is created.
 */
package com.valrotia.materialweather;

import android.content.Context;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;

import openweather.OpenWeatherStubServer;

/**
 * Starts the OpenWeather stand-in server with the city table of stubs/ and points the app at it.
 * Tests' own part of the host.
 */
final class OpenWeatherStandIn {

    /**
     * Set by the first start() and reused by later calls in the same class loader, so only one
     * server is started there.
     */
    private static String url;

    private OpenWeatherStandIn() {
    }

    static void start() throws IOException {
        // The device's clock shows the real time, as the stand-in's forecast does
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        if (url == null) {
            // Port 0 lets the OS pick a free port. The CSV path comes from -Dopenweather.cities;
            // if that property is missing, Paths.get throws NullPointerException.
            int port = OpenWeatherStubServer.start(0, Paths.get(System.getProperty("openweather.cities"))).getAddress().getPort();
            url = "http://127.0.0.1:" + port;
        }
        // Set on every call, not only the first, so the property holds the address even when the
        // server is already running.
        System.setProperty("openweather.url", url);
    }

    /** Saves the two cities as earlier Settings would; null leaves a city unset. */
    static void saveCities(String cityOne, String cityTwo) {
        Context context = RuntimeEnvironment.getApplication();
        // Null is stored as an empty string, so both keys always exist. commit() writes
        // synchronously, so the values are in place when the call returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("sp_city_one", cityOne == null ? "" : cityOne)
                .putString("sp_city_two", cityTwo == null ? "" : cityTwo)
                .commit();
    }
}
