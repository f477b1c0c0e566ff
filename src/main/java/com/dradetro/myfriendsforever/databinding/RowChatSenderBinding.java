/*
 * Wraps one inflated row_chat_sender layout with a LinearLayout root and holds its 23 child views
 * that have ids as final fields. Its ids differ from the receiver row's wherever a name contains
 * Sender. Creation goes through inflate, which hands off to bind, or straight through bind. bind
 * checks each id in turn and builds the instance only when all of them are found, so no field is
 * ever null. Otherwise it throws NullPointerException for the first id that is absent.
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
 * Only bind constructs this class, since the constructor is private.
 */
public final class RowChatSenderBinding implements ViewBinding {
  /**
   * The view given to bind, kept after its cast to LinearLayout and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Chronometer chronometerTimer;

  @NonNull
  public final FrameLayout flSenderVideo;

  @NonNull
  public final ImageButton ivBtnCall;

  @NonNull
  public final ImageButton ivBtnSave;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final GifImageView ivSenderGif;

  @NonNull
  public final SelectableRoundedImageView ivSenderPic;

  @NonNull
  public final CircleImageView ivSenderProfileImage;

  @NonNull
  public final SelectableRoundedImageView ivSenderVideoThumb;

  @NonNull
  public final LinearLayout llSenderAudio;

  @NonNull
  public final LinearLayout llSenderContact;

  @NonNull
  public final LinearLayout llSenderGif;

  @NonNull
  public final LinearLayout llSenderLocation;

  @NonNull
  public final LinearLayout llSenderPicture;

  @NonNull
  public final LinearLayout llSenderText;

  @NonNull
  public final LinearLayout llSenderVideo;

  @NonNull
  public final SeekBar seekBar;

  /**
   * A Maps SDK MapView shows nothing until its lifecycle methods, such as onCreate and onResume,
   * are forwarded to it by whoever uses this binding.
   */
  @NonNull
  public final MapView senderMap;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvMsgTime;

  @NonNull
  public final TextView tvSenderContact;

  @NonNull
  public final TextView tvSenderMsg;

  @NonNull
  public final ProgressBar voiceProgressBar;

  /**
   * Plain field assignment with no checks, relying on bind to pass only non-null views. Parameters
   * of the same type can be swapped without a compile error, for example the four TextViews or the
   * seven LinearLayouts, so keep this order and the order in bind's call in step.
   */
  private RowChatSenderBinding(@NonNull LinearLayout rootView,
      @NonNull Chronometer chronometerTimer, @NonNull FrameLayout flSenderVideo,
      @NonNull ImageButton ivBtnCall, @NonNull ImageButton ivBtnSave, @NonNull ImageView ivPlay,
      @NonNull GifImageView ivSenderGif, @NonNull SelectableRoundedImageView ivSenderPic,
      @NonNull CircleImageView ivSenderProfileImage,
      @NonNull SelectableRoundedImageView ivSenderVideoThumb, @NonNull LinearLayout llSenderAudio,
      @NonNull LinearLayout llSenderContact, @NonNull LinearLayout llSenderGif,
      @NonNull LinearLayout llSenderLocation, @NonNull LinearLayout llSenderPicture,
      @NonNull LinearLayout llSenderText, @NonNull LinearLayout llSenderVideo,
      @NonNull SeekBar seekBar, @NonNull MapView senderMap, @NonNull TextView tvDuration,
      @NonNull TextView tvMsgTime, @NonNull TextView tvSenderContact, @NonNull TextView tvSenderMsg,
      @NonNull ProgressBar voiceProgressBar) {
    this.rootView = rootView;
    this.chronometerTimer = chronometerTimer;
    this.flSenderVideo = flSenderVideo;
    this.ivBtnCall = ivBtnCall;
    this.ivBtnSave = ivBtnSave;
    this.ivPlay = ivPlay;
    this.ivSenderGif = ivSenderGif;
    this.ivSenderPic = ivSenderPic;
    this.ivSenderProfileImage = ivSenderProfileImage;
    this.ivSenderVideoThumb = ivSenderVideoThumb;
    this.llSenderAudio = llSenderAudio;
    this.llSenderContact = llSenderContact;
    this.llSenderGif = llSenderGif;
    this.llSenderLocation = llSenderLocation;
    this.llSenderPicture = llSenderPicture;
    this.llSenderText = llSenderText;
    this.llSenderVideo = llSenderVideo;
    this.seekBar = seekBar;
    this.senderMap = senderMap;
    this.tvDuration = tvDuration;
    this.tvMsgTime = tvMsgTime;
    this.tvSenderContact = tvSenderContact;
    this.tvSenderMsg = tvSenderMsg;
    this.voiceProgressBar = voiceProgressBar;
  }

