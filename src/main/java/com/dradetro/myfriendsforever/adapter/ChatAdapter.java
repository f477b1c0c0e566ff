/*
 * Renders chat messages in a RecyclerView, choosing a sender or receiver row by comparing each
 * message's sender id with the stored user id, then showing one panel for the message type.
 * Pictures, videos and audio are cached in app-private directories under names built from their
 * URL's hash code, and are fetched or downloaded when that file is absent. Audio plays through one
 * shared MediaPlayer, owned by the row in mPlayingPosition and holderRowAudio. startPlayer
 * prepares it off the main thread and starts it on the main looper, and SeekBarRunnable refreshes
 * that row every 100 ms. pauseOrStopPlayer and releasePlayer return a row to idle, and the
 * recycle, detach and activity-state hooks call them.
 */
package com.dradetro.myfriendsforever.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.Picasso;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.activity.ActivityMap;
import com.dradetro.myfriendsforever.activity.ActivityPictureFullView;
import com.dradetro.myfriendsforever.activity.ActivityVideoPlayer;
import com.dradetro.myfriendsforever.activity.ChatActivity;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.DialogAlert;
import com.dradetro.myfriendsforever.helper.ImageLoader;
import com.dradetro.myfriendsforever.helper.OnYesNoPress;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.SelectableRoundedImageView;
import com.dradetro.myfriendsforever.helper.Utils;
import com.dradetro.myfriendsforever.model.Messages;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifImageView;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cast to Activity for the shared-element picture transition and for the CALL_PHONE permission
     * request, so the adapter must be built with an Activity context or those taps throw
     * ClassCastException.
     */
    private Context mContext;
    /**
     * Filled from the signed-in Firebase user at construction and left null when nobody is signed
     * in. Row type is decided from the id in Prefs instead, not from this field.
     */
    public String strMyUDID;
    /**
     * Held by reference, so the caller's later additions to this list show up here once it is
     * notified; getItemCount reads its size directly.
     */
    private ArrayList<Messages> arrMessages;
    /**
     * One instance is made per adapter so that removeCallbacks in pauseOrStopPlayer and
     * handleViewAndControll can find and cancel the same runnable that was posted.
     */
    private SeekBarRunnable seekBarRunnable;
    /**
     * Shared by every location row: each row's map-ready callback overwrites it, so it always
     * refers to the map that became ready most recently, not to any particular row.
     */
    private GoogleMap mMap;
    private Bundle savedInstanceState;
    private DownloadManager downloadManager;
    public ImageLoader imageLoader;

    /**
     * Views of the row that currently owns the shared player. Bind sets it when the playing
     * position is rebound, a play tap sets it to the tapped row, and recycling, pause and destroy
     * clear it. SeekBarRunnable and the player listeners all write into it.
     */
    private RecyclerView.ViewHolder holderRowAudio;
    /**
     * True only between the player's prepared callback and the next startPlayer or releasePlayer.
     * Resuming a paused row calls start() only while this is true, so a tap during preparation
     * leaves the player alone.
     */
    boolean isPreparedMedia = false;
    /**
     * The single player for all audio rows; null when nothing is loaded. Each new file gets a
     * fresh instance from startPlayer, and releasePlayer releases it and sets it back to null.
     */
    public MediaPlayer mPlayer;
    /**
     * Adapter position of the row that owns mPlayer, or NOT_PLAYING (-1) when none does. Both bind
     * and every play tap compare against it, and releasePlayer resets it.
     */
    private int mPlayingPosition = -1;
    /**
     * Previous owner of the player, kept so pauseOrStopPlayer can put that row's stored duration
     * back on its label. It keeps its old value when a tap arrives while nothing is playing.
     */
    private int mLastPlayingPosition;
    private final static int NOT_PLAYING = -1;
    /**
     * new Handler() binds to the looper of the thread that builds the adapter; PlaybackUpdater
     * reposts itself on it.
     */
    private Handler mHandler = new Handler();
    private ChatAdapter.PlaybackUpdater mProgressUpdater = new ChatAdapter.PlaybackUpdater();
    /**
     * Set by setActivityDestroy and setActivityPause. Only isActivityPause is read, by
     * onViewDetachedFromWindow.
     */
    boolean isActivityDestroy = false;
    boolean isActivityPause = false;

    /**
     * Static handle set only by the no-argument constructor, so getInstance returns that adapter
     * and never one built with a context and a list.
     */
    public static ChatAdapter instance;

    /**
     * Leaves the context, list, runnable and image loader unset; its only effect is to register
     * itself as instance.
     */
    public ChatAdapter() {
        instance = this;
    }

    /**
     * synchronized makes the null check and the creation one step, so two threads calling together
     * get the same adapter.
     */
    public static synchronized ChatAdapter getInstance() {
        if (instance == null) {
            instance = new ChatAdapter();
        }
        return instance;
    }

    /**
     * Captures the context and list, and builds the per-adapter helpers that the bind code and the
     * audio player rely on.
     */
    public ChatAdapter(Context ctx, ArrayList<Messages> arrMessages) {
        this.mContext = ctx;
        this.arrMessages = arrMessages;
        // Checking the current user first avoids calling getUid on null when nobody is signed in;
        // strMyUDID then stays null.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            strMyUDID = FirebaseAuth.getInstance().getCurrentUser().getUid();
        }
        // Created once here and reused, because posting and removing the seek-bar updater only
        // match when it is the same object.
        seekBarRunnable = new SeekBarRunnable();
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        imageLoader = new ImageLoader(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType 0 inflates the receiver layout and 1 the sender layout, matching what
        // getItemViewType returns. Any other value returns null.
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat_receiver, parent, false);
                viewHolder = new ReceiverViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat_sender, parent, false);
                viewHolder = new SenderViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Effectively final, so every click and player listener below captures the message that
        // was bound at this moment.
        Messages messages = arrMessages.get(position);

        // Sender rows: every panel is hidden and the seek bar zeroed first, because a recycled
        // holder may still show the previous message's panel. Only the panel for this message's
        // type is made visible again below.
        if (holder instanceof SenderViewHolder) {

            ((SenderViewHolder) holder).llSenderText.setVisibility(View.GONE);
            ((SenderViewHolder) holder).llSenderPicture.setVisibility(View.GONE);
            ((SenderViewHolder) holder).llSenderGif.setVisibility(View.GONE);
            ((SenderViewHolder) holder).llSenderLocation.setVisibility(View.GONE);
            ((SenderViewHolder) holder).llSenderVideo.setVisibility(View.GONE);
            ((SenderViewHolder) holder).llSenderContact.setVisibility(View.GONE);
            ((SenderViewHolder) holder).llSenderAudio.setVisibility(View.GONE);
            ((SenderViewHolder) holder).tvMsgTime.setVisibility(View.GONE);
            ((SenderViewHolder) holder).mVoiceProgressBar.setVisibility(View.GONE);
            ((SenderViewHolder) holder).seekBar.setProgress(0);

            // The sender's own avatar comes from the URL saved in Prefs under Constants.IMAGE; an
            // empty value shows the placeholder without starting a Glide request.
            if (Utils.isStringNull(Prefs.getString(Constants.IMAGE, ""))) {
                ((SenderViewHolder) holder).mIvSenderProfileImage.setImageResource(R.drawable.image_placeholder);

            } else {
                // Building or starting the Glide request can run out of memory on large lists; the
                // error is caught so the row still binds, with whatever the view last showed.
                try {
                    RequestOptions options = new RequestOptions()
                            .fitCenter()
                            .centerCrop()
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder);
                    Glide.with(mContext)
                            .load(Prefs.getString(Constants.IMAGE, ""))
                            .apply(options)
                            .into(((SenderViewHolder) holder).mIvSenderProfileImage);
                } catch (OutOfMemoryError e) {
                    try {
                        e.printStackTrace();
                    } catch (OutOfMemoryError er) {
                        er.printStackTrace();
                    }
                }
            }

            // When the playing row is rebound, holderRowAudio moves to this holder, so the
            // runnable and player listeners write into the views now on screen and not into a
            // recycled holder.
            if (position == mPlayingPosition) {
                holderRowAudio = (SenderViewHolder) holder;
                if (mPlayer != null) {
                    // Minutes are position / 60000 and seconds the remainder / 1000, both
                    // zero-padded. For example, 83,500 ms gives 1 and 23, so the label reads
                    // "01:23". Minutes are not capped, so 3,725,000 ms reads "62:05".
                    String formattedTime = String.format("%02d", (mPlayer.getCurrentPosition() / 60000));
                    String formattedSeconds = String.format("%02d", (mPlayer.getCurrentPosition() % 60000 / 1000));
                    ((SenderViewHolder) holder).mTvDuration.setText(formattedTime + ":" + formattedSeconds);
                    ((SenderViewHolder) holder).seekBar.setProgress(mPlayer.getCurrentPosition());
                    ((SenderViewHolder) holder).seekBar.setMax(mPlayer.getDuration());
                }
            } else {
                // Any row that is not the playing row gets the play icon, and the shared player
                // plays on. It then shows the stored duration, or "00:00" when none has been
                // measured yet.
                ((SenderViewHolder) holder).ivPlay.setImageResource(R.drawable.greenplay);
                // audioDuration is filled in by the one-off measuring player in the audio branch
                // below, so a row bound before that finishes shows "00:00" until a later bind.
                if (messages.getAudioDuration() > 0) {
                    String formattedTime = String.format("%02d", (messages.getAudioDuration() / 60000));
                    String formattedSeconds = String.format("%02d", (messages.getAudioDuration() % 60000 / 1000));
                    ((SenderViewHolder) holder).mTvDuration.setText(formattedTime + ":" + formattedSeconds);
                } else {
                    ((SenderViewHolder) holder).mTvDuration.setText("00:00");
                }
            }

            ((SenderViewHolder) holder).tvMsgTime.setText(Utils.getMessageTimeInChat(messages.getCreatedAt()).toLowerCase());

            ((SenderViewHolder) holder).ivSenderPic.setCornerRadiiDP(10, 10, 10, 10);
            ((SenderViewHolder) holder).ivSenderVideoThumb.setCornerRadiiDP(10, 10, 10, 10);

            // Types are compared as exact lowercase strings. A type matching none of the branches
            // leaves every panel and the time hidden, so only the avatar shows.
            if (messages.getType().equals("text")) {
                // An empty text leaves the text panel hidden, so the row shows no bubble at all.
                if (!messages.getText().equals("")) {
                    ((SenderViewHolder) holder).llSenderText.setVisibility(View.VISIBLE);
                    ((SenderViewHolder) holder).tvSenderMsg.setText(messages.getText());
                    ((SenderViewHolder) holder).tvSenderMsg.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // A long press copies the bubble's current text to the clipboard, with
                            // an empty label, and confirms with a toast.
                            ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("", ((SenderViewHolder) holder).tvSenderMsg.getText());
                            clipboardManager.setPrimaryClip(clipData);
                            Toast.makeText(mContext, "Copied", Toast.LENGTH_SHORT).show();
                            // Returning false leaves the long press unconsumed, so the view may
                            // still deliver a click when the finger lifts; the empty listener
                            // below receives it.
                            return false;
                        }
                    });
                    ((SenderViewHolder) holder).tvSenderMsg.setOnClickListener(new View.OnClickListener() {
                        // Setting a listener makes the text view clickable, so taps stop at it and
                        // do nothing.
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }

            } else if (messages.getType().equals("picture")) {

                ((SenderViewHolder) holder).llSenderPicture.setVisibility(View.VISIBLE);
                Utils.isLogRead("picture", messages.getPicture());

                try {
                    // getDir creates the private directory on first use. Files are named by
                    // String.hashCode of the URL, which can be negative, so names may begin with a
                    // minus sign, and two URLs with equal hashes map to the same file.
                    File cw = new ContextWrapper(mContext).getDir("imageDir", Context.MODE_PRIVATE);
                    // The same name is what saveToInternalStorage is handed through fetchPicture,
                    // so a later bind finds the saved file here.
                    File imagePath = new File(cw, messages.getPicture().hashCode() + ".jpg");

                    // On a cache miss the picture is fetched, saved under the same name and then
                    // shown. The next bind then decodes it from disk.
                    if (!imagePath.exists()) {

                        fetchPicture(((SenderViewHolder) holder).ivSenderPic, messages.getPicture());
                    } else {
                        ((SenderViewHolder) holder).ivSenderPic.setTag(R.id.ivSenderPic, messages.getPicture());
                        // Tagging the view with this URL first means any earlier fetch for a
                        // different URL no longer matches the tag and will not overwrite this
                        // bitmap. try-with-resources closes the stream; a file BitmapFactory
                        // cannot decode yields null, which clears the image.
                        try (FileInputStream in = new FileInputStream(imagePath)) {
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            ((SenderViewHolder) holder).ivSenderPic.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }

            } else if (messages.getType().equals("gif")) {

                ((SenderViewHolder) holder).llSenderGif.setVisibility(View.VISIBLE);
                Utils.isLogRead("gif" + position, messages.getPicture());
                // A new DrawableImageViewTarget is built on each bind and wraps the same gif view.
                Glide.with(mContext)
                        .load(messages.getPicture())
                        .into(new DrawableImageViewTarget(((SenderViewHolder) holder).ivSenderGif));

            } else if (messages.getType().equals("location")) {

                ((SenderViewHolder) holder).llSenderLocation.setVisibility(View.VISIBLE);

                if (!Utils.isStringNull(String.valueOf(messages.getLatitude()))
                        && !Utils.isStringNull(String.valueOf(messages.getLongitude()))) {

                    String latitude = String.valueOf(messages.getLatitude());
                    String longitude = String.valueOf(messages.getLongitude());
                    String latLong = latitude + "," + longitude;

                    double lat = messages.getLatitude();
                    double lng = messages.getLongitude();
                    LatLng latLng = new LatLng(lat, lng);

                    // MapView.onCreate runs on every bind, and getMapAsync delivers the map later
                    // on the main thread. By then the row may hold another message, but the
                    // callback still marks the coordinates captured here.
                    try {
                        ((SenderViewHolder) holder).senderMap.onCreate(savedInstanceState);
                        ((SenderViewHolder) holder).senderMap.setClickable(false);
                        ((SenderViewHolder) holder).senderMap.getMapAsync(new OnMapReadyCallback() {
                            @Override
                            public void onMapReady(GoogleMap googleMap) {
                                // The ready map is stored in the shared field and then configured
                                // through it, so mMap always points at the last map to become
                                // ready.
                                mMap = googleMap;

                                // Disabling all gestures keeps the small map static inside the
                                // scrolling list; the scroll and rotate calls after it repeat part
                                // of that.
                                mMap.getUiSettings().setAllGesturesEnabled(false);
                                mMap.getUiSettings().setScrollGesturesEnabled(false);
                                mMap.getUiSettings().setRotateGesturesEnabled(false);
                                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                                mMap.getUiSettings().setMapToolbarEnabled(false);

                                //NOTE: Clear the google map
                                mMap.clear();

                                //Zoom in on the shared location and mark it.
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
                                mMap.addMarker(new MarkerOptions().position(latLng));
                            }
                        });

                    } catch (IllegalArgumentException e) {
                        // If the map rejects its setup with IllegalArgumentException, the location
                        // panel stays visible with an empty map.
                        e.printStackTrace();
                    }
                }

            } else if (messages.getType().equals("video")) {

                ((SenderViewHolder) holder).llSenderVideo.setVisibility(View.VISIBLE);

                try {
                    // The ".Mp4" name built here must match the path the video click listener
                    // rebuilds, or the player is handed a file that does not exist.
                    File cw = new ContextWrapper(mContext).getDir("videoDir", Context.MODE_PRIVATE);
                    File mypath = new File(cw, messages.getVideo().hashCode() + ".Mp4");

                    if (!mypath.exists()) {
                        // A download into videoDir starts only when no cached file exists; the
                        // thumbnail step below then works from the same path.
                        Utils.downloadFile(messages.getVideo(), cw.getAbsolutePath());
                    }

                    try {
                        SelectableRoundedImageView imageView = ((SenderViewHolder) holder).ivSenderVideoThumb;
                        // The thumbnail cache key is the hash of the File object for the video
                        // path, not of the URL, and the thumbnail lives in the app cache directory
                        // as "thumb_<hash>.jpg".
                        File imgFile = new File(mContext.getCacheDir(), "thumb_" + mypath.hashCode() + ".jpg");
                        if (imgFile.exists()) {
                            Picasso.get().load(imgFile).into(imageView);
                        } else {
                            // With no cached thumbnail, Utils.getThumb builds one from the video
                            // path. Anything thrown while doing so is caught as a Throwable, so
                            // the row still binds without a thumbnail.
                            File file = Utils.getThumb(mContext, mypath.getPath());
                            if (file.exists()) {
                                Picasso.get().load(file).into(imageView);
                            }
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                } catch (IOException e) {
                    // Covers an IOException declared by the download helper; the panel then shows
                    // without a thumbnail.
                    e.printStackTrace();
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }

            } else if (messages.getType().equals("contact")) {

                // A contact row needs a non-empty text to be shown, but the visible label is the
                // contact name and not that text.
                if (!messages.getText().equals("")) {

                    ((SenderViewHolder) holder).llSenderContact.setVisibility(View.VISIBLE);
                    ((SenderViewHolder) holder).tvSenderContact.setText(messages.getContactName());
                }

            } else if (messages.getType().equals("audio")) {

                ((SenderViewHolder) holder).llSenderAudio.setVisibility(View.VISIBLE);
                Utils.isLogRead("Audio", messages.getAudio());

                try {
                    // Audio is cached as "<hash>.mp3" in audioDir, the same name the play button
                    // rebuilds when it is tapped.
                    File cw = new ContextWrapper(mContext).getDir("audioDir", Context.MODE_PRIVATE);
                    File mypath = new File(cw, messages.getAudio().hashCode() + ".mp3");

                    if (!mypath.exists()) {
                        Utils.downloadAudio(messages.getAudio(), cw.getAbsolutePath());
                    }

                    // The same file as mypath, written as a plain path string. Uri.parse gives a
                    // Uri with no scheme, which MediaPlayer.setDataSource(Context, Uri) opens as a
                    // local file path.
                    String destinitpath = cw + "/" + messages.getAudio().hashCode() + ".mp3";

                    // The duration is measured once per message. The flag is set right after the
                    // prepare starts, so rebinding the row while the measurement runs does not
                    // start a second one.
                    if (!messages.isCallAudioDuration()) {
                        // A throwaway player, separate from mPlayer, so measuring a duration never
                        // disturbs audio that is already playing.
                        final MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(mContext, Uri.parse(destinitpath));
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                String formattedTime = String.format("%02d", (mediaPlayer.getDuration() / 60000));
                                String formattedSeconds = String.format("%02d", (mediaPlayer.getDuration() % 60000 / 1000));
                                // Storing the duration on the message lets later binds and
                                // pauseOrStopPlayer show it without preparing the file again; for
                                // example, 95,000 ms is shown as "01:35".
                                messages.setAudioDuration(mediaPlayer.getDuration());
                                // Released as soon as the duration is read, because this player is
                                // never used for playback.
                                mediaPlayer.release();
                                ((SenderViewHolder) holder).mTvDuration.setText(formattedTime + ":" + formattedSeconds);
                                ((SenderViewHolder) holder).mVoiceProgressBar.setVisibility(View.GONE);
                            }
                        });
                        // The player was created on the main thread, so its prepared and error
                        // callbacks come back on the main looper and may touch the row's views
                        // directly.
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                                ((SenderViewHolder) holder).mTvDuration.setText("00:00");
                                ((SenderViewHolder) holder).mVoiceProgressBar.setVisibility(View.GONE);
                                mediaPlayer.release();
                                return false;
                            }
                        });
                        ((SenderViewHolder) holder).mVoiceProgressBar.setVisibility(View.VISIBLE);
                        // Set even though the measurement may still fail, so a failed file is not
                        // measured again. If setDataSource throws, this line is skipped and the
                        // next bind retries.
                        messages.setCallAudioDuration(true);
                    }

                } catch (IOException e) {
                    // Thrown by setDataSource when the cached file cannot be opened; the label
                    // keeps whatever was set above.
                    e.printStackTrace();
                }
            }

            ((SenderViewHolder) holder).seekBar.setClickable(false);

            // The playing row resumes at the player's current position. Every other row is put
            // back to zero progress and the play icon, and its chronometer is set to the current
            // time and stopped, so it reads zero.
            if (position == mPlayingPosition) {
                if (mPlayer != null) {
                    mPlayer.getCurrentPosition();
                    ((SenderViewHolder) holder).seekBar.setProgress(mPlayer.getCurrentPosition());
                }
            } else {
                ((SenderViewHolder) holder).seekBar.setProgress(0);
                ((SenderViewHolder) holder).ivPlay.setImageResource(R.drawable.greenplay);
                ((SenderViewHolder) holder).chronometerTimer.setBase(SystemClock.elapsedRealtime());
                ((SenderViewHolder) holder).chronometerTimer.stop();
            }

            ((SenderViewHolder) holder).ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        File cw = new ContextWrapper(mContext).getDir("audioDir", Context.MODE_PRIVATE);
                        // The path is rebuilt at tap time from the captured message and matches
                        // the cache file named in the audio branch.
                        String destinitpath = cw + "/" + messages.getAudio().hashCode() + ".mp3";

                        // A tap on the row that already owns the player toggles it. Pausing hides
                        // the spinner, and resuming happens only once the player is prepared, so a
                        // tap during preparation changes nothing.
                        if (position == mPlayingPosition) {
                            if (mPlayer != null) {
                                if (mPlayer.isPlaying()) {
                                    ((SenderViewHolder) holder).mVoiceProgressBar.setVisibility(View.GONE);
                                    mPlayer.pause();
                                } else {
                                    if (isPreparedMedia)
                                        mPlayer.start();
                                }
                                // An empty path asks startPlayer only to refresh the icon, seek
                                // bar and updater for the current player, after the toggle above.
                                startPlayer("");
                            }

                        } else {
                            // For example, tapping row 5 while row 2 plays sets
                            // mLastPlayingPosition to 2 and mPlayingPosition to 5. If nothing was
                            // playing, the last position keeps its older value.
                            if (mPlayingPosition != NOT_PLAYING)
                                mLastPlayingPosition = mPlayingPosition;

                            // Because mPlayingPosition changes first, the old row no longer
                            // matches it inside pauseOrStopPlayer, so that call resets it to zero
                            // progress and its stored duration instead of reading the released
                            // player.
                            mPlayingPosition = position;

                            if (mPlayer != null) {
                                // The old player is released before the old row is reset; the
                                // reset then never touches the player, because the old row takes
                                // its not-playing branch.
                                mPlayer.release();
                                if (holderRowAudio != null) {
                                    pauseOrStopPlayer(holderRowAudio, false, mLastPlayingPosition);
                                }
                            }

                            // The old row's spinner is hidden whichever row type it is, before
                            // ownership moves to the tapped row.
                            if (holderRowAudio != null && holderRowAudio instanceof ChatAdapter.ReceiverViewHolder)
                                ((ChatAdapter.ReceiverViewHolder) holderRowAudio).mVoiceProgressBar.setVisibility(View.GONE);
                            else if (holderRowAudio != null && holderRowAudio instanceof ChatAdapter.SenderViewHolder) {
                                ((ChatAdapter.SenderViewHolder) holderRowAudio).mVoiceProgressBar.setVisibility(View.GONE);
                            }
                            // From here the tapped row owns the player, and its spinner stays
                            // visible until the prepared callback or releasePlayer hides it.
                            holderRowAudio = (SenderViewHolder) holder;
                            ((SenderViewHolder) holderRowAudio).mVoiceProgressBar.setVisibility(View.VISIBLE);

                            // startPlayer makes a new player for this file. If the previous player
                            // never finished preparing, startPlayer first runs releasePlayer,
                            // which also resets mPlayingPosition and this row.
                            startPlayer(destinitpath);
                        }
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    }
                }
            });

            ((SenderViewHolder) holder).ivSenderPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The viewer receives the picture URL and a "chat" flag as string extras.
                    Intent intent = new Intent(mContext, ActivityPictureFullView.class);
                    intent.putExtra("picture", messages.getPicture());
                    intent.putExtra("chat", "yes");

                    // The shared-element transition uses the image view's own transition name and
                    // needs mContext to be an Activity.
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation((Activity) mContext, ((SenderViewHolder) holder).ivSenderPic, ViewCompat.getTransitionName(((SenderViewHolder) holder).ivSenderPic));

                    // start the new activity
                    mContext.startActivity(intent, options.toBundle());
                }
            });

            ((SenderViewHolder) holder).llSenderLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Sender rows pass the coordinates and the sender's name; receiver rows pass
                    // only the coordinates.
                    Intent intent = new Intent(mContext, ActivityMap.class);
                    intent.putExtra("latitude", messages.getLatitude());
                    intent.putExtra("longitude", messages.getLongitude());
                    intent.putExtra("name", messages.getSenderName());
                    mContext.startActivity(intent);
                }
            });

            ((SenderViewHolder) holder).flSenderVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Rebuilt the same way as in the video branch, so the player receives the
                    // cached file's path, whether or not its download has finished.
                    String destinitpath = new ContextWrapper(mContext).getDir("videoDir", Context.MODE_PRIVATE) + "/" + messages.getVideo().hashCode() + ".Mp4";
                    Intent intent = new Intent(mContext, ActivityVideoPlayer.class);
                    intent.putExtra("video", destinitpath);
                    mContext.startActivity(intent);
                }
            });

            ((SenderViewHolder) holder).ivBtnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The dialog reports the choice through onYesPress. The call starts only when
                    // CALL_PHONE is already granted and the flag passed to onYesPress is true.
                    DialogAlert.show_dialog_yes_no(mContext, mContext.getString(R.string.would_u_make_a_call), new OnYesNoPress() {
                        @Override
                        public void onYesPress(boolean bCall) {
                            // Without the permission, checkCallPermission asks for it and this tap
                            // ends there; the user has to tap again once it is granted.
                            if (checkCallPermission()) {
                                if (bCall) {
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + messages.getContactNumber()));
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    });
                }
            });

            ((SenderViewHolder) holder).ivBtnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Saving a contact is also gated on CALL_PHONE. It opens the system insert
                    // screen pre-filled with the contact's number and name.
                    if (checkCallPermission()) {
                        Intent saveIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
                        saveIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                        saveIntent.putExtra(ContactsContract.Intents.Insert.PHONE, messages.getContactNumber());
                        saveIntent.putExtra(ContactsContract.Intents.Insert.NAME, messages.getContactName());
                        mContext.startActivity(saveIntent);
                    }
                }
            });

            // When Utils.computeWindowSizeClasses returns less than 295, the audio panel gets a
            // fixed width of 650 pixels.
            float swdp = Utils.computeWindowSizeClasses(mContext);
            if (swdp < 295) {
                // LinearLayout.LayoutParams widths are raw pixels, and the params are not restored
                // on later binds, so the holder keeps this width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(650, LinearLayout.LayoutParams.WRAP_CONTENT);
                ((SenderViewHolder) holder).llSenderAudio.setLayoutParams(params);
            }

        } else {

            ((ReceiverViewHolder) holder).ivReceiverPic.setCornerRadiiDP(10, 10, 10, 10);
            ((ReceiverViewHolder) holder).ivReceiverVideoThumb.setCornerRadiiDP(10, 10, 10, 10);

            ((ReceiverViewHolder) holder).llReceiverText.setVisibility(View.GONE);
            ((ReceiverViewHolder) holder).llReceiverPicture.setVisibility(View.GONE);
            ((ReceiverViewHolder) holder).llReceiverGif.setVisibility(View.GONE);
            ((ReceiverViewHolder) holder).llReceiverAudio.setVisibility(View.GONE);
            ((ReceiverViewHolder) holder).llReceiverLocation.setVisibility(View.GONE);
            ((ReceiverViewHolder) holder).llReceiverVideo.setVisibility(View.GONE);
            ((ReceiverViewHolder) holder).llReceiverContact.setVisibility(View.GONE);
            ((ReceiverViewHolder) holder).tvMsgTime.setVisibility(View.GONE);
            ((ReceiverViewHolder) holder).mVoiceProgressBar.setVisibility(View.GONE);
            ((ReceiverViewHolder) holder).seekBar.setProgress(0);

            // Receiver rows take the other user's picture from the ChatActivity instance, so that
            // activity must exist whenever a receiver row binds.
            if (Utils.isStringNull(ChatActivity.getInstance().otherUser.getPicture())) {
                ((ReceiverViewHolder) holder).mIvReceiverProfileImage.setImageResource(R.drawable.image_placeholder);

            } else {
                try {
                    RequestOptions options = new RequestOptions()
                            .fitCenter()
                            .centerCrop()
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder);
                    Glide.with(mContext)
                            .load(ChatActivity.getInstance().otherUser.getPicture())
                            .apply(options)
                            .into(((ReceiverViewHolder) holder).mIvReceiverProfileImage);
                } catch (OutOfMemoryError e) {
                    try {
                        e.printStackTrace();
                    } catch (OutOfMemoryError er) {
                        er.printStackTrace();
                    }
                }
            }

            // As in the sender branch, rebinding the playing row moves holderRowAudio to this
            // holder and shows the live position and length.
            if (position == mPlayingPosition) {
                holderRowAudio = (ReceiverViewHolder) holder;
                if (mPlayer != null) {
                    String formattedTime = String.format("%02d", (mPlayer.getCurrentPosition() / 60000));
                    String formattedSeconds = String.format("%02d", (mPlayer.getCurrentPosition() % 60000 / 1000));
                    ((ReceiverViewHolder) holder).mTvDuration.setText(formattedTime + ":" + formattedSeconds);
                    ((ReceiverViewHolder) holder).seekBar.setProgress(mPlayer.getCurrentPosition());
                    ((ReceiverViewHolder) holder).seekBar.setMax(mPlayer.getDuration());
                }
            } else {
                ((ReceiverViewHolder) holder).ivPlay.setImageResource(R.drawable.greenplay);
                if (messages.getAudioDuration() > 0) {
                    String formattedTime = String.format("%02d", (messages.getAudioDuration() / 60000));
                    String formattedSeconds = String.format("%02d", (messages.getAudioDuration() % 60000 / 1000));
                    ((ReceiverViewHolder) holder).mTvDuration.setText(formattedTime + ":" + formattedSeconds);
                } else {
                    ((ReceiverViewHolder) holder).mTvDuration.setText("00:00");
                }
            }

            // Receiver text bubbles get only the copy-on-long-press listener, with no click
            // listener after it.
            if (messages.getType().equals("text")) {
                if (!messages.getText().equals("")) {
                    ((ReceiverViewHolder) holder).llReceiverText.setVisibility(View.VISIBLE);
                    ((ReceiverViewHolder) holder).tvReceiverMsg.setText(messages.getText());
                    ((ReceiverViewHolder) holder).tvReceiverMsg.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("", ((ReceiverViewHolder) holder).tvReceiverMsg.getText());
                            clipboardManager.setPrimaryClip(clipData);
                            Toast.makeText(mContext, "Copied", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    });
                }

            } else if (messages.getType().equals("picture")) {

                ((ReceiverViewHolder) holder).llReceiverPicture.setVisibility(View.VISIBLE);

                try {
                    File cw = new ContextWrapper(mContext).getDir("imageDir", Context.MODE_PRIVATE);
                    File imagePath = new File(cw, messages.getPicture().hashCode() + ".jpg");

                    if (!imagePath.exists()) {

                        fetchPicture(((ReceiverViewHolder) holder).ivReceiverPic, messages.getPicture());
                    } else {
                        ((ReceiverViewHolder) holder).ivReceiverPic.setTag(R.id.ivSenderPic, messages.getPicture());
                        // The tag key is R.id.ivSenderPic for receiver pictures too, because
                        // fetchPicture compares under that key; changing one without the other
                        // breaks the stale-fetch check.
                        try (FileInputStream in = new FileInputStream(imagePath)) {
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            ((ReceiverViewHolder) holder).ivReceiverPic.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }

            } else if (messages.getType().equals("gif")) {

                ((ReceiverViewHolder) holder).llReceiverGif.setVisibility(View.VISIBLE);
                Utils.isLogRead("gif" + position, messages.getPicture());
                Glide.with(mContext)
                        .load(messages.getPicture())
                        .into(new DrawableImageViewTarget(((ReceiverViewHolder) holder).ivReceiverGif));

            } else if (messages.getType().equals("location")) {

                ((ReceiverViewHolder) holder).llReceiverLocation.setVisibility(View.VISIBLE);

                if (!Utils.isStringNull(String.valueOf(messages.getLatitude()))
                        && !Utils.isStringNull(String.valueOf(messages.getLongitude()))) {

                    String latitude = String.valueOf(messages.getLatitude());
                    String longitude = String.valueOf(messages.getLongitude());
                    String latLong = latitude + "," + longitude;

                    double lat = messages.getLatitude();
                    double lng = messages.getLongitude();
                    LatLng latLng = new LatLng(lat, lng);

                    try {
                        ((ReceiverViewHolder) holder).receiverMap.onCreate(savedInstanceState);
                        ((ReceiverViewHolder) holder).receiverMap.setClickable(false);
                        ((ReceiverViewHolder) holder).receiverMap.getMapAsync(new OnMapReadyCallback() {
                            @Override
                            public void onMapReady(GoogleMap googleMap) {
                                // Receiver maps also write into the shared mMap field, so sender
                                // and receiver rows overwrite each other's reference.
                                mMap = googleMap;

                                mMap.getUiSettings().setAllGesturesEnabled(false);
                                mMap.getUiSettings().setScrollGesturesEnabled(false);
                                mMap.getUiSettings().setRotateGesturesEnabled(false);
                                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                                mMap.getUiSettings().setMapToolbarEnabled(false);

                                //NOTE: Clear the google map
                                mMap.clear();

                                //Zoom in on the shared location and mark it.
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
                                mMap.addMarker(new MarkerOptions().position(latLng));
                            }
                        });

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

            } else if (messages.getType().equals("video")) {

                ((ReceiverViewHolder) holder).llReceiverVideo.setVisibility(View.VISIBLE);

                try {
                    File cw = new ContextWrapper(mContext).getDir("videoDir", Context.MODE_PRIVATE);
                    File mypath = new File(cw, messages.getVideo().hashCode() + ".Mp4");
                    if (!mypath.exists()) {
                        Utils.downloadFile(messages.getVideo(), cw.getAbsolutePath());
                    }

                    try {
                        SelectableRoundedImageView imageView = ((ReceiverViewHolder) holder).ivReceiverVideoThumb;
                        File imgFile = new File(mContext.getCacheDir(), "thumb_" + mypath.hashCode() + ".jpg");
                        if (imgFile.exists()) {
                            Picasso.get().load(imgFile).into(imageView);
                        } else {
                            File file = Utils.getThumb(mContext, mypath.getPath());
                            if (file.exists()) {
                                Picasso.get().load(file).into(imageView);
                            }
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }

            } else if (messages.getType().equals("contact")) {

                if (!messages.getText().equals("")) {

                    ((ReceiverViewHolder) holder).llReceiverContact.setVisibility(View.VISIBLE);
                    ((ReceiverViewHolder) holder).tvReceiverContact.setText(messages.getContactName());
                }

            } else if (messages.getType().equals("audio")) {

                ((ReceiverViewHolder) holder).llReceiverAudio.setVisibility(View.VISIBLE);
                Utils.isLogRead("Audio", messages.getAudio());

                try {
                    File cw = new ContextWrapper(mContext).getDir("audioDir", Context.MODE_PRIVATE);
                    File mypath = new File(cw, messages.getAudio().hashCode() + ".mp3");

                    if (!mypath.exists()) {
                        Utils.downloadAudio(messages.getAudio(), cw.getAbsolutePath());
                    }

                    String destinitpath = cw + "/" + messages.getAudio().hashCode() + ".mp3";

                    // Measured once per message in the same way as in the sender branch, with its
                    // own throwaway player and the same flag on the message.
                    if (!messages.isCallAudioDuration()) {
                        final MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(mContext, Uri.parse(destinitpath));
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                String formattedTime = String.format("%02d", (mediaPlayer.getDuration() / 60000));
                                String formattedSeconds = String.format("%02d", (mediaPlayer.getDuration() % 60000 / 1000));
                                messages.setAudioDuration(mediaPlayer.getDuration());
                                mediaPlayer.release();
                                ((ReceiverViewHolder) holder).mTvDuration.setText(formattedTime + ":" + formattedSeconds);
                                ((ReceiverViewHolder) holder).mVoiceProgressBar.setVisibility(View.GONE);
                            }
                        });
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                                ((ReceiverViewHolder) holder).mTvDuration.setText("00:00");
                                ((ReceiverViewHolder) holder).mVoiceProgressBar.setVisibility(View.GONE);
                                mediaPlayer.release();
                                return false;
                            }
                        });
                        ((ReceiverViewHolder) holder).mVoiceProgressBar.setVisibility(View.VISIBLE);
                        messages.setCallAudioDuration(true);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            ((ReceiverViewHolder) holder).seekBar.setClickable(false);

            // Unlike the sender branch, the position is restored here only while the player is
            // paused and prepared; during playback the runnable moves the seek bar.
            if (position == mPlayingPosition) {
                if (mPlayer != null && !mPlayer.isPlaying() && isPreparedMedia) {
                    ((ReceiverViewHolder) holder).seekBar.setProgress(mPlayer.getCurrentPosition());
                }
            } else {
                ((ReceiverViewHolder) holder).seekBar.setProgress(0);
                ((ReceiverViewHolder) holder).ivPlay.setImageResource(R.drawable.greenplay);
                ((ReceiverViewHolder) holder).chronometerTimer.setBase(SystemClock.elapsedRealtime());
                ((ReceiverViewHolder) holder).chronometerTimer.stop();
            }

            ((ReceiverViewHolder) holder).ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        File cw = new ContextWrapper(mContext).getDir("audioDir", Context.MODE_PRIVATE);
                        String destinitpath = cw + "/" + messages.getAudio().hashCode() + ".mp3";

                        if (position == mPlayingPosition) {
                            if (mPlayer != null) {
                                if (mPlayer.isPlaying()) {
                                    ((ReceiverViewHolder) holder).mVoiceProgressBar.setVisibility(View.GONE);
                                    mPlayer.pause();
                                } else {
                                    if (isPreparedMedia)
                                        mPlayer.start();

                                }
                                startPlayer("");
                            }
                        } else {
                            if (mPlayingPosition != NOT_PLAYING)
                                mLastPlayingPosition = mPlayingPosition;

                            mPlayingPosition = position;

                            if (mPlayer != null) {
                                mPlayer.release();
                                if (holderRowAudio != null) {
                                    pauseOrStopPlayer(holderRowAudio, false, mLastPlayingPosition);
                                }
                            }

                            if (holderRowAudio != null && holderRowAudio instanceof ChatAdapter.ReceiverViewHolder)
                                ((ReceiverViewHolder) holderRowAudio).mVoiceProgressBar.setVisibility(View.GONE);
                            else if (holderRowAudio != null && holderRowAudio instanceof ChatAdapter.SenderViewHolder) {
                                ((SenderViewHolder) holderRowAudio).mVoiceProgressBar.setVisibility(View.GONE);
                            }
                            holderRowAudio = (ReceiverViewHolder) holder;
                            ((ReceiverViewHolder) holderRowAudio).mVoiceProgressBar.setVisibility(View.VISIBLE);

                            startPlayer(destinitpath);
                        }
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    }
                }
            });

            ((ReceiverViewHolder) holder).ivReceiverPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ActivityPictureFullView.class);
                    intent.putExtra("picture", messages.getPicture());
                    intent.putExtra("chat", "yes");


                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation((Activity) mContext, ((ReceiverViewHolder) holder).ivReceiverPic, ViewCompat.getTransitionName(((ReceiverViewHolder) holder).ivReceiverPic));

                    // start the new activity
                    mContext.startActivity(intent, options.toBundle());
                }
            });

            ((ReceiverViewHolder) holder).llReceiverLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, ActivityMap.class);
                    intent.putExtra("latitude", messages.getLatitude());
                    intent.putExtra("longitude", messages.getLongitude());
                    // No name extra is sent here, unlike the sender row's map intent.
                    mContext.startActivity(intent);
                }
            });

            ((ReceiverViewHolder) holder).flReceiverVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String destinitpath = new ContextWrapper(mContext).getDir("videoDir", Context.MODE_PRIVATE) + "/" + messages.getVideo().hashCode() + ".Mp4";
                    Intent intent = new Intent(mContext, ActivityVideoPlayer.class);
                    intent.putExtra("video", destinitpath);
                    mContext.startActivity(intent);
                }
            });

            ((ReceiverViewHolder) holder).ivBtnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DialogAlert.show_dialog_yes_no(mContext, mContext.getString(R.string.would_u_make_a_call), new OnYesNoPress() {
                        @Override
                        public void onYesPress(boolean bCall) {
                            if (checkCallPermission()) {
                                if (bCall) {
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + messages.getContactNumber()));
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    });
                }
            });

            ((ReceiverViewHolder) holder).ivBtnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkCallPermission()) {
                        Intent saveIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
                        saveIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                        saveIntent.putExtra(ContactsContract.Intents.Insert.PHONE, messages.getContactNumber());
                        saveIntent.putExtra(ContactsContract.Intents.Insert.NAME, messages.getContactName());
                        mContext.startActivity(saveIntent);
                    }
                }
            });

            // The same width rule as for sender rows, applied to the receiver audio panel.
            float swdp = Utils.computeWindowSizeClasses(mContext);
            if (swdp < 295) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(650, LinearLayout.LayoutParams.WRAP_CONTENT);
                ((ReceiverViewHolder) holder).llReceiverAudio.setLayoutParams(params);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list size on every call, so the caller must notify the adapter after changing
        // the list.
        return arrMessages.size();
    }

    /**
     * Row type 1 (sender) when the message's sender id equals the user id saved in Prefs,
     * otherwise 0 (receiver).
     */
    @Override
    public int getItemViewType(int position) {

        if (arrMessages != null) {
            Messages messages = arrMessages.get(position);
            if (messages != null) {
                // A saved id missing from Prefs becomes the default empty string, which sends
                // every message to the receiver layout unless its sender id is empty too.
                return messages.getSenderId().equals(Prefs.getString(Constants.USER_ID, "")) ? 1 : 0;
            }
        }
        // A null list or a null message falls back to the receiver type.
        return 0;
    }

    //checking call permission
    public boolean checkCallPermission() {

        // Returns true only when CALL_PHONE is already granted. Otherwise it asks for it with
        // request code 101 and returns false, and the host activity receives the result.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 101);
            return false;
        }
        return true;
    }

    /**
     * Runs on the main thread through the seek bar's message queue. Each run copies the player's
     * position into the owning row's seek bar and label, then reposts itself 100 ms later.
     */
    private class SeekBarRunnable implements Runnable {

        @Override
        public void run() {
            // With no owning row the runnable stops reposting itself, so clearing holderRowAudio
            // ends the updates.
            if (holderRowAudio != null) {

                if (holderRowAudio instanceof SenderViewHolder) {
                    ((SenderViewHolder) holderRowAudio).seekBar.setProgress(mPlayer.getCurrentPosition());
                    ((SenderViewHolder) holderRowAudio).seekBar.postDelayed(this, 100);

                    // The same minutes:seconds format as the bind code; for example, 61,900 ms
                    // gives "01:01".
                    String formattedTime = String.format("%02d", (mPlayer.getCurrentPosition() / 60000));
                    String formattedSeconds = String.format("%02d", (mPlayer.getCurrentPosition() % 60000 / 1000));
                    ((SenderViewHolder) holderRowAudio).mTvDuration.setText(formattedTime + ":" + formattedSeconds);

                } else {
                    ((ReceiverViewHolder) holderRowAudio).seekBar.setProgress(mPlayer.getCurrentPosition());
                    ((ReceiverViewHolder) holderRowAudio).seekBar.postDelayed(this, 100);

                    String formattedTime = String.format("%02d", (mPlayer.getCurrentPosition() / 60000));
                    String formattedSeconds = String.format("%02d", (mPlayer.getCurrentPosition() % 60000 / 1000));
                    ((ReceiverViewHolder) holderRowAudio).mTvDuration.setText(formattedTime + ":" + formattedSeconds);
                }
            }
        }
    }

    /**
     * Looks up every child view once when the holder is created, so bind only toggles visibility
     * and content. The layout must contain all of these ids.
     */
    public class SenderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llSenderText, llSenderLocation, llSenderVideo, llSenderContact, llSenderPicture,
                llSenderGif, llSenderAudio;
        public TextView tvSenderMsg, tvMsgTime, tvSenderContact;
        public TextView mTvDuration;
        public ImageButton ivBtnCall, ivBtnSave;
        public SelectableRoundedImageView ivSenderPic, ivSenderVideoThumb;
        public GifImageView ivSenderGif;
        public SeekBar seekBar;
        public ProgressBar mVoiceProgressBar;
        public ImageView ivPlay;
        public CircleImageView mIvSenderProfileImage;
        public Chronometer chronometerTimer;
        /**
         * Package-private, unlike the other fields; only the bind code in this class reaches it.
         */
        MapView senderMap;
        public FrameLayout flSenderVideo;

        public SenderViewHolder(View itemView) {
            super(itemView);

            flSenderVideo = itemView.findViewById(R.id.flSenderVideo);

            llSenderText = itemView.findViewById(R.id.llSenderText);
            llSenderLocation = itemView.findViewById(R.id.llSenderLocation);
            llSenderVideo = itemView.findViewById(R.id.llSenderVideo);
            llSenderContact = itemView.findViewById(R.id.llSenderContact);
            llSenderPicture = itemView.findViewById(R.id.llSenderPicture);
            llSenderGif = itemView.findViewById(R.id.llSenderGif);

            tvSenderContact = itemView.findViewById(R.id.tvSenderContact);
            ivBtnCall = itemView.findViewById(R.id.ivBtnCall);
            ivBtnSave = itemView.findViewById(R.id.ivBtnSave);

            tvSenderMsg = itemView.findViewById(R.id.tvSenderMsg);
            tvMsgTime = itemView.findViewById(R.id.tvMsgTime);
            ivSenderPic = itemView.findViewById(R.id.ivSenderPic);
            ivSenderGif = itemView.findViewById(R.id.ivSenderGif);
            ivSenderVideoThumb = itemView.findViewById(R.id.ivSenderVideoThumb);

            llSenderAudio = itemView.findViewById(R.id.llSenderAudio);
            seekBar = itemView.findViewById(R.id.seekBar);
            mVoiceProgressBar = itemView.findViewById(R.id.voiceProgressBar);
            ivPlay = itemView.findViewById(R.id.ivPlay);
            chronometerTimer = itemView.findViewById(R.id.chronometerTimer);
            mTvDuration = itemView.findViewById(R.id.tvDuration);

            mIvSenderProfileImage = itemView.findViewById(R.id.ivSenderProfileImage);
            senderMap = itemView.findViewById(R.id.senderMap);
        }
    }

    /**
     * The receiver counterpart of SenderViewHolder. The seek bar, play button, spinner,
     * chronometer and duration ids are the same as in the sender layout.
     */
    public class ReceiverViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llReceiverText, llReceiverLocation, llReceiverPicture,
                llReceiverVideo, llReceiverContact, llReceiverGif, llReceiverAudio;
        public FrameLayout flReceiverVideo;
        public TextView tvReceiverMsg, tvReceiverContact, tvMsgTime;
        public TextView mTvDuration;
        public ImageButton ivBtnCall, ivBtnSave;
        public SelectableRoundedImageView ivReceiverPic, ivReceiverVideoThumb;
        public GifImageView ivReceiverGif;
        public SeekBar seekBar;
        public ProgressBar mVoiceProgressBar;
        public ImageView ivPlay;
        public CircleImageView mIvReceiverProfileImage;
        public Chronometer chronometerTimer;
        MapView receiverMap;

        /**
         * Each id is looked up once for the holder's lifetime; an id missing from
         * row_chat_receiver leaves its field null.
         */
        public ReceiverViewHolder(View itemView) {
            super(itemView);

            llReceiverText = itemView.findViewById(R.id.llReceiverText);
            llReceiverLocation = itemView.findViewById(R.id.llReceiverLocation);
            llReceiverVideo = itemView.findViewById(R.id.llReceiverVideo);
            flReceiverVideo = itemView.findViewById(R.id.flReceiverVideo);
            llReceiverContact = itemView.findViewById(R.id.llReceiverContact);
            llReceiverPicture = itemView.findViewById(R.id.llReceiverPicture);
            llReceiverGif = itemView.findViewById(R.id.llReceiverGif);

            tvReceiverContact = itemView.findViewById(R.id.tvReceiverContact);
            ivBtnCall = itemView.findViewById(R.id.ivBtnCall);
            ivBtnSave = itemView.findViewById(R.id.ivBtnSave);

            tvReceiverMsg = itemView.findViewById(R.id.tvReceiverMsg);
            ivReceiverPic = itemView.findViewById(R.id.ivReceiverPic);
            ivReceiverGif = itemView.findViewById(R.id.ivReceiverGif);
            ivReceiverVideoThumb = itemView.findViewById(R.id.ivReceiverVideoThumb);

            tvMsgTime = itemView.findViewById(R.id.tvMsgTime);

            llReceiverAudio = itemView.findViewById(R.id.llReceiverAudio);
            seekBar = itemView.findViewById(R.id.seekBar);
            mVoiceProgressBar = itemView.findViewById(R.id.voiceProgressBar);
            ivPlay = itemView.findViewById(R.id.ivPlay);
            chronometerTimer = itemView.findViewById(R.id.chronometerTimer);
            mTvDuration = itemView.findViewById(R.id.tvDuration);

            mIvReceiverProfileImage = itemView.findViewById(R.id.ivReceiverProfileImage);
            receiverMap = itemView.findViewById(R.id.receiverMap);
        }
    }

    /**
     * Fetches a picture off the main thread and saves it under imageDir. The view shows it only if
     * it still holds this url when the fetch ends, because its row may have been bound again.
     */
    private void fetchPicture(ImageView view, String url) {
        // Clearing first stops a recycled view from showing the previous message's picture while
        // the fetch runs.
        view.setImageBitmap(null);
        // The URL is stored as the view's tag so the main-thread step can tell whether the view
        // was rebound before the fetch finished.
        view.setTag(R.id.ivSenderPic, url);
        // Each cache miss starts its own thread, so scrolling over many uncached pictures starts
        // that many fetches at once.
        new Thread(() -> {
            // The bitmap is saved to imageDir whether or not the view still wants it, so the next
            // bind finds the file and decodes it from disk.
            Bitmap fetched = Utils.getBitmapFromURL(url);
            Utils.saveToInternalStorage(mContext, fetched, url);
            // View.post delivers the result on the main thread, where touching the view is
            // allowed.
            view.post(() -> {
                // For example, if the row was rebound from URL A to URL B, a late result for A
                // fails this check and is dropped.
                if (url.equals(view.getTag(R.id.ivSenderPic))) {
                    view.setImageBitmap(fetched);
                }
            });
        }).start();
    }

