/*
 * Room database type whose only DAO is SongDAO.
 */
package dc.com.dumpad.pro.database.core;

import androidx.room.RoomDatabase;

public abstract class AbsDatabase extends RoomDatabase {

    public abstract SongDAO songDAO();

}
