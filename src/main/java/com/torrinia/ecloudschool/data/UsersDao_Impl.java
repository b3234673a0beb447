/*
 * Stores, changes, removes and loads UsersData rows through a Room database. The constructor
 * builds three adapters, for insert, delete and update, all tied to the same database. Each write
 * method runs its adapter inside its own transaction, so a failing statement leaves nothing
 * half-written. getAllUserData reads the whole table, resolves the thirteen column indexes once,
 * then fills a new UsersData per row through its setters. Delete and update find their row only by
 * id, so objects passed to them need the id of a stored row.
 */
package com.torrinia.ecloudschool.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class UsersDao_Impl implements UsersDao {
  /**
   * Database used by every adapter and query in this class; it must be open for any call.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUsersData;

  /**
   * Matches rows by id alone; the other fields of the passed object play no part in a delete.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUsersData;

  /**
   * Rewrites all thirteen columns of the row whose id equals the object's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUsersData;

  public UsersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUsersData = new EntityInsertionAdapter<UsersData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate key, throw instead of
        // replacing the stored row. nullif turns an id of 0 into NULL so the database assigns a
        // new key. An object with id 7 is inserted with id 7, and the insert aborts if that id
        // clashes with a stored key.
        return "INSERT OR ABORT INTO `UsersData`(`id`,`userId`,`username`,`status`,`photoId`,`email`,`classId`,`password`,`rememberToken`,`createdAt`,`updatedAt`,`gname`,`school`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UsersData value) {
        // Indexes 1 to 13 follow the column list in createQuery. Each getter is called once for
        // the null check and again for the bind, and null values go in with bindNull.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUsername());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatus());
        }
        if (value.getPhotoId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhotoId());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmail());
        }
        if (value.getClassId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getClassId());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPassword());
        }
        if (value.getRememberToken() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRememberToken());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUpdatedAt());
        }
        if (value.getGname() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGname());
        }
        if (value.getSchool() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSchool());
        }
      }
    };
    this.__deletionAdapterOfUsersData = new EntityDeletionOrUpdateAdapter<UsersData>(__db) {
      @Override
      public String createQuery() {
        // An id with no matching row deletes nothing and raises no error.
        return "DELETE FROM `UsersData` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UsersData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUsersData = new EntityDeletionOrUpdateAdapter<UsersData>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders: thirteen SET values in column order, then the id in WHERE. SET
        // `id` = ? receives the same id as the WHERE, so an update never moves a row to a new key.
        return "UPDATE OR ABORT `UsersData` SET `id` = ?,`userId` = ?,`username` = ?,`status` = ?,`photoId` = ?,`email` = ?,`classId` = ?,`password` = ?,`rememberToken` = ?,`createdAt` = ?,`updatedAt` = ?,`gname` = ?,`school` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UsersData value) {
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUsername());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatus());
        }
        if (value.getPhotoId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhotoId());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmail());
        }
        if (value.getClassId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getClassId());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPassword());
        }
        if (value.getRememberToken() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRememberToken());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUpdatedAt());
        }
        if (value.getGname() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGname());
        }
        if (value.getSchool() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSchool());
        }
        // Binds the WHERE id. Because index 1 gets the same value, a user's id cannot be changed
        // through update, and an id with no stored row updates nothing.
        stmt.bindLong(14, value.getId());
      }
    };
  }

  /**
   * Inserts every given user in one transaction. If one insert aborts, the exception leaves the
   * try before setTransactionSuccessful, so endTransaction rolls back the users already written in
   * this call. With no arguments it commits nothing.
   */
  @Override
  public void insert(final UsersData... users) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUsersData.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row with this user's id inside a transaction. handle reports how many rows
   * changed, but that count is dropped here, so callers can't tell whether a row existed.
   */
  @Override
  public void delete(final UsersData users) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUsersData.handle(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as delete; a constraint conflict from UPDATE OR ABORT throws and
   * rolls the change back.
   */
  @Override
  public void update(final UsersData users) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUsersData.handle(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UsersData> getAllUserData() {
    final String _sql = "SELECT * FROM UsersData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // These names are camelCase, unlike the snake_case columns of StudentData. Each must match a
      // UsersData column exactly, or getColumnIndexOrThrow throws before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfPhotoId = _cursor.getColumnIndexOrThrow("photoId");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfRememberToken = _cursor.getColumnIndexOrThrow("rememberToken");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfGname = _cursor.getColumnIndexOrThrow("gname");
      final int _cursorIndexOfSchool = _cursor.getColumnIndexOrThrow("school");
      // Pre-sized from the cursor's row count.
      final List<UsersData> _result = new ArrayList<UsersData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UsersData _item;
        _item = new UsersData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // Values go in through setters, in the same column order that the insert and update
        // adapters bind them.
        _item.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item.setUsername(_tmpUsername);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpPhotoId;
        _tmpPhotoId = _cursor.getString(_cursorIndexOfPhotoId);
        _item.setPhotoId(_tmpPhotoId);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpClassId;
        _tmpClassId = _cursor.getString(_cursorIndexOfClassId);
        _item.setClassId(_tmpClassId);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _item.setPassword(_tmpPassword);
        final String _tmpRememberToken;
        _tmpRememberToken = _cursor.getString(_cursorIndexOfRememberToken);
        _item.setRememberToken(_tmpRememberToken);
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item.setUpdatedAt(_tmpUpdatedAt);
        final String _tmpGname;
        _tmpGname = _cursor.getString(_cursorIndexOfGname);
        _item.setGname(_tmpGname);
        final String _tmpSchool;
        _tmpSchool = _cursor.getString(_cursorIndexOfSchool);
        _item.setSchool(_tmpSchool);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the statement to the shared pool even if reading a row
      // throws; _statement must not be touched after release.
      _cursor.close();
      _statement.release();
    }
  }
}
