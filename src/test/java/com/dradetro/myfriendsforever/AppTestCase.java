package com.dradetro.myfriendsforever;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.myfriendsforever.activity.LoginActivity;
import com.dradetro.myfriendsforever.activity.RegisterStepOneActivity;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.Utils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend stand-in, empties the Firebase stand-ins, and helps a test wait for the
 * app's requests and read what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = BackendServer.start();
    }

    @Before
    public void resetServices() {
        FirebaseDatabase.getInstance().getReference().removeValue();
        FirebaseAuth.getInstance().signOut();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dradetro.myfriendsforever.com.squareup.picasso");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Lays the screen out and taps the view's centre as a finger does, through its window: a view
     * that is hidden, empty, off screen or covered is not reached.
     */
    protected static void tap(View view) {
        drag(view, 0.5f, 0.5f, 0.5f, 0.5f, 0);
    }

    protected static void longPress(View view) {
        drag(view, 0.5f, 0.5f, 0.5f, 0.5f, 1000);
    }

    protected static void drag(View view, float fromX, float fromY, float toX, float toY) {
        drag(view, fromX, fromY, toX, toY, 0);
    }

    /**
     * Drags a finger through the view's window from one point of the view to another (fractions of
     * its size), holds it there for the given time, and lifts it.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY, long holdMillis) {
        shadowOf(Looper.getMainLooper()).idle();
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * fromX;
        float y = at[1] + view.getHeight() * fromY;
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0
                || x >= window.getWidth() || y >= window.getHeight() || x < 0 || y < 0) {
            throw new AssertionError(view + " is not on screen at " + x + "," + y + " of " + window.getWidth() + "x" + window.getHeight());
        }
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            touch(window, down, down + step * 16, step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    at[0] + view.getWidth() * (fromX + (toX - fromX) * step / 10),
                    at[1] + view.getHeight() * (fromY + (toY - fromY) * step / 10));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        touch(window, down, down + 400, MotionEvent.ACTION_UP, at[0] + view.getWidth() * toX, at[1] + view.getHeight() * toY);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View window, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** What the Firebase stand-in holds at the path, read once. */
    protected static DataSnapshot read(String path) {
        DataSnapshot[] found = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                found[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        waitFor(() -> found[0] != null);
        return found[0];
    }

    /** Taps the text field, then types into it. */
    protected static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        tap(field);
        field.setText(text);
    }

    /** Drags the list up until its end shows: at the end of a page, the next one is asked for. */
    protected static void scrollToEnd(RecyclerView list) {
        do {
            drag(list, 0.5f, 0.9f, 0.5f, 0.1f);
        } while (list.canScrollVertically(1));
    }

    /** The row the list laid out at this position, once the list shows it. */
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for a dialog whose message holds the text, and returns it. */
    protected static Dialog waitForDialog(String text) {
        try {
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && dialogText(ShadowDialog.getLatestDialog()).contains(text));
        } catch (AssertionError e) {
            Dialog latest = ShadowDialog.getLatestDialog();
            throw new AssertionError("no dialog with \"" + text + "\"; latest: " + (latest == null ? null : dialogText(latest)));
        }
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogText(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    protected static Intent waitForStarted(Activity activity, Class<?> target) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps Sign Up on the sign-in screen and opens the first step it starts. */
    protected static RegisterStepOneActivity stepOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.btnSignUp));
        Intent intent = waitForStarted(login, RegisterStepOneActivity.class);
        return Robolectric.buildActivity(RegisterStepOneActivity.class, intent).setup().get();
    }

    /** Signs the user in as LoginActivity leaves them: Prefs, the server's token, Firebase. */
    protected static void signedIn(JsonObject user, String password, String planetId) throws IOException {
        JsonObject data = login(user, password);
        Prefs.putString(Constants.USER_ID, data.get("user_id").getAsString());
        Prefs.putString(Constants.FIRSTNAME, data.get("first_name").getAsString());
        Prefs.putString(Constants.LASTNAME, data.get("last_name").getAsString());
        Prefs.putString(Constants.TOKEN, data.get("userToken").getAsString());
        Prefs.putString(Constants.planetId, planetId);
        Prefs.putString("user_name", data.get("first_name").getAsString() + " " + data.get("last_name").getAsString());
        String hashed = Utils.get_SHA_512_SecurePassword("", password);
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(user.get("email").getAsString(), hashed);
        FirebaseAuth.getInstance().signInWithEmailAndPassword(user.get("email").getAsString(), hashed);
    }

    /** The Firebase account that sign-up made for the user, signed out again. */
    protected static void firebaseAccount(JsonObject user, String password) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(user.get("email").getAsString(), Utils.get_SHA_512_SecurePassword("", password));
        FirebaseAuth.getInstance().signOut();
    }

    /** The user's device signs in to the server, which then knows its push token. */
    protected static JsonObject login(JsonObject user, String password) throws IOException {
        JsonObject login = new JsonObject();
        login.addProperty("email", user.get("email").getAsString());
        login.addProperty("password", Utils.get_SHA_512_SecurePassword("", password));
        login.addProperty("device_token", "token-" + user.get("first_name").getAsString());
        return post("authentication/login", login).getAsJsonObject("data");
    }

    /** A POST to the backend stand-in, as test set-up. */
    protected static JsonObject post(String endpoint, JsonObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "app/" + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Registers a user on the server through doregister and returns their data. */
    protected static JsonObject registerUser(String firstName, String password, String planetId) throws IOException {
        String email = firstName.toLowerCase() + "-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        String boundary = "b" + UUID.randomUUID().toString().replace("-", "");
        StringBuilder body = new StringBuilder();
        String[][] parts = {{"first_name", firstName}, {"last_name", "Tester"}, {"email", email},
                {"password", Utils.get_SHA_512_SecurePassword("", password)}, {"planet_id", planetId}, {"device_token", "token-" + firstName}};
        for (String[] part : parts) {
            body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(part[0])
                    .append("\"\r\n\r\n").append(part[1]).append("\r\n");
        }
        body.append("--").append(boundary).append("--\r\n");
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "app/authentication/doregister").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data");
    }
}
