/*
 * Implements the app DAO on a Room database. The two writes run their statement adapter inside a
 * transaction. Each of the three reads runs a fixed SELECT with no bind arguments, maps every
 * cursor row to an InstalledApp by column name, and returns the list. The three reads map rows the
 * same way and differ only in their WHERE clause. The database handle and both adapters are set
 * once in the constructor and shared by every call, and each method first checks that no
 * suspending transaction is active.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.mox.model.InstalledApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppDao_Impl implements AppDao {
  /**
   * Database used for every transaction and query in this class.
   */
  private final RoomDatabase __db;

  /**
   * Binds and runs the INSERT OR REPLACE statement for each element passed to insertAll.
   */
  private final EntityInsertionAdapter<InstalledApp> __insertionAdapterOfInstalledApp;

  /**
   * Binds and runs the packageName-keyed DELETE statement used by delete.
   */
  private final EntityDeletionOrUpdateAdapter<InstalledApp> __deletionAdapterOfInstalledApp;

  public AppDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInstalledApp = new InstalledAppInsertionAdapter(__db);
    this.__deletionAdapterOfInstalledApp = new InstalledAppDeletionAdapter(__db);
  }

  /**
   * Empty because every column maps directly to a String or an int, so no type converters are
   * needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(List<InstalledApp> list) {
    __db.assertNotSuspendingTransaction();
    // The transaction makes the whole list atomic. If the third of three inserts throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the first two as well. An
    // empty list commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfInstalledApp.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so the transaction is always closed, and it commits only
      // if setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(InstalledApp app) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds app's packageName and runs the DELETE. If no row matches, nothing is removed and no
      // error is raised.
      __deletionAdapterOfInstalledApp.handle(app);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<InstalledApp> getAll() {
    final String _sql = "SELECT * FROM installedapp";
    // Takes a pooled statement with zero bind arguments; it must be released in the finally block
    // so it returns to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The two trailing arguments ask for the cursor to be returned as is, not copied, and give no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once, before the loop. A renamed or missing column throws
      // here, before any row is read.
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfAdminSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_selected");
      final int _cursorIndexOfUserInteracted = CursorUtil.getColumnIndexOrThrow(_cursor, "user_interacted");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      // Sized to the row count up front, so adding rows never grows the list.
      final List<InstalledApp> _result = new ArrayList<InstalledApp>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InstalledApp _item;
        final String _tmpAppName;
        // Text columns are null-checked so that SQL NULL becomes a Java null.
        if (_cursor.isNull(_cursorIndexOfAppName)) {
          _tmpAppName = null;
        } else {
          _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        }
        final int _tmpIsSelected;
        // The three flag columns are read with getInt and no null check.
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        final int _tmpAdminSelected;
        _tmpAdminSelected = _cursor.getInt(_cursorIndexOfAdminSelected);
        final int _tmpUserInteracted;
        _tmpUserInteracted = _cursor.getInt(_cursorIndexOfUserInteracted);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        // The constructor takes packageName first, unlike the order in which the columns were
        // looked up, so keep the argument order matching InstalledApp.
        _item = new InstalledApp(_tmpPackageName,_tmpAppName,_tmpIsSelected,_tmpAdminSelected,_tmpUserInteracted);
        _result.add(_item);
      }
      // An empty table gives an empty list, never null.
      return _result;
    } finally {
      // Closing the cursor and releasing the statement happen even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<InstalledApp> getEnforcedUnselectedApps() {
    // Keeps only rows where both flags are 0. A row with is_selected 0 and admin_selected 1 is
    // left out. Rows are mapped the same way as in getAll.
    final String _sql = "SELECT * FROM installedapp WHERE (is_selected = 0) AND (admin_selected = 0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfAdminSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_selected");
      final int _cursorIndexOfUserInteracted = CursorUtil.getColumnIndexOrThrow(_cursor, "user_interacted");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      // The capacity comes from the filtered row count.
      final List<InstalledApp> _result = new ArrayList<InstalledApp>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InstalledApp _item;
        final String _tmpAppName;
        if (_cursor.isNull(_cursorIndexOfAppName)) {
          _tmpAppName = null;
        } else {
          _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        }
        final int _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        final int _tmpAdminSelected;
        _tmpAdminSelected = _cursor.getInt(_cursorIndexOfAdminSelected);
        final int _tmpUserInteracted;
        _tmpUserInteracted = _cursor.getInt(_cursorIndexOfUserInteracted);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _item = new InstalledApp(_tmpPackageName,_tmpAppName,_tmpIsSelected,_tmpAdminSelected,_tmpUserInteracted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<InstalledApp> getUnselectedApps() {
    // Filters on is_selected alone and ignores admin_selected, so its result always contains every
    // row that getEnforcedUnselectedApps returns.
    final String _sql = "SELECT * FROM installedapp WHERE is_selected = 0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfAdminSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_selected");
      final int _cursorIndexOfUserInteracted = CursorUtil.getColumnIndexOrThrow(_cursor, "user_interacted");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      // Row mapping below matches getAll; a schema change must be applied to all three loops.
      final List<InstalledApp> _result = new ArrayList<InstalledApp>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InstalledApp _item;
        final String _tmpAppName;
        if (_cursor.isNull(_cursorIndexOfAppName)) {
          _tmpAppName = null;
        } else {
          _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        }
        final int _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        final int _tmpAdminSelected;
        _tmpAdminSelected = _cursor.getInt(_cursorIndexOfAdminSelected);
        final int _tmpUserInteracted;
        _tmpUserInteracted = _cursor.getInt(_cursorIndexOfUserInteracted);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _item = new InstalledApp(_tmpPackageName,_tmpAppName,_tmpIsSelected,_tmpAdminSelected,_tmpUserInteracted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
