/*
 * Binds the activity_register_step_four layout. inflate builds the tree and hands the root to
 * bind. bind checks five children by id in order, wraps the header child with HeaderBinding.bind
 * and uses the root as rlMain. It either returns an instance with final fields or throws naming
 * the first id it could not find.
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

public final class ActivityRegisterStepFourBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSignUp;

  @NonNull
  public final EditText etEmail;

  /**
   * A nested binding produced from the headerLayout child, not the child view itself.
   */
  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final LinearLayout llLogin;

  /**
   * Holds the root, so it and getRoot() return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final ScrollView svMain;

  /**
   * Private, so bind is the only way to build an instance.
   */
  private ActivityRegisterStepFourBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSignUp, @NonNull EditText etEmail, @NonNull HeaderBinding headerLayout,
      @NonNull LinearLayout llLogin, @NonNull RelativeLayout rlMain, @NonNull ScrollView svMain) {
    this.rootView = rootView;
    this.btnSignUp = btnSignUp;
    this.etEmail = etEmail;
    this.headerLayout = headerLayout;
    this.llLogin = llLogin;
    this.rlMain = rlMain;
    this.svMain = svMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterStepFourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterStepFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching inside inflate would return parent, so
    // attaching is done separately, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_register_step_four, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterStepFourBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    missingId: {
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

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // Wrapped right after it is found, so the header binding exists before llLogin and svMain
      // are checked.
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      id = R.id.llLogin;
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      // No search is needed, since ViewBindings.findChildViewById looks only below the root. The
      // cast needs a RelativeLayout root.
      RelativeLayout rlMain = (RelativeLayout) rootView;

      id = R.id.svMain;
      ScrollView svMain = ViewBindings.findChildViewById(rootView, id);
      if (svMain == null) {
        break missingId;
      }

      return new ActivityRegisterStepFourBinding((RelativeLayout) rootView, btnSignUp, etEmail,
          binding_headerLayout, llLogin, rlMain, svMain);
    }
    // If llLogin is absent, for example, id still holds R.id.llLogin, and getResourceName turns it
    // into a package:id/llLogin string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
