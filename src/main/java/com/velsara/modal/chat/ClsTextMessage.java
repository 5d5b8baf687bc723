/*
 * A plain text chat message; its constructor marks the type as text before any field is set.
 */
package com.velsara.modal.chat;

import com.velsara.interfaces.Constants;

public class ClsTextMessage extends Message {
    private String text;

    public ClsTextMessage() {
        setType(Constants.MESSAGE_TYPE_TEXT);
    }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
