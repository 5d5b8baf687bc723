package com.velsara.modal.entity;

import com.velsara.modal.ClsCommanResponse;

/** The reply to an image upload; callers read data.filePath from the raw JSON. */
public class GroupImageResponse extends ClsCommanResponse {

    public boolean isSuccessfully() { return getStatus() == 200; }
}
