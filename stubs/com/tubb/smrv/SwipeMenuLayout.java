/*
 * Stand-in for com.tubb smrv's SwipeMenuLayout: a row whose first child is the content and whose
 * second, the menu, shows at its end when the row is swiped left, and hides on a swipe right. A
 * tap is left to the row's own click.
 */
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

public class SwipeMenuLayout extends FrameLayout {
    private final int touchSlop;
    private boolean swipeEnable = true;
    private Interpolator openInterpolator;
    private Interpolator closeInterpolator;
    private float downX;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View menu = getChildAt(1);
        ((LayoutParams) menu.getLayoutParams()).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        menu.setVisibility(GONE);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public void setOpenInterpolator(Interpolator openInterpolator) {
        this.openInterpolator = openInterpolator;
    }

    public void setCloseInterpolator(Interpolator closeInterpolator) {
        this.closeInterpolator = closeInterpolator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return swipeEnable && event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        float distance = event.getX() - downX;
        if (swipeEnable && Math.abs(distance) > touchSlop) {
            // A horizontal drag is no tap: the row's press is cancelled, and on release the menu
            // shows (drag left) or hides (drag right).
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showMenu(distance < 0);
            }
        } else {
            super.onTouchEvent(event);
        }
        return true;
    }

    private void showMenu(boolean open) {
        View content = getChildAt(0);
        View menu = getChildAt(1);
        menu.setVisibility(VISIBLE);
        menu.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        content.animate().translationX(open ? -menu.getMeasuredWidth() : 0)
                .setInterpolator(open ? openInterpolator : closeInterpolator)
                .withEndAction(() -> menu.setVisibility(open ? VISIBLE : GONE)).start();
    }
}
