package dc.com.dumpad.pro.database.core;

import b.v.g_2;

public abstract class AbsDatabase extends g_2 {

    /**
     * Room supplies the generated implementation of this accessor.
     */
    public abstract SongDAO songDAO();

}
