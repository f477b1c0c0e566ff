/*
 * Drives the sign-in screen as a user would, against the test backend and the Firebase database
 * that AppTestCase empties before each test. Each test first sets up the user through the server's
 * endpoints and, where sign-in must succeed, a Firebase account and a Users record. It then types
 * into the fields, taps Sign In, and checks the dialog shown, the screen started next, and what
 * Prefs and the database hold afterwards.
 */
package com.dradetro.myfriendsforever.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.myfriendsforever.AppTestCase;
import com.dradetro.myfriendsforever.MainActivity;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

public class LoginActivityTest extends AppTestCase {

    private LoginActivity start() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        return controller.get();
    }

    /**
     * type taps each field before filling it, so a field that is hidden or covered fails the test
     * instead of being filled unseen.
     */
    private void signIn(LoginActivity activity, String email, String password) {
        type(activity, R.id.etEmail, email);
        type(activity, R.id.etPassword, password);
        tap(activity.findViewById(R.id.btnSignIn));
    }

    @Test
    public void refusesAnEmptyOrBadEmailAndAnEmptyPassword() {
        LoginActivity activity = start();
        signIn(activity, "", "secret123");
        // Each dialog is dismissed before the next attempt, so only one is open when the next
        // values are typed.
        waitForDialog(activity.getString(R.string.email_blank_msg)).dismiss();
        signIn(activity, "not-an-email", "secret123");
        waitForDialog(activity.getString(R.string.email_valid_msg)).dismiss();
        // The email here is valid, so the blank password is what gets reported.
        signIn(activity, "a@example.com", "");
        waitForDialog(activity.getString(R.string.password_blank_msg));
    }

    @Test
    public void aRefusedSignInSaysWhyAndStaysOnTheSignInScreen() throws Exception {
        // registerUser makes only the server account, with no Firebase account, so the second
        // attempt below passes the server and then fails at Firebase.
        JsonObject user = registerUser("Wrong", "secret123", "1");
        LoginActivity activity = start();
        // The server refuses a wrong password, and the field is cleared.
        signIn(activity, user.get("email").getAsString(), "secret999");
        waitForDialog("Invalid email or password.").dismiss();
        assertEquals("", ((android.widget.EditText) activity.findViewById(R.id.etPassword)).getText().toString());
        // The server takes the right one, but Firebase has no account for the user.
        signIn(activity, user.get("email").getAsString(), "secret123");
        waitForDialog("The password is invalid or the user does not have a password.");
        // Nothing started and the activity not finishing shows that a refused sign-in leaves the
        // user on this screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signInWithOnePlanetOpensMainAndFindsTheUser() throws Exception {
        JsonObject user = registerUser("Ann", "secret123", "1");
        String email = user.get("email").getAsString();
        String userId = user.get("user_id").getAsString();
        // The account that sign-up made at Firebase, and the user's record there.
        firebaseAccount(user, "secret123");
        Map<String, Object> record = new HashMap<>();
        record.put("userId", userId);
        record.put("name", "Ann Tester");
        record.put("email", email);
        record.put("picture", "http://127.0.0.1/ann.jpg");
        FirebaseDatabase.getInstance().getReference().child("Users").child(userId).setValue(record);

        LoginActivity activity = start();
        signIn(activity, email, "secret123");
        // With a single planet, sign-in goes straight to MainActivity and stores planet "1", the
        // one given at registration.
        Intent main = waitForStarted(activity, MainActivity.class);
        assertNotNull(main);
        assertEquals(userId, Prefs.getString(Constants.USER_ID, ""));
        assertEquals("1", Prefs.getString(Constants.planetId, ""));
        // user_name is waited for rather than asserted at once, since it comes from the Users
        // record, which may be read after MainActivity is started.
        waitFor(() -> "Ann Tester".equals(Prefs.getString("user_name", "")));
        assertEquals("http://127.0.0.1/ann.jpg", Prefs.getString(Constants.IMAGE, ""));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void signInWithSeveralPlanetsMarksTheCurrentOneAndContinueKeepsIt() throws Exception {
        JsonObject user = registerUser("Ben", "secret123", "1");
        String userId = user.get("user_id").getAsString();
        // addPlanet with MARS2 gives the user a second planet, and joinPlanet with "2" moves them
        // onto it, so sign-in opens PlanetsActivity instead of MainActivity.
        JsonObject add = new JsonObject();
        add.addProperty("user_id", userId);
        add.addProperty("planet_code", "MARS2");
        assertEquals("yes", post("authentication/addPlanet", add).get("success").getAsString());
        JsonObject join = new JsonObject();
        join.addProperty("join_id", userId);
        join.addProperty("planet_id", "2");
        assertEquals("yes", post("authentication/joinPlanet", join).get("success").getAsString());

        String email = user.get("email").getAsString();
        firebaseAccount(user, "secret123");
        Map<String, Object> record = new HashMap<>();
        record.put("userId", userId);
        record.put("name", "Ben Tester");
        FirebaseDatabase.getInstance().getReference().child("Users").child(userId).setValue(record);

        LoginActivity login = start();
        signIn(login, email, "secret123");
        // Robolectric only records the started intent, so the test builds PlanetsActivity from it
        // itself.
        PlanetsActivity planets = Robolectric.buildActivity(PlanetsActivity.class, waitForStarted(login, PlanetsActivity.class)).setup().get();
        assertTrue(LoginActivity.getInstance().isLogin);
        waitFor(() -> "Ben Tester".equals(Prefs.getString("user_name", "")));

        // Mars, the planet the user was on, is marked; Earth is not.
        RecyclerView list = planets.findViewById(R.id.rvPlanets);
        // Row 0, Earth, has no ivAdded mark; row 1, Mars, the planet joined last, shows it.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ivAdded).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ivAdded).getVisibility());
        tap(planets.findViewById(R.id.tvContinue));
        assertNotNull(waitForStarted(planets, MainActivity.class));
        // Continue keeps planet 2 both in Prefs and in the user's Firebase record.
        assertEquals("2", Prefs.getString(Constants.planetId, ""));
        assertEquals("2", read("Users/" + userId + "/planetId").getValue(String.class));
    }
}
