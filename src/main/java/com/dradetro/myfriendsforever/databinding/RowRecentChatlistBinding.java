/*
 * Wraps the row_recent_chatlist layout, whose root is a SwipeMenuLayout from the com.tubb.smrv
 * library holding two included sub-layouts. bind finds each sub-layout root by id and wraps it in
 * its own generated binding class. Callers therefore reach the row's content and its swipe menu
 * views through two nested binding objects. Both inflate overloads end in bind, and a missing
 * child raises an exception that names its id.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradetro.myfriendsforever.R;
import com.tubb.smrv.SwipeMenuLayout;

public final class RowRecentChatlistBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final ChatlistContentBinding smContentView;

  @NonNull
  public final ChatlistSwipemenuBinding smMenuView;

  private RowRecentChatlistBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull ChatlistContentBinding smContentView, @NonNull ChatlistSwipemenuBinding smMenuView) {
    this.rootView = rootView;
    this.smContentView = smContentView;
    this.smMenuView = smMenuView;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRecentChatlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRecentChatlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates without attaching, so the parent only supplies layout params; the addView
    // below attaches only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_recent_chatlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRecentChatlistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.smContentView;
      // The lookup is typed as a plain View because only the included layout's root is needed; its
      // own children are resolved by ChatlistContentBinding.bind.
      View smContentView = ViewBindings.findChildViewById(rootView, id);
      if (smContentView == null) {
        break missingId;
      }
      // The content view is bound before smMenuView is looked up, so the sub-bindings are created
      // in layout order.
      ChatlistContentBinding binding_smContentView = ChatlistContentBinding.bind(smContentView);

      id = R.id.smMenuView;
      View smMenuView = ViewBindings.findChildViewById(rootView, id);
      if (smMenuView == null) {
        break missingId;
      }
      ChatlistSwipemenuBinding binding_smMenuView = ChatlistSwipemenuBinding.bind(smMenuView);

      // The cast requires the row's root to be a SwipeMenuLayout.
      return new RowRecentChatlistBinding((SwipeMenuLayout) rootView, binding_smContentView,
          binding_smMenuView);
    }
    // id still holds the lookup that failed: R.id.smContentView if the first child is absent,
    // otherwise R.id.smMenuView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
