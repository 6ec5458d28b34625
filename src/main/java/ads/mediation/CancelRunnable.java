/*
 * Delayed task that cancels a shown ad provider, but only while the handler it was posted with is
 * still the waterfall's openedHandler; once a later show or cancelOpenedTimeout changes that
 * field, it does nothing.
 */
package ads.mediation;

import android.os.Handler;

import ads.interstitial.AdProvider;

import kotlin.jvm.internal.Intrinsics;

public final class CancelRunnable implements Runnable {

    public final Handler handler;

    public final AdWaterfall waterfall;

    public final AdProvider provider;

    public CancelRunnable(Handler handler, AdWaterfall adWaterfall, AdProvider adProvider) {
        this.handler = handler;
        this.waterfall = adWaterfall;
        this.provider = adProvider;
    }

    @Override
    public final void run() {
        // only cancel if no newer handler has replaced this one
        if (Intrinsics.areEqual(this.handler, this.waterfall.openedHandler)) {
            this.provider.cancel();
        }
    }
}
