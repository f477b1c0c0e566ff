/*
 * Pinch gestures reach a ScaleGestureDetector whose callback clamps each step, adds it to zoom
 * around the gesture focus, and calls applyZoom. applyZoom fits the drawable to the view, centred,
 * and then applies zoom on top. scale and zoom persist across gestures, and setting a new drawable
 * does not reset them.
 */
package com.dradetro.myfriendsforever.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms on pinch, between its fitted size and four times that.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector detector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector gesture) {
                // Clamps the step so that scale times factor stays between 1 and 4. At scale 3 a
                // factor of 2 is cut to 4/3, giving 4; at scale 1 a factor of 0.5 is raised to 1,
                // so it does not shrink.
                float factor = Math.max(1f / scale, Math.min(gesture.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                zoom.postScale(factor, factor, gesture.getFocusX(), gesture.getFocusY());
                applyZoom();
                return true;
            }
        });
    }

    private void applyZoom() {
        // With no drawable there is nothing to fit, and the scale type is left unchanged.
        if (getDrawable() == null) {
            return;
        }
        setScaleType(ScaleType.MATRIX);
        Matrix fit = new Matrix();
        // The fit is rebuilt on every step, so a new view size or drawable is fitted again; zoom
        // is concatenated after it and so works in view coordinates.
        fit.setRectToRect(new android.graphics.RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
                new android.graphics.RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        fit.postConcat(zoom);
        setImageMatrix(fit);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true for every event keeps the whole gesture coming to the detector;
        // super.onTouchEvent is never called, so the base view's click handling does not run.
        return true;
    }
}
