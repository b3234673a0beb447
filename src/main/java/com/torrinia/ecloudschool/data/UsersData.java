/*
 * Holds a user both as a Room row and as the object built from the login reply. Room rebuilds rows
 * through the no-argument constructor and the setters, and skips the two constructors marked
 * @Ignore. id is Room's own key, separate from userId, the server's id kept as a string. photoId,
 * password, rememberToken, createdAt and updatedAt are set only through setters, so users made by
 * the constructors leave them null.
 */
package com.torrinia.ecloudschool.data;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A user as the login returns it, stored by DataManager and in the UsersData table. The 5-argument
 * constructor is for users without a class, the 7-argument one for students.
 */
@Entity
public class UsersData {
    /**
     * With autoGenerate, Room treats an id of 0, the int default, as unset and assigns one on
     * insert, so new objects need no id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String userId, username, status, photoId, email, classId, password, rememberToken,
            createdAt, updatedAt, gname, school;

    /**
     * The only constructor Room may use, since the others are ignored; a stored row is rebuilt
     * through it and then the setters.
     */
    public UsersData() {
    }

    @Ignore
    public UsersData(String userId, String username, String status, String email, String school) {
        // A user without a class, such as a teacher: delegates with classId and gname null, so
        // getClassId and getGname return null for it.
        this(userId, username, status, email, null, null, school);
    }

    @Ignore
    public UsersData(String userId, String username, String status, String email, String classId,
                     String gname, String school) {
        this.userId = userId;
        this.username = username;
        this.status = status;
        this.email = email;
        this.classId = classId;
        this.gname = gname;
        this.school = school;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRememberToken() {
        return rememberToken;
    }

    public void setRememberToken(String rememberToken) {
        this.rememberToken = rememberToken;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }
}
