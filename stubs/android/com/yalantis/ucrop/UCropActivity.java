// Stand-in for Yalantis' UCropActivity: on start, centre-crops the source to the aspect ratio, scales it within the max size and writes a JPEG.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri src = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI), dst = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap b;
            try (InputStream is = isFile(src) ? new FileInputStream(src.getPath()) : getContentResolver().openInputStream(src)) {
                b = BitmapFactory.decodeStream(is);
            }
            if (b == null) throw new IOException("cannot decode " + src);
            int w = b.getWidth(), h = b.getHeight();
            float ax = in.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0), ay = in.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0);
            if (ax > 0 && ay > 0) {
                float r = ax / ay;
                int cw = w, ch = h;
                if (w > h * r) cw = Math.max(1, Math.round(h * r)); else ch = Math.max(1, Math.round(w / r));
                b = Bitmap.createBitmap(b, (w - cw) / 2, (h - ch) / 2, cw, ch);
                w = cw;
                h = ch;
            }
            int mx = in.getIntExtra(UCrop.EXTRA_MAX_X, 0), my = in.getIntExtra(UCrop.EXTRA_MAX_Y, 0);
            if (mx > 0 && my > 0 && (w > mx || h > my)) {
                float s = Math.min((float) mx / w, (float) my / h);
                b = Bitmap.createScaledBitmap(b, Math.max(1, Math.round(w * s)), Math.max(1, Math.round(h * s)), true);
            }
            try (OutputStream os = isFile(dst) ? new FileOutputStream(dst.getPath()) : getContentResolver().openOutputStream(dst)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            // Only the output Uri is returned, while UCrop's result also carries the crop's aspect
            // ratio and image size.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, dst));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        // This stub never ends with RESULT_CANCELED, which UCrop gives when the user leaves the
        // crop screen.
        finish();
    }

    private static boolean isFile(Uri uri) {
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme());
    }
}
