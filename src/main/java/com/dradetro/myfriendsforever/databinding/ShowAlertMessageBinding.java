/*
 * Wraps the show_alert_message layout, whose root is a FrameLayout, in an object with typed fields
 * for the message text, the No and Yes views, their container and a custom area. Both inflate
 * overloads pass the inflated root to bind, and getRoot returns that same root. bind checks five
 * child ids in order and throws, naming the first one not found. The frame field is not looked up:
 * it is the root itself.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradetro.myfriendsforever.R;

public final class ShowAlertMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView No;

  @NonNull
  public final TextView Yes;

  @NonNull
  public final TextView alertMessage;

  @NonNull
  public final RelativeLayout customView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final LinearLayout llYesNo;

  private ShowAlertMessageBinding(@NonNull FrameLayout rootView, @NonNull TextView No,
      @NonNull TextView Yes, @NonNull TextView alertMessage, @NonNull RelativeLayout customView,
      @NonNull FrameLayout frame, @NonNull LinearLayout llYesNo) {
    this.rootView = rootView;
    this.No = No;
    this.Yes = Yes;
    this.alertMessage = alertMessage;
    this.customView = customView;
    this.frame = frame;
    this.llYesNo = llYesNo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowAlertMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowAlertMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates without attaching, so the parent supplies only layout params; attaching is
    // done by the explicit addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.show_alert_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowAlertMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The field names No and Yes match their layout ids exactly, while alert_message and
      // custom_view appear as camelCase fields.
      id = R.id.No;
      TextView No = ViewBindings.findChildViewById(rootView, id);
      if (No == null) {
        break missingId;
      }

      id = R.id.Yes;
      TextView Yes = ViewBindings.findChildViewById(rootView, id);
      if (Yes == null) {
        break missingId;
      }

      id = R.id.alert_message;
      TextView alertMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertMessage == null) {
        break missingId;
      }

      id = R.id.custom_view;
      RelativeLayout customView = ViewBindings.findChildViewById(rootView, id);
      if (customView == null) {
        break missingId;
      }

      // frame is the root cast to FrameLayout, not a child lookup, so it can never be missing and
      // is the same object that getRoot returns.
      FrameLayout frame = (FrameLayout) rootView;

      // llYesNo is checked last; a layout that lacks only this view still fails, after the four
      // earlier lookups succeed.
      id = R.id.llYesNo;
      LinearLayout llYesNo = ViewBindings.findChildViewById(rootView, id);
      if (llYesNo == null) {
        break missingId;
      }

      // This is reached only when every lookup succeeded, and the root is cast a second time for
      // the rootView argument.
      return new ShowAlertMessageBinding((FrameLayout) rootView, No, Yes, alertMessage, customView,
          frame, llYesNo);
    }
    // The message uses the full resource name of the id that was current at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
