// Stand-in for Yalantis' UCrop: builds the Intent for UCropActivity, which crops to the aspect ratio and max size.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    static final String EXTRA_INPUT_URI = "ucrop.input", EXTRA_OUTPUT_URI = "ucrop.output", EXTRA_ERROR = "ucrop.error",
            EXTRA_ASPECT_X = "ucrop.aspectX", EXTRA_ASPECT_Y = "ucrop.aspectY", EXTRA_MAX_X = "ucrop.maxX",
            EXTRA_MAX_Y = "ucrop.maxY";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        // The options are dropped here, while UCrop applies them to its crop screen's toolbar and
        // status bar.
        return this;
    }

    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_ASPECT_X, x);
        extras.putFloat(EXTRA_ASPECT_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        extras.putInt(EXTRA_MAX_X, width);
        extras.putInt(EXTRA_MAX_Y, height);
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, UCropActivity.class).putExtras(extras);
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(getIntent(context), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** Looks only: the crop runs at once, without a screen to style. */
    public static class Options {
        public void setToolbarTitle(String title) {}
        public void setToolbarColor(int color) {}
        public void setStatusBarColor(int color) {}
    }
}
