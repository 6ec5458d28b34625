package dc.com.dumpad.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;
import dc.com.dumpad.pro.api.DrumAPI;
import dc.com.dumpad.pro.database.AppDB;
import dc.com.dumpad.pro.model.Song;
import dc.com.dumpad.pro.screen.drum.DrumPlayActivity;

/**
 * The host's part of a kit download under Robolectric: the content stand-in on 127.0.0.1 with the
 * app's setting pointed at it, FileDownloader's service bound as a device would bind it, and the
 * storage permissions granted.
 */
public class KitHost {
    public final ContentServer server;

    public KitHost() throws IOException {
        // A new temporary directory for each host, so served files never carry over between tests.
        server = new ContentServer(Files.createTempDirectory("content").toFile());
        System.setProperty(DrumAPI.BASE_URL_SETTING, server.start());
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Application.PERMISSIONS);
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        // FileDownloader's bindService calls receive this service's binder, since Robolectric
        // starts no real service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // In one process the new service takes the message flow that the downloader's side reads;
        // hand it back, as a separate process would keep it.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    public void close() {
        // Unbinds first, so the downloader no longer talks to the service once the server is gone.
        FileDownloader.getImpl().unBindService();
        server.stop();
        System.clearProperty(DrumAPI.BASE_URL_SETTING);
        // The next test builds its own database instead of reusing this one.
        AppDB.appDB = null;
    }

    /** Runs the main looper, where downloads and unzips report, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 20 seconds of wall time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass runs 100 ms of main-looper time, then sleeps in real time so download and
            // unzip threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the activity starts the player, and gives the kit it opens. */
    public static Song awaitPlayer(Activity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Peeking inside the wait leaves the intent queued; this call takes it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrumPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The player receives the kit under the "Song" extra.
        return intent.getParcelableExtra("Song");
    }
}
