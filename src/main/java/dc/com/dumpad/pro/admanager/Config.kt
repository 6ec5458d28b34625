/*
 * Holds the ad mediation settings that Gson parses from JSON into the nested OriginConfig types.
 * preload fetches the JSON from Firebase Remote Config under "json_ads_config" and passes it to
 * loadFromJsonString. loadFromJsonString replaces the current settings only when the parsed
 * version is higher. It also stores the raw JSON in SharedPreferences, so loadFromLocal can
 * restore the latest accepted settings on the next start before any fetch runs.
 */
package dc.com.dumpad.pro.admanager

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.net.Proxy
import okhttp3.OkHttpClient

class Config(context: Context) {
    class OriginConfig {
        class Unit {
            class ShowingCondition {
                /**
                 * Minimum seconds between an ad opening and the next load; InterAdUnit compares it
                 * with the current epoch seconds minus the last opening time.
                 */
                @SerializedName("distance")
                var distance: Long = 0
            }

            class Network {
                @SerializedName("type")
                var type = ""

                @SerializedName("ad_unit_id")
                var adUnitId = ""
            }

            /**
             * Seconds; InterAdUnit multiplies it by 1000 for each network's loading timeout.
             */
            @SerializedName("time_out")
            var timeOut: Long = 120

            @SerializedName("showing_condition")
            var showingCondition: ShowingCondition = ShowingCondition()

            /**
             * Order matters: InterAdUnit tries these networks in this order, falling back to the
             * next one on failure or timeout.
             */
            @SerializedName("networks")
            var networks: List<Network> = ArrayList()
        }

        class SubsLimit {
            @SerializedName("LIMIT_CAM")
            var LIMIT_CAM = 1L

            @SerializedName("LIMIT_CON")
            var LIMIT_CON = 1L
        }

        /**
         * Starts at DEFAULT_VERSION, so a parsed config replaces the current one only if its
         * version is strictly greater.
         */
        @SerializedName("version")
        var version = DEFAULT_VERSION

        /**
         * InterAdManager builds one InterAdUnit per entry, keyed by the same string.
         */
        @SerializedName("units")
        var units: Map<String, Unit> = HashMap()

        @SerializedName("subs_limit")
        var subsLimit = SubsLimit()
    }

    interface Callback {
        fun onResponse(sender: Config, hasNewVersion: Boolean)
        fun onFailure(sender: Config, e: Exception)
    }

    private val mOkHttpClient = OkHttpClient.Builder().proxy(Proxy.NO_PROXY).build()
    private val mPref = context.getSharedPreferences(PREFIX, Context.MODE_PRIVATE)
    private var mOriginConfig = OriginConfig()

    fun preload(context: Context, callback: Callback) {

        // Created on the calling thread, so that thread needs a Looper; both callbacks are posted
        // back to it.
        val handler = Handler()
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(object : OnCompleteListener<Boolean> {
                    override fun onComplete(task: Task<Boolean>) {
                        // Only the success path is handled here; a failed fetch reaches the
                        // callback through the failure listener, delayed by 1000 ms.
                        if (task.isSuccessful) {
                            val configJson = FirebaseRemoteConfig.getInstance().getString("json_ads_config")
                            handler.post(object : Runnable{
                                override fun run() {
                                    callback.onResponse(this@Config, loadFromJsonString(configJson))
                                }
                            })

                        }
                    }
                }).addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                callback.onFailure(this@Config, e)
                            }
                        }, 1000)
                    }
                })
    }

    fun loadFromLocal(): Config {
        // Null until a config has been accepted once, in which case the built-in defaults stay in
        // place.
        val config = mPref.getString(PREF_RAW_CONFIG_KEY,null)
        if (config != null){
            loadFromJsonString(config)
        }
        return this
    }

    /**
     * Returns true only when the string parses and carries a higher version; parse errors are
     * swallowed and give false.
     */
    fun loadFromJsonString(string: String): Boolean {
        var configDB: OriginConfig? = null
        try {
            configDB = Gson().fromJson(string, OriginConfig::class.java)
        } catch (ignore: Exception) {
        }

        var newConfig = false
        if (configDB != null) {
            // Example: current version -100 and incoming 3 gives a replacement and true; the same
            // JSON again gives 3 > 3 false, so nothing changes and nothing is written.
            if (configDB.version > mOriginConfig.version) {
                mOriginConfig = configDB
                newConfig = true

                // Stores the original string rather than re-serializing it; apply writes
                // asynchronously.
                mPref.edit().putString(PREF_RAW_CONFIG_KEY, string).apply()
            }
        }

        return newConfig

    }

    fun getAllUnits() = mOriginConfig.units

    fun getSubsLimit() = mOriginConfig.subsLimit

    companion object {
        private const val DEFAULT_VERSION = -100
        private const val PREFIX = "AD_MEDIATION"
        private const val PREF_RAW_CONFIG_KEY = "${PREFIX}_raw_config"
    }
}
