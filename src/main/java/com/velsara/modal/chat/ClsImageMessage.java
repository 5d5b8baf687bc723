package com.velsara.modal.chat;

public class ClsImageMessage extends Message{

    private String uploadedImageUrl;

    public ClsImageMessage(){
        setType("PICTURE");
    }

    public String getUploadedImageUrl() {
        return uploadedImageUrl;
    }

    public void setUploadedImageUrl(String uploadedImageUrl) {
        this.uploadedImageUrl = uploadedImageUrl;
    }
}
