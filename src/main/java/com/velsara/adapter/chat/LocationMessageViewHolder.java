/*
 * Shows one chat message that carries a location (image, title, code and send time) as a
 * RecyclerView row, and handles the row's taps. The constructor binds the views and installs all
 * three listeners once. bind() stores the current message in a field and fills the views, so each
 * listener acts on whatever message was bound last. Tapping the code opens it on a map, tapping
 * the row opens a detail screen, and a long press opens a copy/share menu.
 */
package com.velsara.adapter.chat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velsara.POZApp;
import com.velsara.R;
import com.velsara.customui.TextViewRegular;
import com.velsara.interfaces.Constants;
import com.velsara.modal.chat.ClsLocationMessage;
import com.velsara.ui.activity.LocationDetailActivity;
import com.velsara.utility.GlideApp;
import com.velsara.utility.Utility;

import java.net.URLEncoder;

public class LocationMessageViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.imgLocation)
    ImageView imgLocation;
    @BindView(R.id.txtTitle)
    TextViewRegular txtTitle;
    @BindView(R.id.txtPozCode)
    TextViewRegular txtPozCode;
    @BindView(R.id.txtTime)
    TextViewRegular txtTime;
    @BindView(R.id.messageRoot)
    RelativeLayout messageRoot;
    @BindView(R.id.imgMap)
    ImageView imgMap;
    @BindView(R.id.linPozcode)
    LinearLayout linPozcode;
    Activity activity;

    /**
     * Set only by bind(); the listeners read it when a click happens, so a click before the first
     * bind finds it null.
     */
    ClsLocationMessage clsLocationMessage;


    public LocationMessageViewHolder(final Activity activity, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;

        linPozcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The code is URL-encoded as UTF-8 before it is handed to the map helper. If
                    // encoding or launching throws, the catch below swallows it and the tap does
                    // nothing.
                    String encoded = URLEncoder.encode(clsLocationMessage.getPozcode(), "utf-8");
                    Utility.viewOnGoogleMap(v.getContext(), encoded);
                } catch (Exception e) {

                }
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The whole message goes in as an extra, so ClsLocationMessage must be
                    // Parcelable or Serializable for this putExtra overload to apply.
                    Intent intent = new Intent(v.getContext(), LocationDetailActivity.class);
                    intent.putExtra("location", clsLocationMessage);
                    intent.putExtra("calledFrom", "user");
                    v.getContext().startActivity(intent);

                } catch (Exception e) {

                }
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu(v, R.menu.chat_menu);
                // Returning true consumes the long press, so the row's normal click listener does
                // not also fire.
                return true;
            }
        });
    }

    public void bind(ClsLocationMessage clsLocationMessage) {
        this.clsLocationMessage = clsLocationMessage;
        // A fresh FrameLayout params object is built on every bind so the gravity set below never
        // carries over from a recycled row.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        txtPozCode.setText(clsLocationMessage.getPozcode());
        txtTitle.setText(clsLocationMessage.getTitle());

        // The stored image value is a relative path that is joined onto a fixed media-server base
        // to form the full URL.
        String uploadedImageUrl = "http://media.example:3001/" + this.clsLocationMessage.getImageUrl();

        // The app-wide context is used here, not the row's, and the placeholder drawable stays
        // visible until the image has loaded.
        GlideApp.with(POZApp.CONTEXT).load(uploadedImageUrl).placeholder(R.drawable.bg_africa).into(imgLocation);

        // Messages sent today show a relative span such as "5 minutes ago". Older ones are
        // formatted with the abbreviated-time flag.
        if (DateUtils.isToday(clsLocationMessage.getTime())) {
            txtTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), clsLocationMessage.getTime(), false));
        } else {
            txtTime.setText(DateUtils.formatDateTime(itemView.getContext(), clsLocationMessage.getTime(), DateUtils.FORMAT_ABBREV_TIME));
        }

        // The user's own messages align to the end with the sending background, and everyone
        // else's align to the start with the receiving one.
        if (clsLocationMessage.getSenderId().equals(Utility.getUserId())) {
            params.gravity = Gravity.END;
            messageRoot.setBackgroundResource(R.drawable.bg_sending_pozcode);
        } else {
            params.gravity = Gravity.START;
            messageRoot.setBackgroundResource(R.drawable.bg_receving_message);
        }

        messageRoot.setLayoutParams(params);

    }

    public void showMenu(View v, int menuRes) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Copy confirms with a toast and a short vibration, then puts only the code on
                    // the clipboard under the label "Pozcode".
                    case R.id.copy:
                        Utility.toast(v.getContext(), R.string.label_location_pozcode_copied);
                        Utility.vibrate(v.getContext(), Constants.FREQUENCY_MESSAGE_COPIED);
                        ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Pozcode", clsLocationMessage.getPozcode());
                        clipboard.setPrimaryClip(clip);
                        return true;
                    case R.id.share: {
                        // The message is handed to the share helper and then the hosting activity
                        // is closed.
                        Utility.setSharedLocationMessage(clsLocationMessage);
                        activity.finish();
                    }
                    return true;
                    // Any other menu item, including one this holder does not handle, is consumed
                    // with no action.
                    default:
                        return true;
                }
            }
        });

        popup.inflate(menuRes);
        popup.show();
    }
}
