/*
 * Lets subclasses ask for one runtime permission at a time, putting an explanation dialog in front
 * of the system prompt when the platform says the user has declined it before. requestPermission
 * picks between the dialog path and the direct request, and showAlertDialog builds the two-button
 * dialog that path uses and keeps a reference to it. The outcome arrives in the activity's
 * permission-result callback under the request code that was passed in.
 */
package com.velsara.ui.activity;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.velsara.R;
import com.velsara.interfaces.Constants;

public class BaseActivity extends AppCompatActivity implements Constants {

    /**
     * Request codes for storage read and write, passed to requestPermission so a result handler
     * can tell the two requests apart.
     */
    public static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    public static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;

    /**
     * Most recent dialog shown by showAlertDialog; each call overwrites it.
     */
    private AlertDialog mAlertDialog;

    public void requestPermission(final String permission, String rationaleMessage,
                                   final int requestCode) {

        // True when the user denied this permission earlier without choosing not to be asked
        // again; a first request and a permanent denial both go straight to the system prompt in
        // the else branch.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

            //If the user denied the permission before, we explain why it is needed
            showAlertDialog(getString(R.string.permission_title_rationale), rationaleMessage,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Only the OK button requests the permission; Cancel has no listener,
                            // so it just closes the dialog and nothing is requested.
                            ActivityCompat.requestPermissions(BaseActivity.this,
                                    new String[]{permission},
                                    requestCode);
                        }
                    }, getString(R.string.label_ok),
                    null, getString(R.string.label_cancel));

        } else {

            //Otherwise we ask for the permission directly
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
        }
    }

    protected void showAlertDialog(String title, String message,
                                   DialogInterface.OnClickListener onPositiveButtonClickListener,
                                   String positiveButtonText,
                                   DialogInterface.OnClickListener negativeButtonClickListener,
                                   String negativeButtonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeButtonText, negativeButtonClickListener);
        mAlertDialog = builder.show();
    }
}
