/*
 * Declares Room access to LocationImageTable: reads of all images as a list or LiveData, reads by
 * locationId or serverId, inserts of one image or a list, and deletes by object, by serverId or of
 * every row. Room generates the implementation.
 */
package com.velsara.database.query;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.velsara.database.tables.LocationImageTable;

import java.util.List;

@Dao
public interface LocationImageDao {

    @Query("select * from LocationImageTable")
    List<LocationImageTable> getLocationImageList();

    /**
     * Room reruns this query whenever the table changes and pushes the new list to active
     * observers.
     */
    @Query("select * from LocationImageTable")
    LiveData<List<LocationImageTable>> getLocationImageLiveData();

    @Query("select * from LocationImageTable where locationId=:locationId")
    List<LocationImageTable> getLocationImages(int locationId);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertLocationImage(LocationImageTable locationImageTable);

    /**
     * The whole list is inserted in one transaction, so a conflict on any element leaves none of
     * them stored.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    public void insertLocationImages(List<LocationImageTable> imageList);

    @Query("DELETE from locationImageTable")
    void deleteAll();

    /**
     * Removes every row carrying this serverId, whereas delete(LocationImageTable) matches only
     * the primary key.
     */
    @Query("DELETE FROM locationImageTable WHERE serverId=:serverId")
    void delete(String serverId);

    @Delete
    void delete(LocationImageTable imageTable);

    @Update
    void update(LocationImageTable imageTable);

    /**
     * The argument is matched against the locationId column.
     */
    @Query("SELECT COUNT(*) FROM LocationImageTable WHERE locationId=:locationId")
    int getLocationImageCount(int locationId);


    /**
     * SQLite table names ignore case, so this reads the same table as the queries above; only the
     * first matching row is returned, or null.
     */
    @Query("SELECT * FROM LOCATIONIMAGETABLE WHERE serverId=:serverId")
    LocationImageTable getImage(String serverId);
}
