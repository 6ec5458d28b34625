package ads.mediation;

import android.os.Handler;
import android.util.Log;

import d.g.b.c.j.h_2;
import d.g.c.s.n.l_2;

public final class ConfigFetchListener<TResult> implements d.g.b.c.j.c_2<Boolean> {

    public final ConfigStore configStore;

    public final Handler handler;

    public final ConfigStore.ConfigCallback callback;

    public ConfigFetchListener(ConfigStore configStore, Handler handler, ConfigStore.ConfigCallback configCallback) {
        this.configStore = configStore;
        this.handler = handler;
        this.callback = configCallback;
    }

    @Override
    public final void a(h_2<Boolean> task) {
        if (task == null) {
            j.m.c.g_2.e("task");
            throw null;
        }
        if (task.j()) {
            l_2 parameterHandler = d.g.c.s.e_2.a().g;
            String json = l_2.a(parameterHandler.a, "json_ads_config");
            if (json == null && (json = l_2.a(parameterHandler.b, "json_ads_config")) == null) {
                Log.w("FirebaseRemoteConfig", String.format("No value of type '%s' exists for parameter key '%s'.", "String", "json_ads_config"));
                json = "";
            }
            j.m.c.g_2.b(json, "FirebaseRemoteConfig.get…String(\"json_ads_config\")");
            final String rawConfig = json;
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    ConfigFetchListener.this.callback.onConfigLoaded(ConfigFetchListener.this.configStore, ConfigFetchListener.this.configStore.updateConfig(rawConfig));
                }
            });
        }
    }
}
