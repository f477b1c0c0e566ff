/*
 * Handles the last sign-up step: it checks the typed email, then posts a multipart registration to
 * the server with the stored names, planet id, device token, an optional profile picture and a
 * hashed password. When the server returns "yes", the same email and hashed password create a
 * Firebase Auth user, a Users record is written to the Realtime Database, the profile the server
 * returned is saved to Prefs, and the server's message leads to MainActivity. The FCM token is
 * fetched at start and again on a "registrationComplete" broadcast, and it is stored under
 * "device_token" in Prefs, where the request reads it. The progress dialog opened by register() is
 * closed on each handled outcome, whether the server call fails, the server says no, the reply
 * can't be parsed, Firebase fails, or it succeeds.
 */
package com.dradetro.myfriendsforever.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.dradetro.myfriendsforever.MainActivity;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.helper.ServerConnection;
import com.dradetro.myfriendsforever.databinding.ActivityRegisterStepFourBinding;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.DialogAlert;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.Utils;
import com.dradetro.myfriendsforever.notification.NotificationUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterStepFourActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Registered in onResume for two actions and removed in onPause, so broadcasts only arrive
     * while the screen is in front.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private ActivityRegisterStepFourBinding binding;
    /**
     * mEmail is set by checkValidation and sent to the server; the other fields are filled from
     * the server's "data" object in handleRegisterResponse and read later by addUserData.
     */
    private String mEmail = "", user_id = "", first_name = "", last_name = "", email = "", userToken = "", profile_picture = "", planet_id = "";
    /**
     * Shown by register() and closed by whichever callback finishes the flow; the null checks
     * allow closing it when it was never shown.
     */
    ProgressDialog dialog;
    /**
     * Computed once in register() and reused by doSignUp, so the Firebase account gets the same
     * hashed password that was sent to the server.
     */
    private String strEnrptPassword = "";
    private FirebaseAuth auth;
    private DatabaseReference mDatabase;
    /**
     * Holds the server's message from the last response; addUserData shows it as the final
     * confirmation.
     */
    String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterStepFourBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        auth = FirebaseAuth.getInstance();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        binding.headerLayout.rlBack.setVisibility(View.VISIBLE);
        binding.headerLayout.tvTitle.setText(getResources().getString(R.string.signup));
        binding.btnSignUp.setOnClickListener(this);
        binding.headerLayout.rlBack.setOnClickListener(this);

        // On "registrationComplete" it subscribes to the "global" topic and fetches the token
        // again so Prefs holds the current one; other actions do nothing.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("registrationComplete")) {
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId();
                } else if (intent.getAction().equals("pushNotification")) {
                }
            }
        };

        // Starts the token fetch early so that "device_token" is likely already in Prefs when the
        // user presses sign up.
        displayFirebaseRegId();
        binding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(value)) {
                    binding.etEmail.setText(value);
                }
                binding.etEmail.setSelection(value.length());
            }
        });

        // Restores an email saved when the user left with the back button, since onClick stores it
        // under Constants.EMAIL.
        if (!Prefs.getString(Constants.EMAIL, "").equals("")) {
            binding.etEmail.setText(Prefs.getString(Constants.EMAIL, ""));
        }

        // Returning false hides the keyboard without using up the touch, so scrolling still works.
        binding.svMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(RegisterStepFourActivity.this);
                return false;
            }
        });

        binding.rlMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(RegisterStepFourActivity.this);
                return false;
            }
        });

    }

    /**
     * Stores the token under "device_token". On failure the early return in onComplete skips the
     * store, and the failure listener falls back to generateDeviceToken.
     */
    private void displayFirebaseRegId() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Utils.isLogReadThree("Device Token", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        Utils.isLogRead("Firebase Token", ": " + token);
                        Prefs.putString("device_token", token);
                    }
                })
                .addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                    @Override
                    public void onFailure(@androidx.annotation.NonNull Exception e) {
                        Utils.isLogRead("Firebase Token2", ": " + false);
                        generateDeviceToken();
                    }
                })
                .addOnCanceledListener(new com.google.android.gms.tasks.OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        Utils.isLogRead("Firebase Token3", ": " + false);
                    }
                });
    }


    /**
     * Falls back to a "regId" saved in the "ah_firebase" preferences. If none is stored,
     * "device_token" keeps whatever value it had before.
     */
    private void generateDeviceToken() {
        Utils.isLogRead("Firebase Token5", ": " + false);
        SharedPreferences pref = getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        if (!TextUtils.isEmpty(regId)) {
            Utils.isLogRead("Firebase Reg Id", ": " + regId);
            Prefs.putString("device_token", regId);
        } else
            Utils.isLogRead("Not Received", "Firebase Reg Id is not received yet!");
    }


    private void register() {
        // The raw password comes from the intent extra, not from Prefs, and is hashed by a Utils
        // helper before it is sent or given to Firebase.
        strEnrptPassword = Utils.get_SHA_512_SecurePassword("", getIntent().getStringExtra(Constants.password));
        Utils.isLogRead("Firstname", Prefs.getString(Constants.FIRSTNAME, "") + "Name");

        // The two branches send the same fields; only this one adds the image file at the stored
        // picture path as the "profile_picture" part.
        if (!Prefs.getString(Constants.picturePath, "").equals("")) {
            try {
                dialog = ProgressDialog.show(RegisterStepFourActivity.this, null, getResources().getString(R.string.please_wait));
                // The callback ignores Ion's exception and passes only the result, which is null
                // when the request fails, so handleRegisterResponse must treat null as a failure.
                Ion.with(this)
                        .load("POST", ServerConnection.register)
                        .setMultipartParameter("first_name", Prefs.getString(Constants.FIRSTNAME, ""))
                        .setMultipartParameter("last_name", Prefs.getString(Constants.LASTNAME, ""))
                        .setMultipartParameter("email", mEmail)
                        .setMultipartParameter("password", strEnrptPassword)
                        .setMultipartParameter("planet_id", Prefs.getString(Constants.planetId, ""))
                        .setMultipartParameter("device_token", Prefs.getString("device_token", ""))
                        .setMultipartParameter("device_type", Constants.device_type)
                        .setMultipartFile("profile_picture", "image/jpg", new File(Prefs.getString(Constants.picturePath, "")))
                        .asString().
                        setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String result) {

                                try {
                                    Utils.isLogRead("Check", "Register");
                                } catch (IllegalArgumentException e1) {
                                    e1.printStackTrace();
                                }

                                try {
                                    // Any exception thrown while handling the response is only
                                    // printed, so the dialog stays open if the throw comes before
                                    // a dismiss.
                                    handleRegisterResponse(result);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        });
            } catch (Exception e) {
                // Catches errors thrown while building the request, after the dialog may already
                // be showing.
                e.printStackTrace();
            }

        } else {
            // No stored picture path, so the registration is sent without an image part.
            try {
                dialog = ProgressDialog.show(RegisterStepFourActivity.this, null, getResources().getString(R.string.please_wait));
                Ion.with(this)
                        .load("POST", ServerConnection.register)
                        .setMultipartParameter("first_name", Prefs.getString(Constants.FIRSTNAME, ""))
                        .setMultipartParameter("last_name", Prefs.getString(Constants.LASTNAME, ""))
                        .setMultipartParameter("email", mEmail)
                        .setMultipartParameter("password", strEnrptPassword)
                        .setMultipartParameter("planet_id", Prefs.getString(Constants.planetId, ""))
                        .setMultipartParameter("device_token", Prefs.getString("device_token", ""))
                        .setMultipartParameter("device_type", Constants.device_type)
                        .asString().
                        setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String result) {

                                try {
                                    Utils.isLogRead("Check", "Register");
                                } catch (IllegalArgumentException e1) {
                                    e1.printStackTrace();
                                }

                                try {
                                    handleRegisterResponse(result);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Expects success and message, plus a data object with seven string fields when success is
     * "yes". Any missing key throws JSONException, which is caught: the dialog closes and the user
     * is told something went wrong.
     */
    private void handleRegisterResponse(String result) {
        Utils.isLogRead("Res", ":" + result);
        String success;

        if (result != null) {

            try {
                JSONObject jsonObject = new JSONObject(result);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");

                // Only the exact string "yes" counts as success; any other value shows the
                // server's message.
                if (success.equals("yes")) {

                    JSONObject object = jsonObject.getJSONObject("data");
                    user_id = object.getString("user_id");
                    first_name = object.getString("first_name");
                    last_name = object.getString("last_name");
                    email = object.getString("email");
                    userToken = object.getString("userToken");
                    profile_picture = object.getString("profile_picture");
                    planet_id = object.getString("planet_id");

                    // The server account is created first and the Firebase user second. If
                    // Firebase fails after the server succeeded, the dialog is dismissed and
                    // Firebase's error shown.
                    doSignUp();
                } else {
                    // The server refused the sign-up, so the spinner closes and the server's own
                    // message is shown.
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    DialogAlert.show_alert_dialog(RegisterStepFourActivity.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                DialogAlert.show_alert_dialog(RegisterStepFourActivity.this, getResources().getString(R.string.result_null_msg));
            }
        } else {
            // A null result means the request failed, and it gets the same generic message as a
            // parse error.
            DialogAlert.show_alert_dialog(RegisterStepFourActivity.this, getResources().getString(R.string.result_null_msg));

            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
    }

    private void doSignUp() {

        // Reads the field again at this point instead of using mEmail; it holds the same text
        // unless the user edited it during the request.
        String email = binding.etEmail.getText().toString();
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // create user
        auth.createUserWithEmailAndPassword(email, strEnrptPassword)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@androidx.annotation.NonNull Task<AuthResult> task) {

                        // addUserData relies on this success, since it reads the signed-in user
                        // that createUserWithEmailAndPassword sets.
                        if (task.isSuccessful()) {
                            addUserData();
                        } else {
                            // getException() is set when the task did not succeed, and its message
                            // is both logged and shown.
                            Utils.isLogRead("onComplete: Failed=", task.getException().getMessage());
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                            DialogAlert.show_dialog(RegisterStepFourActivity.this, task.getException().getMessage());
                        }

                    }
                });
    }

    /**
     * Runs only after Firebase sign-up succeeds. It writes the chat profile under Users/<server
     * user_id>, saves the server profile to Prefs, and shows the final message.
     */
    public void addUserData() {
        // "user_id" holds the Firebase uid and is separate from Constants.USER_ID, which is set
        // below to the server's id.
        Prefs.putString("user_id", auth.getCurrentUser().getUid());
        // The name is built from the names typed in earlier steps; it has to run before the lines
        // below overwrite FIRSTNAME and LASTNAME with the server's values.
        Prefs.putString("user_name", Prefs.getString(Constants.FIRSTNAME, "") + " " + Prefs.getString(Constants.LASTNAME, ""));
        Prefs.putString("user_email", binding.etEmail.getText().toString());

        Map<String, Object> map = new HashMap<>();
        map.put("userId", user_id);
        map.put("name", Prefs.getString(Constants.FIRSTNAME, "") + " " + Prefs.getString(Constants.LASTNAME, ""));
        map.put("email", binding.etEmail.getText().toString());
        map.put("online", true);
        map.put("fcmtoken", Prefs.getString("device_token", ""));
        map.put("badge", 0);
        map.put("planetId", planet_id);
        map.put("picture", profile_picture);
        map.put("currentChatWith", "");
        // The write is not awaited, so the flow goes on whether or not it reaches the database.
        mDatabase.child("Users").child(user_id).setValue(map);

        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        // From here on the Prefs hold the profile the server returned, replacing the values
        // entered during sign-up.
        Prefs.putString(Constants.USER_ID, user_id);
        Prefs.putString(Constants.FIRSTNAME, first_name);
        Prefs.putString(Constants.LASTNAME, last_name);
        Prefs.putString(Constants.EMAIL, email);
        Prefs.putString(Constants.IMAGE, profile_picture);
        Prefs.putString(Constants.TOKEN, userToken);
        Prefs.putString(Constants.planetId, planet_id);
        Utils.userOnline();

        // Navigation waits for the user to press Ok on the server's message.
        new AlertDialog.Builder(RegisterStepFourActivity.this)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(RegisterStepFourActivity.this, MainActivity.class);
                        // These flags clear the back stack, so the sign-up screens can't be
                        // reached with back from MainActivity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }).create().show();
    }


    /**
     * Besides validating, it sets mEmail, which register() sends to the server. It must run before
     * register(), as onClick ensures.
     */
    private boolean checkValidation() {
        mEmail = binding.etEmail.getText().toString();

        if (mEmail.equals("")) {
            DialogAlert.show_alert_dialog(RegisterStepFourActivity.this, getResources().getString(R.string.email_blank_msg));
            return false;
        } else if (!Utils.isValidEmail(mEmail)) {
            DialogAlert.show_alert_dialog(RegisterStepFourActivity.this, getResources().getString(R.string.email_valid_msg));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSignUp:
                Utils.hideKeyboard(RegisterStepFourActivity.this);
                if (checkValidation()) {
                    register();
                }
                break;

            case R.id.rlBack:
                Utils.hideKeyboard(RegisterStepFourActivity.this);
                // Saves the typed email so it comes back when this screen is opened again.
                Prefs.putString(Constants.EMAIL, binding.etEmail.getText().toString());
                finish();
                break;
        }
    }

    /**
     * The same receiver is registered under two filters; the single unregister call in onPause
     * removes both.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(this);
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
