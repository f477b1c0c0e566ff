/*
 * Wraps the inflated registration-step-two layout and holds its name fields, profile image,
 * header, scroll view and next button as typed final fields. inflate builds the layout without
 * letting the inflater attach it, attaches it to a parent only on request, and passes the root to
 * bind. bind can also wrap a view inflated elsewhere. It resolves each child by ID in declaration
 * order and wraps the header in a HeaderBinding. It then either returns a complete instance or
 * throws with the first missing ID.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dradetro.myfriendsforever.R;

public final class ActivityRegisterStepTwoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etLastName;

  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final RoundedImageView ivProfileImage;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final ScrollView svMain;

  @NonNull
  public final TextView tvNext;

  private ActivityRegisterStepTwoBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etFirstName, @NonNull EditText etLastName,
      @NonNull HeaderBinding headerLayout, @NonNull RoundedImageView ivProfileImage,
      @NonNull RelativeLayout rlMain, @NonNull ScrollView svMain, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.headerLayout = headerLayout;
    this.ivProfileImage = ivProfileImage;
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
  public static ActivityRegisterStepTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterStepTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register_step_two, parent, false);
    // The inflater was told not to attach, so this is the only attachment; parent must be non-null
    // when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterStepTwoBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Order matters only for reporting: if etFirstName and tvNext are both absent, the error
      // names etFirstName.
      id = R.id.etFirstName;
      EditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLastName;
      EditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      id = R.id.ivProfileImage;
      // A view of another class under this ID throws ClassCastException rather than taking the
      // missing-view path.
      RoundedImageView ivProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileImage == null) {
        break missingId;
      }

      // The root is reused as rlMain by cast, so id still holds the previous ID; this step cannot
      // trigger the missing-view error.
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

      return new ActivityRegisterStepTwoBinding((RelativeLayout) rootView, etFirstName, etLastName,
          binding_headerLayout, ivProfileImage, rlMain, svMain, tvNext);
    }
    // Reached only through a break; getResourceName maps the numeric ID to a package:id/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
