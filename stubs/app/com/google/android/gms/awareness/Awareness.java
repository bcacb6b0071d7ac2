/*
 * Stand-in for Google Play services' awareness API (not served; its answers come from the
 * device's Play services, which are not rebuilt). The weather the device reports is set here,
 * as a device's state would be; with none set, the weather snapshot fails.
 */
package com.google.android.gms.awareness;

import android.content.Context;

import com.google.android.gms.awareness.state.Weather;

public final class Awareness {

    private static Weather deviceWeather;

    private Awareness() {
    }

    public static SnapshotClient getSnapshotClient(Context context) {
        // Ignores the context and fixes the weather now, whereas Play services fetch on each call.
        return new SnapshotClient(deviceWeather);
    }

    /** The weather the device reports from now on; null when it reports none. */
    public static void setDeviceWeather(Weather weather) {
        deviceWeather = weather;
    }
}
