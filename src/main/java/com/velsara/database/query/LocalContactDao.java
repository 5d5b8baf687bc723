/*
 * Declares the Room data-access contract for the localContact table: batch insert, delete and
 * update of LocalContact rows, an observable list of every row, lookups by status or contactId,
 * and a row count. The SQL in each annotation fixes which rows a call returns.
 */
package com.velsara.database.query;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.velsara.database.tables.LocalContact;

import java.util.List;

@Dao
public interface LocalContactDao {

    /**
     * Rows that break a table constraint are skipped without error, so inserting an existing row
     * leaves the stored one unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertLocalContact(LocalContact... localContacts);

    /**
     * Rows are matched by primary key, so only the id of each argument decides what is removed.
     */
    @Delete
    void delete(LocalContact... localContact);

    @Update
    void update(LocalContact... localContact);

    @Query("SELECT * FROM localContact")
    LiveData<List<LocalContact>> getLocalContactLiveData();

    @Query("SELECT * FROM localContact")
    List<LocalContact> getAllLocalContact();

    @Query("SELECT * FROM localContact WHERE status=:status")
    List<LocalContact> getLocalContact(int status);

    /**
     * Returns every row with the given contactId, possibly an empty list; getContactIn runs the
     * same query but keeps only the first row, or null when none match.
     */
    @Query("SELECT * FROM localContact WHERE contactId=:contactId")
    List<LocalContact> getContact(int contactId);

    @Query("SELECT * FROM localContact WHERE contactId=:contactId")
    LocalContact getContactIn(int contactId);

    @Query("SELECT COUNT(*) FROM localContact")
    int getLocalContactCount();
}
