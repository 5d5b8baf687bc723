package com.velsara.customui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.velsara.POZApp;

/** A TextView in the app's medium font, for layouts. */
public class TextViewMedium extends AppCompatTextView {

    public TextViewMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(POZApp.TYPEFACE_MEDIUM);
    }
}
