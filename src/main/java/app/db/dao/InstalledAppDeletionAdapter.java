/*
 * Supplies the DELETE statement Room runs for each InstalledApp passed to a delete, and binds its
 * single argument. Rows are matched by packageName alone.
 */
package app.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.mox.model.InstalledApp;

class InstalledAppDeletionAdapter extends EntityDeletionOrUpdateAdapter<InstalledApp> {
  public InstalledAppDeletionAdapter(RoomDatabase db) {
    super(db);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `InstalledApp` WHERE `packageName` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, InstalledApp value) {
    // A null packageName binds SQL NULL. In SQLite `= NULL` is never true, so in that case no row
    // is deleted.
    if (value.getPackageName() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, value.getPackageName());
    }
  }
}
