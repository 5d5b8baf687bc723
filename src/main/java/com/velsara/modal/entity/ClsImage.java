package com.velsara.modal.entity;

import java.io.Serializable;

/** An image of an entity; imageName is a path on the media server. */
public class ClsImage implements Serializable {
    private String imageName;

    public String getImageName() { return imageName; }
}
