/*
 * Holds the fields shared by every chat message kind. Each subclass constructor sets type, which
 * tells the kinds apart. Because it is Serializable, a message can travel as an Intent extra,
 * which is how ChatActivity reads a location message.
 */
package com.velsara.modal.chat;

import java.io.Serializable;
import java.util.ArrayList;

/** Base of the chat messages stored in chatChannels/{id}/messages; subclasses set the type. */
public class Message implements Serializable {
    /**
     * senderId and recipientId are stamped when sending; seenId holds the id of the user who has
     * seen the message.
     */
    private String id, type, senderId, recipientId, seenId;
    /**
     * Device time in milliseconds, used to order the chat and compared with clear times.
     */
    private long time;
    /**
     * delete lists the user ids the message is hidden for.
     */
    private ArrayList<String> delivered, seen, delete;
    private boolean read;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getSenderId() { return senderId; }
    public void setSenderId(String senderId) { this.senderId = senderId; }
    public String getRecipientId() { return recipientId; }
    public void setRecipientId(String recipientId) { this.recipientId = recipientId; }
    public ArrayList<String> getDelivered() { return delivered; }
    public void setDelivered(ArrayList<String> delivered) { this.delivered = delivered; }
    public ArrayList<String> getSeen() { return seen; }
    public void setSeen(ArrayList<String> seen) { this.seen = seen; }
    public String getSeenId() { return seenId; }
    public void setSeenId(String seenId) { this.seenId = seenId; }
    public ArrayList<String> getDelete() { return delete; }
    public void setDelete(ArrayList<String> delete) { this.delete = delete; }
    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }
}
