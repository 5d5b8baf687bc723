package com.velsara.modal;

/** A photo of a location being saved or edited: local or server path, and its server id once uploaded. */
public class ClsPhoto {
    private String path, serverId;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
}
