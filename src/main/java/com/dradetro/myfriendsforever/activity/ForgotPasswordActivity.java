/*
 * Takes an email, checks it locally, posts it to the forgot-password endpoint and shows the
 * message the server returns. The back button and the reset button share onClick, and both hide
 * the keyboard first. forgotPassword runs only after the blank check and the format check pass.
 * Its callback turns a null reply into a generic error dialog.
 */
package com.dradetro.myfriendsforever.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.databinding.ActivityForgotPasswordBinding;
import com.dradetro.myfriendsforever.helper.DialogAlert;
import com.dradetro.myfriendsforever.helper.OnComplete;
import com.dradetro.myfriendsforever.helper.ServerConnection;
import com.dradetro.myfriendsforever.helper.Utils;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private ActivityForgotPasswordBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityForgotPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.headerLayout.tvTitle.setText(getResources().getString(R.string.forgot_password));
        binding.headerLayout.rlBack.setVisibility(View.VISIBLE);
        binding.headerLayout.rlBack.setOnClickListener(this);
        binding.btnReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                Utils.hideKeyboard(this);
                finish();
                break;
            case R.id.btnReset:
                Utils.hideKeyboard(this);
                // Trimmed before the checks, so an address typed with spaces around it still
                // passes and is sent without them.
                String email = binding.etEmail.getText().toString().trim();
                // Blank is checked before format, so an empty field gets its own message rather
                // than the invalid-email one.
                if (email.equals("")) {
                    DialogAlert.show_alert_dialog(this, getResources().getString(R.string.email_blank_msg));
                } else if (!Utils.isValidEmail(email)) {
                    DialogAlert.show_alert_dialog(this, getResources().getString(R.string.email_valid_msg));
                } else {
                    forgotPassword(email);
                }
                break;
        }
    }

    private void forgotPassword(String email) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", email);
        // The callback ignores the exception argument and treats a null reply as failure.
        ServerConnection.SendHTTPRequet(this, ServerConnection.forgotPassword, jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String response) {
                if (response == null) {
                    DialogAlert.show_alert_dialog(ForgotPasswordActivity.this, getResources().getString(R.string.result_null_msg));
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    // The server's message is shown whether or not the request succeeded; a reply
                    // without a message key goes to the catch and shows nothing.
                    DialogAlert.show_alert_dialog(ForgotPasswordActivity.this, obj.getString("message"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
