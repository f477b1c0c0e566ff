/*
 * Stand-in for com.devlomi record_view: hears a click on a RecordButton that does not record.
 */
package com.devlomi.record_view;

import android.view.View;

public interface OnRecordClickListener {
    void onClick(View v);
}
