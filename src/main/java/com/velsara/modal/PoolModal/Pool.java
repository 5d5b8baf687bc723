/*
 * One sender's set of pools: each entry sits in allPools, which starts empty.
 */
package com.velsara.modal.PoolModal;

import java.util.ArrayList;

public class Pool {
    public String id;
    public String senderId;
    public ArrayList<PoolArrayObject> allPools = new ArrayList<>();
    public long last_updated;

}
