/*
 * Plays one video full screen with a media3 ExoPlayer, using the video extra as its URI.
 * initializePlayer creates the player and releasePlayer tears it down. releasePlayer saves the
 * media item index and position, so the next initializePlayer resumes at the same point. Which
 * lifecycle callbacks create and release the player depends on the API level. Before playback, a
 * process-wide cookie manager is installed that accepts cookies only from the original server.
 */
package com.dradetro.myfriendsforever.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.helper.Utils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class ActivityVideoPlayer extends BaseActivity implements Player.Listener {

    private PlayerView mExoPlayerView;
    private ExoPlayer mPlayer;
    protected String videoPath;
    public int videoPos = 0;
    private boolean durationSet = false;
    /**
     * Set when a new player is built and cleared by playVideo, so a source is attached once per
     * player.
     */
    private boolean playerNeedsSource;

    private boolean isTimelineStatic;
    private int playerWindow;
    private long playerPosition;
    private Uri contentUri;
    public ActivityResultLauncher<String[]> requestPermissionLauncher;
    private ImageButton mIvBtnBack;

    public static Intent create(Context context) {
        return new Intent(context, ActivityVideoPlayer.class);
    }

    ActivityResultContracts.RequestMultiplePermissions multiplePermissionsContract = new ActivityResultContracts
            .RequestMultiplePermissions();

    {
        // Registered in an instance initializer because registerForActivityResult must be called
        // before the activity is started; playback starts if any requested permission was granted.
        requestPermissionLauncher = registerForActivityResult(multiplePermissionsContract, isGranted -> {
            if (isGranted.containsValue(true)) {
                initializePlayer();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();

        // Controls stay hidden until a key event or player setup turns them on.
        mExoPlayerView.setUseController(false);
        mExoPlayerView.requestFocus();

        if (getIntent().hasExtra("video")) {
            videoPath = getIntent().getStringExtra("video");
        }

        Utils.isLogRead("Path", "Video Path: " + videoPath);

        // Expects the video extra; without it videoPath is still null at this parse.
        contentUri = Uri.parse(videoPath);

        // The check avoids resetting the default when an earlier launch already installed the same
        // manager.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {

            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        mIvBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        // Finishing and releasing here replaces the default back handling, so the player stops
        // before the activity leaves.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                finish();
                releasePlayer();
            }
        };

        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void init() {
        mExoPlayerView = findViewById(R.id.videoPlayer);
        mIvBtnBack = findViewById(R.id.ivBtnBack);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        releasePlayer();
        isTimelineStatic = false;
        setIntent(intent);
    }


    @Override
    public void onStart() {
        super.onStart();
        // From API 24 the player lives between onStart and onStop, because activities can stay
        // visible while paused in multi-window; on older levels it lives between onResume and
        // onPause.
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also covers a player that is missing on newer levels, for example after releasePlayer
        // ran from onNewIntent without an onStop.
        if (Util.SDK_INT <= 23 || mPlayer == null) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key press makes the playback controls usable; the key goes to the activity first and
        // to the player view only if unhandled.
        mExoPlayerView.setUseController(true);
        return super.dispatchKeyEvent(event) || mExoPlayerView.dispatchKeyEvent(event);
    }


    private void initializePlayer() {
        if (mPlayer == null) {
            mPlayer = new ExoPlayer.Builder
                    (this).build();
            mPlayer.setPlayWhenReady(true);
            mExoPlayerView.setPlayer(mPlayer);
            mExoPlayerView.setUseController(true);
            // C.TIME_UNSET marks an unknown position; a fresh activity holds 0 here, which counts
            // as a known start.
            boolean haveStartPlayerPosition = playerPosition != C.TIME_UNSET;

            if (isTimelineStatic) {
                if (!haveStartPlayerPosition) {
                    mPlayer.seekToDefaultPosition(playerWindow);
                } else {
                    mPlayer.seekTo(playerWindow, playerPosition);
                }
            }

            mPlayer.setPlayWhenReady(true);
            playerNeedsSource = true;
        }
        if (playerNeedsSource) {
            playVideo(videoPos);
        }
    }

    private void playVideo(int pos) {
        MediaItem mediaItem;
        mediaItem = MediaItem.fromUri(contentUri);
        mPlayer.setMediaItem(mediaItem);
        mPlayer.prepare();
        // Resumes at the position saved by the last releasePlayer, e.g. 42000 ms after the user
        // left at 42 seconds, or 0 on first play.
        mPlayer.seekTo(playerPosition);
        mExoPlayerView.setPlayer(mPlayer);
        mExoPlayerView.setUseController(true);
        playerNeedsSource = false;
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            // Index and position are read before release, because the player cannot be queried
            // afterwards.
            playerWindow = mPlayer.getCurrentMediaItemIndex();
            try {
                playerPosition = mPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPlayer.release();
            // Nulling the field is what lets initializePlayer build a new player next time.
            mPlayer = null;
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that set them.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

}
