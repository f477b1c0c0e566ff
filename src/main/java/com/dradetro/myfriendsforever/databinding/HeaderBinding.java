/*
 * Holds typed references to the header layout's profile image, two clickable rows, a LinearLayout
 * group and three text views. It can be created on its own through inflate. The activity bindings
 * in this package also call bind on the view they find under their header or headerLayout ID, and
 * store the result. In every case bind resolves the seven children by ID and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradetro.myfriendsforever.R;

/**
 * A view binding for the layout named {@code header}.
 */
@SuppressWarnings("unused")
public final class HeaderBinding implements ViewBinding {
    /**
     * Whether the header is standalone or nested, this is the view passed to bind. It must be a
     * RelativeLayout, so the view that an activity layout carries under its header ID must also be
     * one.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The {@code ivUserProfile} view.
     */
    @NonNull
    public final ImageView ivUserProfile;

    /**
     * The {@code rlAdd} view.
     */
    @NonNull
    public final RelativeLayout rlAdd;

    /**
     * The {@code rlBack} view.
     */
    @NonNull
    public final RelativeLayout rlBack;

    /**
     * The {@code rlUser} view.
     */
    @NonNull
    public final LinearLayout rlUser;

    /**
     * The {@code tvName} view.
     */
    @NonNull
    public final TextView tvName;

    /**
     * The {@code tvStatus} view.
     */
    @NonNull
    public final TextView tvStatus;

    /**
     * The {@code tvTitle} view.
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * Private; instances come only from bind after all seven lookups succeed.
     */
    private HeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivUserProfile, @NonNull RelativeLayout rlAdd, @NonNull RelativeLayout rlBack, @NonNull LinearLayout rlUser, @NonNull TextView tvName, @NonNull TextView tvStatus, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivUserProfile = ivUserProfile;
        this.rlAdd = rlAdd;
        this.rlBack = rlBack;
        this.rlUser = rlUser;
        this.tvName = tvName;
        this.tvStatus = tvStatus;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the header root gets no container layout parameters
        // here.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded, so root is the header's own root view, which bind then
        // casts.
        View root = inflater.inflate(R.layout.header, parent, false);
        // Throws a NullPointerException if the flag is true and parent is null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderBinding bind(@NonNull View rootView) {
        int id;
        // If the header is broken inside an activity layout, the ID reported comes from this
        // block, such as ivUserProfile, not the activity's header ID.
        missingId: {
            id = R.id.ivUserProfile;
            // Searches below rootView; the found view must be an ImageView or a ClassCastException
            // is raised on assignment.
            ImageView ivUserProfile = ViewBindings.findChildViewById(rootView, id);
            if (ivUserProfile == null) {
                break missingId;
            }

            id = R.id.rlAdd;
            RelativeLayout rlAdd = ViewBindings.findChildViewById(rootView, id);
            if (rlAdd == null) {
                break missingId;
            }

            id = R.id.rlBack;
            RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
            if (rlBack == null) {
                break missingId;
            }

            id = R.id.rlUser;
            // rlUser is declared as a LinearLayout, so the layout must place a LinearLayout at
            // this ID.
            LinearLayout rlUser = ViewBindings.findChildViewById(rootView, id);
            if (rlUser == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvStatus;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all seven children were found; a root that is not a RelativeLayout
            // fails this cast.
            return new HeaderBinding((RelativeLayout) rootView, ivUserProfile, rlAdd, rlBack, rlUser, tvName, tvStatus, tvTitle);
        }
        // id holds the ID that failed; for example, a missing tvStatus gives a message ending in
        // its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
