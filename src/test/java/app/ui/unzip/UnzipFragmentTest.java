package app.ui.unzip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dc.com.dumpad.pro.Application;
import dc.com.dumpad.pro.KitHost;
import dc.com.dumpad.pro.database.AppDB;
import dc.com.dumpad.pro.model.Song;

@RunWith(RobolectricTestRunner.class)
public class UnzipFragmentTest {
    private KitHost host;

    @Before
    public void setUp() throws Exception {
        host = new KitHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void prepareSongDownloadsUnzipsStoresAndOpensThePlayer() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UnzipFragment fragment = new UnzipFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "unzip").commitNow();
        Song song = new Gson().fromJson(Song.JSON_62, Song.class);
        assertFalse(Application.hasSong(song));

        fragment.prepareSong(song);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("62", KitHost.awaitPlayer(activity).id);
        assertFalse(dialog.isShowing());
        assertTrue(Application.hasSong(song));
        assertEquals("62", AppDB.get(activity).songDAO.getAllHistory().get(0).id);
    }
}
