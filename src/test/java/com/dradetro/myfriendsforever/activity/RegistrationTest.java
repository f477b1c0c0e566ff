package com.dradetro.myfriendsforever.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.dradetro.myfriendsforever.AppTestCase;
import com.dradetro.myfriendsforever.MainActivity;
import com.dradetro.myfriendsforever.PickerProvider;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.model.Users;
import com.google.firebase.auth.FirebaseAuth;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import java.util.UUID;

/**
 * Sign-up in four steps, the planet's QR code, and forgot password, from the sign-in screen.
 */
public class RegistrationTest extends AppTestCase {

    @Test
    public void signUpGoesThroughFourStepsToMain() throws Exception {
        RegisterStepOneActivity one = stepOne();
        type(one, R.id.etPromoCode, "EARTH1");
        tap(one.findViewById(R.id.tvNext));
        Intent toTwo = waitForStarted(one, RegisterStepTwoActivity.class);
        assertEquals("1", Prefs.getString(Constants.planetId, ""));

        RegisterStepTwoActivity two = Robolectric.buildActivity(RegisterStepTwoActivity.class, toTwo).setup().get();
        tap(two.findViewById(R.id.tvNext));
        waitForDialog(two.getString(R.string.firstname_blank_msg)).dismiss();
        // A picture from the gallery, which the device's picker hands back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        Robolectric.setupContentProvider(PickerProvider.class, PickerProvider.AUTHORITY);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cara.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(two.findViewById(R.id.ivProfileImage));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.camera_roll));
        Intent pick = shadowOf(two).getNextStartedActivityForResult().intent;
        // A picker whose provider answers nothing leaves the picture as it is.
        shadowOf(two).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://elsewhere/image/1")));
        tap(two.findViewById(R.id.ivProfileImage));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.camera_roll));
        pick = shadowOf(two).getNextStartedActivityForResult().intent;
        shadowOf(two).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker/image" + photo.getPath())));
        waitFor(() -> photo.getPath().equals(Prefs.getString(Constants.picturePath, "")));
        // Taking a photo needs the camera as well: without it, it is asked for first.
        tap(two.findViewById(R.id.ivProfileImage));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.take_photo));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(two).getNextStartedActivityForResult().intent.getAction());
        ShadowDialog.getLatestDialog().dismiss();
        type(two, R.id.etFirstName, "Cara");
        type(two, R.id.etLastName, "Moon");
        tap(two.findViewById(R.id.tvNext));
        Intent toThree = waitForStarted(two, RegisterStepThreeActivity.class);

        RegisterStepThreeActivity three = Robolectric.buildActivity(RegisterStepThreeActivity.class, toThree).setup().get();
        type(three, R.id.etPassword, "secret123");
        type(three, R.id.etConfirmPassword, "secret124");
        tap(three.findViewById(R.id.tvNext));
        waitForDialog(three.getString(R.string.password_mismatch)).dismiss();
        type(three, R.id.etConfirmPassword, "secret123");
        tap(three.findViewById(R.id.tvNext));
        Intent toFour = waitForStarted(three, RegisterStepFourActivity.class);
        assertEquals("", Prefs.getString(Constants.password, ""));

        RegisterStepFourActivity four = Robolectric.buildActivity(RegisterStepFourActivity.class, toFour).setup().get();
        // An address Firebase already has: the server signs it up, Firebase refuses and says why.
        String taken = "taken-" + UUID.randomUUID().toString().substring(0, 6) + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(taken, "other-password");
        FirebaseAuth.getInstance().signOut();
        type(four, R.id.etEmail, taken);
        tap(four.findViewById(R.id.btnSignUp));
        waitForDialog("The email address is already in use by another account.").dismiss();
        String email = "cara-" + UUID.randomUUID().toString().substring(0, 6) + "@example.com";
        type(four, R.id.etEmail, email);
        tap(four.findViewById(R.id.btnSignUp));
        Dialog done = waitForDialog("Registered successfully.");
        tap(((AlertDialog) done).getButton(AlertDialog.BUTTON_POSITIVE));
        assertNotNull(waitForStarted(four, MainActivity.class));

        String userId = Prefs.getString(Constants.USER_ID, "");
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        Users record = read("Users/" + userId).getValue(Users.class);
        assertEquals("Cara Moon", record.getName());
        assertEquals("1", record.getPlanetId());
        assertTrue(record.getPicture().startsWith(server.baseUrl() + "uploads/"));
    }

    @Test
    public void anUnknownPlanetCodeShowsTheServersMessage() {
        RegisterStepOneActivity one = stepOne();
        type(one, R.id.etPromoCode, "NOWHERE");
        tap(one.findViewById(R.id.tvNext));
        waitForDialog("Invalid planet code.");
    }

    @Test
    public void aScannedPlanetCodeFillsTheCodeAndGoesToStepTwo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RegisterStepOneActivity one = stepOne();
        tap(one.findViewById(R.id.btnScan));
        Intent toScanner = waitForStarted(one, ScannerActivity.class);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, toScanner).setup().get();

        scanner.handleResult(new Result("MFF-PLANET-MARS", null, null, BarcodeFormat.QR_CODE));
        assertNotNull(waitForStarted(scanner, RegisterStepTwoActivity.class));
        assertEquals("MARS2", ((EditText) one.findViewById(R.id.etPromoCode)).getText().toString());
        assertEquals("2", Prefs.getString(Constants.planetId, ""));

        ScannerActivity again = Robolectric.buildActivity(ScannerActivity.class, toScanner).setup().get();
        again.handleResult(new Result("NOT-A-PLANET", null, null, BarcodeFormat.QR_CODE));
        waitForDialog("Invalid QR code.");
    }

    @Test
    public void forgotPasswordChecksTheEmailAndShowsTheServersAnswer() throws Exception {
        String email = registerUser("Dora", "secret123", "1").get("email").getAsString();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tvForgotPassword));
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
                waitForStarted(login, ForgotPasswordActivity.class)).setup().get();

        type(forgot, R.id.etEmail, "dora");
        tap(forgot.findViewById(R.id.btnReset));
        waitForDialog(forgot.getString(R.string.email_valid_msg)).dismiss();
        type(forgot, R.id.etEmail, "nobody@example.com");
        tap(forgot.findViewById(R.id.btnReset));
        waitForDialog("This email is not registered.").dismiss();
        type(forgot, R.id.etEmail, email);
        tap(forgot.findViewById(R.id.btnReset));
        waitForDialog("A link to reset your password has been sent");
    }
}
