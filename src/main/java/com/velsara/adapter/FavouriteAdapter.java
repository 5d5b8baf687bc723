/*
 * Shows location types in a RecyclerView, each as a name and a pin icon, and reports taps to an
 * optional listener. Rows are inflated from item_location_type and bound through ButterKnife in
 * Holder. onBindViewHolder fills each row from the ClsLocationType at its position. A tap passes
 * the holder's adapter position and the matching item to onItemSelectListener, which is read on
 * each click, so it can be set or replaced at any time.
 */
package com.velsara.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velsara.R;
import com.velsara.customui.TextViewRegular;
import com.velsara.interfaces.OnItemSelectListener;
import com.velsara.modal.ClsLocationType;

import java.util.List;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.Holder> {

    private List<ClsLocationType> list;
    private OnItemSelectListener onItemSelectListener;

    public FavouriteAdapter(List<ClsLocationType> list) {

        this.list = list;
    }

    public List<ClsLocationType> getList() {
        return list;
    }

    /**
     * Only swaps the reference; the shown rows change after the caller issues a notify call.
     */
    public void setList(List<ClsLocationType> list) {
        this.list = list;
    }

    public OnItemSelectListener getOnItemSelectListener() {
        return onItemSelectListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_location_type, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int i) {

        ClsLocationType modal = list.get(i);
        holder.edtType.setText(modal.getName());
        // getIcon must return a drawable resource id, as setImageResource expects.
        holder.imgPin.setImageResource(modal.getIcon());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return list == null ? 0 : list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.edtType)
        TextViewRegular edtType;
        @BindView(R.id.imgPin)
        ImageView imgPin;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, taps are ignored.
                    if (onItemSelectListener != null)
                        onItemSelectListener.onItemSelect(getAdapterPosition(), list.get(getAdapterPosition()));
                }
            });

        }
    }
}
