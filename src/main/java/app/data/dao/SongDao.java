package app.data.dao;

import app.model2.SoundKit;

import java.util.List;

// Data access for the song table, implemented by SongDaoImpl
public interface SongDao {

    void insertAll(SoundKit... songs);

    List<SoundKit> getSongsOfType0();

    List<SoundKit> getSongsOfType1();
}
