/*
 * Pairs an id with a timestamp as plain public fields, with no logic.
 */
package com.velsara.modal.chat;

public class ClearChatModel {
    public String id;
    public long timeStamp;
}
