/*
 * Shows one marker on a map at the coordinates and title passed in the launching intent, then
 * zooms the camera onto it. onCreate reads the extras, wires the back button and calls map. map
 * initializes the maps SDK and asks for fine location permission. Once the MapView delivers its
 * GoogleMap, map enables the my-location layer, drops the marker and animates the camera. The
 * MapView's lifecycle is driven by hand from onCreate, onResume and onDestroy.
 */
package com.dradetro.myfriendsforever.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.databinding.ActivityMapBinding;

public class ActivityMap extends BaseActivity {

    /**
     * The 0.0 defaults stay when the intent has no latitude, which puts the marker at 0,0.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private String strName = "";
    private GoogleMap googleMap;
    private ActivityMapBinding binding;
    /**
     * Request code passed to requestPermissions; the system echoes it back with the user's answer.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMapBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        // MapView needs its host's lifecycle calls forwarded, and onResume is called right here so
        // the map starts drawing.
        binding.map.onCreate(savedInstanceState);
        binding.map.onResume();

        binding.headerLayout.tvTitle.setText(getResources().getString(R.string.menu_location));

        // Only the latitude key is tested; if longitude is absent it is then read with its 0.0
        // default.
        if (getIntent().hasExtra("latitude")) {
            latitude = getIntent().getDoubleExtra("latitude", 0.0);
            longitude = getIntent().getDoubleExtra("longitude", 0.0);
        }
        if (getIntent().hasExtra("name")) {
            strName = getIntent().getStringExtra("name");
        }


        binding.headerLayout.rlBack.setVisibility(View.VISIBLE);

        binding.headerLayout.rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        map(latitude, longitude,strName);
    }


    private void map(final double latitude, final double longitude, final String address) {
        try {
            // Initializes the maps SDK so BitmapDescriptorFactory can be used later in onMapReady;
            // a failure is only printed.
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The permission request is asynchronous and its result is ignored, so onMapReady may run
        // before the user answers.
        checkLocationPermission();
        binding.map.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(final GoogleMap mMap) {
                googleMap = mMap;

                try {
                    // Throws SecurityException while fine location is not yet granted; catching it
                    // lets the marker and camera steps still run.
                    googleMap.setMyLocationEnabled(true);
                } catch (final SecurityException e) {
                    e.printStackTrace();
                }


                LatLng latLng = new LatLng(latitude, longitude);
                mMap.addMarker(new MarkerOptions().position(latLng).title(address)
                        .icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)));
                // Zoom level 18 frames the marker at close, building-level scale.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latLng).zoom(18).build();

                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            }
        });
    }

    public boolean checkLocationPermission()
    {
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);


            } else {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.map.onDestroy();
    }
}
