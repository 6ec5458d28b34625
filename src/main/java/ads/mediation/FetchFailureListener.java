package ads.mediation;

import android.os.Handler;

public final class FetchFailureListener implements d.g.b.c.j.d_2 {

    public final ConfigStore configStore;

    public final Handler handler;

    public final ConfigStore.ConfigCallback callback;

    public FetchFailureListener(ConfigStore configStore, Handler handler, ConfigStore.ConfigCallback configCallback) {
        this.configStore = configStore;
        this.handler = handler;
        this.callback = configCallback;
    }

    @Override
    public final void d(final Exception exc) {
        if (exc == null) {
            j.m.c.g_2.e("e");
            throw null;
        }
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ConfigStore.ConfigCallback configCallback = FetchFailureListener.this.callback;
                ConfigStore store = FetchFailureListener.this.configStore;
                Exception error = exc;
                j.m.c.g_2.b(error, "e");
                configCallback.onConfigFailed(store, error);
            }
        }, 200L);
    }
}
