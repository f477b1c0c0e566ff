/*
 * Holds typed references to the fragment_settings layout: five RelativeLayout rows under a
 * LinearLayout root. inflate builds the tree and passes it to bind, which finds each row by ID and
 * fills the fields through the private constructor. A missing row stops binding with a
 * NullPointerException that names its ID.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradetro.myfriendsforever.R;

/**
 * A view binding for the layout named {@code fragment_settings}.
 */
@SuppressWarnings("unused")
public final class FragmentSettingsBinding implements ViewBinding {
    /**
     * The object handed to bind, cast to LinearLayout; getRoot exposes it with that type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The {@code rlAccount} view.
     */
    @NonNull
    public final RelativeLayout rlAccount;

    /**
     * The {@code rlChangePassword} view.
     */
    @NonNull
    public final RelativeLayout rlChangePassword;

    /**
     * The {@code rlLogout} view.
     */
    @NonNull
    public final RelativeLayout rlLogout;

    /**
     * The {@code rlProfeProfile} view.
     */
    @NonNull
    public final RelativeLayout rlProfeProfile;

    /**
     * The {@code rlProfile} view.
     */
    @NonNull
    public final RelativeLayout rlProfile;

    /**
     * All five parameters share one type, so the call in bind must keep them in field order to
     * avoid crossed references.
     */
    private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlAccount, @NonNull RelativeLayout rlChangePassword, @NonNull RelativeLayout rlLogout, @NonNull RelativeLayout rlProfeProfile, @NonNull RelativeLayout rlProfile) {
        this.rootView = rootView;
        this.rlAccount = rlAccount;
        this.rlChangePassword = rlChangePassword;
        this.rlLogout = rlLogout;
        this.rlProfeProfile = rlProfeProfile;
        this.rlProfile = rlProfile;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout parameters; attaching happens below when requested,
        // so bind always receives the layout root.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        // A true flag with a null parent fails on addView with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each search, so on a break it names the view that was not found;
        // later rows are skipped.
        missingId: {
            id = R.id.rlAccount;
            // A view of a different class at this ID throws ClassCastException on assignment
            // rather than taking the null path.
            RelativeLayout rlAccount = ViewBindings.findChildViewById(rootView, id);
            if (rlAccount == null) {
                break missingId;
            }

            id = R.id.rlChangePassword;
            RelativeLayout rlChangePassword = ViewBindings.findChildViewById(rootView, id);
            if (rlChangePassword == null) {
                break missingId;
            }

            id = R.id.rlLogout;
            RelativeLayout rlLogout = ViewBindings.findChildViewById(rootView, id);
            if (rlLogout == null) {
                break missingId;
            }

            // rlProfeProfile and rlProfile are distinct IDs, and both must exist in the layout.
            id = R.id.rlProfeProfile;
            RelativeLayout rlProfeProfile = ViewBindings.findChildViewById(rootView, id);
            if (rlProfeProfile == null) {
                break missingId;
            }

            id = R.id.rlProfile;
            RelativeLayout rlProfile = ViewBindings.findChildViewById(rootView, id);
            if (rlProfile == null) {
                break missingId;
            }

            // Reached only when all five rows were found; a root that is not a LinearLayout fails
            // this cast.
            return new FragmentSettingsBinding((LinearLayout) rootView, rlAccount, rlChangePassword, rlLogout, rlProfeProfile, rlProfile);
        }
        // Example: with rlLogout absent, rlAccount and rlChangePassword succeed, id holds
        // R.id.rlLogout, and the exception names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
