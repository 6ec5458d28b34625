/*
 * Holds the parsed ad mediation config and keeps its raw JSON in a private SharedPreferences file.
 * Gson fills the nested Config classes by their serialized names, and fields absent from the JSON
 * keep their Java defaults. updateConfig is the only path that replaces the config or writes the
 * stored copy, and it only moves to a higher version.
 */
package ads.mediation;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigStore {

    public final SharedPreferences prefs;

    public Config config = new Config();

    public interface ConfigCallback {
        void onConfigFailed(ConfigStore configStore, Exception exc);

        /**
         * hasNewVersion is true only when updateConfig accepted the JSON.
         */
        void onConfigLoaded(ConfigStore configStore, boolean hasNewVersion);
    }

    public static final class Config {

        @SerializedName("version")
        public int version = -100;

        @SerializedName("units")
        public Map<String, AdUnit> units = new HashMap<>();

        @SerializedName("subs_limit")
        public SubsLimit subsLimit = new SubsLimit();

        public static final class SubsLimit {

            @SerializedName("LIMIT_CAM")
            public long limitCam = 1;

            @SerializedName("LIMIT_CON")
            public long limitCon = 1;
        }

        public static final class AdUnit {

            @SerializedName("time_out")
            public long timeOut = 120;

            @SerializedName("showing_condition")
            public ShowingCondition showingCondition = new ShowingCondition();

            @SerializedName("networks")
            public List<AdRequest> networks = new ArrayList<>();

            public static final class ShowingCondition {

                @SerializedName("distance")
                public long distance;
            }

            public static final class AdRequest {

                @SerializedName("type")
                public String type = "";

                @SerializedName("ad_unit_id")
                public String adUnitId = "";
            }
        }
    }

    public ConfigStore(Context context) {
        new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).build();
        this.prefs = context.getSharedPreferences("AD_MEDIATION", Context.MODE_PRIVATE);
    }

    // Parses the given JSON and keeps it only when its version is newer than the current one.
    public final boolean updateConfig(String str) {
        boolean z;
        if (str == null) {
            Intrinsics.checkParameterIsNotNull(str, "string");
            throw null;
        }
        z = false;
        Config parsed = null;
        try {
            // Parse errors are swallowed and leave parsed null, so malformed JSON returns false
            // and keeps the current config.
            parsed = new Gson().fromJson(str, Config.class);
        } catch (Exception unused) {
        }
        // Strictly greater: with stored version 3, fetching 3 again returns false and no rebuild
        // happens, while fetching 4 replaces and saves it.
        if (parsed != null && parsed.version > this.config.version) {
            this.config = parsed;
            // apply writes in the background; this stored string is what the AnalyticsTracker
            // constructor reloads on the next start.
            this.prefs.edit().putString("AD_MEDIATION_raw_config", str).apply();
            z = true;
        }
        return z;
    }
}
