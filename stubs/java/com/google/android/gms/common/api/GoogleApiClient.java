/* Stand-in for Google Play services base (not served): a client whose connect() succeeds at once (reported on the
 * main thread through ConnectionCallbacks.onConnected). */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Connecting here never fails and needs no Play services: connect() posts one main-thread task
 * that marks the client connected and calls each ConnectionCallbacks with a null hint, and neither
 * OnConnectionFailedListener nor onConnectionSuspended is ever called.
 */
public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private final List<Api> apis = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks c) {
            callbacks.add(c);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) {
            failedListeners.add(l);
            return this;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        /**
         * Passes the APIs on without checking them; the real Builder refuses to build when none
         * was added.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks, failedListeners, apis);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final List<Api> apis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean connecting;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks, List<OnConnectionFailedListener> failed, List<Api> apis) {
        this.context = context;
        this.callbacks = callbacks;
        this.failedListeners = failed;
        this.apis = apis;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
                for (ConnectionCallbacks c : new ArrayList<>(callbacks)) {
                    c.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Ends the client's tie to the activity's lifecycle: the client is disconnected. */
    public void stopAutoManage(android.support.v4.app.FragmentActivity activity) {
        disconnect();
    }

    public boolean isConnecting() {
        return connecting;
    }
}
