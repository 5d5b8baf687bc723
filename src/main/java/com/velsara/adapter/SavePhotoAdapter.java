/*
 * Shows a row of photo slots for up to MAX_IMAGES photos and turns taps into callbacks.
 * getItemCount and onBindViewHolder share the same slot rule: while the list has fewer than
 * MAX_IMAGES photos, one extra trailing slot shows the capture_photo placeholder; once the list is
 * full, every slot shows a photo. Each Holder wires its two image views in its constructor. Its
 * click listeners read the adapter's current list and listener at tap time and report onAddNew for
 * the placeholder, onUpdate for a photo and onRemove for the clear icon. Positions passed to the
 * callbacks are adapter positions, which equal list indices for photo slots.
 */
package com.velsara.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velsara.R;
import com.velsara.modal.ClsPhoto;
import com.velsara.utility.GlideApp;
import com.velsara.utility.Utility;

import java.util.ArrayList;

public class SavePhotoAdapter extends RecyclerView.Adapter<SavePhotoAdapter.Holder> {

    /**
     * Caps the slots. With 2 photos there are 3 items (2 photos plus the placeholder); with 3
     * photos there are 3 items and no placeholder.
     */
    private int MAX_IMAGES = 3;
    private ArrayList<ClsPhoto> list;
    private OnPhotoViewClick onPhotoViewClick;

    public OnPhotoViewClick getOnPhotoViewClick() {
        return onPhotoViewClick;
    }

    public void setOnPhotoViewClick(OnPhotoViewClick onPhotoViewClick) {
        this.onPhotoViewClick = onPhotoViewClick;
    }

    public SavePhotoAdapter(ArrayList<ClsPhoto> list) {
        this.list = list;
    }

    public ArrayList<ClsPhoto> getList() {
        return list;
    }

    public void setList(ArrayList<ClsPhoto> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_photo, null));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {

        // A null or empty list yields a count of 1, so position 0 is the lone placeholder with the
        // clear icon hidden.
        if (list == null || list.size() == 0) {
            holder.img.setImageResource(R.drawable.capture_photo);
            holder.imgClear.setVisibility(View.INVISIBLE);
            holder.img.setVisibility(View.VISIBLE);
        } else if (i == MAX_IMAGES - 1) {
            if (list.size() == MAX_IMAGES) {
                holder.img.setVisibility(View.VISIBLE);
                holder.imgClear.setVisibility(View.VISIBLE);
                GlideApp.with(holder.img).load(list.get(i).getPath()).into(holder.img);
            } else {
                holder.img.setImageResource(R.drawable.capture_photo);
                holder.imgClear.setVisibility(View.INVISIBLE);
                holder.view.setVisibility(View.VISIBLE);
            }
        } else if (i == list.size()) {
            holder.img.setImageResource(R.drawable.capture_photo);
            holder.imgClear.setVisibility(View.INVISIBLE);
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
            holder.imgClear.setVisibility(View.VISIBLE);
            GlideApp.with(holder.img).load(list.get(i).getPath()).into(holder.img);
        }
    }

    @Override
    public int getItemCount() {
        // A null list still yields one slot, so the user always has the placeholder to tap.
        if (list == null) {
            return 1;
        } else if (list.size() == MAX_IMAGES) {
            return MAX_IMAGES;
        } else {
            // Adds one slot for the placeholder, e.g. 2 photos give 3 items.
            return list.size() + 1;
        }
    }

    /**
     * Being an inner class, the holder's listeners see the adapter's current list and
     * onPhotoViewClick, so later setList or setOnPhotoViewClick calls take effect without
     * recreating holders.
     */
    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgClear)
        ImageView imgClear;
        @BindView(R.id.img)
        ImageView img;
        View view;

        public Holder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            // Fills imgClear and img through the generated binding; the listeners below are
            // attached to these fields and would fail if this ran after them.
            ButterKnife.bind(this, itemView);

            imgClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on the clear icon are ignored when the photo at this position has an
                    // empty path according to Utility.isValueNull.
                    if (Utility.isValueNull(list.get(getAdapterPosition()).getPath())) {
                        return;
                    }
                    if (onPhotoViewClick != null) {
                        onPhotoViewClick.onRemove(getAdapterPosition());
                    }
                }
            });

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirrors the binding rule: the placeholder position (no photos, or position
                    // == size) means add, any other position means update. With a full list no
                    // position equals size, so every tap is an update.
                    if (list == null || list.size() == 0) {
                        if (onPhotoViewClick != null) {
                            onPhotoViewClick.onAddNew(getAdapterPosition());
                        }
                    } else if (getAdapterPosition() == list.size()) {
                        if (onPhotoViewClick != null) {
                            onPhotoViewClick.onAddNew(getAdapterPosition());
                        }
                    } else {
                        if (onPhotoViewClick != null) {
                            onPhotoViewClick.onUpdate(getAdapterPosition());
                        }
                    }
                }
            });
        }
    }

    /**
     * Callback for slot taps; each method receives the tapped holder's adapter position.
     */
    public interface OnPhotoViewClick {
        void onAddNew(int pos);

        void onRemove(int pos);

        void onUpdate(int pos);
    }
}