//    Audio Player

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // RecyclerView.NO_POSITION and NOT_PLAYING are both -1, so a holder with no position
        // matches while nothing plays; pauseOrStopPlayer then does nothing when holderRowAudio is
        // null.
        super.onViewRecycled(holder);
        // Only the holder showing the playing position is reset. The player itself keeps running,
        // but it no longer has a row to update.
        if (mPlayingPosition == holder.getBindingAdapterPosition()) {
            // Ensures that the in-progress audio is stopped if its view is recycled.
            pauseOrStopPlayer(holderRowAudio, false);
            // Cleared so the runnable and listeners stop writing into a holder that will be bound
            // to another message.
            holderRowAudio = null;
        }
    }

    /**
     * true releases the player and forgets the owning row. false only resets the owning row
     * through pauseOrStopPlayer and leaves the player as it is.
     */
    public void setActivityDestroy(boolean activityDestroy) {
        isActivityDestroy = activityDestroy;
        if (!activityDestroy) {
            pauseOrStopPlayer(holderRowAudio, false);
        } else {
            releasePlayer();
            holderRowAudio = null;
        }
    }

    /**
     * Same split as setActivityDestroy, and the flag also tells onViewDetachedFromWindow whether
     * to act.
     */
    public void setActivityPause(boolean activityPause) {
        isActivityPause = activityPause;
        if (!activityPause) {
            pauseOrStopPlayer(holderRowAudio, false);
        } else {
            releasePlayer();
            holderRowAudio = null;
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only while the activity is marked paused does detaching any row reset the owning row,
        // whichever row was detached.
        if (isActivityPause) {
            // Stops the in-progress audio while the activity is paused.
            pauseOrStopPlayer(holderRowAudio, false);
        }
    }

    /**
     * Resets a row's audio controls. With onlyPause true it only pauses a playing player and shows
     * the play icon. Otherwise it also stops the seek-bar updater and sets the seek bar and label
     * from the player when this holder is the playing row, or to zero and "00:00" when it is not.
     */
    public void pauseOrStopPlayer(RecyclerView.ViewHolder myViewHolder, boolean onlyPause) {
        if (myViewHolder != null) {
            try {
                if (myViewHolder instanceof ChatAdapter.SenderViewHolder) {
                    // Removing the runnable here is what stops the 100 ms updates for this row;
                    // the onlyPause path leaves them running.
                    if (!onlyPause) {
                        ((ChatAdapter.SenderViewHolder) myViewHolder).seekBar.removeCallbacks(seekBarRunnable);
                        // A holder whose position is not mPlayingPosition, including any holder
                        // after releasePlayer reset it, takes the zero-progress branch.
                        if (myViewHolder.getBindingAdapterPosition() == mPlayingPosition) {
                            // Both the paused-but-prepared case and the playing case leave the
                            // seek bar at the player's current position, so resuming later
                            // continues from there.
                            if (mPlayer != null && !mPlayer.isPlaying() && isPreparedMedia) {
                                mPlayer.pause();
                                ((ChatAdapter.SenderViewHolder) myViewHolder).seekBar.setProgress(mPlayer.getCurrentPosition());
                            } else if (mPlayer != null && mPlayer.isPlaying()) {
                                mPlayer.pause();
                                ((ChatAdapter.SenderViewHolder) myViewHolder).seekBar.setProgress(mPlayer.getCurrentPosition());
                            } else {
                                ((ChatAdapter.SenderViewHolder) myViewHolder).seekBar.setProgress(0);
                                ((ChatAdapter.SenderViewHolder) holderRowAudio).mTvDuration.setText("00:00");
                            }
                        } else {
                            ((ChatAdapter.SenderViewHolder) myViewHolder).seekBar.setProgress(0);
                            ((ChatAdapter.SenderViewHolder) holderRowAudio).mTvDuration.setText("00:00");
                        }
                    } else {
                        // onlyPause touches the player only when it is actually playing, and
                        // neither the seek bar nor the label changes.
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.pause();
                        }
                    }
                    ((ChatAdapter.SenderViewHolder) myViewHolder).ivPlay.setImageResource(R.drawable.greenplay);
                } else {
                    // Receiver rows follow the same steps, except that a paused, prepared player
                    // is not paused again here.
                    if (!onlyPause) {
                        ((ChatAdapter.ReceiverViewHolder) myViewHolder).seekBar.removeCallbacks(seekBarRunnable);
                        if (myViewHolder.getBindingAdapterPosition() == mPlayingPosition) {
                            if (mPlayer != null && !mPlayer.isPlaying() && isPreparedMedia) {
                                ((ChatAdapter.ReceiverViewHolder) myViewHolder).seekBar.setProgress(mPlayer.getCurrentPosition());
                            } else if (mPlayer != null && mPlayer.isPlaying()) {
                                mPlayer.pause();
                                ((ChatAdapter.ReceiverViewHolder) myViewHolder).seekBar.setProgress(mPlayer.getCurrentPosition());
                            } else {
                                ((ChatAdapter.ReceiverViewHolder) myViewHolder).seekBar.setProgress(0);
                                ((ChatAdapter.ReceiverViewHolder) holderRowAudio).mTvDuration.setText("00:00");
                            }
                        } else {
                            ((ChatAdapter.ReceiverViewHolder) myViewHolder).seekBar.setProgress(0);
                            ((ChatAdapter.ReceiverViewHolder) holderRowAudio).mTvDuration.setText("00:00");
                        }
                    } else {
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.pause();
                        }
                    }
                    ((ChatAdapter.ReceiverViewHolder) myViewHolder).ivPlay.setImageResource(R.drawable.greenplay);
                }
            } catch (IllegalStateException e) {
                // An IllegalStateException from a player call made in a state it does not allow is
                // caught, and the rest of this row's updates, such as the play icon, are skipped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the two-argument form, but a row that is not playing gets back the stored duration
     * of the message at lastPosition instead of "00:00"; for example, 95,000 ms shows "01:35".
     */
    public void pauseOrStopPlayer(RecyclerView.ViewHolder myViewHolder, boolean onlyPause, int lastPosition) {
        if (myViewHolder != null) {
            try {
                if (myViewHolder instanceof ChatAdapter.SenderViewHolder) {
                    if (!onlyPause) {
                        ((ChatAdapter.SenderViewHolder) myViewHolder).seekBar.removeCallbacks(seekBarRunnable);

                        // Called from a play tap after mPlayingPosition has moved to the new row,
                        // so the old holder normally lands in the else branch below.
                        if (myViewHolder.getBindingAdapterPosition() == mPlayingPosition) {
                            if (mPlayer != null && !mPlayer.isPlaying() && isPreparedMedia) {
                                mPlayer.pause();
                                ((ChatAdapter.SenderViewHolder) myViewHolder).seekBar.setProgress(mPlayer.getCurrentPosition());
                            } else if (mPlayer != null && mPlayer.isPlaying()) {
                                mPlayer.pause();
                                ((ChatAdapter.SenderViewHolder) myViewHolder).seekBar.setProgress(mPlayer.getCurrentPosition());
                            } else {
                                ((ChatAdapter.SenderViewHolder) myViewHolder).seekBar.setProgress(0);

                                // lastPosition must be a valid index into arrMessages, because its
                                // duration is read without a range check.
                                if (lastPosition != NOT_PLAYING) {
                                    // A duration that was never measured is 0 and so shows
                                    // "00:00", the same as the NOT_PLAYING case.
                                    String formattedTime = String.format("%02d", (arrMessages.get(lastPosition).getAudioDuration() / 60000));
                                    String formattedSeconds = String.format("%02d", (arrMessages.get(lastPosition).getAudioDuration() % 60000 / 1000));
                                    ((ChatAdapter.SenderViewHolder) holderRowAudio).mTvDuration.setText(formattedTime + ":" + formattedSeconds);
                                } else {
                                    ((ChatAdapter.SenderViewHolder) holderRowAudio).mTvDuration.setText("00:00");
                                }

                            }
                        } else {
                            ((ChatAdapter.SenderViewHolder) myViewHolder).seekBar.setProgress(0);

                            if (lastPosition != NOT_PLAYING) {
                                String formattedTime = String.format("%02d", (arrMessages.get(lastPosition).getAudioDuration() / 60000));
                                String formattedSeconds = String.format("%02d", (arrMessages.get(lastPosition).getAudioDuration() % 60000 / 1000));
                                ((ChatAdapter.SenderViewHolder) holderRowAudio).mTvDuration.setText(formattedTime + ":" + formattedSeconds);
                            } else {
                                ((ChatAdapter.SenderViewHolder) holderRowAudio).mTvDuration.setText("00:00");
                            }

                        }
                    } else {
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.pause();
                        }
                    }
                    ((ChatAdapter.SenderViewHolder) myViewHolder).ivPlay.setImageResource(R.drawable.greenplay);
                } else {
                    // Receiver rows: when lastPosition is NOT_PLAYING, the label becomes "00:00"
                    // but the seek bar is left where it was.
                    if (!onlyPause) {
                        ((ChatAdapter.ReceiverViewHolder) myViewHolder).seekBar.removeCallbacks(seekBarRunnable);
                        if (myViewHolder.getBindingAdapterPosition() == mPlayingPosition) {
                            if (mPlayer != null && !mPlayer.isPlaying() && isPreparedMedia) {
                                ((ChatAdapter.ReceiverViewHolder) myViewHolder).seekBar.setProgress(mPlayer.getCurrentPosition());
                            } else if (mPlayer != null && mPlayer.isPlaying()) {
                                mPlayer.pause();
                                ((ChatAdapter.ReceiverViewHolder) myViewHolder).seekBar.setProgress(mPlayer.getCurrentPosition());
                            } else {
                                // Here the seek bar is zeroed only when a last position is known,
                                // unlike the sender branch, which always zeroes it.
                                if (lastPosition != NOT_PLAYING) {
                                    ((ChatAdapter.ReceiverViewHolder) myViewHolder).seekBar.setProgress(0);

                                    String formattedTime = String.format("%02d", (arrMessages.get(lastPosition).getAudioDuration() / 60000));
                                    String formattedSeconds = String.format("%02d", (arrMessages.get(lastPosition).getAudioDuration() % 60000 / 1000));
                                    ((ChatAdapter.ReceiverViewHolder) holderRowAudio).mTvDuration.setText(formattedTime + ":" + formattedSeconds);
                                } else {
                                    ((ChatAdapter.ReceiverViewHolder) holderRowAudio).mTvDuration.setText("00:00");
                                }

                            }
                        } else {

                            if (lastPosition != NOT_PLAYING) {
                                ((ChatAdapter.ReceiverViewHolder) myViewHolder).seekBar.setProgress(0);

                                String formattedTime = String.format("%02d", (arrMessages.get(lastPosition).getAudioDuration() / 60000));
                                String formattedSeconds = String.format("%02d", (arrMessages.get(lastPosition).getAudioDuration() % 60000 / 1000));
                                ((ChatAdapter.ReceiverViewHolder) holderRowAudio).mTvDuration.setText(formattedTime + ":" + formattedSeconds);
                            } else {
                                ((ChatAdapter.ReceiverViewHolder) holderRowAudio).mTvDuration.setText("00:00");
                            }

                        }
                    } else {
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.pause();
                        }
                    }
                    ((ChatAdapter.ReceiverViewHolder) myViewHolder).ivPlay.setImageResource(R.drawable.greenplay);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads and starts a new file, or with an empty path only refreshes the controls of the
     * current prepared player. The blocking prepare runs on a one-off background thread, and all
     * player listeners and view work run on the main looper.
     */
    private void startPlayer(String destinitpath) {
        // The refresh branch does nothing while the player is still preparing, so the toggle's
        // icon change waits for the prepare to finish.
        if (Utils.isStringNull(destinitpath)) {
            if (isPreparedMedia && mPlayer != null) {
                handleViewAndControll();
            }
            return;
        }

        // A player that never finished preparing is released through releasePlayer, which also
        // resets mPlayingPosition to NOT_PLAYING and returns holderRowAudio to idle.
        if (!(isPreparedMedia)) {
            if (mPlayer != null) {
                releasePlayer();
            }
        }

        // The flag is cleared and the new player made here on the main thread, so a tap in the
        // meantime neither calls start() on a player that is not prepared yet nor misses the
        // player it must release. The background work keeps to its own player.
        isPreparedMedia = false;
        mPlayer = new MediaPlayer();
        // A final local copy, so the background task and the stale checks refer to this player
        // even after mPlayer is replaced or set to null.
        final MediaPlayer player = mPlayer;
        // A new single-thread executor is made per call. shutdown() below lets the submitted task
        // finish and then lets the thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //Background work here
                try {
                    // setDataSource and prepare run off the main thread, so a slow file or stream
                    // does not block the list while it loads.
                    player.setDataSource(mContext, Uri.parse(destinitpath));
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // The player was created on the main thread, so this callback arrives there
                    // too; isPreparedMedia becomes true only when it runs.
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Reads holderRowAudio at callback time, so the spinner it hides
                            // belongs to whichever row owns the player by then.
                            isPreparedMedia = true;
                            if (holderRowAudio instanceof SenderViewHolder) {
                                System.out.println("Load progress redListene");
                                ((SenderViewHolder) holderRowAudio).mVoiceProgressBar.setVisibility(View.GONE);
                            } else {
                                ((ReceiverViewHolder) holderRowAudio).mVoiceProgressBar.setVisibility(View.GONE);
                            }
                        }
                    });

                    // prepare() blocks this background thread until the media can play, or throws;
                    // start is queued only after it returns.
                    player.prepare();
                } catch (IOException | IllegalStateException e) {
                    // The file is missing or unreadable, or a later tap released this player: it
                    // is not started, and if it is still the shared one the row goes back to idle.
                    e.printStackTrace();
                    // Failure handling is posted to the main thread because releasePlayer updates
                    // views. The identity check stops a failed old player from releasing a newer
                    // one.
                    handler.post(() -> {
                        if (player == mPlayer) {
                            releasePlayer();
                        }
                    });
                    return;
                }

                // Everything from here runs on the main looper because the listeners and
                // handleViewAndControll change views owned by holderRowAudio. A player that a
                // later tap replaced is left alone.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //UI Thread work here
                        if (player != mPlayer) {
                            return;
                        }
                        // When playback finishes the whole player is released, which also resets
                        // mPlayingPosition and the owning row to idle.
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                releasePlayer();
                            }
                        });

                        // A spinner on the owning row is shown while the player buffers and hidden
                        // when buffering ends.
                        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                switch (what) {
                                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                        if (holderRowAudio instanceof SenderViewHolder) {
                                            System.out.println("Load progress MEDIA_INFO_BUFFERING_START");
                                            ((SenderViewHolder) holderRowAudio).mVoiceProgressBar.setVisibility(View.VISIBLE);
                                        } else {
                                            ((ReceiverViewHolder) holderRowAudio).mVoiceProgressBar.setVisibility(View.VISIBLE);
                                        }
                                        break;

                                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                        if (holderRowAudio instanceof SenderViewHolder) {
                                            System.out.println("Load progress MEDIA_INFO_BUFFERING_END");
                                            ((SenderViewHolder) holderRowAudio).mVoiceProgressBar.setVisibility(View.GONE);
                                        } else {
                                            ((ReceiverViewHolder) holderRowAudio).mVoiceProgressBar.setVisibility(View.GONE);
                                        }
                                        break;
                                }
                                return false;
                            }
                        });

                        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                            @Override
                            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                                // The percentage is scaled to milliseconds to match the seek bar's
                                // maximum; 100D forces double division. For example, 120,000 ms at
                                // 40 percent gives a secondary progress of 48,000.
                                int updateProgress = (int) (mp.getDuration() * (percent / 100D));
                                if (holderRowAudio instanceof SenderViewHolder) {
                                    ((SenderViewHolder) holderRowAudio).seekBar.setSecondaryProgress(updateProgress);
                                } else if (holderRowAudio instanceof ReceiverViewHolder) {
                                    ((ReceiverViewHolder) holderRowAudio).seekBar.setSecondaryProgress(updateProgress);
                                }
                            }
                        });

                        // Playback starts before the controls are refreshed, so
                        // handleViewAndControll sees isPlaying() as true and schedules the updater
                        // with the pause icon.
                        mPlayer.start();
                        handleViewAndControll();
                    }
                });
            }
        });
        // Does not wait for the task; startPlayer returns at once and the player starts later on
        // the main looper.
        executor.shutdown();
    }

    /**
     * Syncs the owning row with mPlayer: the seek bar range and position in milliseconds, the
     * updater and icon from the playing state, and a seek listener. It reads mPlayer and
     * holderRowAudio without null checks, so callers must have both set.
     */
    private void handleViewAndControll() {

        if (holderRowAudio instanceof SenderViewHolder) {
            ((SenderViewHolder) holderRowAudio).seekBar.setMax(mPlayer.getDuration());
            ((SenderViewHolder) holderRowAudio).seekBar.setProgress(mPlayer.getCurrentPosition());

            ((SenderViewHolder) holderRowAudio).seekBar.setEnabled(true);

            // While playing, the updater is queued and the pause icon shown; otherwise the updater
            // is removed and the play icon shown. Resuming queues a fresh updater after pausing
            // removed the old one.
            if (mPlayer.isPlaying()) {
                ((SenderViewHolder) holderRowAudio).seekBar.postDelayed(seekBarRunnable, 100);
                ((SenderViewHolder) holderRowAudio).ivPlay.setImageResource(R.drawable.greenpause);
            } else {
                ((SenderViewHolder) holderRowAudio).seekBar.removeCallbacks(seekBarRunnable);
                ((SenderViewHolder) holderRowAudio).ivPlay.setImageResource(R.drawable.greenplay);
            }

            ((SenderViewHolder) holderRowAudio).seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user seek the player; the updater's own setProgress calls
                    // pass fromUser false and so cause no seek.
                    if (fromUser) {
                        mPlayer.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

        } else {
            ((ReceiverViewHolder) holderRowAudio).seekBar.setMax(mPlayer.getDuration());
            ((ReceiverViewHolder) holderRowAudio).seekBar.setProgress(mPlayer.getCurrentPosition());

            ((ReceiverViewHolder) holderRowAudio).seekBar.setEnabled(true);

            if (mPlayer.isPlaying()) {
                ((ReceiverViewHolder) holderRowAudio).seekBar.postDelayed(seekBarRunnable, 100);
                ((ReceiverViewHolder) holderRowAudio).ivPlay.setImageResource(R.drawable.greenpause);
            } else {
                ((ReceiverViewHolder) holderRowAudio).seekBar.removeCallbacks(seekBarRunnable);
                ((ReceiverViewHolder) holderRowAudio).ivPlay.setImageResource(R.drawable.greenplay);
            }

            ((ReceiverViewHolder) holderRowAudio).seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        mPlayer.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    /**
     * Releases the shared player and returns the owning row to idle. holderRowAudio itself is
     * kept, so callers that want it gone clear it themselves.
     */
    public void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            isPreparedMedia = false;
            // Reset before pauseOrStopPlayer runs, so the owning row takes the not-playing branch
            // there.
            mPlayingPosition = NOT_PLAYING;
            if (holderRowAudio != null) {
                if (holderRowAudio instanceof SenderViewHolder) {
                    ((SenderViewHolder) holderRowAudio).mVoiceProgressBar.setVisibility(View.GONE);
                } else {
                    ((ReceiverViewHolder) holderRowAudio).mVoiceProgressBar.setVisibility(View.GONE);
                }
                // pauseOrStopPlayer below then writes "00:00" over this label, because the row no
                // longer matches mPlayingPosition.
                if (holderRowAudio instanceof SenderViewHolder) {
                    ((SenderViewHolder) holderRowAudio).mTvDuration.setText("0:00");
                } else {
                    ((ReceiverViewHolder) holderRowAudio).mTvDuration.setText("0:00");
                }
                // With mPlayer already null, this call removes the updater and zeroes the seek bar
                // without touching any player.
                pauseOrStopPlayer(holderRowAudio, false);
            }
        }
    }

    /**
     * Reports progress as a percentage of the track and drives a chronometer, reposting itself
     * every 500 ms on mHandler while a row plays and a bar is set.
     */
    private class PlaybackUpdater implements Runnable {
        public SeekBar mBarToUpdate = null;
        public Chronometer chronometer = null;

        @Override
        public void run() {
            // It stops reposting once mPlayingPosition is NOT_PLAYING or no bar is set, and it
            // reads mPlayer without a null check.
            if (mPlayingPosition != NOT_PLAYING) {
                if (mBarToUpdate != null) {
                    // For example, 30,000 ms played of 120,000 gives 25. The int product overflows
                    // once the position passes 21,474,836 ms, about 5 h 58 min.
                    mBarToUpdate.setProgress(mPlayer.getCurrentPosition() * 100 / mPlayer.getDuration());
                    // Setting the base to now minus the played time makes the chronometer show
                    // elapsed playback; for example, 30,000 ms played shows 00:30.
                    chronometer.setBase(SystemClock.elapsedRealtime() - mPlayer.getCurrentPosition());
                    mHandler.postDelayed(this, 500);
                }
            }
        }
    }
//    End Audio Player
}
