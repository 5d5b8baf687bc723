/*
 * One sender's status post. It is Serializable, as are Story and StatusSeen, so the whole graph
 * can be serialized, including the stories and delivered lists, which both start empty.
 */
package com.velsara.modal.Status;

import java.io.Serializable;
import java.util.ArrayList;

public class Status implements Serializable {
    public String storyId;
    public String senderId;
    public int story_count;
    public ArrayList<String> delivered = new ArrayList<>();
    public long last_updated;
    public ArrayList<Story> stories = new ArrayList<>();

}
