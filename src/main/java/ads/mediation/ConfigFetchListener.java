/*
 * Completion listener for the Remote Config fetch. On success it reads the json_ads_config string
 * and posts to the handler's thread a call that feeds it to ConfigStore.updateConfig and tells the
 * callback whether a newer version was accepted. A failed task is ignored here;
 * FetchFailureListener reports it.
 */
package ads.mediation;

import android.os.Handler;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigFetchListener<TResult> implements OnCompleteListener<Boolean> {

    public final ConfigStore configStore;

    public final Handler handler;

    public final ConfigStore.ConfigCallback callback;

    public ConfigFetchListener(ConfigStore configStore, Handler handler, ConfigStore.ConfigCallback configCallback) {
        this.configStore = configStore;
        this.handler = handler;
        this.callback = configCallback;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        if (task == null) {
            Intrinsics.checkParameterIsNotNull(task, "task");
            throw null;
        }
        if (task.isSuccessful()) {
            final String rawConfig = FirebaseRemoteConfig.getInstance().getString("json_ads_config");
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    // updateConfig runs before onConfigLoaded is called, so the new config is
                    // already in place when the callback rebuilds waterfalls.
                    ConfigFetchListener.this.callback.onConfigLoaded(ConfigFetchListener.this.configStore, ConfigFetchListener.this.configStore.updateConfig(rawConfig));
                }
            });
        }
    }
}
