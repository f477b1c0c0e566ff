/*
 * Wraps the row_planet layout in an object with typed view fields. Both inflate overloads build
 * the view tree from the layout resource and pass its root to bind. bind looks up each required
 * child by id and creates the object only when all four are found. The root is cast to
 * LinearLayout, so the layout's top element must be one. A missing child ends in an exception that
 * names its id, so no field is ever left null.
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

public final class RowPlanetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAdded;

  @NonNull
  public final ImageView ivPlanetImage;

  @NonNull
  public final RelativeLayout rlPlanet;

  @NonNull
  public final TextView tvPlanetName;

  private RowPlanetBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAdded,
      @NonNull ImageView ivPlanetImage, @NonNull RelativeLayout rlPlanet,
      @NonNull TextView tvPlanetName) {
    this.rootView = rootView;
    this.ivAdded = ivAdded;
    this.ivPlanetImage = ivPlanetImage;
    this.rlPlanet = rlPlanet;
    this.tvPlanetName = tvPlanetName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPlanetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is not attached to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPlanetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always inflates with attachToParent false, so the parent only supplies layout params;
    // the addView below does any attaching. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.row_planet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPlanetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup first stores its id in id, so breaking out leaves the failing id there for the
    // message below.
    missingId: {
      id = R.id.ivAdded;
      ImageView ivAdded = ViewBindings.findChildViewById(rootView, id);
      if (ivAdded == null) {
        break missingId;
      }

      id = R.id.ivPlanetImage;
      ImageView ivPlanetImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPlanetImage == null) {
        break missingId;
      }

      id = R.id.rlPlanet;
      RelativeLayout rlPlanet = ViewBindings.findChildViewById(rootView, id);
      if (rlPlanet == null) {
        break missingId;
      }

      id = R.id.tvPlanetName;
      TextView tvPlanetName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanetName == null) {
        break missingId;
      }

      // This is reached only after all four lookups succeed. The cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new RowPlanetBinding((LinearLayout) rootView, ivAdded, ivPlanetImage, rlPlanet,
          tvPlanetName);
    }
    // For example, if ivAdded is found but ivPlanetImage is not, id equals R.id.ivPlanetImage and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
