/*
 * Runs the launcher activity against the started test backend under native graphics and checks
 * that its container holds UserLoginOptionFragment. It also checks that the phone and social login
 * labels are among the visible texts that Screen.texts gathers from the decor view. The whole
 * window is then laid out at a fixed 1080 by 1920 size and drawn into a PNG, so the picture does
 * not depend on the display size Robolectric picks.
 */
package com.velsara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velsara.ui.activity.FragmentContainerActivity;
import com.velsara.ui.fragment.UserLoginOptionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The README's start command: with the backend stand-in running, opens the launcher,
 * prints the visible texts and saves a picture of the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsTheLoginOptions() throws Exception {
        // The backend is reset and running before the activity is created, so everything the
        // activity does on start meets a fresh backend.
        TestBackend.start();
        FragmentContainerActivity activity = Robolectric.setupActivity(FragmentContainerActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frmContainer) instanceof UserLoginOptionFragment);

        View root = activity.getWindow().getDecorView();
        List<String> texts = Screen.texts(activity);
        System.out.println("Screen texts: " + texts);
        assertTrue(texts.contains(activity.getString(R.string.label_login_with_phone)));
        assertTrue(texts.contains(activity.getString(R.string.label_login_with_facebook)));
        // This requires the login view itself to be visible, not only its text to be present in
        // the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtFacebookLogin).getVisibility());

        // EXACTLY specs followed by layout force the decor view to 1080 by 1920, and the bitmap
        // has the same size, so draw fills it completely.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws
        // FileNotFoundException if no target directory exists there.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen picture: " + file.getAbsolutePath());
    }
}
