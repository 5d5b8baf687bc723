/*
 * Audio chat message: the constructor fixes its type to Constants.MESSAGE_TYPE_AUDIO, and the
 * class carries the uploaded audio URL through a getter and setter.
 */
package com.velsara.modal.chat;

import com.velsara.interfaces.Constants;

public class ClsAudioMessage extends Message {
    String uploadedAudioUrl;

    public String getUploadedAudioUrl() {
        return uploadedAudioUrl;
    }

    public void setUploadedAudioUrl(String uploadedAudioUrl) {
        this.uploadedAudioUrl = uploadedAudioUrl;
    }
    public ClsAudioMessage() {
        setType(Constants.MESSAGE_TYPE_AUDIO);
    }
}
