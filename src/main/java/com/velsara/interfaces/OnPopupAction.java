/*
 * Callbacks for the edit, delete, view and share actions, each given the item object and its
 * position.
 */
package com.velsara.interfaces;

public interface OnPopupAction {
    void onEdit(Object object, int position);
    void onDelete(Object object, int position);
    void onView(Object object, int position);
    void onShare(Object object, int position);
}
