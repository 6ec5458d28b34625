package ads.mediation

import android.content.Context
import android.os.Handler
import ads.interstitial.AdMobProvider
import ads.interstitial.AdProvider
import ads.interstitial.FacebookProvider
import ads.interstitial.WebViewProvider

internal class AdWaterfall
/**
 * Create new waterfall instance
 *
 * @param tracker tracker instance
 * @param context context used to preload the networks
 * @param mUnitConfig ad unit config
 */
(private val tracker: IdChecker, context: Context, @JvmField var mUnitConfig: ConfigStore.Config.AdUnit) : AdProvider.AdListener2 {

  /**
   * ad networks in waterfall order
   */
  @JvmField val mAdNets: ArrayList<AdProvider>

  /**
   * the configured networks of mAdNets, at the same indexes
   */
  private val mAdRequests = ArrayList<ConfigStore.Config.AdUnit.AdRequest>()

  /**
   * opened at, in seconds
   */
  @JvmField var openedAtSeconds: Long = 0

  /**
   * failover handler
   */
  private var failoverHandler: Handler? = null

  /**
   * opened handler
   */
  @JvmField var openedHandler: Handler? = null

  init {
    this.mAdNets = ArrayList()
    val typeHash = HashMap<String, Class<*>>()
    typeHash["am"] = AdMobProvider::class.java
    typeHash["fb"] = FacebookProvider::class.java
    typeHash["wv"] = WebViewProvider::class.java

    for (m in mUnitConfig.networks) {
      val clst = typeHash[m.type]

      // Network types missing from typeHash are skipped, so mAdNets can be shorter than the
      // configured network list.
      if (clst != null && AdProvider::class.java.isAssignableFrom(clst)) {
        // Each provider class needs a public no-argument constructor, or getConstructor throws
        // NoSuchMethodException.
        val constructor = clst.getConstructor()
        val provider = constructor.newInstance() as AdProvider

        provider.preload(context, m)
        provider.setListener(this)

        this.mAdNets.add(provider)
        this.mAdRequests.add(m)
      }
    }
  }

  /**
   * on error
   *
   * @param sender failed ad network
   * @param errno err no
   * @param context context
   */
  override fun onError(sender: AdProvider, errno: Int, context: Context) {
    // Clear the pending timeout first, so it cannot also advance the waterfall after this
    // failover.
    cancelFailoverTimeout()

    // indexOf gives -1 for an unknown sender, making idx 0, which the check below rejects.
    val idx = this.mAdNets.indexOf(sender) + 1

    // The last network failing ends the waterfall, because there is no further index to load.
    if (idx > 0 && idx < this.mAdNets.size) { // failover
      loadNetwork(context, idx)
    }

    this.tracker.validateId("ADMGR_FAILED_" + sender.name) // track failed network
  }

  /**
   * on loaded
   *
   * @param sender loaded ad network
   * @param context context
   */
  override fun onLoaded(sender: AdProvider, context: Context) {
    cancelFailoverTimeout()
    this.tracker.validateId("ADMGR_LOADED_" + sender.name) // track loaded network
  }

  /**
   * on shown
   *
   * @param sender shown ad network
   * @param context context
   */
  override fun onShown(sender: AdProvider, context: Context) {
    cancelOpenedTimeout()
    this.openedAtSeconds = System.currentTimeMillis() / 1000
    this.tracker.validateId("ADMGR_OPENED_" + sender.name) // track opened network
  }

  /**
   * load next available network
   *
   * @param context context
   * @param idx network index
   */
  fun loadNetwork(context: Context, idx: Int): Boolean {
    // The index must be valid in both mAdNets and mAdRequests, because it reads from each.
    if (idx < 0 || this.mAdNets.size <= idx || this.mAdRequests.size <= idx) {
      return false
    }

    // Loading stops as soon as any network already holds or is ready with an ad.
    for (i in this.mAdNets) {
      if (i.hasAd() || i.isReady()) {
        return false
      }
    }

    val provider = this.mAdNets[idx]
    provider.loadAd(context, this.mAdRequests[idx].adUnitId) // start ad loading

    // register failover timeout
    cancelFailoverTimeout()

    // Handler() binds to the calling thread's Looper, so this must run on a thread that has one.
    val handler = Handler()
    // timeOut is in seconds, so 5 becomes a 5000 ms delay.
    handler.postDelayed(WaterfallTimeoutTask(handler, this, provider, context, idx), (this.mUnitConfig.timeOut * 1000).toLong())
    this.failoverHandler = handler

    return true
  }

  /**
   * cancel failover timeout
   */
  fun cancelFailoverTimeout() {
    val handler = this.failoverHandler

    if (handler != null) {
      handler.removeCallbacksAndMessages(null)
    }

    this.failoverHandler = null
  }

  /**
   * cancel opened timeout
   */
  fun cancelOpenedTimeout() {
    val handler = this.openedHandler

    if (handler != null) {
      handler.removeCallbacksAndMessages(null)
    }

    this.openedHandler = null
  }

  /**
   * Cancels the current network and moves on to the next one when the failover timeout expires.
   */
  private class WaterfallTimeoutTask
  /**
   * Create new timeout task
   *
   * @param handler handler the task was posted to
   * @param waterfall ad waterfall
   * @param provider ad provider
   * @param context context
   * @param index index
   */
  (private val handler: Handler, private val waterfall: AdWaterfall, private val provider: AdProvider, private val context: Context, private val index: Int) : Runnable {

    override fun run() {
      // A later load or any callback replaces or clears failoverHandler, so a stale task does
      // nothing.
      if (this.handler != this.waterfall.failoverHandler) { // cancelled/expired
        return
      }

      this.provider.cancel()
      // Past the last network, loadNetwork returns false and the waterfall stops.
      this.waterfall.loadNetwork(this.context, this.index + 1) // next network
    }
  }
}
