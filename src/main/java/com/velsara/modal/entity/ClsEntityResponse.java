/*
 * Extends the shared response type with a "data" object that Gson parses into ClsEntityData,
 * giving the path data, then entities, then the ClsEntity list.
 */
package com.velsara.modal.entity;

import com.google.gson.annotations.SerializedName;
import com.velsara.modal.ClsCommanResponse;

public class ClsEntityResponse extends ClsCommanResponse {

    @SerializedName("data")
    ClsEntityData clsEntityData;

    public ClsEntityData getClsEntityData() {
        return clsEntityData;
    }
    public void setClsEntityData(ClsEntityData clsEntityData) {
        this.clsEntityData = clsEntityData;
    }
}
