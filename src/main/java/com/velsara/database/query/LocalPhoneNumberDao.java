/*
 * Declares the Room queries for the localPhoneNumber table: batch insert, delete and update,
 * lookup of one row by exact phone number, every row for a contactId, and a total count.
 */
package com.velsara.database.query;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.velsara.database.tables.LocalPhoneNumber;

import java.util.List;

@Dao
public interface LocalPhoneNumberDao {

    /**
     * Uses Room's default conflict strategy, so a constraint conflict aborts the insert with an
     * exception instead of skipping rows.
     */
    @Insert
    void insert(LocalPhoneNumber... phoneNumber);

    @Delete
    void delete(LocalPhoneNumber... phoneNumbers);

    @Update
    void update(LocalPhoneNumber... phoneNumbers);

    /**
     * Returns one row, or null when the number matches nothing.
     */
    @Query("SELECT * from localPhoneNumber WHERE phoneNumber=:phoneNumber")
    LocalPhoneNumber getPhonenumber(String phoneNumber);

    @Query("SELECT * from localPhoneNumber WHERE contactId=:contactId")
    List<LocalPhoneNumber> getLocalPhoneNumberForContact(int contactId);


    @Query("SELECT COUNT(*) FROM localPhoneNumber")
    int getAllPhoneNumberCount();

}
