/*
 * Two Robolectric tests of the error page. The first opens it the way the app does, through
 * Utility.openErrorPage with type 500 from a bare host activity. It takes the intent the host
 * started for a result, builds ErrorActivity from that intent, and checks the no-internet text and
 * that Try again finishes with RESULT_OK. The second builds the page with error_type 401 and
 * checks that its text is not the no-internet label.
 */
package com.velsara.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velsara.R;
import com.velsara.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The error page opens for "no internet" and Try again hands RESULT_OK back. */
@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {

    @Test
    public void errorPageOpensAndTryAgainReturnsOk() {
        Activity host = Robolectric.setupActivity(Activity.class);
        Utility.openErrorPage(host, 500);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ErrorActivity.class.getName(), started.intent.getComponent().getClassName());

        // Reusing the captured intent passes on whatever extras openErrorPage set, so the page
        // sees the 500 exactly as it was sent.
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, started.intent).setup().get();
        assertEquals(error.getString(R.string.label_no_internet),
                ((TextView) error.findViewById(R.id.txtMessage)).getText().toString());
        error.findViewById(R.id.btnTryAgain).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(error).getResultCode());
        assertTrue(error.isFinishing());
    }

    @Test
    public void otherErrorTypeKeepsTheLayoutsOwnMessage() {
        Intent intent = new Intent().putExtra("error_type", 401);
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        TextView message = error.findViewById(R.id.txtMessage);
        assertTrue(!error.getString(R.string.label_no_internet).contentEquals(message.getText()));
    }
}
