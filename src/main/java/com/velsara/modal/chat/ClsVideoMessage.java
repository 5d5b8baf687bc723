/*
 * Video chat message: the constructor fixes its type to Constants.MESSAGE_TYPE_VIDEO, and the
 * class carries the uploaded video URL through a getter and setter.
 */
package com.velsara.modal.chat;

import com.velsara.interfaces.Constants;

public class ClsVideoMessage extends Message{
    String uploadedVideoUrl;

    public String getUploadedVideoUrl() {
        return uploadedVideoUrl;
    }

    public void setUploadedVideoUrl(String uploadedVideoUrl) {
        this.uploadedVideoUrl = uploadedVideoUrl;
    }

    public ClsVideoMessage(){
        setType(Constants.MESSAGE_TYPE_VIDEO);
    }
}
