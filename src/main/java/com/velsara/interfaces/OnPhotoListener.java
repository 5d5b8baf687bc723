/*
 * Callback with no arguments that signals a request to take a photo.
 */
package com.velsara.interfaces;

public interface OnPhotoListener {
    void onTakePhoto();
}
