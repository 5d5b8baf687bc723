/*
 * Room entity for locationImageTable: one image record with a server id, a location id and a file
 * path, all stored as text through the getters and setters.
 */
package com.velsara.database.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/** An image of a saved location (table locationImageTable). */
@Entity(tableName = "locationImageTable")
public class LocationImageTable {
    /**
     * Generated by Room on insert when left at 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String serverId, locationId, path;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getLocationId() { return locationId; }
    public void setLocationId(String locationId) { this.locationId = locationId; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
}
