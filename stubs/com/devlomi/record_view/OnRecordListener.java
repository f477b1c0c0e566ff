/*
 * Stand-in for com.devlomi record_view (not served here): hears a recording's start, cancel,
 * finish with its length in ms, and a press too short to count.
 */
package com.devlomi.record_view;

public interface OnRecordListener {
    void onStart();

    void onCancel();

    void onFinish(long recordTime);

    void onLessThanSecond();
}
