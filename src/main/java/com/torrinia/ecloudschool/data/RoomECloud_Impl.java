/*
 * Concrete Room database behind RoomECloud: it builds the SQLite open helper whose callback
 * creates, drops and checks the UsersData and StudentData tables, and lazily makes one DAO of each
 * kind. RoomOpenHelper calls createAllTables on a new file and validateMigration after a
 * migration, and compares the stored identity hash with the one passed in, so a schema change
 * without a version bump fails on open. The invalidation tracker watches both tables for writes.
 * clearAllTables empties both tables in one transaction and then compacts the file.
 */
package com.torrinia.ecloudschool.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomECloud_Impl extends RoomECloud {
  // Volatile so the unlocked first check in getUsersDao sees a DAO fully built by another thread.
  private volatile UsersDao _usersDao;

  private volatile StudentDao _studentDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1, matching the @Database version; the two trailing
    // strings are the identity hash and legacy hash RoomOpenHelper checks against
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns and types here must match what validateMigration expects, or the check after a
        // migration throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UsersData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `username` TEXT, `status` TEXT, `photoId` TEXT, `email` TEXT, `classId` TEXT, `password` TEXT, `rememberToken` TEXT, `createdAt` TEXT, `updatedAt` TEXT, `gname` TEXT, `school` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StudentData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `student_id` TEXT, `first_name` TEXT, `dob` TEXT, `students_class_id` TEXT, `blood_group` TEXT, `religion` TEXT, `student_address` TEXT, `guardian_name` TEXT, `guardian_relation` TEXT, `guardian_occupation` TEXT, `guardian_phone_no` TEXT, `cnic` TEXT, `guardian_address` TEXT, `discount_percent` TEXT, `total_fee` TEXT, `created_at` TEXT, `updated_at` TEXT)");
        // room_master_table keeps the identity hash in a single row under a fixed id; INSERT OR
        // REPLACE keeps it at one row if written again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f8438d2606ea599cd43bbdcfbcfa4f56\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `UsersData`");
        _db.execSQL("DROP TABLE IF EXISTS `StudentData`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards to the callbacks given to the database builder, in list order; with none
        // registered mCallbacks is null and nothing runs.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker set up before user callbacks run, so they see a
        // ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of UsersData: each Column gives name, type, not-null flag and primary-key
        // position, where 1 marks the key column id and 0 any other.
        final HashMap<String, TableInfo.Column> _columnsUsersData = new HashMap<String, TableInfo.Column>(13);
        _columnsUsersData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUsersData.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsUsersData.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsUsersData.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsUsersData.put("photoId", new TableInfo.Column("photoId", "TEXT", false, 0));
        _columnsUsersData.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUsersData.put("classId", new TableInfo.Column("classId", "TEXT", false, 0));
        _columnsUsersData.put("password", new TableInfo.Column("password", "TEXT", false, 0));
        _columnsUsersData.put("rememberToken", new TableInfo.Column("rememberToken", "TEXT", false, 0));
        _columnsUsersData.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0));
        _columnsUsersData.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0));
        _columnsUsersData.put("gname", new TableInfo.Column("gname", "TEXT", false, 0));
        _columnsUsersData.put("school", new TableInfo.Column("school", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsersData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsersData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsersData = new TableInfo("UsersData", _columnsUsersData, _foreignKeysUsersData, _indicesUsersData);
        // Reads the table as it exists on disk; the comparison covers columns, foreign keys and
        // indices, and any difference throws with both shapes in the message.
        final TableInfo _existingUsersData = TableInfo.read(_db, "UsersData");
        if (! _infoUsersData.equals(_existingUsersData)) {
          throw new IllegalStateException("Migration didn't properly handle UsersData(com.torrinia.ecloudschool.data.UsersData).\n"
                  + " Expected:\n" + _infoUsersData + "\n"
                  + " Found:\n" + _existingUsersData);
        }
        // StudentData is checked the same way, only once UsersData has passed.
        final HashMap<String, TableInfo.Column> _columnsStudentData = new HashMap<String, TableInfo.Column>(18);
        _columnsStudentData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsStudentData.put("student_id", new TableInfo.Column("student_id", "TEXT", false, 0));
        _columnsStudentData.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0));
        _columnsStudentData.put("dob", new TableInfo.Column("dob", "TEXT", false, 0));
        _columnsStudentData.put("students_class_id", new TableInfo.Column("students_class_id", "TEXT", false, 0));
        _columnsStudentData.put("blood_group", new TableInfo.Column("blood_group", "TEXT", false, 0));
        _columnsStudentData.put("religion", new TableInfo.Column("religion", "TEXT", false, 0));
        _columnsStudentData.put("student_address", new TableInfo.Column("student_address", "TEXT", false, 0));
        _columnsStudentData.put("guardian_name", new TableInfo.Column("guardian_name", "TEXT", false, 0));
        _columnsStudentData.put("guardian_relation", new TableInfo.Column("guardian_relation", "TEXT", false, 0));
        _columnsStudentData.put("guardian_occupation", new TableInfo.Column("guardian_occupation", "TEXT", false, 0));
        _columnsStudentData.put("guardian_phone_no", new TableInfo.Column("guardian_phone_no", "TEXT", false, 0));
        _columnsStudentData.put("cnic", new TableInfo.Column("cnic", "TEXT", false, 0));
        _columnsStudentData.put("guardian_address", new TableInfo.Column("guardian_address", "TEXT", false, 0));
        _columnsStudentData.put("discount_percent", new TableInfo.Column("discount_percent", "TEXT", false, 0));
        _columnsStudentData.put("total_fee", new TableInfo.Column("total_fee", "TEXT", false, 0));
        _columnsStudentData.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
        _columnsStudentData.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStudentData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStudentData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStudentData = new TableInfo("StudentData", _columnsStudentData, _foreignKeysStudentData, _indicesStudentData);
        final TableInfo _existingStudentData = TableInfo.read(_db, "StudentData");
        if (! _infoStudentData.equals(_existingStudentData)) {
          throw new IllegalStateException("Migration didn't properly handle StudentData(com.torrinia.ecloudschool.data.StudentData).\n"
                  + " Expected:\n" + _infoStudentData + "\n"
                  + " Found:\n" + _existingStudentData);
        }
      }
    }, "f8438d2606ea599cd43bbdcfbcfa4f56", "71306323d6773578a7ebd2b7856394db");
    // The open helper gets the configured file name; a null name makes the platform helper open an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory set in the builder configuration makes the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Table names the tracker watches; observers of either are told when it changes.
    return new InvalidationTracker(this, "UsersData","StudentData");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together or not at all; an exception skips setTransactionSuccessful,
      // so endTransaction rolls back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UsersData`");
      _db.execSQL("DELETE FROM `StudentData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after a commit or a rollback: the checkpoint writes the write-ahead log back into the
      // main file, and VACUUM, which SQLite refuses inside a transaction, runs only when no outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UsersDao getUsersDao() {
    // The fast path reads the volatile field without locking; the second check under the lock
    // stops two threads from building two DAOs.
    if (_usersDao != null) {
      return _usersDao;
    } else {
      synchronized(this) {
        if(_usersDao == null) {
          _usersDao = new UsersDao_Impl(this);
        }
        return _usersDao;
      }
    }
  }

  @Override
  public StudentDao getStudentDao() {
    // Same pattern as getUsersDao, with its own field but the same lock.
    if (_studentDao != null) {
      return _studentDao;
    } else {
      synchronized(this) {
        if(_studentDao == null) {
          _studentDao = new StudentDao_Impl(this);
        }
        return _studentDao;
      }
    }
  }
}
