package dc.com.dumpad.pro.admanager

import android.content.Context

/**
 * The base implementation records nothing; subclasses override track to report ids.
 */
open class Tracker
/**
 * Create new ad tracker
 */
(context: Context) {

  /**
   * Tracks the given id.
   */
  open fun track(id: String) {
    // ignore track
  }
}
