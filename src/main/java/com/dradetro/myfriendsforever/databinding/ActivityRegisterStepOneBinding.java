/*
 * Binds the activity_register_step_one layout. inflate creates the tree and bind checks seven
 * children by id in a fixed order. bind also wraps the header child with HeaderBinding.bind and
 * takes rlMain as the root itself. It returns an instance with final fields only when every lookup
 * succeeds; otherwise it throws naming the first id it could not find.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradetro.myfriendsforever.R;

public final class ActivityRegisterStepOneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * btnAdd and btnScan are both assigned as Button, so the views with these ids must be Buttons or
   * subclasses, or bind fails with ClassCastException.
   */
  @NonNull
  public final Button btnAdd;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final EditText etPromoCode;

  /**
   * Nested binding created from the headerLayout child; the raw view is not kept.
   */
  @NonNull
  public final HeaderBinding headerLayout;

  /**
   * The root itself, never searched for; it matches getRoot().
   */
  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final ScrollView svMain;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvSteps;

  /**
   * Private, so only bind builds instances, after every required view is found.
   */
  private ActivityRegisterStepOneBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAdd,
      @NonNull Button btnScan, @NonNull EditText etPromoCode, @NonNull HeaderBinding headerLayout,
      @NonNull RelativeLayout rlMain, @NonNull ScrollView svMain, @NonNull TextView tvNext,
      @NonNull TextView tvSteps) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnScan = btnScan;
    this.etPromoCode = etPromoCode;
    this.headerLayout = headerLayout;
    this.rlMain = rlMain;
    this.svMain = svMain;
    this.tvNext = tvNext;
    this.tvSteps = tvSteps;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterStepOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterStepOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false keeps the inflater's return value as the new root while
    // still using parent for layout params. addView below then needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_register_step_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterStepOneBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnAdd;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnScan;
      Button btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.etPromoCode;
      EditText etPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (etPromoCode == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      // ViewBindings.findChildViewById skips the root, so rlMain comes from a cast. A root of any
      // other type fails here with ClassCastException.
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

      id = R.id.tvSteps;
      TextView tvSteps = ViewBindings.findChildViewById(rootView, id);
      if (tvSteps == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root appears twice, as rootView and as
      // rlMain.
      return new ActivityRegisterStepOneBinding((RelativeLayout) rootView, btnAdd, btnScan,
          etPromoCode, binding_headerLayout, rlMain, svMain, tvNext, tvSteps);
    }
    // With both tvNext and tvSteps missing, only tvNext is named, because its check runs first;
    // the message holds its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
