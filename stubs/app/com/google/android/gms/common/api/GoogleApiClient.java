/*
 * Stand-in for Google Play services' GoogleApiClient, which needs the device's Play services (not
 * rebuilt). connect() succeeds at once, or, when the device is set to have no Play services,
 * reports SERVICE_MISSING to the connection-failed listeners.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private static boolean playServicesMissing = false;

    private final List<OnConnectionFailedListener> failedListeners;

    private GoogleApiClient(List<OnConnectionFailedListener> failedListeners) {
        this.failedListeners = failedListeners;
    }

    /** Whether the device lacks Play services from now on. */
    public static void setPlayServicesMissing(boolean missing) {
        playServicesMissing = missing;
    }

    /**
     * Failure listeners run at once on the calling thread, and there is no connected callback;
     * Play services' connect() returns immediately and reports later.
     */
    public void connect() {
        if (playServicesMissing) {
            for (OnConnectionFailedListener listener : failedListeners) {
                listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
            }
        }
    }

    /** There is no service connection here to release. */
    public void disconnect() {
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    public static final class Builder {

        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
        }

        /**
         * The API is ignored.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new ArrayList<>(failedListeners));
        }
    }
}
