/*
 * Reads the device contacts through ContactSync once READ_CONTACTS is granted, showing a blocking
 * dialog while the sync runs and opening TabActivity when it succeeds. onCreate calls onClickRetry
 * directly for the first attempt, and the retry label repeats that same path. Without the
 * permission, the request result either starts the sync or closes the screen. ContactSync reports
 * back through the OnComplete callbacks, whose UI work is posted with runOnUiThread.
 */
package com.velsara.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velsara.R;
import com.velsara.modal.ClsContactsObject;
import com.velsara.ui.fragment.FullScreenDialog;
import com.velsara.utility.Utility;
import com.velsara.utility.contact.ContactSync;

public class SyncLocalContactActivity extends BaseActivity implements ContactSync.OnComplete {
    @BindView(R.id.txtRetry)
    TextView txtRetry;

    ContactSync contactSync;
    private FullScreenDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_sync);
        ButterKnife.bind(this);
        dialog = FullScreenDialog.newInstance(getString(R.string.label_syncing_contact));
        dialog.setCancelable(false);
        // The first attempt goes through the same path as a tap on retry.
        onClickRetry(txtRetry);
    }

    @OnClick(R.id.txtRetry)
    public void onClickRetry(View v) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 102);
        } else {
            // A new ContactSync is made for each attempt, with this activity as its listener.
            contactSync = new ContactSync(this);
            contactSync.setOnComplete(this);
            contactSync.syncContactFromContactDirectory();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            // An empty result array, as for an interrupted request, counts as a denial and
            // finishes the activity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                contactSync = new ContactSync(this);
                contactSync.setOnComplete(this);
                contactSync.syncContactFromContactDirectory();
            } else {
                finish();
            }

        }

    }

    @Override
    public void onStartSyncContactFromLocal() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        dialog.show(ft, "FullScreenDialog");
    }

    @Override
    public void onCompleteSyncContactFromLocal(final boolean success, ClsContactsObject contacts) {

        // Posted to the main thread because the dialog and view changes must run there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (success) {
                    Intent intent = new Intent(SyncLocalContactActivity.this, TabActivity.class);
                    // NEW_TASK with CLEAR_TASK drops this and every earlier activity from the
                    // task, so Back from TabActivity does not return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // On failure the retry label is shown, leaving the user to start another
                    // attempt.
                    txtRetry.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onStartSyncWithServer() {

    }

    @Override
    public void onCompleteWithServer(boolean success) {


    }

    @Override
    public void onLogout() {
        // Logout is posted to the main thread in the same way as the completion callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utility.logout(SyncLocalContactActivity.this);
            }
        });

    }
}
