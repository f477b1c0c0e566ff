/*
 * Drives MainActivity and the push services under Robolectric. Chat tests register a user on the
 * backend server, sign them in as the login screen would, and seed Firebase Recent and Messages
 * entries by hand. They then act only through taps and drags, checking shown rows, started
 * intents, dialogs and values read back from Firebase. Push tests call the messaging service's
 * handlers directly and inspect the notifications it posts through the shadow NotificationManager.
 * Each test relies on AppTestCase clearing Firebase and signing out before it.
 */
package com.dradetro.myfriendsforever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.myfriendsforever.activity.ChangePasswordActivity;
import com.dradetro.myfriendsforever.activity.ChatActivity;
import com.dradetro.myfriendsforever.activity.LoginActivity;
import com.dradetro.myfriendsforever.activity.PlanetsActivity;
import com.dradetro.myfriendsforever.activity.ProfessionalProfileActivity;
import com.dradetro.myfriendsforever.activity.ProfileActivity;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.NotificationDialog;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.Utils;
import com.dradetro.myfriendsforever.notification.MyFirebaseInstanceIDService;
import com.dradetro.myfriendsforever.notification.MyFirebaseMessagingService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The main screen's two tabs (recent chats, settings) and the push notifications.
 */
public class MainActivityTest extends AppTestCase {

    /**
     * Writes one Recent entry owned by owner with member2, always on planet 5; time is used both
     * as creation and last-message date, and counter is the unread count that a row shows.
     */
    private static void recent(String owner, String member2, String name, String last, long time, int counter) {
        Map<String, Object> entry = new HashMap<>();
        // For owner 12 and member2 901 the key is 12-901-5 and the groupId 12_901_5.
        String key = owner + "-" + member2 + "-5";
        entry.put("objectId", key);
        entry.put("description", name);
        entry.put("memberImage", "");
        entry.put("counter", counter);
        entry.put("createdAt", time);
        entry.put("groupId", owner + "_" + member2 + "_5");
        entry.put("lastMessage", last);
        entry.put("lastMessageDate", time);
        entry.put("userId", owner);
        entry.put("member1", owner);
        entry.put("member2", member2);
        entry.put("planetId", "5");
        entry.put("userId_planetId", owner + "_5");
        FirebaseDatabase.getInstance().getReference().child("Recent").child(key).setValue(entry);
    }

    @Test
    public void recentChatsShowLatestFirstAndOpenAChat() throws Exception {
        // Planet 5 here matches the planet every recent() entry is written with.
        JsonObject me = registerUser("Rey", "secret123", "5");
        signedIn(me, "secret123", "5");
        String myId = me.get("user_id").getAsString();
        long now = System.currentTimeMillis();
        // The older entry is one minute behind and has no unread messages; the newer one has
        // counter 2, so the top row must read "2".
        recent(myId, "901", "Old Friend", "see you", now - 60000, 0);
        recent(myId, "902", "New Friend", "hi there", now, 2);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rvUserList);
        // Both entries arrive through Firebase listeners, so the test waits for the adapter to
        // hold two before reading any row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View top = row(list, 0);
        assertEquals("New Friend", ((TextView) top.findViewById(R.id.tvName)).getText().toString());
        assertEquals("2", ((TextView) top.findViewById(R.id.tvUnreadMessageCount)).getText().toString());

        // The tap must start ChatActivity with the other member's id and isRecentChat set to
        // "yes".
        tap(top);
        Intent chat = waitForStarted(main, ChatActivity.class);
        assertEquals("902", chat.getStringExtra("userId"));
        assertEquals("yes", chat.getStringExtra("isRecentChat"));

