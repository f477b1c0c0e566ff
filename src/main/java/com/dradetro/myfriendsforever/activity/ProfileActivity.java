/*
 * Loads the signed-in user's names, email and picture from the server, lets the user edit the
 * names and pick a new picture, and posts the changes back. getProfile fetches through the
 * Retrofit ApiClient and fills the fields. selectPhoto opens a chooser; the camera result and the
 * gallery result both end in showPicture, which records the file path in mPicturepath.
 * updateProfile sends a multipart POST with the names, plus the file if a path is recorded, then
 * stores the returned values in Prefs. Each network call shows a blocking progress dialog that its
 * callback dismisses.
 */
package com.dradetro.myfriendsforever.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dradetro.myfriendsforever.Models.DataModel;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.Retrofit.ApiClient;
import com.dradetro.myfriendsforever.databinding.ActivityProfileBinding;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.DialogAlert;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.ServerConnection;
import com.dradetro.myfriendsforever.helper.Utils;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's own profile: names and picture loaded from the server, edited and sent back.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private ActivityProfileBinding binding;
    /**
     * Empty means no new picture has been chosen; set by showPicture and cleared after a
     * successful update, so the same file is not uploaded twice.
     */
    private String mPicturepath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.headerLayout.tvTitle.setText(getResources().getString(R.string.profile));
        binding.headerLayout.rlBack.setVisibility(View.VISIBLE);
        binding.headerLayout.rlBack.setOnClickListener(this);
        binding.rlProfile.setOnClickListener(this);
        binding.btnUpdate.setOnClickListener(this);
        getProfile();
    }

    private void getProfile() {
        final ProgressDialog dialog = ProgressDialog.show(this, null, getResources().getString(R.string.please_wait));
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", Prefs.getString(Constants.USER_ID, ""));
        // The stored token goes as the first argument and the user id goes in the request map;
        // LoginActivity saved both in Prefs at sign-in.
        ApiClient.getApiService().getProfileData(Prefs.getString(Constants.TOKEN, ""), map).enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(Call<DataModel> call, Response<DataModel> response) {
                // Runs on the UI thread whichever thread delivers the callback, because it touches
                // the dialog and the views.
                runOnUiThread(() -> {
                    dialog.dismiss();
                    DataModel model = response.body();
                    // A missing body shows the generic error; a body whose success is not "yes",
                    // or that lacks data, shows the server's own message.
                    if (model == null || !"yes".equals(model.success) || model.data == null) {
                        DialogAlert.show_alert_dialog(ProfileActivity.this, model == null ? getResources().getString(R.string.result_null_msg) : model.message);
                        return;
                    }
                    binding.etFirstName.setText(model.data.first_name);
                    binding.etLastName.setText(model.data.last_name);
                    binding.etEmail.setText(model.data.email);
                    // A picture is loaded only when its URL is present; Glide shows the blank
                    // placeholder until the image arrives.
                    if (!Utils.isStringNull(model.data.profile_picture)) {
                        Glide.with(ProfileActivity.this).load(model.data.profile_picture).placeholder(R.drawable.blank_profile_picture).into(binding.ivProfileImage);
                    }
                });
            }

            @Override
            public void onFailure(Call<DataModel> call, Throwable t) {
                runOnUiThread(() -> {
                    dialog.dismiss();
                    DialogAlert.show_alert_dialog(ProfileActivity.this, getResources().getString(R.string.result_null_msg));
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                Utils.hideKeyboard(this);
                finish();
                break;
            case R.id.rlProfile:
                selectPhoto();
                break;
            case R.id.btnUpdate:
                Utils.hideKeyboard(this);
                String firstName = binding.etFirstName.getText().toString();
                String lastName = binding.etLastName.getText().toString();
                // Checks the first name, then the last name, and sends only when both are
                // non-empty and Utils.isConnectingToInternet returns true.
                if (firstName.equals("")) {
                    DialogAlert.show_alert_dialog(this, getResources().getString(R.string.firstname_blank_msg));
                } else if (lastName.equals("")) {
                    DialogAlert.show_alert_dialog(this, getResources().getString(R.string.lastname_blank_msg));
                } else if (Utils.isConnectingToInternet(this)) {
                    updateProfile(firstName, lastName);
                }
                break;
        }
    }

    /**
     * A popup with three choices; each button dismisses the popup before acting, and cancel does
     * nothing else.
     */
    private void selectPhoto() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_select_photo);
        dialog.findViewById(R.id.cancel).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.camera_roll).setOnClickListener(view -> {
            dialog.dismiss();
            getGalleryCode.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        });
        dialog.findViewById(R.id.take_photo).setOnClickListener(view -> {
            dialog.dismiss();
            getCameraCode.launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        });
        dialog.show();
    }

    /**
     * Launchers are registered as field initialisers because registerForActivityResult must be
     * called before the activity is started.
     */
    final ActivityResultLauncher<Intent> getCameraCode = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // Named from the current time in seconds, so 12345678 ms gives "IMG_12345.jpg".
            String fileName = "IMG_" + (System.currentTimeMillis() / 1000) + ".jpg";
            try {
                // Without an output location, the camera app returns only a thumbnail bitmap in
                // the "data" extra.
                Bitmap bitmap = (Bitmap) result.getData().getExtras().get("data");
                // The path shown is built from the same constants and file name given to
                // saveBitmap, and is used only when saving reports success.
                if (Utils.saveBitmap(this, bitmap, Bitmap.CompressFormat.JPEG, Constants.IMAGE_MIME_TYPE_JPEG, fileName, Constants.IMAGE_PATH)) {
                    showPicture(Constants.ROOT_PATH + Constants.IMAGE_PATH + "/" + fileName);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    });

    final ActivityResultLauncher<Intent> getGalleryCode = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // Turns the picked content URI into a file path through the MediaStore DATA column,
            // because showPicture and the upload both need a File.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // try-with-resources closes the cursor, and a null cursor is skipped at close; only
            // the first row is read.
            try (Cursor cursor = getContentResolver().query(result.getData().getData(), filePathColumn, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    showPicture(cursor.getString(cursor.getColumnIndexOrThrow(filePathColumn[0])));
                }
            }
        }
    });

    private void showPicture(String path) {
        // Stored before loading so that the next update uploads this file.
        mPicturepath = path;
        Glide.with(this).load(new File(path)).placeholder(R.drawable.blank_profile_picture).into(binding.ivProfileImage);
    }

    private void updateProfile(final String firstName, final String lastName) {
        final ProgressDialog dialog = ProgressDialog.show(this, null, getResources().getString(R.string.please_wait));
        Builders.Any.M request = Ion.with(this)
                .load("POST", ServerConnection.updateProfile)
                .setHeader("Usertoken", Prefs.getString(Constants.TOKEN, ""))
                .setMultipartParameter("user_id", Prefs.getString(Constants.USER_ID, ""))
                .setMultipartParameter("first_name", firstName)
                .setMultipartParameter("last_name", lastName);
        // The file part is attached only when a picture has been chosen since the last successful
        // update; otherwise only the names are sent.
        if (!mPicturepath.equals("")) {
            request.setMultipartFile("profile_picture", "image/jpg", new File(mPicturepath));
        }
        request.asString().setCallback((e, result) -> {
            dialog.dismiss();
            // A null result shows the generic error; mPicturepath stays set, so a retry sends the
            // picture again.
            if (result == null) {
                DialogAlert.show_alert_dialog(this, getResources().getString(R.string.result_null_msg));
                return;
            }
            try {
                JSONObject obj = new JSONObject(result);
                // On success Prefs receives the returned names, the two joined with a space as
                // user_name ("X" and "Y" give "X Y") and the picture URL, so later reads of Prefs
                // see the update.
                if (obj.getString("success").equals("yes")) {
                    JSONObject data = obj.getJSONObject("data");
                    Prefs.putString(Constants.FIRSTNAME, data.getString("first_name"));
                    Prefs.putString(Constants.LASTNAME, data.getString("last_name"));
                    Prefs.putString("user_name", data.getString("first_name") + " " + data.getString("last_name"));
                    Prefs.putString(Constants.IMAGE, data.getString("profile_picture"));
                    mPicturepath = "";
                }
                // The server's message is shown for both outcomes.
                DialogAlert.show_alert_dialog(this, obj.getString("message"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }
}
