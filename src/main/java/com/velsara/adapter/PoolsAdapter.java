/*
 * Shows the allPools entries of the first Pool in a ListView, one item_saved_location row each.
 * Each row gets a fixed bg_africa image and a hidden action icon. The row shows the entry's
 * description as title, destination as address and poz code, plus its last_updated time as either
 * relative text for today or a formatted time otherwise.
 */
package com.velsara.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velsara.R;
import com.velsara.customui.TextViewMedium;
import com.velsara.customui.TextViewRegular;
import com.velsara.modal.PoolModal.Pool;
import com.velsara.modal.PoolModal.PoolArrayObject;

import java.util.ArrayList;

public class PoolsAdapter extends BaseAdapter {

    Context context;
    ArrayList<Pool> pools;

    public PoolsAdapter(Context context, ArrayList<Pool> pools) {
        this.context = context;
        this.pools = pools;
    }

    @Override
    public int getCount() {
        // pools must hold at least one Pool, because the row count comes only from pools.get(0).
        // Any further Pools are never shown.
        return pools.get(0).allPools.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are not exposed as items, and every row reports id 0.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a fresh row and ignores the recycled view.
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_saved_location, null);

        ImageView img = rowView.findViewById(R.id.img);
        ImageView imgAction = rowView.findViewById(R.id.imgAction);
        TextViewMedium txtTitle = rowView.findViewById(R.id.txtTitle);
        TextViewRegular txtAddress = rowView.findViewById(R.id.txtAddress);
        TextViewMedium txtPozCode = rowView.findViewById(R.id.txtPozCode);
        TextViewMedium txtPublic = rowView.findViewById(R.id.txtPublic);

        // The action icon from the saved-location layout is hidden, so these rows are
        // display-only.
        imgAction.setVisibility(View.GONE);

        img.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_africa));

        // Row i maps directly to index i of the first Pool's allPools, matching getCount.
        PoolArrayObject object = pools.get(0).allPools.get(i);
        txtTitle.setText(object.description);
        txtAddress.setText(object.destination);
        txtPozCode.setText(object.poz_code);
        // last_updated is read as epoch milliseconds. A time from today shows as relative text;
        // any other day is formatted with FORMAT_ABBREV_TIME, as in the chat list.
        if (DateUtils.isToday(object.last_updated)) {
            txtPublic.setText(DateUtils.getRelativeTimeSpanString(context,
                    object.last_updated, false));
        } else {
            txtPublic.setText(DateUtils.formatDateTime(context,
                    object.last_updated, DateUtils.FORMAT_ABBREV_TIME));
        }


        return rowView;
    }

}
