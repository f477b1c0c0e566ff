/*
 * Holds typed references to the activity_map layout: a nested header bound through HeaderBinding,
 * and a Google Maps MapView. inflate creates the tree and delegates to bind, which finds both
 * children by ID. bind throws a NullPointerException naming whichever ID is missing first.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import com.dradetro.myfriendsforever.R;

/**
 * A view binding for the layout named {@code activity_map}.
 */
@SuppressWarnings("unused")
public final class ActivityMapBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The {@code headerLayout} view.
     */
    @NonNull
    public final HeaderBinding headerLayout;

    /**
     * The {@code map} view.
     */
    @NonNull
    public final MapView map;

    private ActivityMapBinding(@NonNull LinearLayout rootView, @NonNull HeaderBinding headerLayout, @NonNull MapView map) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.map = map;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_map, parent, false);
        // attachToParent true with a null parent fails here with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMapBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This layout uses the ID headerLayout for the header, not R.id.header, so renaming
            // either ID must be matched here.
            id = R.id.headerLayout;
            View headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            // Header children are checked before the map, so a broken header is reported even when
            // the map is also absent.
            HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

            id = R.id.map;
            MapView map = ViewBindings.findChildViewById(rootView, id);
            if (map == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws.
            return new ActivityMapBinding((LinearLayout) rootView, binding_headerLayout, map);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
