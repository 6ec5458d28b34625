package dc.com.dumpad.pro.database.core;

public final class AbsDatabase_Impl extends AbsDatabase {
  public volatile SongDAO _songDAO;

  // created lazily on first use
  @Override
  public SongDAO songDAO() {
    // Double-checked locking: the field is volatile so the fast path, which takes no lock, never
    // sees a partly built DAO.
    if (_songDAO != null) {
      return _songDAO;
    } else {
      synchronized(this) {
        if(_songDAO == null) {
          _songDAO = new SongDAO_Impl(this);
        }
        return _songDAO;
      }
    }
  }
}
