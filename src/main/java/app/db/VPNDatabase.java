/*
 * Declares a Room database holding the InstalledApp table, shares one lazily built instance
 * through getDatabase, and exposes the table's DAO through appDao.
 */
package app.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.db.dao.AppDao;
import app.mox.model.InstalledApp;

@Database(entities = {InstalledApp.class}, version = 4)
public abstract class VPNDatabase extends RoomDatabase {

    private static volatile VPNDatabase INSTANCE;

    public abstract AppDao appDao();

    public static VPNDatabase getDatabase(Context context) {
        // The volatile field lets the unlocked check see a fully built instance, and the second
        // check inside the lock stops two threads from each building one.
        if (INSTANCE == null) {
            synchronized (VPNDatabase.class) {
                if (INSTANCE == null) {
                    // Queries are also allowed on the main thread, and a destructive rebuild on a
                    // version change discards every stored row.
                    INSTANCE = Room.databaseBuilder(context,
                                    VPNDatabase.class, "moxVPN-database")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration() // Recreate DB instead of crashing
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
