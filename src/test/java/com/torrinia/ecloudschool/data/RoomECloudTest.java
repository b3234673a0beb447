package com.torrinia.ecloudschool.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The local database, built as an app builds it, through Room.databaseBuilder.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomECloudTest {

    @Test
    public void usersAndStudentsRoundTripThroughSqlite() {
        RoomECloud db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), RoomECloud.class,
                "ecloud.db").allowMainThreadQueries().build();
        UsersDao users = db.getUsersDao();
        users.insert(new UsersData("7", "Ann Lee", "student", "ann@example.com", "3", "Bob Lee",
                "green valley"), new UsersData("1", "Tom", "teacher", "tom@example.com", "oak"));
        List<UsersData> stored = users.getAllUserData();
        assertEquals(2, stored.size());
        UsersData ann = stored.get(0);
        assertEquals("Ann Lee", ann.getUsername());
        assertEquals("3", ann.getClassId());
        assertEquals("Bob Lee", ann.getGname());
        assertEquals("oak", stored.get(1).getSchool());

        ann.setStatus("graduate");
        users.update(ann);
        users.delete(stored.get(1));
        stored = users.getAllUserData();
        assertEquals(1, stored.size());
        assertEquals(ann.getId(), stored.get(0).getId());
        assertEquals("graduate", stored.get(0).getStatus());

        StudentData student = new StudentData();
        student.first_name = "Ann";
        student.guardian_phone_no = "0300 1234567";
        db.getStudentDao().insert(student);
        List<StudentData> students = db.getStudentDao().getStudentData();
        assertEquals(1, students.size());
        assertTrue(students.get(0).getId() > 0);
        assertEquals("Ann", students.get(0).first_name);
        assertEquals("0300 1234567", students.get(0).guardian_phone_no);
        assertEquals(null, students.get(0).dob);

        StudentData again = new StudentData();
        again.setId(students.get(0).getId());
        again.first_name = "Anna";
        db.getStudentDao().insert(again);
        students = db.getStudentDao().getStudentData();
        assertEquals(1, students.size());
        assertEquals("Anna", students.get(0).first_name);
        db.close();
    }
}
