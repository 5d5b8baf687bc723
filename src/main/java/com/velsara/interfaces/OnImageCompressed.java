/*
 * Callback that receives a path string once image compression reports completion.
 */
package com.velsara.interfaces;

public interface OnImageCompressed {
    void onImageCompressed(String path);
}
