/*
 * One viewer entry on a story: id, name, profile URL and a timestamp.
 */
package com.velsara.modal.Status;

import java.io.Serializable;

public class StatusSeen implements Serializable {
    public String id;
    public String name;
    public String profileUrl;
    public long timeStamp;
}
