/*
 * Process-wide lists held in static fields, so every caller reads and changes the same instances;
 * each list starts empty.
 */
package com.velsara.modal.Cores;

import com.velsara.database.tables.MyPOZContact;
import com.velsara.modal.PoolModal.Pool;

import java.util.ArrayList;

public class StorageHelper {
    public static ArrayList<MyPOZContact> POZ_contact_list_SH = new ArrayList<>();
    public static ArrayList<GroupMember> group_members_list_SH = new ArrayList<>();
    public static ArrayList<Pool> pools_list_SH = new ArrayList<>();
}
