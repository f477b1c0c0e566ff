/*
 * Stand-in for com.devlomi record_view: hears the end of a cancelled recording.
 */
package com.devlomi.record_view;

public interface OnBasketAnimationEnd {
    void onAnimationEnd();
}
