/*
 * One status item with mime type, url, text and description fields, plus a seen list of StatusSeen
 * entries that starts empty.
 */
package com.velsara.modal.Status;

import java.io.Serializable;
import java.util.ArrayList;

public class Story implements Serializable {
    public String id;
    public long last_updated;
    public String mime_type;
    public String url;
    public String text;
    public String description;
    public ArrayList<StatusSeen> seen = new ArrayList<>();

}
