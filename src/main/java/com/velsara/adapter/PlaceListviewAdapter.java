/*
 * Backs a ListView that shows one row_listview_place row per Place, with the place's name as the
 * row text. Rows are read by index straight from the list passed to the constructor.
 */
package com.velsara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsara.R;
import com.velsara.modal.Place;

import java.util.ArrayList;

public class PlaceListviewAdapter extends BaseAdapter {

    ArrayList<Place> placeArrayList;
    Context context;

    public PlaceListviewAdapter(Context context, ArrayList<Place> placeArrayList) {
        this.context = context;
        this.placeArrayList = placeArrayList;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read without a check.
        return placeArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return placeArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id of 1.
        return 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on each call, and the passed-in recycled view is not reused.
        View listview = LayoutInflater.from(context).inflate(R.layout.row_listview_place, null);
        //get current list item data
        Place place = placeArrayList.get(position);
        //get inner view reference
        TextView placeName = listview.findViewById(R.id.place);
        placeName.setText(place.getName());

        return listview;
    }
}
