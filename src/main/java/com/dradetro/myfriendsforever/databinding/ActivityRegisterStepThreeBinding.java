/*
 * Wraps the inflated registration-step-three layout so callers reach its views through typed final
 * fields. Both inflate overloads inflate the layout unattached, optionally add it to a parent, and
 * then pass the root to bind. bind also serves a view that was inflated elsewhere. It looks up
 * each required child by ID in a fixed order and wraps the header in a nested HeaderBinding. It
 * then either returns a complete instance or throws with the first missing ID.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradetro.myfriendsforever.R;

public final class ActivityRegisterStepThreeBinding implements ViewBinding {
  /**
   * bind also stores this same view as rlMain, so getRoot and rlMain return one object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final ScrollView svMain;

  @NonNull
  public final TextView tvNext;

  private ActivityRegisterStepThreeBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etConfirmPassword, @NonNull EditText etPassword,
      @NonNull HeaderBinding headerLayout, @NonNull LinearLayout llLogin,
      @NonNull RelativeLayout rlMain, @NonNull ScrollView svMain, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.etConfirmPassword = etConfirmPassword;
    this.etPassword = etPassword;
    this.headerLayout = headerLayout;
    this.llLogin = llLogin;
    this.rlMain = rlMain;
    this.svMain = svMain;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterStepThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterStepThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so attachment happens only through addView below;
    // passing true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_register_step_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterStepThreeBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order, so if both password fields are missing the error names
      // etConfirmPassword.
      id = R.id.etConfirmPassword;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // This runs only after the null check, so HeaderBinding.bind never receives null.
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      id = R.id.llLogin;
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      // rlMain is the root itself, taken by cast with no lookup and no change to id; a root that
      // is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rlMain = (RelativeLayout) rootView;

      id = R.id.svMain;
      ScrollView svMain = ViewBindings.findChildViewById(rootView, id);
      if (svMain == null) {
        break missingId;
      }

      id = R.id.tvNext;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      return new ActivityRegisterStepThreeBinding((RelativeLayout) rootView, etConfirmPassword,
          etPassword, binding_headerLayout, llLogin, rlMain, svMain, tvNext);
    }
    // Converts the ID left by the break into its resource name, of the form package:id/entry, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
