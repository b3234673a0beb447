/*
 * Room DAO for StudentData: reads every row, and inserts any number of rows, replacing a row whose
 * primary key already exists.
 */
package com.torrinia.ecloudschool.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StudentDao {
    @Query("SELECT * from StudentData")
    List<StudentData> getStudentData();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StudentData ...studentData);
}
