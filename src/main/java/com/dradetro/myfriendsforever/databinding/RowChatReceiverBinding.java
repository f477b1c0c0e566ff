/*
 * Wraps one inflated row_chat_receiver layout, whose root is a LinearLayout, and exposes its 23
 * child views that have ids as final fields, so callers look each view up once. Both inflate
 * methods build the view tree and pass it to bind, which can also take a view inflated elsewhere.
 * bind resolves the children in a fixed order and calls the private constructor only when every
 * lookup succeeds, so a returned binding never holds a null field. The first missing view stops
 * the lookups and throws NullPointerException naming that id.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.helper.SelectableRoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class RowChatReceiverBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to LinearLayout; it is reachable only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Chronometer chronometerTimer;

  @NonNull
  public final FrameLayout flReceiverVideo;

  @NonNull
  public final ImageButton ivBtnCall;

  @NonNull
  public final ImageButton ivBtnSave;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final GifImageView ivReceiverGif;

  @NonNull
  public final SelectableRoundedImageView ivReceiverPic;

  @NonNull
  public final CircleImageView ivReceiverProfileImage;

  @NonNull
  public final SelectableRoundedImageView ivReceiverVideoThumb;

  @NonNull
  public final LinearLayout llReceiverAudio;

  @NonNull
  public final LinearLayout llReceiverContact;

  @NonNull
  public final LinearLayout llReceiverGif;

  @NonNull
  public final LinearLayout llReceiverLocation;

  @NonNull
  public final LinearLayout llReceiverPicture;

  @NonNull
  public final LinearLayout llReceiverText;

  @NonNull
  public final LinearLayout llReceiverVideo;

  /**
   * Holding the MapView here does not start it: a Maps SDK MapView draws a map only after the code
   * using this binding forwards lifecycle calls such as onCreate and onResume to it.
   */
  @NonNull
  public final MapView receiverMap;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvMsgTime;

  @NonNull
  public final TextView tvReceiverContact;

  @NonNull
  public final TextView tvReceiverMsg;

  @NonNull
  public final ProgressBar voiceProgressBar;

  /**
   * Only assigns and checks nothing, because bind has already rejected nulls. Several parameters
   * share a type (two ImageButtons, two SelectableRoundedImageViews, seven LinearLayouts, four
   * TextViews), so reordering them here or in the call in bind still compiles but binds the wrong
   * views.
   */
  private RowChatReceiverBinding(@NonNull LinearLayout rootView,
      @NonNull Chronometer chronometerTimer, @NonNull FrameLayout flReceiverVideo,
      @NonNull ImageButton ivBtnCall, @NonNull ImageButton ivBtnSave, @NonNull ImageView ivPlay,
      @NonNull GifImageView ivReceiverGif, @NonNull SelectableRoundedImageView ivReceiverPic,
      @NonNull CircleImageView ivReceiverProfileImage,
      @NonNull SelectableRoundedImageView ivReceiverVideoThumb,
      @NonNull LinearLayout llReceiverAudio, @NonNull LinearLayout llReceiverContact,
      @NonNull LinearLayout llReceiverGif, @NonNull LinearLayout llReceiverLocation,
      @NonNull LinearLayout llReceiverPicture, @NonNull LinearLayout llReceiverText,
      @NonNull LinearLayout llReceiverVideo, @NonNull MapView receiverMap, @NonNull SeekBar seekBar,
      @NonNull TextView tvDuration, @NonNull TextView tvMsgTime,
      @NonNull TextView tvReceiverContact, @NonNull TextView tvReceiverMsg,
      @NonNull ProgressBar voiceProgressBar) {
    this.rootView = rootView;
    this.chronometerTimer = chronometerTimer;
    this.flReceiverVideo = flReceiverVideo;
    this.ivBtnCall = ivBtnCall;
    this.ivBtnSave = ivBtnSave;
    this.ivPlay = ivPlay;
    this.ivReceiverGif = ivReceiverGif;
    this.ivReceiverPic = ivReceiverPic;
    this.ivReceiverProfileImage = ivReceiverProfileImage;
    this.ivReceiverVideoThumb = ivReceiverVideoThumb;
    this.llReceiverAudio = llReceiverAudio;
    this.llReceiverContact = llReceiverContact;
    this.llReceiverGif = llReceiverGif;
    this.llReceiverLocation = llReceiverLocation;
    this.llReceiverPicture = llReceiverPicture;
    this.llReceiverText = llReceiverText;
    this.llReceiverVideo = llReceiverVideo;
    this.receiverMap = receiverMap;
    this.seekBar = seekBar;
    this.tvDuration = tvDuration;
    this.tvMsgTime = tvMsgTime;
    this.tvReceiverContact = tvReceiverContact;
    this.tvReceiverMsg = tvReceiverMsg;
    this.voiceProgressBar = voiceProgressBar;
  }

  /**
   * Returns the layout's own LinearLayout root, the view to place in a parent or hand to whatever
   * hosts the row.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not resolved against any parent, and the new
   * row stays unattached.
   */
  @NonNull
  public static RowChatReceiverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static RowChatReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params that suit that parent. Attach stays
    // false so the inflater returns the layout root rather than parent, which is what bind needs.
    View root = inflater.inflate(R.layout.row_chat_receiver, parent, false);
    if (attachToParent) {
      // The row is added before bind runs, so if a view is missing the exception is thrown with
      // the row already in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of this layout: the cast in the final return throws
   * ClassCastException for any other root type.
   */
  @NonNull
  public static RowChatReceiverBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the first missing view.
    int id;
    // Every break skips the return at the end of this block and falls through to the error path.
    // The return runs only after all 23 lookups pass.
    missingId: {
      // Lookups follow the alphabetical order of the ids, from chronometerTimer to
      // voiceProgressBar, and this order decides which id an error names.
      id = R.id.chronometerTimer;
      // The generic result is cast on assignment, so a view with this id but another class throws
      // ClassCastException instead of reaching the null check.
      Chronometer chronometerTimer = ViewBindings.findChildViewById(rootView, id);
      if (chronometerTimer == null) {
        break missingId;
      }

      id = R.id.flReceiverVideo;
      FrameLayout flReceiverVideo = ViewBindings.findChildViewById(rootView, id);
      if (flReceiverVideo == null) {
        break missingId;
      }

      id = R.id.ivBtnCall;
      ImageButton ivBtnCall = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnCall == null) {
        break missingId;
      }

      id = R.id.ivBtnSave;
      ImageButton ivBtnSave = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnSave == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ivReceiverGif;
      GifImageView ivReceiverGif = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiverGif == null) {
        break missingId;
      }

      id = R.id.ivReceiverPic;
      SelectableRoundedImageView ivReceiverPic = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiverPic == null) {
        break missingId;
      }

      id = R.id.ivReceiverProfileImage;
      CircleImageView ivReceiverProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiverProfileImage == null) {
        break missingId;
      }

      id = R.id.ivReceiverVideoThumb;
      SelectableRoundedImageView ivReceiverVideoThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiverVideoThumb == null) {
        break missingId;
      }

      id = R.id.llReceiverAudio;
      LinearLayout llReceiverAudio = ViewBindings.findChildViewById(rootView, id);
      if (llReceiverAudio == null) {
        break missingId;
      }

      id = R.id.llReceiverContact;
      LinearLayout llReceiverContact = ViewBindings.findChildViewById(rootView, id);
      if (llReceiverContact == null) {
        break missingId;
      }

      id = R.id.llReceiverGif;
      LinearLayout llReceiverGif = ViewBindings.findChildViewById(rootView, id);
      if (llReceiverGif == null) {
        break missingId;
      }

      id = R.id.llReceiverLocation;
      LinearLayout llReceiverLocation = ViewBindings.findChildViewById(rootView, id);
      if (llReceiverLocation == null) {
        break missingId;
      }

      id = R.id.llReceiverPicture;
      LinearLayout llReceiverPicture = ViewBindings.findChildViewById(rootView, id);
      if (llReceiverPicture == null) {
        break missingId;
      }

      id = R.id.llReceiverText;
      LinearLayout llReceiverText = ViewBindings.findChildViewById(rootView, id);
      if (llReceiverText == null) {
        break missingId;
      }

      id = R.id.llReceiverVideo;
      LinearLayout llReceiverVideo = ViewBindings.findChildViewById(rootView, id);
      if (llReceiverVideo == null) {
        break missingId;
      }

      id = R.id.receiverMap;
      // If both receiverMap and tvMsgTime are absent, the break here leaves id at
      // R.id.receiverMap, and tvMsgTime is never looked up.
      MapView receiverMap = ViewBindings.findChildViewById(rootView, id);
      if (receiverMap == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvMsgTime;
      TextView tvMsgTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTime == null) {
        break missingId;
      }

      id = R.id.tvReceiverContact;
      TextView tvReceiverContact = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverContact == null) {
        break missingId;
      }

      id = R.id.tvReceiverMsg;
      TextView tvReceiverMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverMsg == null) {
        break missingId;
      }

      id = R.id.voiceProgressBar;
      ProgressBar voiceProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (voiceProgressBar == null) {
        break missingId;
      }

      // Reached only with all 23 locals non-null; the argument order must match the constructor's
      // parameter list exactly.
      return new RowChatReceiverBinding((LinearLayout) rootView, chronometerTimer, flReceiverVideo,
          ivBtnCall, ivBtnSave, ivPlay, ivReceiverGif, ivReceiverPic, ivReceiverProfileImage,
          ivReceiverVideoThumb, llReceiverAudio, llReceiverContact, llReceiverGif,
          llReceiverLocation, llReceiverPicture, llReceiverText, llReceiverVideo, receiverMap,
          seekBar, tvDuration, tvMsgTime, tvReceiverContact, tvReceiverMsg, voiceProgressBar);
    }
    // getResourceName returns the full name. For example, a missing tvDuration is reported as
    // "Missing required view with ID: com.dradetro.myfriendsforever:id/tvDuration", even if later
    // views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so callers never get a partly bound row.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
