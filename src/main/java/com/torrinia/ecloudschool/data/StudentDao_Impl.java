/*
 * Saves and loads StudentData rows through a Room database. The constructor builds one insertion
 * adapter that holds an INSERT OR REPLACE statement and binds each object's eighteen fields to it
 * in column order. insert runs that adapter inside a transaction, so the rows of one call are
 * written together or not at all. getStudentData runs a plain SELECT, resolves every column index
 * once, then copies each cursor row into a new StudentData. Both methods work only through the
 * database passed to the constructor.
 */
package com.torrinia.ecloudschool.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class StudentDao_Impl implements StudentDao {
  /**
   * Database handed in by the caller; every transaction, adapter and query here runs against it,
   * so it must stay open while this object is in use.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert call to write StudentData rows.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStudentData;

  public StudentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStudentData = new EntityInsertionAdapter<StudentData>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so the database assigns a new key. Any other id is
        // inserted as given. OR REPLACE overwrites the row that already has that id. The column
        // order here fixes bind indexes 1 to 18 in bind().
        return "INSERT OR REPLACE INTO `StudentData`(`id`,`student_id`,`first_name`,`dob`,`students_class_id`,`blood_group`,`religion`,`student_address`,`guardian_name`,`guardian_relation`,`guardian_occupation`,`guardian_phone_no`,`cnic`,`guardian_address`,`discount_percent`,`total_fee`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the eighteen placeholders from one StudentData. Each string field is checked for
      // null first and bound with bindNull, because bindString does not take a null value. The
      // index used for each field must match that column's position in createQuery.
      @Override
      public void bind(SupportSQLiteStatement stmt, StudentData value) {
        // The id is bound with bindLong without a null check, so every row supplies some id,
        // widened to a long here.
        stmt.bindLong(1, value.getId());
        if (value.student_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.student_id);
        }
        if (value.first_name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.first_name);
        }
        if (value.dob == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.dob);
        }
        if (value.students_class_id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.students_class_id);
        }
        if (value.blood_group == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.blood_group);
        }
        if (value.religion == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.religion);
        }
        if (value.student_address == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.student_address);
        }
        if (value.guardian_name == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.guardian_name);
        }
        if (value.guardian_relation == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.guardian_relation);
        }
        if (value.guardian_occupation == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.guardian_occupation);
        }
        if (value.guardian_phone_no == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.guardian_phone_no);
        }
        if (value.cnic == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.cnic);
        }
        if (value.guardian_address == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.guardian_address);
        }
        // discount_percent and total_fee are passed as strings like every other field, not as
        // numbers, so any arithmetic on them needs parsing by the caller.
        if (value.discount_percent == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.discount_percent);
        }
        if (value.total_fee == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.total_fee);
        }
        if (value.created_at == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.created_at);
        }
        if (value.updated_at == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.updated_at);
        }
      }
    };
  }

  /**
   * Writes all given rows in one transaction. If any insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back the rows already written in this call. An empty call
   * commits nothing. If two objects in one call share a nonzero id, OR REPLACE makes the later one
   * overwrite the earlier.
   */
  @Override
  public void insert(final StudentData... list) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfStudentData.insert(list);
      // Must run after every row is inserted and before endTransaction; without it endTransaction
      // rolls the whole batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every StudentData row as a new list, which is empty when the table has no rows. The
   * query has no ORDER BY, so callers must not rely on row order.
   */
  @Override
  public List<StudentData> getStudentData() {
    final String _sql = "SELECT * FROM StudentData";
    // The 0 tells acquire that the SQL has no arguments to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks a column, so a schema mismatch fails here
      // before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStudentId = _cursor.getColumnIndexOrThrow("student_id");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      final int _cursorIndexOfDob = _cursor.getColumnIndexOrThrow("dob");
      final int _cursorIndexOfStudentsClassId = _cursor.getColumnIndexOrThrow("students_class_id");
      final int _cursorIndexOfBloodGroup = _cursor.getColumnIndexOrThrow("blood_group");
      final int _cursorIndexOfReligion = _cursor.getColumnIndexOrThrow("religion");
      final int _cursorIndexOfStudentAddress = _cursor.getColumnIndexOrThrow("student_address");
      final int _cursorIndexOfGuardianName = _cursor.getColumnIndexOrThrow("guardian_name");
      final int _cursorIndexOfGuardianRelation = _cursor.getColumnIndexOrThrow("guardian_relation");
      final int _cursorIndexOfGuardianOccupation = _cursor.getColumnIndexOrThrow("guardian_occupation");
      final int _cursorIndexOfGuardianPhoneNo = _cursor.getColumnIndexOrThrow("guardian_phone_no");
      final int _cursorIndexOfCnic = _cursor.getColumnIndexOrThrow("cnic");
      final int _cursorIndexOfGuardianAddress = _cursor.getColumnIndexOrThrow("guardian_address");
      final int _cursorIndexOfDiscountPercent = _cursor.getColumnIndexOrThrow("discount_percent");
      final int _cursorIndexOfTotalFee = _cursor.getColumnIndexOrThrow("total_fee");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
      // Sized from the cursor's row count so the list need not grow while rows are added.
      final List<StudentData> _result = new ArrayList<StudentData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StudentData _item;
        _item = new StudentData();
        final int _tmpId;
        // The id is read back as an int, although bind() wrote it as a long.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpStudent_id;
        // The text columns are copied straight into the public fields, in the same order bind()
        // writes them.
        _tmpStudent_id = _cursor.getString(_cursorIndexOfStudentId);
        _item.student_id = _tmpStudent_id;
        final String _tmpFirst_name;
        _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
        _item.first_name = _tmpFirst_name;
        final String _tmpDob;
        _tmpDob = _cursor.getString(_cursorIndexOfDob);
        _item.dob = _tmpDob;
        final String _tmpStudents_class_id;
        _tmpStudents_class_id = _cursor.getString(_cursorIndexOfStudentsClassId);
        _item.students_class_id = _tmpStudents_class_id;
        final String _tmpBlood_group;
        _tmpBlood_group = _cursor.getString(_cursorIndexOfBloodGroup);
        _item.blood_group = _tmpBlood_group;
        final String _tmpReligion;
        _tmpReligion = _cursor.getString(_cursorIndexOfReligion);
        _item.religion = _tmpReligion;
        final String _tmpStudent_address;
        _tmpStudent_address = _cursor.getString(_cursorIndexOfStudentAddress);
        _item.student_address = _tmpStudent_address;
        final String _tmpGuardian_name;
        _tmpGuardian_name = _cursor.getString(_cursorIndexOfGuardianName);
        _item.guardian_name = _tmpGuardian_name;
        final String _tmpGuardian_relation;
        _tmpGuardian_relation = _cursor.getString(_cursorIndexOfGuardianRelation);
        _item.guardian_relation = _tmpGuardian_relation;
        final String _tmpGuardian_occupation;
        _tmpGuardian_occupation = _cursor.getString(_cursorIndexOfGuardianOccupation);
        _item.guardian_occupation = _tmpGuardian_occupation;
        final String _tmpGuardian_phone_no;
        _tmpGuardian_phone_no = _cursor.getString(_cursorIndexOfGuardianPhoneNo);
        _item.guardian_phone_no = _tmpGuardian_phone_no;
        final String _tmpCnic;
        _tmpCnic = _cursor.getString(_cursorIndexOfCnic);
        _item.cnic = _tmpCnic;
        final String _tmpGuardian_address;
        _tmpGuardian_address = _cursor.getString(_cursorIndexOfGuardianAddress);
        _item.guardian_address = _tmpGuardian_address;
        final String _tmpDiscount_percent;
        _tmpDiscount_percent = _cursor.getString(_cursorIndexOfDiscountPercent);
        _item.discount_percent = _tmpDiscount_percent;
        final String _tmpTotal_fee;
        _tmpTotal_fee = _cursor.getString(_cursorIndexOfTotalFee);
        _item.total_fee = _tmpTotal_fee;
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.created_at = _tmpCreated_at;
        final String _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item.updated_at = _tmpUpdated_at;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws: the cursor is closed and the statement is returned to
      // RoomSQLiteQuery's shared pool, so _statement must not be used after this point.
      _cursor.close();
      _statement.release();
    }
  }
}
