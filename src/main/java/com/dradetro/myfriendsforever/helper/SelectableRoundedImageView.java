/*
 * Clips the image to a rounded rectangle on every draw. setCornerRadiiDP turns four dp radii into
 * pixel pairs in radii and redraws, and onDraw rebuilds path from the current width and height.
 * Until setCornerRadiiDP is called, all radii are 0 and the corners stay square.
 */
package com.dradetro.myfriendsforever.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose four corners are rounded by the radii that setCornerRadiiDP gives.
 */
public class SelectableRoundedImageView extends AppCompatImageView {
    /**
     * Path.addRoundRect reads x and y radius pairs in clockwise order: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadiiDP(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        float density = getResources().getDisplayMetrics().density;
        // Reordered into that clockwise order, so leftBottom goes last; for example 8 dp at
        // density 2.0 becomes 16 px for both the x and y radius.
        float[] corners = {leftTop, rightTop, rightBottom, leftBottom};
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = corners[i] * density;
            radii[2 * i + 1] = corners[i] * density;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // The clip is set before super.onDraw, so the drawable is painted only inside the rounded
        // shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
