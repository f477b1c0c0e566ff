/*
 * Lets a signed-in user change their password on the app server and in Firebase Authentication. A
 * tap on the change button checks connectivity, then runs checkValidation, which copies the
 * trimmed fields into member strings. changePassword hashes them, opens the progress dialog and
 * posts them, and the reply is handled on the UI thread. A yes from the server triggers
 * changePasswordFireBase, which reauthenticates with the hashed current password and then sets the
 * hashed new one. These steps share the dialog and message fields, and every ending branch
 * dismisses the dialog before showing an alert.
 */
package com.dradetro.myfriendsforever.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.JsonObject;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.databinding.ActivityChangePasswordBinding;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.DialogAlert;
import com.dradetro.myfriendsforever.helper.OnComplete;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.ServerConnection;
import com.dradetro.myfriendsforever.helper.Utils;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown in changePassword and dismissed by whichever branch ends the request, so it must exist
     * before any response handler runs.
     */
    ProgressDialog dialog;
    private String mNewPassword = "", mCurrentPassword = "", mConfirmPassword = "";
    /**
     * Server reply text, kept so it can be shown after the Firebase update succeeds.
     */
    private String message = "";
    /**
     * Hashed forms kept as fields because changePasswordFireBase reuses the same values the server
     * received.
     */
    private String mNewEnrptPassword = "", mCurrentEnrptPassword = "";
    private ActivityChangePasswordBinding binding;
    private FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChangePasswordBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        auth = FirebaseAuth.getInstance();

        // Keeps the keyboard closed on entry and resizes the layout when it opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        binding.headerLayout.tvTitle.setText(getResources().getString(R.string.change_password));

        binding.headerLayout.rlBack.setVisibility(View.VISIBLE);
        binding.btnChange.setOnClickListener(this);
        binding.headerLayout.rlBack.setOnClickListener(this);

        binding.svMain.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                Utils.hideKeyboard(ChangePasswordActivity.this);
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });

        binding.rlMain.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                Utils.hideKeyboard(ChangePasswordActivity.this);
                return false;
            }
        });
    }

            /*
        * change password Api
        * */

    private void changePassword() {

        // Both passwords go through Utils.get_SHA_512_SecurePassword with an empty first argument,
        // and the results, not the typed text, are what the server and Firebase see.
        mNewEnrptPassword = Utils.get_SHA_512_SecurePassword("", mNewPassword);
        mCurrentEnrptPassword = Utils.get_SHA_512_SecurePassword("", mCurrentPassword);

        dialog = ProgressDialog.show(ChangePasswordActivity.this, null, getResources().getString(R.string.please_wait));

        try {

            JsonObject object = new JsonObject();
            object.addProperty("user_id", Prefs.getString(Constants.USER_ID, ""));
            object.addProperty("password", mCurrentEnrptPassword);
            object.addProperty("new_password", mNewEnrptPassword);

            // The helper shows no loader, which is why this method opens its own dialog; the
            // callback's exception argument is ignored and only result is inspected.
            ServerConnection.SendHTTPRequetWithoutLoader(ChangePasswordActivity.this, ServerConnection.changePassword, object, new OnComplete() {
                @Override
                public void onRequestComplete(Exception ex, String result) {
                    handleChangePasswordResponse(result);
                }
            });

        } catch (Exception ex) {
            // Covers a failure while building or sending the request, so the dialog does not stay
            // up.
            dialog.dismiss();
            ex.printStackTrace();
        }
    }


    private void handleChangePasswordResponse(final String res) {
        // The callback may arrive off the main thread, and everything below touches views and
        // dialogs.
        ChangePasswordActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res != null)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(res);
                        // A missing success or message key throws JSONException and lands in the
                        // generic error branch; only the exact string yes counts as success.
                        String status = jsonObject.getString("success");
                        message = jsonObject.getString("message");
                        if (status.equals("yes"))
                        {
                            /*
                             * change password with Firebase
                             * */
                            changePasswordFireBase();
                        }
                        else
                        {
                            dialog.dismiss();
                            DialogAlert.show_alert_dialog(ChangePasswordActivity.this, message);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        dialog.dismiss();
                        DialogAlert.show_alert_dialog(ChangePasswordActivity.this, getResources().getString(R.string.result_null_msg));
                    }
                } else {
                    // A null result means no usable reply; unlike the parse-error branch, this one
                    // also clears all three fields.
                    dialog.dismiss();
                    DialogAlert.show_alert_dialog(ChangePasswordActivity.this, getResources().getString(R.string.result_null_msg));
                    binding.etCurrentPassword.setText( "");
                    binding.etNewPassword.setText( "");
                    binding.etConfirmPassword.setText( "");
                }
            }
        });
    }


        /*
     * Method to change password with Firebase
     *
     * */

    public void changePasswordFireBase() {
        // Without a signed-in Firebase user nothing is updated in Firebase and a generic error is
        // shown.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {

            final String currentPassword = mCurrentEnrptPassword;
            final String newPassword = mNewEnrptPassword;
            final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

            // Firebase requires a recent sign-in before a password change, so the user is first
            // reauthenticated with their email and the hashed current password.
            user.reauthenticate(EmailAuthProvider.getCredential(user.getEmail(), currentPassword))
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                user.updatePassword(newPassword).addOnCompleteListener(new OnCompleteListener<Void>() {

                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        // Dismissed before checking the outcome, since both
                                        // outcomes end the request.
                                        dialog.dismiss();
                                        if (task.isSuccessful()) {
                                            binding.etCurrentPassword.setText("");
                                            binding.etNewPassword.setText("");
                                            binding.etConfirmPassword.setText("");

                                            // Shows the message saved from the server reply.
                                            DialogAlert.show_alert_back(ChangePasswordActivity.this, message);

                                        } else {
                                            DialogAlert.show_dialog(ChangePasswordActivity.this, getResources().getString(R.string.result_null_msg));
                                        }
                                    }
                                });
                            } else {
                                dialog.dismiss();
                                // A failed reauthentication is reported as a wrong current
                                // password.
                                DialogAlert.show_dialog(ChangePasswordActivity.this, getResources().getString(R.string.current_password_incorrect));
                            }
                        }
                    });

        } else {
            dialog.dismiss();
            DialogAlert.show_alert_dialog(ChangePasswordActivity.this, getResources().getString(R.string.result_null_msg));
        }
    }


        /*
     * check validation for password
     * */

    private boolean checkValidation() {

        // Trimmed values are stored in the fields that changePassword later hashes, so validation
        // must run first.
        mCurrentPassword = binding.etCurrentPassword.getText().toString().trim();
        mNewPassword = binding.etNewPassword.getText().toString().trim();
        mConfirmPassword = binding.etConfirmPassword.getText().toString().trim();

        // Checks run in a fixed order, and the first failure shows its own alert and returns
        // false: blank current, blank new, new rejected by Utils.isPasswordValid, blank confirm,
        // then mismatch.
        if (mCurrentPassword.equals("")) {
            DialogAlert.show_alert_dialog(ChangePasswordActivity.this, getResources().getString(R.string.current_password_blank_msg));
            return false;
        } else if (mNewPassword.equals("")) {
            DialogAlert.show_alert_dialog(ChangePasswordActivity.this, getResources().getString(R.string.new_password_blank_msg));
            return false;
        } else if (!Utils.isPasswordValid(mNewPassword)) {
            DialogAlert.show_alert_dialog(ChangePasswordActivity.this, getResources().getString(R.string.password_valid_msg));
            return false;
        } else if (mConfirmPassword.equals("")) {
            DialogAlert.show_alert_dialog(ChangePasswordActivity.this, getResources().getString(R.string.confirm_password_blank_msg));
            return false;
        } else if (mConfirmPassword.compareTo(mNewPassword) != 0) {
            DialogAlert.show_alert_dialog(ChangePasswordActivity.this, getResources().getString(R.string.password_mismatch));
            return false;
        }

        return true;
    }

    /*
     * on click listener
     * */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChange:
                // Without a connection, as judged by Utils.isConnectingToInternet, nothing further
                // happens in this method.
                Utils.hideKeyboard(this);
                if (Utils.isConnectingToInternet(ChangePasswordActivity.this)) {
                    if (checkValidation()) {
                        changePassword();
                    }
                }
                break;

            case R.id.rlBack:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
