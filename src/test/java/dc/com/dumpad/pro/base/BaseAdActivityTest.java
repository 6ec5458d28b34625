/*
 * Drives the interstitial ad mediation of InterAdManager through BaseAdActivity's start-up and
 * back press under Robolectric. start() stores a mediation config in the AD_MEDIATION preferences,
 * drops the manager singleton and opens an activity. The tests then read the unit's private state,
 * mAllUnits, mAdNets and mRecentShowingTime, by reflection. config() builds the JSON: one unit "0"
 * with a 5 s time_out, a showing distance of 60 and the given network types in order. A second
 * group of tests feeds a web ad page errors by hand and loads Config objects directly.
 */
package dc.com.dumpad.pro.base;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dc.com.dumpad.pro.admanager.Config;
import dc.com.dumpad.pro.admanager.InterAdManager;
import dc.com.dumpad.pro.admanager.implement.AdNetworkInterface;
import dc.com.dumpad.pro.admanager.inhouse.InHouseInterAd;

/** The mediator of {@link InterAdManager}, driven by the events of {@link BaseAdActivity}. */
@RunWith(RobolectricTestRunner.class)
public class BaseAdActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Example: config(1, "am", "fb") gives the networks
     * {"type":"am","ad_unit_id":"id-am"},{"type":"fb","ad_unit_id":"id-fb"}; a comma goes only
     * before the second and later entries.
     */
    public static String config(int version, String... types) {
        StringBuilder networks = new StringBuilder();
        for (String type : types) {
            networks.append(networks.length() == 0 ? "" : ",").append("{\"type\":\"").append(type).append("\",\"ad_unit_id\":\"id-").append(type).append("\"}");
        }
        return "{\"version\":" + version + ",\"units\":{\"0\":{\"time_out\":5,\"showing_condition\":{\"distance\":60},\"networks\":[" + networks + "]}}}";
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** Stores the config as a fetch leaves it, starts the manager afresh and opens an activity. */
    private BaseAdActivity start(String config) throws Exception {
        // commit writes synchronously, so the config is already stored when the new manager is
        // built.
        app.getSharedPreferences("AD_MEDIATION", 0).edit().putString("AD_MEDIATION_raw_config", config).commit();
        forgetManager();
        BaseAdActivity activity = Robolectric.buildActivity(BaseAdActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Drops the manager, so that the next one is built afresh. */
    public static void forgetManager() throws Exception {
        Field instance = InterAdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Object unit() throws Exception {
        // Unit "0" is the only unit that config() produces.
        Map<String, Object> units = field(InterAdManager.Companion.getInstance(RuntimeEnvironment.getApplication()), "mAllUnits");
        return units.get("0");
    }

    public static List<AdNetworkInterface> networks() throws Exception {
        return field(unit(), "mAdNets");
    }

    @Test
    public void loadsThroughTheFirstNetworkShowsOnBackAndKeepsTheDistance() throws Exception {
        BaseAdActivity activity = start(config(1, "am", "fb"));
        AdNetworkInterface admob = networks().get(0);
        // The first network loads as soon as the activity opens, while the second stays idle.
        assertTrue(admob.readyToUse());
        assertFalse(networks().get(1).isLoading());

        // The back press shows the loaded ad, which uses it up and records the time it was shown.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertFalse(admob.readyToUse());
        assertTrue((long) field(unit(), "mRecentShowingTime") > 0);

        // A new screen within the showing distance loads nothing.
        Robolectric.buildActivity(BaseAdActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        assertFalse(admob.isLoading() || admob.readyToUse());
    }

    @Test
    public void failsOverOnAnErrorAndOnATimeOut() throws Exception {
        // Audience Network never fills here: its error moves the unit on to the next network.
        start(config(1, "fb", "am"));
        // One second of looper time lets the fb error arrive and the unit move on to am.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(networks().get(1).readyToUse());

        // The in-house web ad never finishes its page: after time_out the next network loads.
        start(config(1, "wv", "am"));
        AdNetworkInterface admob = networks().get(1);
        // The web ad is still loading and am has not started yet.
        assertTrue(networks().get(0).isLoading());
        assertFalse(admob.isLoading() || admob.readyToUse());
        // Advancing 5 s reaches the time_out from config(), after which the second network loads.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(admob.readyToUse());
    }

    /**
     * Builds a minimal WebResourceRequest to hand to the client; only the URL and the main-frame
     * flag vary.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** The web view's page: a picture of it fails, then the page itself fails, and then it finishes. */
    public static void failAPictureThenThePage(WebView view) {
        String page = shadowOf(view).getLastLoadedUrl();
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "no host"; }
        };
        WebViewClient client = shadowOf(view).getWebViewClient();
        // This subresource error has isForMainFrame false and should not count as the page
        // failing.
        client.onReceivedError(view, request(page + "/picture.png", false), error);
        client.onReceivedError(view, request(page, true), error);
        client.onPageFinished(view, page);
    }

    @Test
    public void anUnknownNetworkIsSkippedAndTheWebAdReportsItsPageFailingOnce() throws Exception {
        // "xx" is not a known type, so the first network left in the unit is the web ad.
        start(config(1, "xx", "wv"));
        // The web ad loads its own unit id, not the skipped network's.
        assertEquals("id-wv", shadowOf(InHouseInterAd.getWebView()).getLastLoadedUrl());

        InHouseInterAd ad = field(networks().get(0), "mInterstitialAd");
        List<String> reports = new ArrayList<>();
        ad.setListener(new InHouseInterAd.AdListener() {
            public void onAdLoaded(InHouseInterAd ad) { reports.add("loaded"); }
            public void onAdError(InHouseInterAd ad, int errorCode) { reports.add("error " + errorCode); }
        });
        failAPictureThenThePage(InHouseInterAd.getWebView());
        // Only the main-frame error is reported, once, with code -1; the picture error and the
        // later onPageFinished add nothing.
        assertEquals(List.of("error -1"), reports);
        assertFalse(networks().get(0).readyToUse());
    }

    @Test
    public void aNewerConfigReplacesAndIsStoredAnOlderOrMalformedOneChangesNothing() {
        Config config = new Config(app);
        // Version 2 loads into an empty config and reports true.
        assertTrue(config.loadFromJsonString(config(2, "am")));
        // Version 1 is older than the stored 2 and is refused.
        assertFalse(config.loadFromJsonString(config(1, "fb")));
        // The truncated version 3 JSON cannot be parsed and is refused too, leaving "am" in place.
        assertFalse(config.loadFromJsonString("{\"version\":3,\"units\":["));
        assertEquals("am", config.getAllUnits().get("0").getNetworks().get(0).getType());
        // The next start reads the stored one.
        assertEquals("am", new Config(app).loadFromLocal().getAllUnits().get("0").getNetworks().get(0).getType());
    }
}
