/*
 * Shows saved locations in a RecyclerView, one row per LocationTable, with title, address plus
 * country, code, a type pin and a remote or fallback image. The calledFrom mode decides the row:
 * "me" adds a public/private label and an action icon that opens a popup menu, while any other
 * mode hides both. Tapping a row starts the detail activity for a result. The popup either opens
 * details directly or hands share, edit and delete to the OnPopupAction listener. Holders read the
 * adapter's list, mode and activity when clicked, so setList also changes what later clicks act
 * on.
 */
package com.velsara.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velsara.POZApp;
import com.velsara.R;
import com.velsara.database.tables.LocationTable;
import com.velsara.interfaces.Constants;
import com.velsara.interfaces.OnPopupAction;
import com.velsara.modal.ClsLocationType;
import com.velsara.ui.activity.LocationDetailActivity;
import com.velsara.utility.GlideApp;
import com.velsara.utility.Utility;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.Holder> {
    /**
     * Backing rows; may be null, in which case getItemCount reports zero.
     */
    private List<LocationTable> list;
    private Activity activity;
    /**
     * Compared with "me" both when holders are built and when rows are bound, so it must not be
     * null.
     */
    String calledFrom;
    /**
     * Receives share, edit and delete choices from the popup; while null those choices do nothing.
     */
    private OnPopupAction onPopupAction;

    public LocationAdapter(Activity activity, List<LocationTable> list, String calledFrom) {
        this.list = list;
        this.activity = activity;
        this.calledFrom = calledFrom;
    }

    public OnPopupAction getOnPopupAction() {
        return onPopupAction;
    }

    public void setOnPopupAction(OnPopupAction onPopupAction) {
        this.onPopupAction = onPopupAction;
    }

    @Override
    public LocationAdapter.Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_saved_location, null);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(final LocationAdapter.Holder holder, int position) {
        final LocationTable locationTable = list.get(position);
        holder.txtTitle.setText(locationTable.getTitle());
        holder.txtAddress.setText(locationTable.getAddress()
                + " " + locationTable.getCountry());
        holder.txtPozCode.setText(locationTable.getPozCode());

        // In "me" mode the progress flag swaps the progress bar and action icon with INVISIBLE,
        // which keeps the space each takes in the layout.
        if (calledFrom.equals("me")) {
            holder.txtPublic.setText(locationTable.isPublic() ? holder.txtPublic.getContext().getString(R.string.label_public)
                    : holder.txtPublic.getContext().getString(R.string.label_private));

            if (locationTable.isShowProgress()) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.imgAction.setVisibility(View.INVISIBLE);
            } else {
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.imgAction.setVisibility(View.VISIBLE);
            }
        } else {
            // GONE removes both views from the layout in every other mode.
            holder.imgAction.setVisibility(View.GONE);
            holder.txtPublic.setVisibility(View.GONE);
        }

        // setClipToOutline exists only from Lollipop on; it clips the image to the view's outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.img.setClipToOutline(true);
        }

        // The pin icon comes from the app-wide type map, keyed by the location's type.
        ClsLocationType clsLocationType = POZApp.map.get(locationTable.getType());
        holder.imgPin.setImageResource(clsLocationType.getIcon());

        // images holds JSON array text, and only the first object's imageName is used; e.g.
        // [{"imageName":"a.jpg"}] loads the base address plus "a.jpg". An empty array makes
        // getJSONObject(0) throw, and a missing name gives "" from optString, so both end on the
        // fallback drawable.
        if (Utility.isValueNull(locationTable.getImages())) {
            holder.img.setImageResource(R.drawable.bg_africa);
        } else {
            try {
                JSONArray jsonArray = new JSONArray(locationTable.getImages());
                String absoluteURI = jsonArray.getJSONObject(0).optString("imageName");
                if (!Utility.isValueNull(absoluteURI)) {
                    String imageUrl = "http://maps-app.example:3001/" + absoluteURI;
                    // Glide loads asynchronously and shows the placeholder meanwhile; binding a
                    // reused row starts a new request into the same ImageView.
                    GlideApp.with(holder.img.getContext()).
                            load(imageUrl)
                            .placeholder(R.drawable.bg_africa)
                            .into(holder.img);
                } else {
                    holder.img.setImageResource(R.drawable.bg_africa);
                }
            } catch (JSONException e) {
                holder.img.setImageResource(R.drawable.bg_africa);
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {

        if (list == null)
            return 0;
        return list.size();
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for rows to redraw.
     */
    public void setList(List<LocationTable> list) {
        this.list = list;
    }

    /**
     * Non-static, so its click listeners read the enclosing adapter's list, calledFrom and
     * activity.
     */
    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.imgPin)
        ImageView imgPin;
        @BindView(R.id.imgAction)
        ImageView imgAction;
        @BindView(R.id.txtTitle)
        TextView txtTitle;
        @BindView(R.id.txtAddress)
        TextView txtAddress;
        @BindView(R.id.txtPozCode)
        TextView txtPozCode;
        @BindView(R.id.txtPublic)
        TextView txtPublic;
        @BindView(R.id.progressBar)
        ProgressBar progressBar;


        public Holder(View itemView) {
            super(itemView);
            // Fills the @BindView fields; it must run before imgAction is used below.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing the LocationTable as an extra requires it to be Parcelable or
                    // Serializable; the result comes back to the activity under
                    // REQUEST_LOCATION_SHARE.
                    Intent intent = new Intent(v.getContext(), LocationDetailActivity.class);
                    intent.putExtra("param", list.get(getAdapterPosition()));
                    intent.putExtra("calledFrom", calledFrom);
                    activity.startActivityForResult(intent, Constants.REQUEST_LOCATION_SHARE);
                }
            });

            if (calledFrom.equals("me")) {
                imgAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, so it reflects the row's
                        // current position rather than the one it had when the holder was created.
                        showMenu(getAdapterPosition(), v, R.menu.menu_location_function);
                    }
                });
            }
        }
    }

    /**
     * pos is fixed when the menu opens, and list.get(pos) runs only when an item is picked.
     * Details open here with "user" as calledFrom and a plain startActivity, unlike a row tap.
     */
    public void showMenu(final int pos, final View v, int menu) {
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.actionDetail:
                        Intent intent = new Intent(v.getContext(), LocationDetailActivity.class);
                        intent.putExtra("param", list.get(pos));
                        intent.putExtra("calledFrom", "user");
                        v.getContext().startActivity(intent);
                        break;

                    case R.id.actionShare:
                        if (onPopupAction != null)
                            onPopupAction.onShare(list.get(pos), pos);
                        break;
                    case R.id.actionEdit:
                        if (onPopupAction != null)
                            onPopupAction.onEdit(list.get(pos), pos);
                        break;
                    case R.id.actionDelete:
                        if (onPopupAction != null)
                            onPopupAction.onDelete(list.get(pos), pos);
                        break;
                }
                // Returning true marks every item click as handled, including ids the switch does
                // not match.
                return true;
            }
        });
        popupMenu.inflate(menu);
        popupMenu.show();
    }
}
