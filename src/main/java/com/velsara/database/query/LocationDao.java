/*
 * Declares Room access to the Location table as LocationTable rows: full reads as a list or as
 * LiveData, a filter on notificationSend, lookup by id, single-row writes and a full wipe; Room
 * generates the implementation.
 */
package com.velsara.database.query;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.velsara.database.tables.LocationTable;

import java.util.List;

@Dao
public interface LocationDao {

    @Query("select * from Location")
    List<LocationTable> getLocationList();


    @Query("select * from Location")
    LiveData<List<LocationTable>> getLocationLiveData();

    /**
     * Room binds the boolean as 1 or 0, so true selects rows where notificationSend is 1.
     */
    @Query("select * from Location WHERE notificationSend=:isNotificationSend")
    List<LocationTable> getLocationList(boolean isNotificationSend);

    /**
     * The argument is compared with the id column; with no match the result is null.
     */
    @Query("select * from Location Where id=:serverId")
    LocationTable getLocation(String serverId);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertLocation(LocationTable locationTable);

    @Query("DELETE from Location")
    void deleteAll();

    @Delete
    void delete(LocationTable locationTable);

    @Update
    void update(LocationTable locationTable);

    /**
     * Counts the same rows that getLocationList(false) returns.
     */
    @Query("SELECT COUNT(*) FROM LOCATION WHERE notificationSend=0")
    int getLocationCount();

}
