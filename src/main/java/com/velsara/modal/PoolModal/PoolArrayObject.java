/*
 * A single pool entry with passenger strings, destination, description, code, a status string and
 * an update time.
 */
package com.velsara.modal.PoolModal;

import java.util.ArrayList;

public class PoolArrayObject {
    public ArrayList<String> passengers = new ArrayList<>();
    public String description;
    public String destination;
    public String poz_code;
    public String poolStatus;
    public long last_updated;
}
