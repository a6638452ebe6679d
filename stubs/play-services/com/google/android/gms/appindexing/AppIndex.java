/*
 * Stand-in for Google Play Services' app indexing entry point, which no registry serves. Nothing
 * is sent anywhere: start and end only log the action.
 */
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    public static final Object API = new Object();
    public static final Indexing AppIndexApi = new Indexing();

    public static final class Indexing {
        /**
         * start and end return nothing here, unlike Play Services, where they return a
         * PendingResult.
         */
        public void start(GoogleApiClient client, Action action) {
            Log.d("AppIndex", "start " + action);
        }

        public void end(GoogleApiClient client, Action action) {
            Log.d("AppIndex", "end " + action);
        }
    }
}
