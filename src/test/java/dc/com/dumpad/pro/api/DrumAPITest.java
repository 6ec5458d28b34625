package dc.com.dumpad.pro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import dc.com.dumpad.pro.model.Song;
import dc.com.dumpad.pro.model.subs.CollectionSongs;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class DrumAPITest {
    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) server.stop(0);
        System.clearProperty(DrumAPI.BASE_URL_SETTING);
        Field instance = DrumAPI.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Points the setting at a server on this machine that answers the light list with the given status and body. */
    private void serve(int status, String body) throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back when the URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/android/files/dpm/presets_configs/presets_config_v12_light.json", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 body, which can differ from the
            // string's character count.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty(DrumAPI.BASE_URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private Object[] listLight() throws InterruptedException {
        AtomicReference<Object[]> result = new AtomicReference<>();
        DrumAPI.getInstance().listLight((response, error) -> result.set(new Object[]{response, error}));
        // Gives up after at most 500 rounds of a 10 ms sleep plus a looper pass, roughly 5 s; the
        // result is null if no callback came.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void presetsBodyGivesItsSongs() throws Exception {
        serve(200, "{\"presets\":{\"1\":" + Song.JSON_62 + "}}");
        Object[] result = listLight();
        CollectionSongs songs = ((Response<CollectionSongs>) result[0]).body();
        // A successful HTTP exchange arrives as a response with error value 0.
        assertEquals(0, result[1]);
        // The presets map is keyed by the number 1 from the JSON key "1" and holds the parsed
        // sample kit.
        assertEquals("Deep Future Bass", songs.presets.get(1).name);
        assertEquals(60, songs.presets.get(1).orderBy);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void notFoundAndClosedPortTakeTheFailurePaths() throws Exception {
        serve(404, "missing");
        Object[] result = listLight();
        // A 404 still arrives as a response with error 0, only marked as not successful.
        assertEquals(0, result[1]);
        assertFalse(((Response<CollectionSongs>) result[0]).isSuccessful());

        // With the server stopped and no longer referenced, the next call finds nothing listening
        // on that port.
        server.stop(0);
        server = null;
        result = listLight();
        assertNull(result[0]);
        // A connection failure gives no response and the error value 404.
        assertEquals(404, result[1]);
    }
}
