/*
 * Binds the activity_profile layout. inflate creates the view tree, and bind checks nine required
 * children by id in a fixed order. bind also wraps the header child with HeaderBinding.bind and
 * takes rlMain as the root itself. It then builds an instance with final fields, or throws naming
 * the first id it could not find.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.dradetro.myfriendsforever.R;

public final class ActivityProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etLastName;

  /**
   * A nested binding built from the child with id headerLayout, not that view itself.
   */
  @NonNull
  public final HeaderBinding headerLayout;

  /**
   * Typed as RoundedImageView, so the view with this id must be that class or a subclass; anything
   * else makes bind fail with ClassCastException.
   */
  @NonNull
  public final RoundedImageView ivProfileImage;

  /**
   * The root itself, the same object getRoot() returns; it is never looked up.
   */
  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final RelativeLayout rlProfile;

  @NonNull
  public final ScrollView svMain;

  @NonNull
  public final TextView tvEdit;

  /**
   * Private, so instances exist only after bind has found every required view.
   */
  private ActivityProfileBinding(@NonNull RelativeLayout rootView, @NonNull Button btnUpdate,
      @NonNull EditText etEmail, @NonNull EditText etFirstName, @NonNull EditText etLastName,
      @NonNull HeaderBinding headerLayout, @NonNull RoundedImageView ivProfileImage,
      @NonNull RelativeLayout rlMain, @NonNull RelativeLayout rlProfile, @NonNull ScrollView svMain,
      @NonNull TextView tvEdit) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.etEmail = etEmail;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.headerLayout = headerLayout;
    this.ivProfileImage = ivProfileImage;
    this.rlMain = rlMain;
    this.rlProfile = rlProfile;
    this.svMain = svMain;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params while attach stays false, so inflate returns the
    // new root rather than parent. Attaching, when asked, happens next through addView, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnUpdate;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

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
      // Wrapped immediately after it is found, before ivProfileImage and the later views are
      // checked.
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      id = R.id.ivProfileImage;
      RoundedImageView ivProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileImage == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById skips the view it is given, so the root is taken by cast. A
      // root that is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout rlMain = (RelativeLayout) rootView;

      id = R.id.rlProfile;
      RelativeLayout rlProfile = ViewBindings.findChildViewById(rootView, id);
      if (rlProfile == null) {
        break missingId;
      }

      id = R.id.svMain;
      ScrollView svMain = ViewBindings.findChildViewById(rootView, id);
      if (svMain == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; rootView and rlMain are the same object.
      return new ActivityProfileBinding((RelativeLayout) rootView, btnUpdate, etEmail, etFirstName,
          etLastName, binding_headerLayout, ivProfileImage, rlMain, rlProfile, svMain, tvEdit);
    }
    // A missing tvEdit, for example, leaves id at R.id.tvEdit, and the message ends with its entry
    // name after id/.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
