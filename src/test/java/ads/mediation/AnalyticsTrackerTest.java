/*
 * Robolectric tests of the ad mediation. Each test writes a config into the AD_MEDIATION
 * preferences, clears AnalyticsTracker.instance and builds MainActivity, so a new tracker builds
 * its waterfalls from that config. The tests then idle the main looper so that loads, errors and
 * timeouts run, and read the state of unit "0" and its networks. The last test serves the remote
 * config from a local HTTP server to check fetching, retrying and versioning.
 */
package ads.mediation;

import static android.os.Looper.getMainLooper;
import static dc.com.dumpad.pro.base.BaseAdActivityTest.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ads.interstitial.AdProvider;
import ads.mediation.web.WebViewHelper;
import app.ui.MainActivity;
import dc.com.dumpad.pro.Application;
import dc.com.dumpad.pro.admanager.InterAdManager;
import dc.com.dumpad.pro.base.BaseAdActivityTest;

/** The mediator of {@link AnalyticsTracker}, driven by {@link MainActivity}, and its config. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    /**
     * Used for its preferences and, in the last test, for a second onCreate.
     */
    private final Application app = (Application) RuntimeEnvironment.getApplication();

    /** Stores the config as a fetch leaves it, starts the tracker afresh and resumes the screen. */
    private MainActivity start(String config) {
        // commit() writes synchronously, so the config is stored before the activity starts the
        // tracker.
        app.getSharedPreferences("AD_MEDIATION", 0).edit().putString("AD_MEDIATION_raw_config", config).commit();
        // Clearing the instance lets the next activity start a new tracker on this config.
        AnalyticsTracker.instance = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted work, such as the first load, before the caller checks the networks.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static AdWaterfall unit() {
        return AnalyticsTracker.instance.waterfalls.get("0");
    }

    @Test
    public void loadsThroughTheFirstNetworkShowsOnBackAndKeepsTheDistance() {
        // config(1, "am", "fb") puts am first: it ends ready, while fb, second, holds no ad.
        MainActivity activity = start(config(1, "am", "fb"));
        AdProvider admob = unit().mAdNets.get(0);
        assertTrue(admob.isReady());
        assertFalse(unit().mAdNets.get(1).hasAd());

        // Going back shows the ready ad, which uses it up and records the opening time.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertFalse(admob.isReady());
        assertTrue(unit().openedAtSeconds > 0);

        // A new screen within the showing distance loads nothing.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        assertFalse(admob.hasAd() || admob.isReady());
    }

    @Test
    public void failsOverOnAnErrorAndOnATimeOut() {
        // Audience Network never fills here: its error moves the unit on to the next network.
        start(config(1, "fb", "am"));
        // One second of looper time lets the fb error move the unit on to am.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(unit().mAdNets.get(1).isReady());

        // The web ad never finishes its page: after time_out the next network loads.
        start(config(1, "wv", "am"));
        // A fresh start with wv first, where am, second, must stay idle until the web ad times
        // out.
        AdProvider admob = unit().mAdNets.get(1);
        assertTrue(unit().mAdNets.get(0).hasAd());
        assertFalse(admob.hasAd() || admob.isReady());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(admob.isReady());
    }

    @Test
    public void anUnknownNetworkIsSkippedAndTheWebAdReportsItsPageFailingOnce() {
        // xx names no known network, so wv becomes the unit's network at index 0.
        start(config(1, "xx", "wv"));
        // The web ad loads its own unit id, not the skipped network's.
        assertEquals("id-wv", shadowOf(WebViewHelper.sharedView).getLastLoadedUrl());

        AdProvider web = unit().mAdNets.get(0);
        List<String> reports = new ArrayList<>();
        // Records each call as a string, so the test can check how many reports came and which.
        web.setListener(new AdProvider.AdListener2() {
            public void onError(AdProvider provider, int error, Context context) { reports.add("error " + error); }
            public void onLoaded(AdProvider provider, Context context) { reports.add("loaded"); }
            public void onShown(AdProvider provider, Context context) { reports.add("shown"); }
        });
        // A failing picture followed by a failing page must give a single error, -1, and leave the
        // ad not ready.
        BaseAdActivityTest.failAPictureThenThePage(WebViewHelper.sharedView);
        assertEquals(List.of("error -1"), reports);
        assertFalse(web.isReady());
    }

    @Test
    public void theStartFetchesTheConfigRetriesAFailedFetchAndKeepsTheNewest() throws Exception {
        // Let the fetch of the test's own start end first (the stand-in fetches one at a time).
        Task<Boolean> earlier = FirebaseRemoteConfig.getInstance().fetchAndActivate();
        while (!earlier.isComplete()) {
            Thread.sleep(5);
        }
        AtomicInteger requests = new AtomicInteger();
        JsonObject values = new JsonObject();
        values.addProperty("json_ads_config", config(2, "am"));
        byte[] body = values.toString().getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, which is read back from getAddress() below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The first request fails with 500 and no body (-1), and each later one gets the
            // values, so a successful fetch needs a retry.
            boolean fail = requests.incrementAndGet() == 1;
            exchange.sendResponseHeaders(fail ? 500 : 200, fail ? -1 : body.length);
            if (!fail) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        // Points the remote config at the local server for this test only, and the finally block
        // clears it.
        System.setProperty(FirebaseRemoteConfig.URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            AnalyticsTracker.instance = null;
            // The other mediator, already running, takes the fetched config too.
            BaseAdActivityTest.forgetManager();
            InterAdManager.Companion.getInstance(app);
            app.onCreate();
            ConfigStore store = AnalyticsTracker.instance.configStore;
            // Waits up to 200 rounds, each of 10 ms real time plus 100 ms of looper time, for
            // version 2 to arrive.
            for (int i = 0; i < 200 && store.config.version != 2; i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue(requests.get() >= 2);
            assertEquals(2, store.config.version);
            assertTrue(AnalyticsTracker.instance.waterfalls.containsKey("0"));
            assertEquals("am", BaseAdActivityTest.networks().get(0).getName());

            // An older version and broken JSON are both refused, and the stored units stay as they
            // were.
            assertFalse(store.updateConfig(config(1, "fb")));
            assertFalse(store.updateConfig("{\"version\":3,\"units\":["));
            assertEquals("am", store.config.units.get("0").networks.get(0).type);
            // The next start reads the stored config.
            assertEquals(2, new AnalyticsTracker(app).configStore.config.version);
        } finally {
            System.clearProperty(FirebaseRemoteConfig.URL_SETTING);
            server.stop(0);
        }
    }
}
