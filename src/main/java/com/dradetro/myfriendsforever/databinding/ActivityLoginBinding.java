/*
 * Holds typed references to the views of the activity_login layout: two buttons, two text fields,
 * the forgot-password text and the nested header. Either inflate overload builds the view tree and
 * passes its root to bind. bind looks up each required child by resource ID, wraps the header in
 * its own HeaderBinding, and builds the instance. If any lookup fails, it throws a
 * NullPointerException naming that ID instead.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradetro.myfriendsforever.R;

/**
 * A view binding for the layout named {@code activity_login}.
 */
@SuppressWarnings("unused")
public final class ActivityLoginBinding implements ViewBinding {
    /**
     * This is the exact view handed to bind, cast to LinearLayout, so a layout whose root is
     * another type fails with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The {@code btnSignIn} view.
     */
    @NonNull
    public final Button btnSignIn;

    /**
     * The {@code btnSignUp} view.
     */
    @NonNull
    public final Button btnSignUp;

    /**
     * The {@code etEmail} view.
     */
    @NonNull
    public final EditText etEmail;

    /**
     * The {@code etPassword} view.
     */
    @NonNull
    public final EditText etPassword;

    /**
     * The {@code header} view.
     */
    @NonNull
    public final HeaderBinding header;

    /**
     * The {@code tvForgotPassword} view.
     */
    @NonNull
    public final TextView tvForgotPassword;

    /**
     * Private, so instances come only from bind, after every reference has been found non-null.
     */
    private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnSignIn, @NonNull Button btnSignUp, @NonNull EditText etEmail, @NonNull EditText etPassword, @NonNull HeaderBinding header, @NonNull TextView tvForgotPassword) {
        this.rootView = rootView;
        this.btnSignIn = btnSignIn;
        this.btnSignUp = btnSignUp;
        this.etEmail = etEmail;
        this.etPassword = etPassword;
        this.header = header;
        this.tvForgotPassword = tvForgotPassword;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters, but attaching is left false and done by hand
        // below, so bind gets the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        // Passing true with a null parent fails on this addView with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes its ID to id before searching, and the first null leaves this block.
        // The code after it can therefore name exactly the view that failed, and later views are
        // never searched.
        missingId: {
            id = R.id.btnSignIn;
            Button btnSignIn = ViewBindings.findChildViewById(rootView, id);
            if (btnSignIn == null) {
                break missingId;
            }

            id = R.id.btnSignUp;
            Button btnSignUp = ViewBindings.findChildViewById(rootView, id);
            if (btnSignUp == null) {
                break missingId;
            }

            id = R.id.etEmail;
            EditText etEmail = ViewBindings.findChildViewById(rootView, id);
            if (etEmail == null) {
                break missingId;
            }

            id = R.id.etPassword;
            EditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = R.id.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // If a view inside the header is missing, HeaderBinding.bind throws with that inner
            // ID, not R.id.header.
            HeaderBinding binding_header = HeaderBinding.bind(header);

            id = R.id.tvForgotPassword;
            TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
            if (tvForgotPassword == null) {
                break missingId;
            }

            return new ActivityLoginBinding((LinearLayout) rootView, btnSignIn, btnSignUp, etEmail, etPassword, binding_header, tvForgotPassword);
        }
        // Example: if etEmail is absent, id still holds R.id.etEmail, so the message ends with its
        // full name in package:id/etEmail form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
