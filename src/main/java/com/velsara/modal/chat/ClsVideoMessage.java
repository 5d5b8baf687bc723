package com.velsara.modal.chat;

public class ClsVideoMessage extends Message{
    String uploadedVideoUrl;

    public String getUploadedVideoUrl() {
        return uploadedVideoUrl;
    }

    public void setUploadedVideoUrl(String uploadedVideoUrl) {
        this.uploadedVideoUrl = uploadedVideoUrl;
    }

    public ClsVideoMessage(){
        setType("VIDEO");
    }
}
