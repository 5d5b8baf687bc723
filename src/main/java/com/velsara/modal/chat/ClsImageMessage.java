/*
 * Image chat message: the constructor fixes its type to Constants.MESSAGE_TYPE_IMAGE, and the
 * class carries the uploaded image URL through a getter and setter.
 */
package com.velsara.modal.chat;

import com.velsara.interfaces.Constants;

public class ClsImageMessage extends Message{

    private String uploadedImageUrl;

    public ClsImageMessage(){
        setType(Constants.MESSAGE_TYPE_IMAGE);
    }

    public String getUploadedImageUrl() {
        return uploadedImageUrl;
    }

    public void setUploadedImageUrl(String uploadedImageUrl) {
        this.uploadedImageUrl = uploadedImageUrl;
    }
}
