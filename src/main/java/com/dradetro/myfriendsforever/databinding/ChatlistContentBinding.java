/*
 * Binds one chat-list row layout: a LinearLayout root with a status icon, a rounded user image,
 * and four text views for email, name, time and unread count. inflate takes an optional parent so
 * the row gets that parent's layout params without being attached. It adds the row only on request
 * and then calls bind. bind resolves the six children by ID in a fixed order and either returns
 * them together or throws with the first ID not found.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dradetro.myfriendsforever.R;

public final class ChatlistContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final RoundedImageView ivUserImage;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUnreadMessageCount;

  private ChatlistContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStatus,
      @NonNull RoundedImageView ivUserImage, @NonNull TextView tvEmail, @NonNull TextView tvName,
      @NonNull TextView tvTime, @NonNull TextView tvUnreadMessageCount) {
    this.rootView = rootView;
    this.ivStatus = ivStatus;
    this.ivUserImage = ivUserImage;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvUnreadMessageCount = tvUnreadMessageCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatlistContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatlistContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the row take the parent's layout params;
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.chatlist_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatlistContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run ivStatus, ivUserImage, tvEmail, tvName, tvTime, tvUnreadMessageCount; for
      // example, if tvTime and tvEmail are both absent, the error names tvEmail.
      id = R.id.ivStatus;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.ivUserImage;
      // A view of another class under this ID throws ClassCastException instead of raising the
      // missing-view error.
      RoundedImageView ivUserImage = ViewBindings.findChildViewById(rootView, id);
      if (ivUserImage == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUnreadMessageCount;
      TextView tvUnreadMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadMessageCount == null) {
        break missingId;
      }

      return new ChatlistContentBinding((LinearLayout) rootView, ivStatus, ivUserImage, tvEmail,
          tvName, tvTime, tvUnreadMessageCount);
    }
    // Maps the ID left by the break to a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
