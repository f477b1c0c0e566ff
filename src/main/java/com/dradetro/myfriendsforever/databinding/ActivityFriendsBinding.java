/*
 * Holds typed references to the activity_friends views: the included header, a progress loader,
 * the friends list and the not-found text. inflate builds the tree, optionally attaches it, and
 * hands it to bind. bind checks each required ID in order, and the first missing one makes it
 * throw a NullPointerException naming that resource.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradetro.myfriendsforever.R;

/**
 * A view binding for the layout named {@code activity_friends}.
 */
@SuppressWarnings("unused")
public final class ActivityFriendsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The {@code header} view.
     */
    @NonNull
    public final HeaderBinding header;

    /**
     * The {@code loader} view.
     */
    @NonNull
    public final ProgressBar loader;

    /**
     * The friends list view, found by the ID rvFriends; this class sets no adapter or layout
     * manager on it.
     */
    @NonNull
    public final RecyclerView rvFriends;

    /**
     * The {@code tvNotFound} view.
     */
    @NonNull
    public final TextView tvNotFound;

    /**
     * Private, so instances come only from bind, after all four views have been found.
     */
    private ActivityFriendsBinding(@NonNull RelativeLayout rootView, @NonNull HeaderBinding header,
            @NonNull ProgressBar loader, @NonNull RecyclerView rvFriends,
            @NonNull TextView tvNotFound) {
        this.rootView = rootView;
        this.header = header;
        this.loader = loader;
        this.rvFriends = rvFriends;
        this.tvNotFound = tvNotFound;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    @SuppressWarnings("unused")
    public static ActivityFriendsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @SuppressWarnings("unused")
    public static ActivityFriendsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only supplies layout params; with attachToParent
        // true, addView is called on the parent, which must then be non-null.
        View root = inflater.inflate(R.layout.activity_friends, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @SuppressWarnings("unused")
    public static ActivityFriendsBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every lookup, so after a break it names the missing view; a layout
        // lacking loader stops at the second step.
        missingId: {
            id = R.id.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // The header is an included layout, so its root is wrapped in a HeaderBinding, which
            // the header field exposes.
            HeaderBinding binding_header = HeaderBinding.bind(header);

            id = R.id.loader;
            ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }

            id = R.id.rvFriends;
            RecyclerView rvFriends = ViewBindings.findChildViewById(rootView, id);
            if (rvFriends == null) {
                break missingId;
            }

            id = R.id.tvNotFound;
            TextView tvNotFound = ViewBindings.findChildViewById(rootView, id);
            if (tvNotFound == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so another root type throws ClassCastException
            // here even when all children were found.
            return new ActivityFriendsBinding((RelativeLayout) rootView, binding_header, loader,
                    rvFriends, tvNotFound);
        }
        // Reached only through a break; getResourceName gives text such as
        // com.dradetro.myfriendsforever:id/tvNotFound for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
