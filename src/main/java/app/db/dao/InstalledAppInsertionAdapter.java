/*
 * Supplies the INSERT OR REPLACE statement used to write each InstalledApp and binds the entity's
 * five properties to the placeholders. SQLite matches table names without regard to case, so
 * `InstalledApp` here is the same table the DAO queries call installedapp.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.mox.model.InstalledApp;

class InstalledAppInsertionAdapter extends EntityInsertionAdapter<InstalledApp> {
  public InstalledAppInsertionAdapter(RoomDatabase db) {
    super(db);
  }

  @Override
  public String createQuery() {
    // Placeholders 1 to 5 follow this column list in order, and bind must use the same numbering.
    return "INSERT OR REPLACE INTO `InstalledApp` (`app_name`,`is_selected`,`admin_selected`,`user_interacted`,`packageName`) VALUES (?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, InstalledApp value) {
    if (value.getAppName() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, value.getAppName());
    }
    // The three int flags are widened to long by bindLong. Unlike the strings, they need no null
    // branch.
    statement.bindLong(2, value.getIsSelected());
    statement.bindLong(3, value.getAdminSelected());
    statement.bindLong(4, value.getUserInteracted());
    if (value.getPackageName() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, value.getPackageName());
    }
  }
}
