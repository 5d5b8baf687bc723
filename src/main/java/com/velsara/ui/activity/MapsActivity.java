package com.velsara.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velsara.R;
import com.velsara.utility.Utility;
import com.velsara.utility.pluscodegenerator.OpenLocationCode;

/**
 * Picks a point on the map. Done returns RESULT_OK with its plus code ("code") and its
 * "latitude" and "longitude" as strings.
 */
public class MapsActivity extends BaseActivity implements OnMapReadyCallback {

    private MapView mapView;
    private TextView txtPlusCode;
    private GoogleMap googleMap;
    private Marker marker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        mapView = findViewById(R.id.mapView);
        txtPlusCode = findViewById(R.id.txtPlusCode);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        findViewById(R.id.txtDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        LatLng last = Utility.getLatLng();
        if (last != null) googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(last, 15));
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                pick(point);
            }
        });
    }

    private void pick(LatLng point) {
        String code = new OpenLocationCode(point.latitude, point.longitude).getCode();
        if (marker != null) marker.remove();
        marker = googleMap.addMarker(new MarkerOptions().position(point).title(code));
        txtPlusCode.setText(code);
    }

    private void done() {
        if (marker == null) {
            Utility.toast(this, R.string.msg_pick_a_point);
            return;
        }
        Intent data = new Intent();
        data.putExtra("code", marker.getTitle());
        data.putExtra("latitude", String.valueOf(marker.getPosition().latitude));
        data.putExtra("longitude", String.valueOf(marker.getPosition().longitude));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
