/*
 * Stand-in for Google Play Services' GoogleApiClient, which no registry serves: a plain client
 * that connects to nothing, so FootballMain's app indexing calls run.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    /**
     * connect does nothing here; in Play Services it starts an asynchronous connection.
     */
    public void connect() {
    }

    public void disconnect() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
