/*
 * Runs the first sign-up step, or the add-planet mode when PlanetsActivity reports isPlanet: the
 * user enters a planet code, which must not be blank, and the server checks whether it exists. If
 * the code exists, sign-up mode saves the planet id and opens step two, while add-planet mode, or
 * a press of the add button, calls addPlanet for the stored user. A static instance is set in the
 * constructor so other screens can reach this one. The scan button opens ScannerActivity only once
 * camera permission is granted. Destroying the activity clears the sign-up values the later steps
 * stored in Prefs.
 */
package com.dradetro.myfriendsforever.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.databinding.ActivityRegisterStepOneBinding;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.DialogAlert;
import com.dradetro.myfriendsforever.helper.OnComplete;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.ServerConnection;
import com.dradetro.myfriendsforever.helper.Utils;

import org.json.JSONObject;

public class RegisterStepOneActivity extends BaseActivity implements View.OnClickListener {

    public ActivityRegisterStepOneBinding binding;
    private String mPromoCode = "";
    /**
     * Set to true by the add button and not reset, so every later successful code check on this
     * screen calls addPlanet instead of moving to step two.
     */
    public boolean isAdd = false;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 2;

    /**
     * Assigned in the constructor, so it points at the most recently constructed instance of this
     * activity.
     */
    public static RegisterStepOneActivity instance;

    public RegisterStepOneActivity() {
        instance = this;
    }