        // A swipe to the left on the other row shows Delete, which removes the entry and marks the
        // chat's messages.
        Map<String, Object> message = new HashMap<>();
        message.put("objectId", "m1");
        // Built with Utils.createGroupId for member 901 and planet 5, so the message belongs to
        // the Old Friend chat; deletedBy 0 lets the later check see it change.
        message.put("groupId", Utils.createGroupId(myId, "901", "5"));
        message.put("deletedBy", 0);
        FirebaseDatabase.getInstance().getReference().child("Messages").child("m1").setValue(message);
        View old = row(list, 1);
        assertEquals("Old Friend", ((TextView) old.findViewById(R.id.tvName)).getText().toString());
        // Drags from 90% to 20% of the row's width; the next line checks the swipe started no
        // activity, since waitForStarted already took the chat intent.
        drag(old, 0.9f, 0.5f, 0.2f, 0.5f);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // tap() throws on a view that isn't shown or lies outside the window, so this only passes
        // once the swipe has revealed Delete.
        tap(old.findViewById(R.id.tvDelete));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // value() narrows a Double to an int, so deletedBy is compared as an Integer with the user
        // id parsed as a number.
        waitFor(() -> Integer.valueOf(myId).equals(value("Messages/m1/deletedBy")));

        // The last entry deleted on another of the user's devices: the list says there are no chats.
        FirebaseDatabase.getInstance().getReference().child("Recent").child(myId + "-902-5").removeValue();
        TextView notFound = main.findViewById(R.id.tvNotFound);
        // The empty state must show, and the list must be hidden, without the screen being
        // touched.
        waitFor(() -> notFound.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void withoutAFirebaseSignInTheRecentTabLeavesNoDialogUp() throws Exception {
        // Server, Prefs and Firebase sign-in succeed, then Firebase alone is signed out before the
        // activity starts.
        JsonObject me = registerUser("Tia", "secret123", "5");
        signedIn(me, "secret123", "5");
        FirebaseAuth.getInstance().signOut();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getLatestDialog() is dereferenced directly, so the check needs the activity to have
        // created some dialog; it must not still be showing after the looper is idle.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Reads the path once and returns null when nothing is stored there; a number that comes back
     * as Double is cut to an int, so 42.0 becomes 42, while booleans and strings pass unchanged.
     */
    private static Object value(String path) {
        DataSnapshot snapshot = read(path);
        Object found = snapshot.exists() ? snapshot.getValue(Object.class) : null;
        return found instanceof Double ? (Object) ((Double) found).intValue() : found;
    }

    @Test
    public void changePasswordChecksTheCurrentOneAndLogoutSignsOut() throws Exception {
        JsonObject me = registerUser("Sol", "secret123", "5");
        signedIn(me, "secret123", "5");
        String myId = me.get("user_id").getAsString();
        // An entry owned by user 903 with this user as member2, so logout can be checked to clear
        // the online flag in entries other users own.
        recent("903", myId, "Sol Tester", "hello", System.currentTimeMillis(), 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tvSettings));
        // Idling after switching tabs lets the settings rows lay out before tap() measures them.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // waitForStarted drains started intents until it finds its target, so each of these three
        // checks only sees the intent its own tap started.
        tap(main.findViewById(R.id.rlProfile));
        waitForStarted(main, ProfileActivity.class);
        tap(main.findViewById(R.id.rlProfeProfile));
        waitForStarted(main, ProfessionalProfileActivity.class);
        tap(main.findViewById(R.id.rlAccount));
        waitForStarted(main, PlanetsActivity.class);

        tap(main.findViewById(R.id.rlChangePassword));
        // Built from the intent the settings tab started, so the screen gets whatever extras that
        // tab passes.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                waitForStarted(main, ChangePasswordActivity.class)).setup().get();
        // Both new fields match, so the only thing wrong is the current password.
        type(change, R.id.etCurrentPassword, "wrong1234");
        type(change, R.id.etNewPassword, "newpass123");
        type(change, R.id.etConfirmPassword, "newpass123");
        tap(change.findViewById(R.id.btnChange));
        // Dismissed so the next waitForDialog cannot match a dialog that is still up.
        waitForDialog("Current password is incorrect.").dismiss();
        type(change, R.id.etCurrentPassword, "secret123");
        type(change, R.id.etNewPassword, "newpass123");
        type(change, R.id.etConfirmPassword, "newpass123");
        tap(change.findViewById(R.id.btnChange));
        waitForDialog("Password changed successfully.");

        tap(main.findViewById(R.id.rlLogout));
        AlertDialog confirm = (AlertDialog) waitForDialog(main.getString(R.string.are_you_sure_you_want_to_logout));
        // The positive button must start LoginActivity with CLEAR_TASK set, sign out of Firebase,
        // clear the user id in Prefs, and set online to false on the user and on the entry owned
        // by 903.
        tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent login = waitForStarted(main, LoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() == null);
        assertEquals("", Prefs.getString(Constants.USER_ID, ""));
        assertEquals(false, value("Users/" + myId + "/online"));
        assertEquals(false, value("Recent/903-" + myId + "-5/online"));
    }

    /** A chat message from user 77 on planet 2, as the push service delivers it. */
    private static Bundle chatPush() {
        // The gcm.notification keys carry the notification part of the message; userId and
        // planetId are its data.
        Bundle bundle = new Bundle();
        bundle.putString("gcm.notification.title", "My Friends Forever");
        bundle.putString("gcm.notification.body", "Dee: hi");
        bundle.putString("gcm.notification.click_action", "OPEN_MESSAGE_ACTIVITY");
        bundle.putString("title", "My Friends Forever");
        bundle.putString("userId", "77");
        bundle.putString("planetId", "2");
        return bundle;
    }

    @Test
    public void aPushFromThisPlanetPostsANotificationThatOpensTheChat() {
        // The current planet equals the push's planet 2, the case where the notification opens the
        // chat directly.
        Prefs.putString(Constants.planetId, "2");
        Bundle bundle = chatPush();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The handler is called directly with a RemoteMessage built from the bundle.
        service.onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        // The shadow PendingIntent gives back the intent it wraps; resolving it through the
        // package manager checks the OPEN_MESSAGE_ACTIVITY action leads to ChatActivity.
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("OPEN_MESSAGE_ACTIVITY", open.getAction());
        assertEquals("77", open.getStringExtra("userId"));
        assertEquals(ChatActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0).activityInfo.name);

        // A second message, from someone else, replaces it and opens their chat.
        Bundle next = chatPush();
        next.putString("userId", "78");
        service.onMessageReceived(new RemoteMessage(next));
        // The count stays at 1: the second notification takes the first one's place.
        assertEquals(1, shadowOf(manager).size());
        assertEquals("78", shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent().getStringExtra("userId"));

        // A new member's message, data only, opens the main screen.
        Bundle member = new Bundle();
        member.putString("title", "add_new_member");
        member.putString("user_id", "78");
        member.putString("message", "Ava joined your planet");
        service.onMessageReceived(new RemoteMessage(member));
        // This one is counted separately, at index 1, next to the chat notification.
        assertEquals(2, shadowOf(manager).size());
        Intent main = shadowOf(shadowOf(manager).getAllNotifications().get(1).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        service.onNewToken("new-token");
        // onNewToken stores the token in Prefs under device_token.
        assertEquals("new-token", Prefs.getString("device_token", ""));
    }

    @Test
    public void aPushFromAnotherPlanetAsksToSwitchWhileTheAppIsOnTop() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The current planet 1 differs from the push's planet 2.
        Prefs.putString(Constants.planetId, "1");
        Bundle bundle = chatPush();
        // The running task's topActivity decides whether the app counts as being in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        ActivityManager activityManager = (ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        NotificationManager manager = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // Another app on top: the planet is recorded, but nothing is posted.
        task.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
        shadowOf(activityManager).setTasks(java.util.Collections.singletonList(task));
        service.onMessageReceived(new RemoteMessage(bundle));
        assertEquals(0, shadowOf(manager).size());
        assertEquals("2", Prefs.getString(Constants.planetId, ""));

        // Set back to 1 so the second delivery again comes from another planet.
        Prefs.putString(Constants.planetId, "1");
        // The app's own MainActivity on top this time.
        task.topActivity = new ComponentName(app, MainActivity.class);
        service.onMessageReceived(new RemoteMessage(bundle));
        assertEquals(1, shadowOf(manager).size());
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // The notification opens NotificationDialog; built from the saved intent it shows a
        // dialog, and tapping its Yes view must start ChatActivity for user 77.
        NotificationDialog dialog = Robolectric.buildActivity(NotificationDialog.class, open).setup().get();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.Yes));
        Intent chat = shadowOf(dialog).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("77", chat.getStringExtra("userId"));

        // The instance-id service stores a new token under the same device_token key.
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onNewToken("second-token");
        assertEquals("second-token", Prefs.getString("device_token", ""));
    }
}
