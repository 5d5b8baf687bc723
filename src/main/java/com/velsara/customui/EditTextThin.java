package com.velsara.customui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.velsara.POZApp;

/** A EditText in the app's thin font, for layouts. */
public class EditTextThin extends AppCompatEditText {

    public EditTextThin(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(POZApp.TYPEFACE_THIN);
    }
}
