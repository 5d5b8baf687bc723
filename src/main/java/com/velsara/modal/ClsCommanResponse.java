package com.velsara.modal;

import com.google.gson.Gson;

/** The status and message that every REST reply carries. */
public class ClsCommanResponse {
    private int status;
    private String message;

    /** Reads the common part of a raw JSON reply; an unparsable body gives status 0. */
    public static ClsCommanResponse getCommonObject(String json) {
        ClsCommanResponse response = null;
        try {
            response = new Gson().fromJson(json, ClsCommanResponse.class);
        } catch (RuntimeException ignored) {
        }
        return response == null ? new ClsCommanResponse() : response;
    }

    public int getStatus() { return status; }
    public String getMessage() { return message; }
}
