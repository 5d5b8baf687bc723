package com.velsara.modal.chat;

public class ClsPozCode extends Message{

    private String pozCode;

    public ClsPozCode(){
        setType("POZCODE");
    }

    public String getPozCode() {
        return pozCode;
    }

    public void setPozCode(String pozCode) {
        this.pozCode = pozCode;
    }
}
