/*
 * Chat message holding a code string, with its type fixed by the constructor to
 * Constants.MESSAGE_TYPE_POZCODE.
 */
package com.velsara.modal.chat;

import com.velsara.interfaces.Constants;

public class ClsPozCode extends Message{

    private String pozCode;

    public ClsPozCode(){
        setType(Constants.MESSAGE_TYPE_POZCODE);
    }

    public String getPozCode() {
        return pozCode;
    }

    public void setPozCode(String pozCode) {
        this.pozCode = pozCode;
    }
}
