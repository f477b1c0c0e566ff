/*
 * Wraps the views of the activity_planets layout. The inflate methods build that view tree and
 * pass its root to bind. bind looks up each required child by id and either stores all of them in
 * final fields beside the root or throws an exception naming the first id it could not find. The
 * header child is not kept as a plain view: it is handed to HeaderBinding.bind, and callers reach
 * it through that nested binding.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradetro.myfriendsforever.R;

public final class ActivityPlanetsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final RecyclerView rvPlanets;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvNotFound;

  private ActivityPlanetsBinding(@NonNull RelativeLayout rootView, @NonNull HeaderBinding header,
      @NonNull RecyclerView rvPlanets, @NonNull TextView tvContinue,
      @NonNull TextView tvNotFound) {
    this.rootView = rootView;
    this.header = header;
    this.rvPlanets = rvPlanets;
    this.tvContinue = tvContinue;
    this.tvNotFound = tvNotFound;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout; this is the same view that was
   * handed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlanetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlanetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build layout params for it. Attaching
    // here would make inflate return parent instead of the new root, and bind would then search
    // the wrong tree.
    View root = inflater.inflate(R.layout.activity_planets, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlanetsBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.rvPlanets;
      RecyclerView rvPlanets = ViewBindings.findChildViewById(rootView, id);
      if (rvPlanets == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tvNotFound;
      TextView tvNotFound = ViewBindings.findChildViewById(rootView, id);
      if (tvNotFound == null) {
        break missingId;
      }

      return new ActivityPlanetsBinding((RelativeLayout) rootView, binding_header, rvPlanets,
          tvContinue, tvNotFound);
    }
    // If tvNotFound is missing, for example, id still holds R.id.tvNotFound, and the message
    // carries its resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
