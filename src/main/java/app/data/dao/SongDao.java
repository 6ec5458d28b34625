package app.data.dao;

// Data access for the song table, implemented by SongDaoImpl
public interface SongDao {
}
