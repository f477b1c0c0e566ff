/*
 * Binds the filter-dialog layout, whose RelativeLayout root holds firstLayout plus four sets of
 * views suffixed All, Business, Job and Other. Each set has one ImageView, one LinearLayout and
 * one TextView. inflate creates the root unattached, adds it to a parent only when asked, and then
 * calls bind. bind looks up all thirteen children by ID, grouped by view type rather than by
 * suffix. It then either returns them together or throws with the first ID not found.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradetro.myfriendsforever.R;

public final class FragmentFilterDialogBinding implements ViewBinding {
  /**
   * getRoot returns this view; bind fills it by casting the view it was given, so that view must
   * be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final ImageView ivAll;

  @NonNull
  public final ImageView ivBusiness;

  @NonNull
  public final ImageView ivJob;

  @NonNull
  public final ImageView ivOther;

  @NonNull
  public final LinearLayout llAll;

  @NonNull
  public final LinearLayout llBusiness;

  @NonNull
  public final LinearLayout llJob;

  @NonNull
  public final LinearLayout llOther;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvBusiness;

  @NonNull
  public final TextView tvJob;

  @NonNull
  public final TextView tvOther;

  private FragmentFilterDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout firstLayout, @NonNull ImageView ivAll, @NonNull ImageView ivBusiness,
      @NonNull ImageView ivJob, @NonNull ImageView ivOther, @NonNull LinearLayout llAll,
      @NonNull LinearLayout llBusiness, @NonNull LinearLayout llJob, @NonNull LinearLayout llOther,
      @NonNull TextView tvAll, @NonNull TextView tvBusiness, @NonNull TextView tvJob,
      @NonNull TextView tvOther) {
    this.rootView = rootView;
    this.firstLayout = firstLayout;
    this.ivAll = ivAll;
    this.ivBusiness = ivBusiness;
    this.ivJob = ivJob;
    this.ivOther = ivOther;
    this.llAll = llAll;
    this.llBusiness = llBusiness;
    this.llJob = llJob;
    this.llOther = llOther;
    this.tvAll = tvAll;
    this.tvBusiness = tvBusiness;
    this.tvJob = tvJob;
    this.tvOther = tvOther;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root carries no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attachment happens below through addView, so
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checks run firstLayout, then the four ImageViews, four LinearLayouts and four TextViews,
      // each set in All, Business, Job, Other order. For example, if llJob and tvAll are both
      // absent, the error names llJob, because LinearLayouts are checked before TextViews.
      id = R.id.firstLayout;
      RelativeLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.ivAll;
      // The declared type is enforced by a cast at assignment, so a view of another class under
      // this ID throws ClassCastException instead of raising the missing-view error.
      ImageView ivAll = ViewBindings.findChildViewById(rootView, id);
      if (ivAll == null) {
        break missingId;
      }

      id = R.id.ivBusiness;
      ImageView ivBusiness = ViewBindings.findChildViewById(rootView, id);
      if (ivBusiness == null) {
        break missingId;
      }

      id = R.id.ivJob;
      ImageView ivJob = ViewBindings.findChildViewById(rootView, id);
      if (ivJob == null) {
        break missingId;
      }

      id = R.id.ivOther;
      ImageView ivOther = ViewBindings.findChildViewById(rootView, id);
      if (ivOther == null) {
        break missingId;
      }

      id = R.id.llAll;
      LinearLayout llAll = ViewBindings.findChildViewById(rootView, id);
      if (llAll == null) {
        break missingId;
      }

      id = R.id.llBusiness;
      LinearLayout llBusiness = ViewBindings.findChildViewById(rootView, id);
      if (llBusiness == null) {
        break missingId;
      }

      id = R.id.llJob;
      LinearLayout llJob = ViewBindings.findChildViewById(rootView, id);
      if (llJob == null) {
        break missingId;
      }

      id = R.id.llOther;
      LinearLayout llOther = ViewBindings.findChildViewById(rootView, id);
      if (llOther == null) {
        break missingId;
      }

      id = R.id.tvAll;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvBusiness;
      TextView tvBusiness = ViewBindings.findChildViewById(rootView, id);
      if (tvBusiness == null) {
        break missingId;
      }

      id = R.id.tvJob;
      TextView tvJob = ViewBindings.findChildViewById(rootView, id);
      if (tvJob == null) {
        break missingId;
      }

      id = R.id.tvOther;
      TextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters; the four sets share types, so
      // swapping, say, ivJob and ivOther would still compile and bind the wrong views.
      return new FragmentFilterDialogBinding((RelativeLayout) rootView, firstLayout, ivAll,
          ivBusiness, ivJob, ivOther, llAll, llBusiness, llJob, llOther, tvAll, tvBusiness, tvJob,
          tvOther);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a package:id/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
