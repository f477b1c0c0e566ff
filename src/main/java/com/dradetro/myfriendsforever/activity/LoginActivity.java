/*
 * Signs a user in to the app server and then to Firebase with the same email and hashed password,
 * then opens either the main screen or planet selection. A sign-in tap must pass the phone-state
 * permission check, the connectivity check and field validation before login posts the credentials
 * together with the stored FCM device token. handleLoginResponce saves the returned user data in
 * Prefs. doLogin then signs in to Firebase, loads the user's Firebase record and picks the next
 * screen from total_planet. The FCM token is fetched when the activity is created, and again when
 * a registrationComplete broadcast arrives while the activity is resumed.
 */
package com.dradetro.myfriendsforever.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.dradetro.myfriendsforever.MainActivity;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.databinding.ActivityLoginBinding;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.DialogAlert;
import com.dradetro.myfriendsforever.helper.OnComplete;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.ServerConnection;
import com.dradetro.myfriendsforever.helper.Utils;
import com.dradetro.myfriendsforever.model.Users;
import com.dradetro.myfriendsforever.notification.NotificationUtils;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    public static LoginActivity instance = null;
    // Set when sign-in sends the user to PlanetsActivity to choose a planet.
    public boolean isLogin = false;
    private ActivityLoginBinding binding;
    /**
     * Filled by checkValidation from the fields; login reads them, so validation must run first.
     */
    private String mEmail = "", mPassword = "";
    public static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;
    private FirebaseAuth auth;
    /**
     * One receiver handles both the registration and the push broadcasts; it is registered in
     * onResume and removed in onPause, so it only hears them while the activity is in front.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    ActivityResultContracts.RequestMultiplePermissions multiplePermissionsContract = new ActivityResultContracts.RequestMultiplePermissions();
    /**
     * Registered as a field initialiser because launchers must be registered before the activity
     * starts; checkStoragePermission has already returned false by the time this callback runs, so
     * the user taps again after granting.
     */
    public ActivityResultLauncher<String[]> phonePermissionLauncher =
            registerForActivityResult(multiplePermissionsContract, isGranted -> isGranted.containsValue(Boolean.TRUE));

    public synchronized static LoginActivity getInstance() {
        if (instance == null) {
            instance = new LoginActivity();
        }
        return instance;
    }

    public LoginActivity() {
        instance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // Kept for doLogin, which signs in to Firebase after the server accepts the credentials.
        auth = FirebaseAuth.getInstance();

        binding.header.tvTitle.setText(getResources().getString(R.string.signin));
        binding.btnSignIn.setOnClickListener(this);
        binding.btnSignUp.setOnClickListener(this);
        binding.tvForgotPassword.setOnClickListener(this);

        binding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String noSpaceStr = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(noSpaceStr)) {
                    binding.etEmail.setText(noSpaceStr);
                }
                // Keeps the cursor at the end of the cleaned text after a replacement.
                binding.etEmail.setSelection(noSpaceStr.length());
            }
        });

        // Fetched at creation so a token is normally stored before the user signs in; login sends
        // whatever is stored, or the default if the fetch has not finished.
        displayFirebaseRegId();
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    // Fetches the token again after registration completes and overwrites the
                    // stored one.
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                }
            }
        };
    }

    // Fetches the FCM registration token and stores it in preferences
    private void displayFirebaseRegId() {

       FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                // On failure the stored token is left as it was.
                if (!task.isSuccessful()) {
                    Utils.isLogReadThree("Device Token", "Fetching FCM registration token failed", task.getException());
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();

                Utils.isLogRead("Firebase Token", ": " + token);
                // Stored under the same key that login reads for device_token.
                Prefs.putString("device_token",token);
            }
        });
    }

    private void login() {
       // The server receives only this hash and never the typed password; doLogin repeats the same
       // helper call, so Firebase gets the identical string.
       String password_hashed = Utils.get_SHA_512_SecurePassword("", mPassword);
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("email", mEmail);
            jsonObject.addProperty("password", password_hashed);
            jsonObject.addProperty("device_token", Prefs.getString("device_token",""));
            jsonObject.addProperty("device_type", Constants.device_type);

            ServerConnection.SendHTTPRequet(this,
                    ServerConnection.login, jsonObject, new OnComplete() {
                        @Override
                        public void onRequestComplete(Exception error, String rs) {
                            // The exception argument is ignored; only the reply string decides the
                            // outcome.
                            handleLoginResponce(rs);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleLoginResponce(String responce) {
        Utils.isLogRead("REs", ":" + responce);
        // A null reply, unparsable JSON and a missing key all end in the same generic error
        // dialog.
        if (responce != null) {
            try {
                JSONObject jObject = new JSONObject(responce);
                String success = jObject.getString("success");
                String message = jObject.getString("message");
                if (success.equals("yes")) {
                    JSONObject data = jObject.getJSONObject("data");
                    String user_id = data.getString("user_id");
                    String first_name = data.getString("first_name");
                    String last_name = data.getString("last_name");
                    String email = data.getString("email");
                    String userToken = data.getString("userToken");
                    // Kept as a string and compared with "1" in doLogin to choose the next screen.
                    String total_planet = data.getString("total_planet");

                    // Stored before the Firebase sign-in because getUserDetail and later screens
                    // read USER_ID, TOKEN and planetId from Prefs.
                    Prefs.putString(Constants.USER_ID, user_id);
                    Prefs.putString(Constants.FIRSTNAME, first_name);
                    Prefs.putString(Constants.LASTNAME, last_name);
                    Prefs.putString(Constants.EMAIL, email);
                    Prefs.putString(Constants.TOKEN, userToken);
                    String planet_id = data.getString("planet_id");
                    Prefs.putString(Constants.planetId, planet_id);
                    // The next screen opens once Firebase has signed the user in as well.
                    doLogin(total_planet);
                } else {
                    DialogAlert.show_alert_dialog(LoginActivity.this,message);
                    // Only the password is cleared, so the user can retry without typing the email
                    // again.
                    binding.etPassword.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                DialogAlert.show_alert_dialog(LoginActivity.this, getResources().getString(R.string.result_null_msg));
            }
        } else {
            DialogAlert.show_alert_dialog(LoginActivity.this, getResources().getString(R.string.result_null_msg));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSignIn:
                Utils.hideKeyboard(LoginActivity.this);
                // Sign-in goes ahead only when the permission is already held; a missing
                // permission starts the request and this tap does nothing more.
                if (checkStoragePermission() && Utils.isConnectingToInternet(LoginActivity.this)) {
                    if (checkValidation()) {
                        login();
                    }
                }
                break;

            case R.id.btnSignUp:
                Utils.hideKeyboard(LoginActivity.this);
                // Registration and password reset need the same permission but are not checked for
                // connectivity.
                if (checkStoragePermission()) {
                    startActivity(new Intent(LoginActivity.this, RegisterStepOneActivity.class));
                }
                break;

            case R.id.tvForgotPassword:
                Utils.hideKeyboard(LoginActivity.this);
                if (checkStoragePermission()) {
                    startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                }
                break;

        }
    }

    /**
     * Reads both fields into mEmail and mPassword as a side effect, then reports the first rule
     * that fails: blank email, malformed email, then blank password.
     */
    private boolean checkValidation() {
        mEmail = binding.etEmail.getText().toString();
        mPassword = binding.etPassword.getText().toString();

        if (mEmail.equals("")) {
            DialogAlert.show_alert_dialog(LoginActivity.this, getResources().getString(R.string.email_blank_msg));
            return false;

        } else if (!Utils.isValidEmail(mEmail)) {
            DialogAlert.show_alert_dialog(LoginActivity.this, getResources().getString(R.string.email_valid_msg));
            return false;

        } else if (mPassword.equals("")) {
            DialogAlert.show_alert_dialog(LoginActivity.this, getResources().getString(R.string.password_blank_msg));
            return false;

        }
        return true;
    }

    // Checks the phone state permission and requests it if missing
    public boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                phonePermissionLauncher.launch(new String[]{Manifest.permission.READ_PHONE_STATE});
            } else {
                phonePermissionLauncher.launch(new String[]{Manifest.permission.READ_PHONE_STATE});
            }
            // Returns false straight after launching the request; the answer comes later through
            // phonePermissionLauncher.
            return false;
        }
        return true;
    }

    private void doLogin(final String total_planet) {
        // Reads the fields again into locals that shadow mEmail and mPassword; they hold the
        // validated text unless the user edited it in the meantime.
        String mEmail = binding.etEmail.getText().toString();
        String mPassword = binding.etPassword.getText().toString();

        // Passing the activity scopes the completion listener to it, so the listener is removed if
        // the activity stops before sign-in finishes.
        auth.signInWithEmailAndPassword(mEmail, Utils.get_SHA_512_SecurePassword("", mPassword))
                .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Utils.isLogRead("FireBase Login Sucess", ": Success");
                            // Started before finish(); its query runs asynchronously and, when it
                            // returns, stores the user's name, email and picture in Prefs.
                            getUserDetail();
                            Utils.userOnline();
                            // A user with exactly one planet goes straight to MainActivity; any
                            // other count, including "0", goes to PlanetsActivity with isLogin
                            // set.
                            if (total_planet.equals("1")) {
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                finish();
                            } else {
                                isLogin = true;
                                startActivity(new Intent(LoginActivity.this, PlanetsActivity.class));
                                finish();
                            }

                        } else {
                            // A Firebase rejection shows Firebase's own message; the server data
                            // already saved in Prefs stays in place.
                            DialogAlert.show_dialog(LoginActivity.this, task.getException().getMessage());
                        }
                    }
                });
    }

    public void getUserDetail() {
        // Does nothing unless Firebase reports a signed-in user.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            ProgressDialog dialog;
            dialog= ProgressDialog.show(LoginActivity.this, null, getResources().getString(R.string.please_wait));
            String id = Prefs.getString(Constants.USER_ID, "");
            // Looks up the Users records whose userId equals the stored USER_ID, reading once
            // rather than listening for changes.
            FirebaseDatabase.getInstance().getReference().child("Users").orderByChild("userId").equalTo(id).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // The progress dialog is dismissed in both callbacks.
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    if (snapshot.exists()) {
                        // Only the first matching record is used; the loop breaks after it.
                        for (DataSnapshot userSnapshot : snapshot.getChildren()) {
                            Users modal = userSnapshot.getValue(Users.class);
                            Prefs.putString("user_id",modal.getUserId());
                            Prefs.putString("user_name",modal.getName());
                            Prefs.putString("user_email",modal.getEmail());
                            Prefs.putString(Constants.IMAGE,modal.getPicture());
                            break;
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The same receiver is registered once for each action; the single unregister call in
        // onPause removes both.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the activity is resumed
        NotificationUtils.clearNotifications(this);
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, so no broadcast reaches the receiver after the
        // activity leaves the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

}
