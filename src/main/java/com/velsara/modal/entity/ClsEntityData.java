/*
 * Gson maps the JSON "entities" array onto entityList; if that key is absent, the list stays null.
 * The class is Serializable.
 */
package com.velsara.modal.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ClsEntityData implements Serializable {

    @SerializedName("entities")
    List<ClsEntity> entityList;

    public List<ClsEntity> getEntityList() {
        return entityList;
    }
    public void setEntityList(List<ClsEntity> entityList) {
        this.entityList = entityList;
    }
}
