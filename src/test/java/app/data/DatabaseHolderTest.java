package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.data.dao.SongDao;
import app.model2.Lesson2;
import app.model2.PadSound;
import app.model2.SoundKit;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHolderTest {

    @After
    public void tearDown() {
        DatabaseHolder.instance.database.close();
        DatabaseHolder.instance = null;
    }

    private static SoundKit kit(String id, int dbType) {
        SoundKit kit = new SoundKit();
        kit.id = id;
        kit.dbType = dbType;
        kit.tags = Collections.singletonList("rock");
        PadSound pad = new PadSound();
        pad.filename = "kick.wav";
        kit.files = new HashMap<>();
        kit.files.put(3, pad);
        Lesson2 lesson = new Lesson2();
        lesson.name = "Lesson 1";
        kit.beatSchool = new HashMap<>();
        kit.beatSchool.put("a", Collections.singletonList(lesson));
        return kit;
    }

    @Test
    public void kitsAreStoredAndReadBackByType() {
        SongDao dao = DatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).songDao;
        assertSame(dao, DatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).songDao);
        dao.insertAll(kit("1", 0), kit("2", 0), kit("1", 1));
        dao.insertAll(kit("2", 0));

        List<SoundKit> favourites = dao.getSongsOfType0();
        List<SoundKit> history = dao.getSongsOfType1();
        assertEquals(2, favourites.size());
        assertEquals(1, history.size());
        SoundKit read = history.get(0);
        assertEquals("1", read.id);
        assertEquals("rock", read.tags.get(0));
        assertEquals("kick.wav", read.files.get(3).filename);
        assertEquals(" 1", read.beatSchool.get("a").get(0).getName());
    }
}
