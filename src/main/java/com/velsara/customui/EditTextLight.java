package com.velsara.customui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.velsara.POZApp;

/** A EditText in the app's light font, for layouts. */
public class EditTextLight extends AppCompatEditText {

    public EditTextLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(POZApp.TYPEFACE_LIGHT);
    }
}
