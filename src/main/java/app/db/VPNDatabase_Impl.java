/*
 * Concrete Room database that creates, checks and opens the single InstalledApp table, tracks
 * changes to it and lazily supplies one AppDao. createOpenHelper wraps a RoomOpenHelper delegate
 * in the configured SQLite helper factory; the delegate builds the schema, drops it on destructive
 * migration, compares the live table with the expected columns, and records the opened database
 * before running callbacks. The identity hash written to room_master_table is the one passed to
 * RoomOpenHelper, which checks the stored value against it.
 */
package app.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.dao.AppDao;
import app.db.dao.AppDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VPNDatabase_Impl extends VPNDatabase {
  private volatile AppDao _appDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // Version 4 matches the @Database version on VPNDatabase; the two strings after the delegate
    // are the expected identity hashes.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // packageName is the primary key, so each package has at most one row; the three INTEGER
        // flags are NOT NULL, while app_name may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `InstalledApp` (`app_name` TEXT, `is_selected` INTEGER NOT NULL, `admin_selected` INTEGER NOT NULL, `user_interacted` INTEGER NOT NULL, `packageName` TEXT NOT NULL, PRIMARY KEY(`packageName`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 keeps one row, which INSERT OR REPLACE overwrites whenever the tables
        // are created again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '601cabbc2ebae73298d93bbbfece8b4e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `InstalledApp`");
        // Callbacks hear of the destructive migration only after the table is gone.
        if (VPNDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = VPNDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            VPNDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public final void onCreate(SupportSQLiteDatabase db) {
        if (VPNDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = VPNDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            VPNDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database reference and invalidation tracker are set before any callback runs, so
        // callbacks see an initialized database.
        VPNDatabase_Impl.this.mDatabase = db;
        VPNDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (VPNDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = VPNDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            VPNDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Primary key position 1 marks packageName as the only key column; 0 marks the others as
        // non-key.
        final HashMap<String, TableInfo.Column> _columnsInstalledApp = new HashMap<String, TableInfo.Column>(5);
        _columnsInstalledApp.put("app_name", new TableInfo.Column("app_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstalledApp.put("is_selected", new TableInfo.Column("is_selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstalledApp.put("admin_selected", new TableInfo.Column("admin_selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstalledApp.put("user_interacted", new TableInfo.Column("user_interacted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstalledApp.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInstalledApp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInstalledApp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInstalledApp = new TableInfo("InstalledApp", _columnsInstalledApp, _foreignKeysInstalledApp, _indicesInstalledApp);
        final TableInfo _existingInstalledApp = TableInfo.read(db, "InstalledApp");
        // A difference in columns, types, nullability, keys, foreign keys or indices fails
        // validation, with a message showing the expected and the found table.
        if (!_infoInstalledApp.equals(_existingInstalledApp)) {
          return new RoomOpenHelper.ValidationResult(false, "InstalledApp(app.mox.model.InstalledApp).\n"
                  + " Expected:\n" + _infoInstalledApp + "\n"
                  + " Found:\n" + _existingInstalledApp);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "601cabbc2ebae73298d93bbbfece8b4e", "432e32e2498f1c3cc477ae0b2f6f60e3");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views, so change tracking covers only InstalledApp.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "InstalledApp");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread; the delete runs in one transaction, so the table is
    // emptied all at once.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `InstalledApp`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves the changes into the main file, and VACUUM runs only when no
      // outer transaction is open, since SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppDao.class, AppDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AppDao appDao() {
    // The volatile field and the recheck inside the lock keep concurrent first calls from building
    // two DAOs.
    if (_appDao != null) {
      return _appDao;
    } else {
      synchronized(this) {
        if(_appDao == null) {
          _appDao = new AppDao_Impl(this);
        }
        return _appDao;
      }
    }
  }
}
