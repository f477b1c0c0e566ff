/*
 * Holds typed references to the activity_main layout: a FrameLayout container, two text views and
 * the nested header. inflate creates the tree and delegates to bind, which resolves each child by
 * ID in a fixed order. bind fails fast with a NullPointerException naming the first ID it cannot
 * find.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradetro.myfriendsforever.R;

/**
 * A view binding for the layout named {@code activity_main}.
 */
@SuppressWarnings("unused")
public final class ActivityMainBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout; getRoot returns it with that narrower type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The {@code flContainer} view.
     */
    @NonNull
    public final FrameLayout flContainer;

    /**
     * The {@code header} view.
     */
    @NonNull
    public final HeaderBinding header;

    /**
     * The {@code tvChats} view.
     */
    @NonNull
    public final TextView tvChats;

    /**
     * The {@code tvSettings} view.
     */
    @NonNull
    public final TextView tvSettings;

    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flContainer, @NonNull HeaderBinding header, @NonNull TextView tvChats, @NonNull TextView tvSettings) {
        this.rootView = rootView;
        this.flContainer = flContainer;
        this.header = header;
        this.tvChats = tvChats;
        this.tvSettings = tvSettings;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attachment, so the root gets no
        // layout parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded to the inflater, so the result is always the layout
        // root, which is what bind expects.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // If several views are missing, only the first in this lookup order (flContainer, header,
        // tvChats, tvSettings) is reported.
        missingId: {
            id = R.id.flContainer;
            // findChildViewById returns its result as the declared type, so a view of another
            // class under this ID raises ClassCastException, not the null path.
            FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
            if (flContainer == null) {
                break missingId;
            }

            id = R.id.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // The header's children are resolved here too, so a broken header layout fails the
            // whole bind.
            HeaderBinding binding_header = HeaderBinding.bind(header);

            id = R.id.tvChats;
            TextView tvChats = ViewBindings.findChildViewById(rootView, id);
            if (tvChats == null) {
                break missingId;
            }

            id = R.id.tvSettings;
            TextView tvSettings = ViewBindings.findChildViewById(rootView, id);
            if (tvSettings == null) {
                break missingId;
            }

            return new ActivityMainBinding((LinearLayout) rootView, flContainer, binding_header, tvChats, tvSettings);
        }
        // id holds the last ID tried, which is the one that was null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
