/*
 * Handles the name-and-photo signup step. onCreate restores the first name, last name and picture
 * from Prefs; Next validates the names, saves them to Prefs and starts RegisterStepThreeActivity.
 * Tapping the picture opens a dialog whose gallery and camera options check permissions first,
 * request them and stop when any are missing, and otherwise start the picker or camera through
 * launchers registered as fields. The result callbacks put a file path in mPicturepath and load it
 * into ivProfileImage with Glide. Prefs.picturePath is written only by the Glide listeners: set on
 * a successful load, cleared on failure.
 */
package com.dradetro.myfriendsforever.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Picasso;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.databinding.ActivityRegisterStepTwoBinding;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.DialogAlert;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.Utils;
import com.dradetro.myfriendsforever.view.CircleTransform;

import java.io.File;
import java.io.IOException;

public class RegisterStepTwoActivity extends BaseActivity implements View.OnClickListener {

    private ActivityRegisterStepTwoBinding binding;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    private String mFirstName = "";
    private String mLastName = "";
    /**
     * The constructor sets this to the most recently constructed activity, and getInstance returns
     * it.
     */
    public static RegisterStepTwoActivity instance;
    final int Camera_code = 1;
    /**
     * Holds the path of the latest picked or captured picture; it is emptied when Glide fails to
     * load that file.
     */
    private String mPicturepath = "";
    /**
     * captureImage sets this below API 29 to the file the camera writes into, and the
     * getCameraCode callback reads it back to find the image.
     */
    private Uri fileUri;
    /**
     * Becomes true only in a Glide onResourceReady callback. It is reset to false when a new
     * camera or gallery result arrives or a load fails, and the Picasso restore in onCreate leaves
     * it unchanged.
     */
    private Boolean isNotPlaceHolder = false;

    public RegisterStepTwoActivity() {
        instance = this;
    }