    /**
     * Synchronized so two callers that find no instance get the same object back.
     */
    public static synchronized RegisterStepOneActivity getInstance() {

        if (instance == null) {
            instance = new RegisterStepOneActivity();
        }

        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterStepOneBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Reads the mode from PlanetsActivity's instance. Add-planet mode shows the add button and
        // hides Next and the step label.
        if (PlanetsActivity.getInstance().isPlanet) {
            binding.headerLayout.tvTitle.setText(getResources().getString(R.string.add_planet));
            binding.tvNext.setVisibility(View.GONE);
            binding.btnAdd.setVisibility(View.VISIBLE);
            binding.tvSteps.setVisibility(View.GONE);
        } else {
            binding.tvNext.setVisibility(View.VISIBLE);
            binding.btnAdd.setVisibility(View.GONE);
            binding.headerLayout.tvTitle.setText(getResources().getString(R.string.signup));
        }
        binding.headerLayout.rlBack.setVisibility(View.VISIBLE);
        binding.btnScan.setOnClickListener(this);
        binding.btnAdd.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.headerLayout.rlBack.setOnClickListener(this);

        binding.svMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(RegisterStepOneActivity.this);
                return false;
            }
        });

        binding.rlMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(RegisterStepOneActivity.this);
                return false;
            }
        });

    }

    /**
     * Sends the typed code as "planet_code"; the reply, null on failure, goes to
     * handleCheckPromoCodeResponce.
     */
    private void checkPromoCode() {
        try {
            JsonObject jsonParams = new JsonObject();
            jsonParams.addProperty("planet_code", mPromoCode);

            ServerConnection.SendHTTPRequet(this, ServerConnection.planetcodeExists, jsonParams, new OnComplete() {
                @Override
                public void onRequestComplete(Exception e, String result) {
                    handleCheckPromoCodeResponce(result);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A code is accepted only when success is "yes" and data.planet_exist is "1". Otherwise the
     * server's message is shown, and a null or unparsable reply shows the generic message.
     */
    private void handleCheckPromoCodeResponce(String result) {
        Utils.isLogRead("REs", ":" + result);
        String success, message, planet_id, planet_exist;
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");

                if (success.equals("yes")) {
                    JSONObject object = jsonObject.getJSONObject("data");
                    planet_id = object.getString("planet_id");
                    planet_exist = object.getString("planet_exist");
                    // An existing code is added to the account in add-planet mode or after the add
                    // button; otherwise it starts sign-up.
                    if (planet_exist.equals("1")) {
                        if (PlanetsActivity.getInstance().isPlanet) {
                            addPlanet();
                        } else {
                            if (isAdd) {
                                addPlanet();
                            } else {
                                // Saves the planet id for the later steps; step four sends it to
                                // the server as planet_id.
                                Prefs.putString(Constants.planetId, planet_id);
                                Intent iLogin = new Intent(RegisterStepOneActivity.this, RegisterStepTwoActivity.class);
                                startActivity(iLogin);
                            }
                        }
                    } else {
                        DialogAlert.show_alert_dialog(RegisterStepOneActivity.this, message);
                    }
                } else {
                    DialogAlert.show_alert_dialog(RegisterStepOneActivity.this, message);
                }

            } catch (Exception e) {
                e.printStackTrace();
                DialogAlert.show_alert_dialog(RegisterStepOneActivity.this, getResources().getString(R.string.result_null_msg));
            }
        } else {
            DialogAlert.show_alert_dialog(RegisterStepOneActivity.this, getResources().getString(R.string.result_null_msg));
        }
    }

    /**
     * Sends the stored user id together with the code that was checked. It uses the request
     * variant without a loader, and the reply goes to handleAddPlanetResponce.
     */
    private void addPlanet() {

        try {
            JsonObject jsonParams = new JsonObject();
            jsonParams.addProperty("user_id", Prefs.getString(Constants.USER_ID, ""));
            jsonParams.addProperty("planet_code", mPromoCode);

            ServerConnection.SendHTTPRequetWithoutLoader(this, ServerConnection.addPlanet, jsonParams, new OnComplete() {
                @Override
                public void onRequestComplete(Exception e, String result) {
                    handleAddPlanetResponce(result);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On "yes" it shows the message through show_alert_back; other replies show the message
     * normally. A reply that can't be parsed is only printed, with no dialog.
     */
    private void handleAddPlanetResponce(String result) {
        Utils.isLogRead("REs", ":" + result);
        String success, message;
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");

                if (success.equals("yes")) {
                    JSONObject object = jsonObject.getJSONObject("data");

                    DialogAlert.show_alert_back(RegisterStepOneActivity.this, message);
                } else {
                    DialogAlert.show_alert_dialog(RegisterStepOneActivity.this, message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DialogAlert.show_alert_dialog(RegisterStepOneActivity.this, getResources().getString(R.string.result_null_msg));
        }
    }

    /**
     * Besides validating, it stores the field text in mPromoCode, which both requests send.
     */
    private boolean checkValidation() {
        mPromoCode = binding.etPromoCode.getText().toString();

        if (mPromoCode.equals("")) {
            DialogAlert.show_alert_dialog(RegisterStepOneActivity.this, getResources().getString(R.string.promo_code_blank_msg));
            return false;
        }
        return true;
    }

    /**
     * Clears the names, email, passwords and picture path that the later steps stored, so a new
     * sign-up starts empty.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Prefs.putString(Constants.FIRSTNAME, "");
        Prefs.putString(Constants.LASTNAME, "");
        Prefs.putString(Constants.EMAIL, "");
        Prefs.putString(Constants.password, "");
        Prefs.putString(Constants.confirmPassword, "");
        Prefs.putString(Constants.picturePath, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                Utils.hideKeyboard(RegisterStepOneActivity.this);
                finish();
                break;

            case R.id.btnScan:
                Utils.hideKeyboard(RegisterStepOneActivity.this);
                if (checkCameraPermission()) {
                    Intent iScalner = new Intent(RegisterStepOneActivity.this, ScannerActivity.class);
                    startActivity(iScalner);
                }
                break;

            case R.id.btnAdd:
                // Set before validation, so a blank code still leaves the screen in add mode.
                isAdd = true;
                if (checkValidation()) {
                    checkPromoCode();
                }
                break;

            case R.id.tvNext:
                if (checkValidation()) {
                    // Only the Next path stores the code in Prefs for the later steps.
                    Prefs.putString(Constants.PromoCode, mPromoCode);
                    checkPromoCode();
                }
                break;
        }
    }

    /**
     * The launcher is registered while the activity is being built, before it starts, which
     * registerForActivityResult requires. Its result is not used, so after a grant the user has to
     * press scan again.
     */
    ActivityResultContracts.RequestMultiplePermissions multiplePermissionsContract = new ActivityResultContracts.RequestMultiplePermissions();
    public ActivityResultLauncher<String[]> cameraPermissionLauncher = registerForActivityResult(multiplePermissionsContract,
            isGranted -> isGranted.containsValue(true));


    /**
     * Returns true only when CAMERA is already granted. Otherwise it asks for the permission, with
     * the same request in both branches, and returns false so the scanner isn't opened yet.
     */
    public boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(RegisterStepOneActivity.this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(RegisterStepOneActivity.this, android.Manifest.permission.CAMERA)) {
                cameraPermissionLauncher.launch(new String[]{android.Manifest.permission.CAMERA});
            } else {
                cameraPermissionLauncher.launch(new String[]{android.Manifest.permission.CAMERA});
            }
            return false;
        } else
            return true;
    }

}
