/*
 * Declares the Room reads and writes for the installedapp table: fetch every row, upsert a list,
 * delete one row, and filter rows by their is_selected and admin_selected flags.
 */
package app.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.mox.model.InstalledApp;

import java.util.List;

@Dao
public interface AppDao {
    @Query("SELECT * FROM installedapp")
    List<InstalledApp> getAll();

    /**
     * A row that conflicts on a unique key is replaced instead of making the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<InstalledApp> list);

    @Delete
    void delete(InstalledApp app);

    @Query("SELECT * FROM installedapp WHERE (is_selected = 0) AND (admin_selected = 0)")
    List<InstalledApp> getEnforcedUnselectedApps();

    @Query("SELECT * FROM installedapp WHERE is_selected = 0 ")
    List<InstalledApp> getUnselectedApps();
}
