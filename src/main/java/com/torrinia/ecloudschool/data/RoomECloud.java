/*
 * Room database at schema version 1 holding the users and students tables, handing out one DAO for
 * each.
 */
package com.torrinia.ecloudschool.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {UsersData.class, StudentData.class}, version = 1, exportSchema= false)
public abstract class RoomECloud extends RoomDatabase {
    public abstract UsersDao getUsersDao();
    public abstract StudentDao getStudentDao();
}
