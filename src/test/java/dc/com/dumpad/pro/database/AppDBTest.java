/*
 * Checks that SongDAO stores kits built from the sample JSON and reads them back. One id can be
 * stored both as a favourite (dbType 0) and as history (dbType 1), as separate rows. tearDown
 * clears AppDB's static instance.
 */
package dc.com.dumpad.pro.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import dc.com.dumpad.pro.database.core.SongDAO;
import dc.com.dumpad.pro.model.Song;

@RunWith(RobolectricTestRunner.class)
public class AppDBTest {

    @After
    public void tearDown() {
        AppDB.appDB = null;
    }

    private static Song song(String id, int dbType) {
        Song song = new Gson().fromJson(Song.JSON_62, Song.class);
        song.id = id;
        song.dbType = dbType;
        return song;
    }

    @Test
    public void favouritesAndHistoryAreStoredAndReadBack() {
        SongDAO dao = AppDB.get(RuntimeEnvironment.getApplication()).songDAO;
        // Three rows result: ids 1 and 2 as favourites, then id 1 again as history. findByID tells
        // the rows apart by id and dbType.
        dao.insertAll(song("1", 0), song("2", 0), song("1", 1));

        List<Song> favourites = dao.getAllFav();
        List<Song> history = dao.getAllHistory();
        assertEquals(2, favourites.size());
        assertEquals(1, history.size());
        // The sample kit's 24 files, and its 10 beatSchool entries under "b", survive the round
        // trip.
        assertEquals(24, dao.findByID(1, 1).files.size());
        assertEquals(10, dao.findByID(1, 1).beatSchool.get("b").size());

        // Deleting the favourite row for id 1 leaves its history row in place.
        dao.delete(song("1", 0));
        assertNull(dao.findByID(1, 0));
        assertEquals("1", dao.findByID(1, 1).id);
    }
}
