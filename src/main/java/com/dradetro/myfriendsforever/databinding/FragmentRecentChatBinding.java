/*
 * Binds the recent-chat fragment layout, a RelativeLayout root that holds a SwipeMenuRecyclerView
 * user list and the tvNotFound TextView. inflate creates the root unattached, adds it to a parent
 * only when asked, and calls bind. bind finds both children by ID and either returns them or
 * throws with the first one missing.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradetro.myfriendsforever.R;
import com.tubb.smrv.SwipeMenuRecyclerView;

public final class FragmentRecentChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwipeMenuRecyclerView rvUserList;

  @NonNull
  public final TextView tvNotFound;

  private FragmentRecentChatBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipeMenuRecyclerView rvUserList, @NonNull TextView tvNotFound) {
    this.rootView = rootView;
    this.rvUserList = rvUserList;
    this.tvNotFound = tvNotFound;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens only through addView, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_recent_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // rvUserList is checked first, so its ID is the one reported when both children are absent.
      id = R.id.rvUserList;
      SwipeMenuRecyclerView rvUserList = ViewBindings.findChildViewById(rootView, id);
      if (rvUserList == null) {
        break missingId;
      }

      id = R.id.tvNotFound;
      TextView tvNotFound = ViewBindings.findChildViewById(rootView, id);
      if (tvNotFound == null) {
        break missingId;
      }

      // The root is cast, so the layout's top element must be a RelativeLayout or this throws
      // ClassCastException.
      return new FragmentRecentChatBinding((RelativeLayout) rootView, rvUserList, tvNotFound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
