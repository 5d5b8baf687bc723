/*
 * Callback that hands back a chat Message together with a type string.
 */
package com.velsara.interfaces;

import com.velsara.modal.chat.Message;

public interface MessageInfo {
    void getMessageData(Message message, String type);
}
