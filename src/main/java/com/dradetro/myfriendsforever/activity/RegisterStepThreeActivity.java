/*
 * Collects the password and its confirmation for a signup step. onCreate fills both fields from
 * Prefs when the stored values are non-empty. Next runs checkValidation and, only if every check
 * passes, starts RegisterStepFourActivity with the password as an intent extra. Back finishes the
 * activity.
 */
package com.dradetro.myfriendsforever.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.databinding.ActivityRegisterStepThreeBinding;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.DialogAlert;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.Utils;

public class RegisterStepThreeActivity extends BaseActivity implements View.OnClickListener {
    private ActivityRegisterStepThreeBinding binding;
    private String mPassword = "";
    private String mConfirmPassword = "";
    /**
     * The constructor sets this to the most recently constructed activity, and getInstance returns
     * it.
     */
    public static RegisterStepThreeActivity instance;

    public RegisterStepThreeActivity() {
        instance = this;
    }

    /**
     * When nothing has been constructed yet, this calls the constructor, which assigns instance
     * itself, so the assignment here stores that same object.
     */
    public static synchronized RegisterStepThreeActivity getInstance() {
        if (instance == null) {
            instance = new RegisterStepThreeActivity();
        }
        return instance;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityRegisterStepThreeBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        binding.headerLayout.rlBack.setVisibility(View.VISIBLE);
        // The window resizes around the keyboard, and the keyboard stays hidden when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        binding.headerLayout.tvTitle.setText(getResources().getString(R.string.signup));
        binding.tvNext.setOnClickListener(this);
        binding.headerLayout.rlBack.setOnClickListener(this);

        // A stored empty string counts as absent, so the field keeps its layout default.
        if (!Prefs.getString(Constants.password, "").equals("")) {
            binding.etPassword.setText(Prefs.getString(Constants.password, ""));
        }

        if (!Prefs.getString(Constants.confirmPassword, "").equals("")) {
            binding.etConfirmPassword.setText(Prefs.getString(Constants.confirmPassword, ""));
        }

        // touch listener closes the keyboard
        binding.svMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(RegisterStepThreeActivity.this);
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls
                // and its children still receive taps.
                return false;
            }
        });

        // touch listener closes the keyboard
        binding.rlMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(RegisterStepThreeActivity.this);
                return false;
            }
        });
    }

    //------------------ CHECK VALIDATION -----------------

    private boolean checkValidation() {
        // The values are kept in the fields so that onClick sends the password that was validated.
        mPassword = binding.etPassword.getText().toString();
        mConfirmPassword = binding.etConfirmPassword.getText().toString();

        //--------------- Password Validation ---------------

        if (mPassword.equals("")) {
            DialogAlert.show_alert_dialog(this, (getResources().getString(R.string.password_blank_msg)));
            return false;
        } else if (!Utils.isPasswordValid(mPassword)) {
            DialogAlert.show_alert_dialog(this, (getResources().getString(R.string.password_valid_msg)));
            return false;
        } else if (mConfirmPassword.equals("")) {
            DialogAlert.show_alert_dialog(this, (getResources().getString(R.string.confirm_password_blank_msg)));
            return false;
        } else if (mConfirmPassword.compareTo(mPassword) != 0) {
            DialogAlert.show_alert_dialog(this, (getResources().getString(R.string.password_mismatch)));
            return false;
        } else {
            return true;
        }
    }
    //=======================================================
    //------------------- ON CLICK METHOD --------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //--------------- Back Button -------------

            case R.id.rlBack:
                finish();
                break;

            //--------------- Next Button ---------------

            case R.id.tvNext:
                if (checkValidation()) {

                    //-------------- All details are correct so hand the password to the next step ------------
                    // It travels in the intent, not in Prefs, so it is never stored in plain text.

                    Intent mIntent = new Intent(this, RegisterStepFourActivity.class);
                    // Only mPassword goes on, under the same Constants.password key that onCreate
                    // reads for the prefill; the confirmation is not passed.
                    mIntent.putExtra(Constants.password, mPassword);
                    startActivity(mIntent);
                }
                break;
        }
    }

    //------------- ON DESTROY --------------

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
