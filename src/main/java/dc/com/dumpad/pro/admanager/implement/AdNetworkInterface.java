/*
 * Contract shared by the ad network adapters: setup, then load an ad unit, poll isLoading or
 * readyToUse, and show. Load results and openings arrive later through the Listener given to
 * setListener.
 */
package dc.com.dumpad.pro.admanager.implement;

import android.content.Context;

import dc.com.dumpad.pro.admanager.Config;

public interface AdNetworkInterface {
    boolean load(Context context, String adUnit);

    void cancel();

    boolean isLoading();

    boolean show(Context context);

    boolean readyToUse();

    void setListener(Listener listener);

    Listener getListener();

    void setup(Context context, Config.OriginConfig.Unit.Network network);

    String getName();

    /**
     * Each callback passes back the adapter that raised it and the Context that was given to its
     * load call.
     */
    interface Listener {
        void adNetworkLoaded(AdNetworkInterface network, Context context);

        void adNetworkFailedToLoad(AdNetworkInterface network, int errorCode, Context context);

        void adNetworkOpened(AdNetworkInterface network, Context context);
    }
}
