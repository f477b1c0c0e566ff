/*
 * Activity that only hosts a translucent, title-less dialog asking the switch_planet question. Yes
 * opens ChatActivity for the userId extra this activity was started with, then finishes. No closes
 * the dialog, presses back and finishes. The layout's custom_view block is forced to 170 dp,
 * converted to pixels for the screen's density.
 */
package com.dradetro.myfriendsforever.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.activity.ChatActivity;

public class NotificationDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = getLayoutInflater().inflate(R.layout.show_alert_message, null);
        RelativeLayout subline = view.findViewById(R.id.custom_view);
        // For example, at density 2.0, 170 dp gives 340 px; the cast truncates any fraction.
        subline.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170, getResources().getDisplayMetrics());
        dialog.setContentView(view);
        TextView mText = view.findViewById(R.id.alert_message);
        mText.setText(getResources().getString(R.string.switch_planet));

        // Looked up through the dialog after setContentView, so both ids resolve inside the
        // inflated view.
        final TextView No = dialog.findViewById(R.id.No);
        final TextView Yes = dialog.findViewById(R.id.Yes);

        No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onBackPressed();
                finish();
            }
        });

        Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The launching intent must carry extras with a userId string; the value is passed
                // on under the same key.
                startActivity(new Intent(NotificationDialog.this, ChatActivity.class).putExtra("userId", getIntent().getExtras().getString("userId")));
                finish();
            }
        });

        dialog.show();
    }


}
