/*
 * Holds typed references to the activity_change_password views: the three password fields, the
 * change button, the scroll view and the included header, so callers need no lookups. inflate
 * builds the tree, using the parent only for layout params, optionally attaches it, and hands it
 * to bind. bind finds each required child by ID in a fixed order. The first missing ID ends the
 * labelled block, and bind throws a NullPointerException naming that resource. The header is
 * wrapped by HeaderBinding.bind.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradetro.myfriendsforever.R;

/**
 * A view binding for the layout named {@code activity_change_password}.
 */
@SuppressWarnings("unused")
public final class ActivityChangePasswordBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The {@code btnChange} view.
     */
    @NonNull
    public final Button btnChange;

    /**
     * The {@code etConfirmPassword} view.
     */
    @NonNull
    public final EditText etConfirmPassword;

    /**
     * The {@code etCurrentPassword} view.
     */
    @NonNull
    public final EditText etCurrentPassword;

    /**
     * The {@code etNewPassword} view.
     */
    @NonNull
    public final EditText etNewPassword;

    /**
     * The {@code headerLayout} view.
     */
    @NonNull
    public final HeaderBinding headerLayout;

    /**
     * The {@code llLogin} view.
     */
    @NonNull
    public final LinearLayout llLogin;

    /**
     * Not looked up: bind stores the root view itself here, so rlMain and getRoot return the same
     * object.
     */
    @NonNull
    public final RelativeLayout rlMain;

    /**
     * The {@code svMain} view.
     */
    @NonNull
    public final ScrollView svMain;

    /**
     * Private, so instances come only from bind after every required view has been found.
     */
    private ActivityChangePasswordBinding(@NonNull RelativeLayout rootView, @NonNull Button btnChange,
            @NonNull EditText etConfirmPassword, @NonNull EditText etCurrentPassword,
            @NonNull EditText etNewPassword, @NonNull HeaderBinding headerLayout,
            @NonNull LinearLayout llLogin, @NonNull RelativeLayout rlMain, @NonNull ScrollView svMain) {
        this.rootView = rootView;
        this.btnChange = btnChange;
        this.etConfirmPassword = etConfirmPassword;
        this.etCurrentPassword = etCurrentPassword;
        this.etNewPassword = etNewPassword;
        this.headerLayout = headerLayout;
        this.llLogin = llLogin;
        this.rlMain = rlMain;
        this.svMain = svMain;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    @SuppressWarnings("unused")
    public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @SuppressWarnings("unused")
    public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, addView is called on the parent, so it must be non-null; with
        // false, the root stays detached for the caller to add.
        View root = inflater.inflate(R.layout.activity_change_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @SuppressWarnings("unused")
    public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
        int id;
        // Every step sets id before its lookup, so after a break id names the missing view; a
        // layout without etNewPassword stops at that step with that id.
        missingId: {
            id = R.id.btnChange;
            Button btnChange = ViewBindings.findChildViewById(rootView, id);
            if (btnChange == null) {
                break missingId;
            }

            id = R.id.etConfirmPassword;
            EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
            if (etConfirmPassword == null) {
                break missingId;
            }

            id = R.id.etCurrentPassword;
            EditText etCurrentPassword = ViewBindings.findChildViewById(rootView, id);
            if (etCurrentPassword == null) {
                break missingId;
            }

            id = R.id.etNewPassword;
            EditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
            if (etNewPassword == null) {
                break missingId;
            }

            id = R.id.headerLayout;
            View headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            // The header is an included layout, so its root is wrapped in a HeaderBinding, which
            // the headerLayout field exposes.
            HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

            id = R.id.llLogin;
            LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
            if (llLogin == null) {
                break missingId;
            }

            // No lookup is needed because rlMain is the root; the cast throws ClassCastException
            // if the layout root is not a RelativeLayout.
            RelativeLayout rlMain = (RelativeLayout) rootView;

            id = R.id.svMain;
            ScrollView svMain = ViewBindings.findChildViewById(rootView, id);
            if (svMain == null) {
                break missingId;
            }

            return new ActivityChangePasswordBinding((RelativeLayout) rootView, btnChange,
                    etConfirmPassword, etCurrentPassword, etNewPassword, binding_headerLayout,
                    llLogin, rlMain, svMain);
        }
        // getResourceName gives the package:type/name text of the id, e.g.
        // com.dradetro.myfriendsforever:id/svMain, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
