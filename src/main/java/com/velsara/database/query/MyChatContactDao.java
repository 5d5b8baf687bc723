/*
 * Declares Room queries on MyPOZContactTable that return MyChatContact rows: lookup by
 * jipphoneNumber, filters on status, and insert, delete, update and a full wipe. Room generates
 * the implementation.
 */
package com.velsara.database.query;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.velsara.database.tables.MyChatContact;

import java.util.List;

@Dao
public interface MyChatContactDao {


    /**
     * Returns null when no row has this number.
     */
    @Query("select * from MyPOZContactTable Where jipphoneNumber=:jipphoneNumber")
    MyChatContact getContact(String jipphoneNumber);

    @Query("select * from MyPOZContactTable Where status=:status")
    List<MyChatContact> getAllContactWithStatus(int status);

    /**
     * In SQLite, == is the same test as =, so this returns what getAllContactWithStatus(0)
     * returns.
     */
    @Query("select * from MyPOZContactTable Where status == 0")
    List<MyChatContact> getAllContact();

    /**
     * Counts the rows that getAllContact returns.
     */
    @Query("select count(*) from MyPOZContactTable Where status == 0")
    int getAllChatContact();

    /**
     * With ABORT a conflicting contact throws, and the transaction Room wraps around the call
     * keeps none of the batch.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(MyChatContact... myChatContacts);

    @Delete
    void delete(MyChatContact... myChatContact);

    /**
     * Returns the number of rows changed: 0 when no row has this contact's primary key.
     */
    @Update
    int update(MyChatContact myChatContacts);

    @Query("DELETE from MyPOZContactTable")
    void deleteAll();

}
