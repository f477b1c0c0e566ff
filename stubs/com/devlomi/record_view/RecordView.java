/*
 * Stand-in for com.devlomi record_view's RecordView: a small mic and the slide-to-cancel text,
 * timing the press on its RecordButton and telling its OnRecordListener.
 */
package com.devlomi.record_view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RecordView extends LinearLayout {
    private final ImageView smallMic;
    private final TextView slideToCancel;
    private OnRecordListener onRecordListener;
    private OnBasketAnimationEnd onBasketAnimationEnd;
    private boolean lessThanSecondAllowed;
    private float cancelBounds;
    private int startSound, finishSound, errorSound;
    private long startTime;
    private boolean recording;

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        smallMic = new ImageView(context);
        smallMic.setImageResource(android.R.drawable.ic_btn_speak_now);
        addView(smallMic);
        slideToCancel = new TextView(context);
        addView(slideToCancel);
    }

    public void setCancelBounds(float cancelBounds) {
        this.cancelBounds = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cancelBounds, getResources().getDisplayMetrics());
    }

    public void setSmallMicColor(int color) {
        smallMic.setColorFilter(color);
    }

    public void setLessThanSecondAllowed(boolean allowed) {
        lessThanSecondAllowed = allowed;
    }

    public void setSlideToCancelText(String text) {
        slideToCancel.setText(text);
    }

    public void setCustomSounds(int startSound, int finishSound, int errorSound) {
        this.startSound = startSound;
        this.finishSound = finishSound;
        this.errorSound = errorSound;
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    public void setOnBasketAnimationEndListener(OnBasketAnimationEnd onBasketAnimationEnd) {
        this.onBasketAnimationEnd = onBasketAnimationEnd;
    }

    void onActionDown() {
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        play(startSound);
        if (onRecordListener != null) {
            onRecordListener.onStart();
        }
    }

    /** Sliding left past the cancel bounds, and past half the view, cancels the recording. */
    void onActionMove(float distance) {
        if (recording && -distance > Math.max(cancelBounds, getWidth() / 2f)) {
            recording = false;
            play(errorSound);
            if (onRecordListener != null) {
                onRecordListener.onCancel();
            }
            // This stub fires the callback as soon as the recording is cancelled, while the
            // library calls it only after its mic-into-basket animation ends. This stub draws no
            // such animation.
            if (onBasketAnimationEnd != null) {
                onBasketAnimationEnd.onAnimationEnd();
            }
        }
    }

    void onActionUp() {
        if (!recording) {
            return;
        }
        recording = false;
        long recordTime = SystemClock.elapsedRealtime() - startTime;
        if (recordTime < 1000 && !lessThanSecondAllowed) {
            play(errorSound);
            if (onRecordListener != null) {
                onRecordListener.onLessThanSecond();
            }
        } else {
            play(finishSound);
            if (onRecordListener != null) {
                onRecordListener.onFinish(recordTime);
            }
        }
    }

    private void play(int sound) {
        if (sound == 0) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(getContext(), sound);
        if (player != null) {
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }
}
