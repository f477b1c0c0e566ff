/*
 * Holds the four child views of the row_friend layout, whose root is a LinearLayout, for direct
 * access. The inflate methods build the tree and pass it to bind, which looks up each id and
 * throws NullPointerException naming the first one missing. Otherwise it returns a binding whose
 * fields are all non-null.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dradetro.myfriendsforever.R;

public final class RowFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView ivFriendImage;

  @NonNull
  public final LinearLayout rlFriend;

  @NonNull
  public final TextView tvFriendEmail;

  @NonNull
  public final TextView tvFriendName;

  /**
   * Private, so bind is the only way in. tvFriendEmail and tvFriendName share a type, and swapping
   * them would still compile.
   */
  private RowFriendBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView ivFriendImage, @NonNull LinearLayout rlFriend,
      @NonNull TextView tvFriendEmail, @NonNull TextView tvFriendName) {
    this.rootView = rootView;
    this.ivFriendImage = ivFriendImage;
    this.rlFriend = rlFriend;
    this.tvFriendEmail = tvFriendEmail;
    this.tvFriendName = tvFriendName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null. Attach stays false in the inflate call, so
   * the layout root, not parent, reaches bind.
   */
  @NonNull
  public static RowFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_friend, parent, false);
    if (attachToParent) {
      // Added before bind, so a missing view throws with the row already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFriendBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the first missing view.
    int id;
    // Lookups run in alphabetical id order; if both rlFriend and tvFriendName are missing, the
    // error names rlFriend.
    missingId: {
      id = R.id.ivFriendImage;
      RoundedImageView ivFriendImage = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendImage == null) {
        break missingId;
      }

      id = R.id.rlFriend;
      LinearLayout rlFriend = ViewBindings.findChildViewById(rootView, id);
      if (rlFriend == null) {
        break missingId;
      }

      id = R.id.tvFriendEmail;
      TextView tvFriendEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendEmail == null) {
        break missingId;
      }

      id = R.id.tvFriendName;
      TextView tvFriendName = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendName == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new RowFriendBinding((LinearLayout) rootView, ivFriendImage, rlFriend, tvFriendEmail,
          tvFriendName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
