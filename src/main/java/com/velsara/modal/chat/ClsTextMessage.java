package com.velsara.modal.chat;

public class ClsTextMessage extends Message {
    private String text;

    public ClsTextMessage() {
        setType("TEXT");
    }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
