/*
 * Holds typed references to the activity_forgot_password views: the email field, the reset button,
 * the scroll view and the included header. inflate builds the tree, optionally attaches it to a
 * parent, and hands it to bind. bind checks each required ID in order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradetro.myfriendsforever.R;

/**
 * A view binding for the layout named {@code activity_forgot_password}.
 */
@SuppressWarnings("unused")
public final class ActivityForgotPasswordBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The {@code btnReset} view.
     */
    @NonNull
    public final Button btnReset;

    /**
     * The {@code etEmail} view.
     */
    @NonNull
    public final EditText etEmail;

    /**
     * The {@code headerLayout} view.
     */
    @NonNull
    public final HeaderBinding headerLayout;

    /**
     * Not looked up: bind stores the root itself here, so rlMain is the same object getRoot
     * returns.
     */
    @NonNull
    public final RelativeLayout rlMain;

    /**
     * The {@code svMain} view.
     */
    @NonNull
    public final ScrollView svMain;

    /**
     * Private, so instances come only from bind, once every required view exists.
     */
    private ActivityForgotPasswordBinding(@NonNull RelativeLayout rootView, @NonNull Button btnReset,
            @NonNull EditText etEmail, @NonNull HeaderBinding headerLayout,
            @NonNull RelativeLayout rlMain, @NonNull ScrollView svMain) {
        this.rootView = rootView;
        this.btnReset = btnReset;
        this.etEmail = etEmail;
        this.headerLayout = headerLayout;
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
    public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @SuppressWarnings("unused")
    public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; when attachToParent is true the root is added
        // afterwards, so the parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @SuppressWarnings("unused")
    public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the missing view;
        // without etEmail, for example, bind stops at the second step.
        missingId: {
            id = R.id.btnReset;
            Button btnReset = ViewBindings.findChildViewById(rootView, id);
            if (btnReset == null) {
                break missingId;
            }

            id = R.id.etEmail;
            EditText etEmail = ViewBindings.findChildViewById(rootView, id);
            if (etEmail == null) {
                break missingId;
            }

            id = R.id.headerLayout;
            View headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            // The included header's root is wrapped in a HeaderBinding so callers reach its child
            // views through headerLayout.
            HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

            // The cast throws ClassCastException if the layout root is not a RelativeLayout; no ID
            // lookup is made for it.
            RelativeLayout rlMain = (RelativeLayout) rootView;

            id = R.id.svMain;
            ScrollView svMain = ViewBindings.findChildViewById(rootView, id);
            if (svMain == null) {
                break missingId;
            }

            return new ActivityForgotPasswordBinding((RelativeLayout) rootView, btnReset, etEmail,
                    binding_headerLayout, rlMain, svMain);
        }
        // Turns the missing id into its resource name, e.g.
        // com.dradetro.myfriendsforever:id/btnReset, for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