    /**
     * When nothing has been constructed yet, this calls the constructor, which assigns instance
     * itself, so both assignments store the same object.
     */
    public static synchronized RegisterStepTwoActivity getInstance() {
        if (instance == null) {
            instance = new RegisterStepTwoActivity();
        }
        return instance;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityRegisterStepTwoBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        binding.headerLayout.tvTitle.setText(getResources().getString(R.string.signup));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        binding.headerLayout.rlBack.setVisibility(View.VISIBLE);

        binding.headerLayout.rlBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.ivProfileImage.setOnClickListener(this);

        // Removes every space as the user types. setText runs afterTextChanged again, but the
        // second pass finds nothing to remove and skips setText, so the loop ends after one round.
        // Example: "Ann Marie" becomes "AnnMarie" and the cursor moves to index 8. replaceAll
        // matches only the space character, so tabs stay.
        binding.etFirstName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String newText = text.replaceAll(" ", "");
                if (!s.toString().equals(newText)) {
                    binding.etFirstName.setText(newText);
                }
                binding.etFirstName.setSelection(newText.length());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Applies the same space removal and cursor placement to the last name.
        binding.etLastName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String newText = text.replaceAll(" ", "");
                if (!s.toString().equals(newText)) {
                    binding.etLastName.setText(newText);
                }
                binding.etLastName.setSelection(newText.length());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Text restored here also passes through the watchers above, so any stored spaces are
        // removed as well.
        if (!Prefs.getString(Constants.FIRSTNAME, "").equals("")) {
            binding.etFirstName.setText(Prefs.getString(Constants.FIRSTNAME, ""));
        }

        if (!Prefs.getString(Constants.LASTNAME, "").equals("")) {
            binding.etLastName.setText(Prefs.getString(Constants.LASTNAME, ""));
        }

        if (!Prefs.getString(Constants.picturePath, "").equals("")) {

            // Shows the picture path that a successful Glide load saved earlier. It is cropped to
            // a circle by CircleTransform, unlike the Glide loads below, and shows the blank
            // picture while loading.
            Picasso.get()
                    .load(new File(Prefs.getString(Constants.picturePath, "")))
                    .placeholder(R.drawable.blank_profile_picture)
                    .transform(new CircleTransform())
                    .into(binding.ivProfileImage);
        }

        // touch listener closes the keyboard
        binding.svMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(RegisterStepTwoActivity.this);
                // Not consuming the touch lets the scroll view scroll and lets taps reach its
                // children.
                return false;
            }
        });

        // touch listener closes the keyboard
        binding.rlMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(RegisterStepTwoActivity.this);
                return false;
            }
        });
    }

    //------------------ CHECK VALIDATION -----------------

    private boolean checkValidation() {
        // Only an empty name fails. The watchers strip spaces, so a name typed as only spaces
        // arrives here empty. The first name is checked before the last, so at most one dialog
        // shows.
        mFirstName = binding.etFirstName.getText().toString();
        mLastName = binding.etLastName.getText().toString();

        //--------------- First Name Validation ---------------
        if (mFirstName.equals("")) {
            DialogAlert.show_alert_dialog(this, (getResources().getString(R.string.firstname_blank_msg)));
            return false;
        }//--------------- Last Name Validation ---------------
        else if (mLastName.equals("")) {
            DialogAlert.show_alert_dialog(this, (getResources().getString(R.string.lastname_blank_msg)));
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
                Utils.hideKeyboard(this);
                finish();
                break;

            //-------------------- Next Button ------------------

            case R.id.tvNext:
                if (checkValidation()) {
                    // Names are saved only after validation passes. The picture path is not
                    // written here, and Next does not require a picture.
                    Prefs.putString(Constants.FIRSTNAME, mFirstName);
                    Prefs.putString(Constants.LASTNAME, mLastName);

                    Intent mIntent = new Intent(this, RegisterStepThreeActivity.class);
                    startActivity(mIntent);
                }
                break;

            //--------------------- Profile Pick image ------------------

            case R.id.ivProfileImage:
                Utils.hideKeyboard(this);
                // Passing the activity itself satisfies the Activity cast inside
                // popup_select_photo.
                popup_select_photo(this);
                break;
        }
    }

    //=======================================================
    //------------------- Choose Picture Popup -----------------

    public void popup_select_photo(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                // The dialog is built inside runOnUiThread on the context cast to Activity, so any
                // other Context type throws ClassCastException before this runs.
                final Dialog dialog = new Dialog(RegisterStepTwoActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);

                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();

                // The dialog spans the full screen width, wraps its height, is centred, and has
                // the dim behind it cleared.
                int Getwidth = getResources().getDisplayMetrics().widthPixels;
                wlp.gravity = Gravity.CENTER;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

                window.setLayout(Getwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.popup_select_photo);
                TextView tv_cancel = dialog.getWindow().findViewById(R.id.cancel);
                TextView tv_camera_roll = dialog.getWindow().findViewById(R.id.camera_roll);
                TextView tv_take_photo = dialog.getWindow().findViewById(R.id.take_photo);

                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                tv_camera_roll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // From API 34 the gallery needs only READ_MEDIA_VISUAL_USER_SELECTED. If
                        // that is missing, five permissions are requested and the dialog stays
                        // open, so the user taps the option again after granting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

                            boolean mand_partial = (ContextCompat.checkSelfPermission(RegisterStepTwoActivity.this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED))
                                    == PackageManager.PERMISSION_GRANTED;

                            if (mand_partial) {
                                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                getGalleryCode.launch(galleryIntent);
                                dialog.dismiss();
                            } else {
                                requestPermissionLauncher.launch(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                                        Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED});
                            }
                        } else if (checkStoragePermission()) {
                            // Below API 34, checkStoragePermission requests the missing permission
                            // itself and returns false, so the picker opens only on a later tap.
                            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            getGalleryCode.launch(galleryIntent);
                            dialog.dismiss();
                        }
                    }
                });

                tv_take_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            // From API 34 the camera needs both the partial media permission and
                            // CAMERA; otherwise the same five-permission request is made and the
                            // dialog stays open.
                            boolean mand_partial = (ContextCompat.checkSelfPermission(RegisterStepTwoActivity.this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                            ) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(RegisterStepTwoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

                            if (mand_partial) {
                                captureImage();
                                dialog.dismiss();
                            } else {
                                requestPermissionLauncher.launch(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                                        Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED});
                            }

                        } else if (checkCameraPermission()) {
                            // Below API 34, checkCameraPermission decides the case and requests
                            // what is missing, so the camera starts only when it returns true.
                            captureImage();
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    final ActivityResultContracts.RequestMultiplePermissions multiplePermissionsContract1 = new ActivityResultContracts.RequestMultiplePermissions();
    /**
     * The callback only computes whether any permission was granted and discards that result. No
     * picker or camera starts when the system dialog closes.
     */
    public final ActivityResultLauncher<String[]> requestPermissionLauncher = registerForActivityResult(multiplePermissionsContract1, isGrantedMap -> isGrantedMap.containsValue(true));

    private void captureImage() {
        Intent getCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Below API 29, the camera gets a file Uri from Utils.getOutputMediaFile as EXTRA_OUTPUT
        // and writes the full image there. From API 29 no output is given, so the camera returns a
        // small bitmap in the "data" extra, which getCameraCode saves itself.
        if (Build.VERSION.SDK_INT < 29) {
            fileUri = Uri.fromFile(Utils.getOutputMediaFile());
            getCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        }
        getCameraCode.launch(getCameraIntent);
    }

    final ActivityResultContracts.RequestMultiplePermissions multiplePermissionsContract2 = new ActivityResultContracts.RequestMultiplePermissions();
    /**
     * Used by checkStoragePermission only; as with requestPermissionLauncher, its grant result
     * starts nothing.
     */
    public final ActivityResultLauncher<String[]> storagePermissionLauncher = registerForActivityResult(multiplePermissionsContract2, isGrantedMap -> isGrantedMap.containsValue(true));

    public boolean checkStoragePermission() {
        // API 33 and up needs READ_MEDIA_IMAGES, older versions need WRITE_EXTERNAL_STORAGE. The
        // method returns false right after launching the request and does not wait for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                storagePermissionLauncher.launch(new String[]{Manifest.permission.READ_MEDIA_IMAGES});
                return false;
            } else {
                return true;
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                storagePermissionLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                return false;
            } else {
                return true;
            }
        }
    }

    public boolean checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and up needs both CAMERA and READ_MEDIA_IMAGES; if either is missing, both
            // are requested.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionLauncher.launch(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES});
                return false;
            } else
                return true;
        } else {
            // Below API 33 the check passes when CAMERA and at least one of the two storage
            // permissions are granted. Example: CAMERA and WRITE granted with READ denied makes
            // this condition false, so true is returned.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))) {
                requestPermissionLauncher.launch(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                return false;
            } else
                return true;
        }
    }

    ActivityResultLauncher<Intent> getCameraCode = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult o) {
            if (o.getResultCode() == Activity.RESULT_OK) {
                isNotPlaceHolder = false;
                // The file name uses whole seconds: a clock of 12345678 ms gives "IMG_12345.jpg".
                // Two captures within one second get the same name.
                String fileName = "IMG_" + (System.currentTimeMillis() / 1000) + ".jpg";
                try {
                    // This branch uses the same API 29 split as captureImage. From API 29 the
                    // "data" bitmap is saved through Utils.saveBitmap, and the path is built from
                    // ROOT_PATH, IMAGE_PATH and the name only when saving returns true.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Bundle extras = o.getData().getExtras();
                        Bitmap bitmap = (Bitmap) extras.get("data");
                        if (Utils.saveBitmap(RegisterStepTwoActivity.this, bitmap, Bitmap.CompressFormat.JPEG, Constants.IMAGE_MIME_TYPE_JPEG, fileName, Constants.IMAGE_PATH)) {
                            mPicturepath = Constants.ROOT_PATH + Constants.IMAGE_PATH + "/" + fileName;

                            // Both listener callbacks return false so Glide still sets the image
                            // or placeholder itself. Prefs keeps the path only when the file
                            // actually loaded.
                            Glide.with(RegisterStepTwoActivity.this).load(new File(mPicturepath)).placeholder(R.drawable.blank_profile_picture).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    isNotPlaceHolder = false;
                                    mPicturepath = "";
                                    Prefs.putString(Constants.picturePath, mPicturepath);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    isNotPlaceHolder = true;
                                    Prefs.putString(Constants.picturePath, mPicturepath);
                                    return false;
                                }
                            }).into(binding.ivProfileImage);
                        }
                    } else {
                        // Below API 29 the camera wrote into fileUri's file. A fresh instance,
                        // such as one recreated while the camera was open, has fileUri null, so
                        // nothing is shown.
                        if (fileUri != null) {
                            mPicturepath = new File(fileUri.getPath()).getAbsolutePath();

                            // This path uses the same listener pattern as the branch above, so
                            // Prefs gets the path only after a successful display.
                            Glide.with(RegisterStepTwoActivity.this).load(new File(mPicturepath)).placeholder(R.drawable.blank_profile_picture).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    isNotPlaceHolder = false;
                                    mPicturepath = "";
                                    Prefs.putString(Constants.picturePath, mPicturepath);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    isNotPlaceHolder = true;
                                    Prefs.putString(Constants.picturePath, mPicturepath);
                                    return false;
                                }
                            }).into(binding.ivProfileImage);
                        }
                    }
                } catch (IOException e) {
                    // IOException comes from Utils.saveBitmap; the user sees a dialog and the
                    // current picture stays.
                    e.printStackTrace();
                    DialogAlert.show_alert_dialog(RegisterStepTwoActivity.this, getResources().getString(R.string.result_null_msg));
                }
            }
        }
    });

    ActivityResultLauncher<Intent> getGalleryCode = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult o) {
            if (o.getResultCode() == Activity.RESULT_OK) {
                isNotPlaceHolder = false;
                // The picked content Uri is turned into a file path through the MediaStore DATA
                // column, because Glide loads a File here.
                Uri selectedImage = o.getData().getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // A provider may answer with no cursor, no row or no file path: the picture then
                // stays as it is.
                if (cursor == null) {
                    return;
                }
                if (!cursor.moveToFirst() || cursor.isNull(cursor.getColumnIndexOrThrow(filePathColumn[0]))) {
                    cursor.close();
                    return;
                }

                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                // This reads the same column whose null check passed above, so mPicturepath is a
                // non-null path here.
                mPicturepath = cursor.getString(columnIndex);
                Utils.isLogRead("picturePath", ":" + mPicturepath);

                // The picture is loaded with the same listener pattern as the camera result, so
                // Prefs.picturePath changes only after the display succeeds or fails.
                Glide.with(RegisterStepTwoActivity.this).load(new File(mPicturepath)).placeholder(R.drawable.blank_profile_picture).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        isNotPlaceHolder = false;
                        mPicturepath = "";
                        Prefs.putString(Constants.picturePath, mPicturepath);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        isNotPlaceHolder = true;
                        Prefs.putString(Constants.picturePath, mPicturepath);
                        return false;
                    }
                }).into(binding.ivProfileImage);
                // The cursor is closed once the path has been read; Glide works from the File, not
                // the cursor.
                cursor.close();
            }
        }
    });
}
