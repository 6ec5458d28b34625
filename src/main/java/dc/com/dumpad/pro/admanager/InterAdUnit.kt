/*
 * Runs one ad unit over an ordered list of network adapters created from the unit's config. A load
 * goes to one adapter at a time, starting at index 0, and moves to the next index when that
 * adapter reports a failure or its timeout expires. show displays the first adapter that has an ad
 * ready and arms a 5-second showing timeout. The adapters report back through the
 * AdNetworkInterface.Listener callbacks, which cancel the timeouts, advance the fallback and
 * record the opening time that gates the next load.
 */
package dc.com.dumpad.pro.admanager

import android.content.Context
import android.os.Handler
import android.util.Log
import dc.com.dumpad.pro.admanager.implement.AdNetworkInterface
import dc.com.dumpad.pro.admanager.implement.AdmobInterface
import dc.com.dumpad.pro.admanager.implement.FacebookInterface
import dc.com.dumpad.pro.admanager.implement.FanInterface

class InterAdUnit(
        private val tracker: Tracker,
        context: Context,
        private var mUnitConfig: Config.OriginConfig.Unit) : AdNetworkInterface.Listener {
    private val mAdNets = ArrayList<AdNetworkInterface>()
    // The configured network of each adapter, at the adapter's index in mAdNets
    private val mAdNetworks = ArrayList<Config.OriginConfig.Unit.Network>()
    /**
     * Epoch seconds of the last opened ad; 0 until the first opening, so the first load passes the
     * distance check.
     */
    private var mRecentShowingTime: Long = 0
    /**
     * Holds only the most recent timeout handler; a posted timeout acts only while its own handler
     * is still the one stored here.
     */
    var mLoadingTimeOutHandler: Handler? = null
    var mShowingTimeOutHandler: Handler? = null

    init {
        // Network types missing from this map are skipped, so mAdNets can be shorter than the
        // configured list.
        val mapClasses = HashMap<String, Class<*>>().apply {
            put("am", AdmobInterface::class.java)
            put("fb", FanInterface::class.java)
            put("wv", FacebookInterface::class.java)
        }

        mUnitConfig.networks.forEach {
            mapClasses[it.type]?.apply {
                // Instantiates the adapter by reflection, so each mapped class needs a public
                // no-argument constructor.
                if (AdNetworkInterface::class.java.isAssignableFrom(this)) {
                    @Suppress("UNCHECKED_CAST")
                    val ani = (getConstructor().newInstance()) as AdNetworkInterface
                    ani.setup(context, it)
                    ani.setListener(this@InterAdUnit)
                    mAdNets.add(ani)
                    // Both lists are appended together, which keeps an adapter and its network at
                    // the same index.
                    mAdNetworks.add(it)
                }
            }
        }
    }

    fun load(context: Context): Boolean {
        // Example: distance 30, last opening at 1000 s and now 1020 s gives 20 < 30, so it returns
        // false without loading.
        return if (((System.currentTimeMillis() / 1000) - mRecentShowingTime >= mUnitConfig.showingCondition.distance)) {
            _load(context, 0)
        } else false
    }

    fun _load(context: Context, idx: Int): Boolean {
        // Both lists are read, and they hold only networks whose type matched a known class, so
        // their size can be smaller than networks.
        if (idx < 0 || mAdNets.size <= idx || mAdNetworks.size <= idx) return false
        // Refuses while any adapter is loading or already holds an ad, so only one load runs at a
        // time and a ready ad is not reloaded.
        for (es in mAdNets) {
            if (es.isLoading()) return false
            else if (es.readyToUse()) return false
        }
        val ani = mAdNets[idx]
        ani.load(context, mAdNetworks[idx].adUnitId)
        // Drops the previous timeout before arming a new one for this adapter.
        _cancelLoadingTimeOutHandle()
        val handler = Handler()
        handler.postDelayed({
            if (handler == mLoadingTimeOutHandler) {
                Log.d(TAG, "Loading Timeout " + ani)
                ani.cancel()
                // Example: with timeOut 120 and three adapters, if adapter 0 gives no result
                // within 120 s it is cancelled and adapter 1 is tried; past the last index _load
                // returns false.
                _load(context, idx + 1)
            }
        }, mUnitConfig.timeOut * 1000)
        mLoadingTimeOutHandler = handler
        return true
    }

    private fun _cancelLoadingTimeOutHandle() {
        mLoadingTimeOutHandler?.removeCallbacksAndMessages(null)
        mLoadingTimeOutHandler = null
    }

    private fun _cancelShowingTimeOutHandle() {
        mShowingTimeOutHandler?.removeCallbacksAndMessages(null)
        mShowingTimeOutHandler = null
    }

    fun show(context: Context): Boolean {
        for (ani in mAdNets) {
            if (ani.readyToUse()) {
                ani.show(context)
                _cancelShowingTimeOutHandle()
                val handler = Handler()
                // The timeout is cancelled by adNetworkOpened; if the ad has not opened within
                // 5000 ms, the adapter is cancelled.
                handler.postDelayed({
                    if (handler == mShowingTimeOutHandler) {
                        Log.d(TAG, "Showing Timeout " + ani)
                        ani.cancel()
                    }
                }, 5000)
                mShowingTimeOutHandler = handler
                return true
            }
        }
        return false
    }

    /**
     * After this, mAdNets is empty, so _load fails its size check and show finds nothing to
     * display.
     */
    fun destroy() {
        _cancelLoadingTimeOutHandle()
        _cancelShowingTimeOutHandle()
        mAdNets.forEach {
            it.cancel()
        }
        mAdNets.clear()
    }

    override fun adNetworkLoaded(sender: AdNetworkInterface, context: Context) {
        // Stops the timeout so this success does not trigger a fallback to the next adapter.
        _cancelLoadingTimeOutHandle()
        tracker.track("ADMGR_LOADED_" + sender.getName())
    }

    override fun adNetworkFailedToLoad(sender: AdNetworkInterface, code: Int, context: Context) {
        _cancelLoadingTimeOutHandle()
        // An unknown sender gives indexOf -1, so idx becomes 0 and is rejected. Example: with
        // three adapters, a failure at index 1 tries index 2, and a failure at index 2 gives 3,
        // which is not below 3, so loading stops.
        val idx = mAdNets.indexOf(sender) + 1
        if (idx > 0 && idx < mAdNets.size) {
            _load(context, idx)
        }
        tracker.track("ADMGR_FAILED_" + sender.getName())
    }

    override fun adNetworkOpened(sender: AdNetworkInterface, context: Context) {
        _cancelShowingTimeOutHandle()
        // Records the opening time that load compares with showingCondition.distance.
        mRecentShowingTime = System.currentTimeMillis() / 1000
        tracker.track("ADMGR_OPENED_" + sender.getName())
    }

    companion object {
        private val TAG = "ADMGR"
    }
}
