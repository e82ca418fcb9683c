// Stand-in for Play services' GoogleApiClient. Nothing is asked of Play services: connect() succeeds at once.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final List<Api> apis;

    private GoogleApiClient(Context context, ConnectionCallbacks callbacks, List<Api> apis) {
        this.context = context;
        this.callbacks = callbacks;
        this.apis = apis;
    }

    public Context getContext() {
        return context;
    }

    public boolean hasApi(Api api) {
        return apis.contains(api);
    }

    /**
     * onConnected is posted on the main looper, as Play services calls back there.
     */
    public void connect() {
        if (callbacks == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The hint is always null here, and onConnectionSuspended is never called.
                callbacks.onConnected(null);
            }
        });
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;
        private final List<Api> apis = new ArrayList<Api>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            // Only the last listener given is kept; the real Builder keeps every one added.
            callbacks = listener;
            return this;
        }

        // A connection never fails here, so the listener is not kept.
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks, apis);
        }
    }
}
