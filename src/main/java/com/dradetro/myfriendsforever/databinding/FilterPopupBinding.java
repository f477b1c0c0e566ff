/*
 * Binds the filter-popup layout: a RelativeLayout root, an inner firstLayout, the arrow image
 * mIvArrow, and the text views tvAll, tvBusiness, tvJob and tvOther. inflate creates the root
 * unattached, adds it to a parent only on request, and calls bind. bind resolves the children by
 * ID in a fixed order and reuses the root itself as mainlayout. It then either returns a complete
 * binding or throws with the first missing ID.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradetro.myfriendsforever.R;

public final class FilterPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final ImageView mIvArrow;

  /**
   * This is the same view as rootView; bind fills both fields from the root.
   */
  @NonNull
  public final RelativeLayout mainlayout;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvBusiness;

  @NonNull
  public final TextView tvJob;

  @NonNull
  public final TextView tvOther;

  private FilterPopupBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout firstLayout,
      @NonNull ImageView mIvArrow, @NonNull RelativeLayout mainlayout, @NonNull TextView tvAll,
      @NonNull TextView tvBusiness, @NonNull TextView tvJob, @NonNull TextView tvOther) {
    this.rootView = rootView;
    this.firstLayout = firstLayout;
    this.mIvArrow = mIvArrow;
    this.mainlayout = mainlayout;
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
  public static FilterPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below does, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.filter_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checks run firstLayout, mIvArrow, tvAll, tvBusiness, tvJob, tvOther; if mIvArrow and tvJob
      // are both missing, the error names mIvArrow.
      id = R.id.firstLayout;
      RelativeLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.mIvArrow;
      ImageView mIvArrow = ViewBindings.findChildViewById(rootView, id);
      if (mIvArrow == null) {
        break missingId;
      }

      // mainlayout is taken from the root by cast with no lookup, so id keeps R.id.mIvArrow and
      // this step never reaches the error path; a root that is not a RelativeLayout throws
      // ClassCastException.
      RelativeLayout mainlayout = (RelativeLayout) rootView;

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

      return new FilterPopupBinding((RelativeLayout) rootView, firstLayout, mIvArrow, mainlayout,
          tvAll, tvBusiness, tvJob, tvOther);
    }
    // Turns the ID left by the break into a package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