  /**
   * Returns the LinearLayout at the top of the layout, the view that callers attach or display.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is used, so the root's layout_ attributes are not matched to any parent and the row
   * is left unattached.
   */
  @NonNull
  public static RowChatSenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails with NullPointerException at parent.addView.
   */
  @NonNull
  public static RowChatSenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but never attaching here yields the layout root itself, with layout params
    // generated for that parent; with attach true the inflater would return parent instead.
    View root = inflater.inflate(R.layout.row_chat_sender, parent, false);
    if (attachToParent) {
      // This runs before bind, so a failed lookup throws after the row has already been added to
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast of rootView in the final return needs a LinearLayout; any other root throws
   * ClassCastException.
   */
  @NonNull
  public static RowChatSenderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the first missing view.
    int id;
    // A break from anywhere in this block bypasses the return and goes to the exception below.
    missingId: {
      // The ids are checked alphabetically, which is why seekBar comes before senderMap here.
      id = R.id.chronometerTimer;
      // Each assignment casts the generic lookup result, so a view with the right id but the wrong
      // class fails with ClassCastException before the null check.
      Chronometer chronometerTimer = ViewBindings.findChildViewById(rootView, id);
      if (chronometerTimer == null) {
        break missingId;
      }

      id = R.id.flSenderVideo;
      FrameLayout flSenderVideo = ViewBindings.findChildViewById(rootView, id);
      if (flSenderVideo == null) {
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

      id = R.id.ivSenderGif;
      GifImageView ivSenderGif = ViewBindings.findChildViewById(rootView, id);
      if (ivSenderGif == null) {
        break missingId;
      }

      id = R.id.ivSenderPic;
      SelectableRoundedImageView ivSenderPic = ViewBindings.findChildViewById(rootView, id);
      if (ivSenderPic == null) {
        break missingId;
      }

      id = R.id.ivSenderProfileImage;
      CircleImageView ivSenderProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSenderProfileImage == null) {
        break missingId;
      }

      id = R.id.ivSenderVideoThumb;
      SelectableRoundedImageView ivSenderVideoThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivSenderVideoThumb == null) {
        break missingId;
      }

      id = R.id.llSenderAudio;
      LinearLayout llSenderAudio = ViewBindings.findChildViewById(rootView, id);
      if (llSenderAudio == null) {
        break missingId;
      }

      id = R.id.llSenderContact;
      LinearLayout llSenderContact = ViewBindings.findChildViewById(rootView, id);
      if (llSenderContact == null) {
        break missingId;
      }

      id = R.id.llSenderGif;
      LinearLayout llSenderGif = ViewBindings.findChildViewById(rootView, id);
      if (llSenderGif == null) {
        break missingId;
      }

      id = R.id.llSenderLocation;
      LinearLayout llSenderLocation = ViewBindings.findChildViewById(rootView, id);
      if (llSenderLocation == null) {
        break missingId;
      }

      id = R.id.llSenderPicture;
      LinearLayout llSenderPicture = ViewBindings.findChildViewById(rootView, id);
      if (llSenderPicture == null) {
        break missingId;
      }

      id = R.id.llSenderText;
      LinearLayout llSenderText = ViewBindings.findChildViewById(rootView, id);
      if (llSenderText == null) {
        break missingId;
      }

      id = R.id.llSenderVideo;
      LinearLayout llSenderVideo = ViewBindings.findChildViewById(rootView, id);
      if (llSenderVideo == null) {
        break missingId;
      }

      id = R.id.seekBar;
      // If seekBar and senderMap are both missing, the break here leaves id at R.id.seekBar, so
      // the message names seekBar and senderMap is never searched.
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.senderMap;
      MapView senderMap = ViewBindings.findChildViewById(rootView, id);
      if (senderMap == null) {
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

      id = R.id.tvSenderContact;
      TextView tvSenderContact = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderContact == null) {
        break missingId;
      }

      id = R.id.tvSenderMsg;
      TextView tvSenderMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderMsg == null) {
        break missingId;
      }

      id = R.id.voiceProgressBar;
      ProgressBar voiceProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (voiceProgressBar == null) {
        break missingId;
      }

      // Runs only when all 23 lookups returned a view; arguments must follow the constructor's
      // parameter order.
      return new RowChatSenderBinding((LinearLayout) rootView, chronometerTimer, flSenderVideo,
          ivBtnCall, ivBtnSave, ivPlay, ivSenderGif, ivSenderPic, ivSenderProfileImage,
          ivSenderVideoThumb, llSenderAudio, llSenderContact, llSenderGif, llSenderLocation,
          llSenderPicture, llSenderText, llSenderVideo, seekBar, senderMap, tvDuration, tvMsgTime,
          tvSenderContact, tvSenderMsg, voiceProgressBar);
    }
    // The message carries the full resource name, e.g. "Missing required view with ID:
    // com.dradetro.myfriendsforever:id/senderMap".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
