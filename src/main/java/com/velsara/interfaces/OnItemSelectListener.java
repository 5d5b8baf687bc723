/*
 * Callback for a selected item, passing its position and the item object.
 */
package com.velsara.interfaces;

public interface OnItemSelectListener {
    void onItemSelect(int position,Object object);
}
