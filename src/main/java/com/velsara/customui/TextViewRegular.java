package com.velsara.customui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.velsara.POZApp;

/** A TextView in the app's regular font, for layouts. */
public class TextViewRegular extends AppCompatTextView {

    public TextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(POZApp.TYPEFACE_REGULAR);
    }
}
