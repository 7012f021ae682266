/*
 * Shows whether the app is linked to Google Fit and lets the user toggle that link. The button
 * reads the stored flag: when the flag is set, it clears the flag, disconnects the shared client
 * and redraws. Otherwise it shows a connecting message and builds a fresh client, whose callbacks
 * redraw the screen once the outcome is known. The on-screen state is driven by the stored flag,
 * not by the live client.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.het.comres.widget.CommonTopBar;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import java.lang.ref.WeakReference;

/**
 * Connects the app to Google Fit. The shared client lives in the static mClient; SP
 * "googlefit_connect" is 1 while the user wants the link kept, and HealthFragment reconnects it
 * then.
 */
public class GoogleFitActivity extends FragmentActivity {

    private static final String TAG = "GoogleFitActivity";
    public static final String GOOGLEFIT_CONNECT = "googlefit_connect";

    public static GoogleApiClient mClient;

    private TextView mTvState;
    private Button mBtnConnect;

    public static void startGoogleFitActivity(Context context) {
        Intent intent = new Intent(context, GoogleFitActivity.class);
        // Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK makes
        // startActivity throw on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Builds the shared client and connects it. A successful connection stores SP
     * googlefit_connect = 1; callbacks (may be null) is told about the connection as well.
     */
    public static void buildFitnessClient(final Context context, Activity activity,
                                          final GoogleApiClient.ConnectionCallbacks callbacks) {
        // The application context is preferred so the statically held client does not pin an
        // activity in memory. The passed context is used only if getApplicationContext returns
        // null.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Each call replaces the shared static client with a newly built one.
        mClient = new GoogleApiClient.Builder(appContext)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        Log.i(TAG, "Google Fit connected");
                        SPUtils.putInt(appContext, GOOGLEFIT_CONNECT, 1);
                        if (callbacks != null) {
                            callbacks.onConnected(bundle);
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        Log.i(TAG, "Google Fit connection suspended: " + cause);
                        if (callbacks != null) {
                            callbacks.onConnectionSuspended(cause);
                        }
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        Log.i(TAG, "Google Fit connection failed: " + result.getErrorCode());
                        if (callbacks != null) {
                            // A failed connection is passed to the caller through
                            // onConnectionSuspended, with the error code as the cause, so callers
                            // handle both outcomes in one method. The flag is left unchanged in
                            // this case.
                            callbacks.onConnectionSuspended(result.getErrorCode());
                        }
                    }
                })
                .build();
        mClient.connect();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fit);
        CommonTopBar topBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        topBar.setUpNavigateMode();
        topBar.setTitle(R.string.google_health);
        mTvState = (TextView) findViewById(R.id.tv_googlefit_state);
        mBtnConnect = (Button) findViewById(R.id.btn_googlefit_connect);
        mBtnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLinked()) {
                    // The flag is cleared before showState runs, so the redraw reads 0 and
                    // immediately shows the disconnected texts.
                    SPUtils.putInt(GoogleFitActivity.this, GOOGLEFIT_CONNECT, 0);
                    if (mClient != null) {
                        mClient.disconnect();
                    }
                    showState();
                } else {
                    // This message stays until a callback redraws the screen. On failure the flag
                    // is still 0, so the redraw falls back to the disconnected texts.
                    mTvState.setText(R.string.set_googlefit_connecting);
                    buildFitnessClient(GoogleFitActivity.this, GoogleFitActivity.this, stateCallbacks(GoogleFitActivity.this));
                }
            }
        });
        showState();
    }

    private boolean isLinked() {
        return SPUtils.getInt(this, GOOGLEFIT_CONNECT, 0) == 1;
    }

    private void postShowState() {
        // Posting to the main looper keeps view updates on the UI thread whichever thread the
        // callback arrives on. The isFinishing check avoids touching views of an activity that is
        // closing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    showState();
                }
            }
        });
    }

    /**
     * This method is static and keeps only a weak reference, so the callbacks, which are reachable
     * from the static client, do not keep a finished activity alive. If the activity has been
     * collected, the callbacks do nothing.
     */
    private static GoogleApiClient.ConnectionCallbacks stateCallbacks(GoogleFitActivity activity) {
        final WeakReference<GoogleFitActivity> ref = new WeakReference<GoogleFitActivity>(activity);
        return new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                GoogleFitActivity a = ref.get();
                if (a != null) {
                    a.postShowState();
                }
            }

            @Override
            public void onConnectionSuspended(int i) {
                GoogleFitActivity a = ref.get();
                if (a != null) {
                    a.postShowState();
                }
            }
        };
    }

    /**
     * For example, a stored value of 1 shows the connected state with a disconnect button; 0 or a
     * missing value shows the disconnected state with a connect button.
     */
    private void showState() {
        boolean linked = isLinked();
        mTvState.setText(linked ? R.string.set_googlefit_connected : R.string.set_googlefit_disconnected);
        mBtnConnect.setText(linked ? R.string.set_googlefit_disconnect : R.string.set_googlefit_connect);
    }
}
