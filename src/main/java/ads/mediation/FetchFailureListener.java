/*
 * Failure listener for the Remote Config fetch. It waits 200 ms on the given handler's thread,
 * then passes the exception and the store to the callback's onConfigFailed; MediatorConfigCallback
 * handles that by scheduling another fetch.
 */
package ads.mediation;

import android.os.Handler;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;

public final class FetchFailureListener implements OnFailureListener {

    public final ConfigStore configStore;

    public final Handler handler;

    public final ConfigStore.ConfigCallback callback;

    public FetchFailureListener(ConfigStore configStore, Handler handler, ConfigStore.ConfigCallback configCallback) {
        this.configStore = configStore;
        this.handler = handler;
        this.callback = configCallback;
    }

    @Override
    public final void onFailure(final Exception exc) {
        if (exc == null) {
            Intrinsics.checkParameterIsNotNull(exc, "e");
            throw null;
        }
        // The runnable captures the exception, so it reaches the callback unchanged after the
        // delay.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ConfigStore.ConfigCallback configCallback = FetchFailureListener.this.callback;
                ConfigStore store = FetchFailureListener.this.configStore;
                Exception error = exc;
                configCallback.onConfigFailed(store, error);
            }
        }, 200L);
    }
}
