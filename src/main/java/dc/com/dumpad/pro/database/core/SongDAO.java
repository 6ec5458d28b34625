package dc.com.dumpad.pro.database.core;

import dc.com.dumpad.pro.model.Song;

import java.util.List;

public interface SongDAO {

    /* -------- Insert ----------- */
    void insertAll(Song... songs);

    /* -------- Find By ID ----------- */
    Song findByID(int id, int dbType);

    /* -------- All Fav ----------- */
    List<Song> getAllFav();

    /* -------- All Recents ----------- */
    List<Song> getAllHistory();

    /* -------- delete ----------- */
    void delete(Song song);
}
