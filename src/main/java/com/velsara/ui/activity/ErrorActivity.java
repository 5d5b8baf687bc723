/*
 * Shows an error screen whose content depends on an error type in the launching intent. When the
 * extra is missing, it defaults to the no-network type. Only that type fills in the image and the
 * texts. The try-again button sets RESULT_OK and closes the screen, so the screen that launched it
 * can retry.
 */
package com.velsara.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velsara.R;
import com.velsara.customui.TextViewMedium;
import com.velsara.customui.TextViewRegular;

public class ErrorActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.txtMessage)
    TextViewMedium txtMessage;
    @BindView(R.id.txtDetail)
    TextViewRegular txtDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        ButterKnife.bind(this);
        setSupportActionBar(findViewById(R.id.toolbar));
        // A missing extra is treated as the no-network type.
        int type = getIntent().getIntExtra(ERROR_TYPE, TYPE_NETWORK_NOT_AVAILABLE);
        if (type == TYPE_NETWORK_NOT_AVAILABLE) {
            img.setImageResource(R.drawable.ic_internet);
            txtMessage.setText(R.string.label_no_internet);
            SpannableString spannableString = new SpannableString(getString(R.string.please_check_your_network_connection));
            // The span from 17 to 18 replaces the single character at index 17 of the message with
            // a phone icon, so the string resource must be at least 18 characters long.
            spannableString.setSpan(new ImageSpan(this, R.drawable.ic_smart_phone), 17, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtDetail.setText(spannableString);

        }
    }

    @OnClick(R.id.btnTryAgain)
    public void onClick() {
        Intent intent = new Intent();
        // RESULT_OK is set before closing, so a caller that used startActivityForResult learns
        // that the user chose to try again.
        setResult(RESULT_OK, intent);
        onBackPressed();
    }
}
