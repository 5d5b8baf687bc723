package com.velsara.modal.chat;

public class ClsAudioMessage extends Message {
    String uploadedAudioUrl;

    public String getUploadedAudioUrl() {
        return uploadedAudioUrl;
    }

    public void setUploadedAudioUrl(String uploadedAudioUrl) {
        this.uploadedAudioUrl = uploadedAudioUrl;
    }
    public ClsAudioMessage() {
        setType("AUDIO");
    }
}
