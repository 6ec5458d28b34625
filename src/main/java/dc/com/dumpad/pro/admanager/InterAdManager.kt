/*
 * Keeps a single process-wide manager that owns one InterAdUnit per unit key found in Config. At
 * construction it builds the units from the locally stored config, so ads can load before any
 * remote fetch finishes. preload refreshes the config from the remote source and rebuilds the
 * units only when a newer version arrives. action turns event type codes into load or show calls
 * on the unit keyed "0".
 */
package dc.com.dumpad.pro.admanager

import android.app.Activity
import android.content.Context
import android.os.Handler

class InterAdManager(context: Context) {
    private val mConfig: Config = Config(context).loadFromLocal()
    private val mAllUnits = HashMap<String, InterAdUnit>()
    /**
     * Built from the application context, so it does not keep the passed context alive.
     */
    private val mTracker = Tracker(context.applicationContext)

    interface Callback {
        fun onResponse(sender: InterAdManager)
        fun onFailure(sender: InterAdManager, e: Exception)
    }

    companion object {
        @Volatile
        private var instance: InterAdManager? = null

        fun getInstance(context: Context): InterAdManager {
            if (instance == null) {
                synchronized(this) {
                    instance = InterAdManager(context)
                }
            }
            return instance!!
        }
    }

    init {
        loadAllUnits(context)
    }

    fun loadAllUnits(context: Context) {

        // The new map is filled first, and old units are destroyed only if it is non-empty; a
        // config with no units leaves the previous units running.
        val current = HashMap<String, InterAdUnit>()
        for ((key, value) in mConfig.getAllUnits()) {
            current[key] = InterAdUnit(mTracker, context, value)

        }
        if (current.isNotEmpty()) {
            for ((_, value) in mAllUnits) {
                value.destroy()
            }
            mAllUnits.clear()
            mAllUnits.putAll(current)
        }
    }

    fun preload(context: Context, callback: Callback) {
        mConfig.preload(context, object : Config.Callback {
            override fun onFailure(sender: Config, e: Exception) {
                // Each failure schedules another attempt after 2000 ms with the same callback, so
                // Callback.onFailure is never invoked from here.
                Handler().postDelayed({
                    preload(context, callback)
                }, 2000)
            }

            override fun onResponse(sender: Config, hasNewVersion: Boolean) {
                if (hasNewVersion) {
                    loadAllUnits(context)
                }
                // Reported after every successful fetch, whether or not the units were rebuilt.
                callback.onResponse(this@InterAdManager)
            }

        })
    }

    /**
     * An unknown key does nothing; the same applies to show.
     */
    fun load(activity: Activity, key: String) {
        mAllUnits[key]?.apply { load(activity) }
    }

    fun show(activity: Activity, key: String) {
        mAllUnits[key]?.apply { show(activity) }
    }

    /**
     * Event types 8, 9, 10 and 11 start a load, type 5 shows at once, type 2 shows after 1000 ms,
     * and other types are ignored; every branch targets unit "0".
     */
    fun action(activity: Activity?, event: Event) {
        if (activity == null) return
        if (event.type == 8) {
            load(activity, "0")
        } else if (event.type == 9) {
            load(activity, "0")
        } else if (event.type == 5) {
            show(activity, "0")
        } else if (event.type == 11) {
            load(activity, "0")
        } else if (event.type == 10) {
            load(activity, "0")
        } else if (event.type == 2) {
            Handler().postDelayed({ show(activity, "0") }, 1000)
        }
    }
}
