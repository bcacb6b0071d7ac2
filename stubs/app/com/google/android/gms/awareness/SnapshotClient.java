/*
 * Stand-in for the awareness snapshot client of Google Play services: it answers with the weather
 * the device reports (see Awareness), through a real Task of play-services-tasks.
 */
package com.google.android.gms.awareness;

import com.google.android.gms.awareness.snapshot.WeatherResponse;
import com.google.android.gms.awareness.state.Weather;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SnapshotClient {

    private static final Api API = new Api();

    private final Weather weather;

    SnapshotClient(Weather weather) {
        this.weather = weather;
    }

    public Api getApi() {
        return API;
    }

    /**
     * The task is already complete when returned, whereas Play services deliver the answer later.
     */
    public Task<WeatherResponse> getWeather() {
        if (weather == null) {
            return Tasks.forException(new IllegalStateException("The device reports no weather"));
        }
        return Tasks.forResult(new WeatherResponse(weather));
    }
}
