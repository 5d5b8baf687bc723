/*
 * Declares Room queries on MyPOZContactTable for MyPOZContact rows: lookup by jipphoneNumber,
 * filters on status, inserts, deletes, single or batch updates, and a full wipe. Room generates
 * the implementation.
 */
package com.velsara.database.query;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.velsara.database.tables.MyPOZContact;

import java.util.List;

@Dao
public interface MyPozContactDao {


    /**
     * Returns null when no row has this number.
     */
    @Query("select * from MyPOZContactTable Where jipphoneNumber=:jipphoneNumber")
    MyPOZContact getContact(String jipphoneNumber);

    @Query("select * from MyPOZContactTable Where status=:status")
    List<MyPOZContact> getAllContactWithStatus(int status);

    /**
     * In SQLite, == equals =, so this matches getAllContactWithStatus(0).
     */
    @Query("select * from MyPOZContactTable Where status == 0")
    List<MyPOZContact> getAllContact();

    @Query("select count(*) from MyPOZContactTable Where status == 0")
    int getAllChatContact();

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(MyPOZContact... myPOZContacts);

    @Delete
    void delete(MyPOZContact... myPOZContact);

    /**
     * The single-object and varargs overloads both match by primary key and return the count of
     * rows changed; the varargs form updates all the given contacts in one transaction.
     */
    @Update
    int update(MyPOZContact myPOZContacts);

    @Update
    int update(MyPOZContact... myPOZContact);

    /**
     * Removes every row in the table.
     */
    @Query("DELETE from MyPOZContactTable")
    void deleteAll();

}
