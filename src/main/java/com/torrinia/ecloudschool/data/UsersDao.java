/*
 * Declares the operations on the UsersData table: inserting one or more users, deleting or
 * updating one user, and loading every stored user.
 */
package com.torrinia.ecloudschool.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface UsersDao {

    @Insert
    public void insert(UsersData... users);

    @Delete
    public void delete(UsersData users);

    @Update
    public void update(UsersData users);

    @Query("SELECT * FROM UsersData")
    public List<UsersData> getAllUserData();

}
