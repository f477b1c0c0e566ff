/*
 * Drives ChatActivity end to end against Firebase and the test server. openChat registers two
 * users on planet 9, writes their Users records, signs in the first and reaches the chat by paging
 * the friends list to the partner's row and tapping it. The tests then send text, GIF, location,
 * contact, picture, voice and video messages through the UI. They check the stored Messages and
 * Recent nodes, the rows of rvChatList and the intents those rows start. The controller, me and
 * partner fields are set only by openChat, so a test must call it before received or any
 * controller step.
 */
package com.dradetro.myfriendsforever.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.MimeTypeMap;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.myfriendsforever.AppTestCase;
import com.dradetro.myfriendsforever.MainActivity;
import com.dradetro.myfriendsforever.PickerProvider;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.helper.MyEditText;
import com.dradetro.myfriendsforever.helper.Utils;
import com.dradetro.myfriendsforever.model.Messages;
import com.dradetro.myfriendsforever.model.Recent;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import java.util.HashMap;
import java.util.Map;

/**
 * A chat opened from the friends list: the partner's header, an empty message refused, a text
 * sent with both members' Recent entries, the away partner's unread counter and the push.
 */
public class ChatActivityTest extends AppTestCase {

    /**
     * Writes the user's Users/<user_id> node. The name gets " Tester" appended, which the header
     * checks expect. fcmtoken becomes "token-" plus the first name, which the push assertion later
     * matches against the push's to field.
     */
    private static void userRecord(JsonObject user, boolean online, String planet) {
        Map<String, Object> record = new HashMap<>();
        record.put("userId", user.get("user_id").getAsString());
        record.put("name", user.get("first_name").getAsString() + " Tester");
        record.put("email", user.get("email").getAsString());
        record.put("online", online);
        record.put("fcmtoken", "token-" + user.get("first_name").getAsString());
        record.put("badge", 0);
        record.put("planetId", planet);
        record.put("picture", "");
        record.put("currentChatWith", "");
        FirebaseDatabase.getInstance().getReference().child("Users").child(user.get("user_id").getAsString()).setValue(record);
    }

    /**
     * Kept so tests can drive the chat's lifecycle after openChat returns, such as stopping it
     * before leaving or cycling it around another screen.
     */
    private ActivityController<ChatActivity> controller;
    /**
     * Server replies from registerUser; user_id and first_name are read from them throughout the
     * tests and in received.
     */
    private JsonObject me;
    private JsonObject partner;

    /** Two users of planet 9; the first opens a chat with the second from the friends list. */
    private ChatActivity openChat(String myName, String partnerName) throws Exception {
        me = registerUser(myName, "secret123", "9");
        partner = registerUser(partnerName, "secret123", "9");
        userRecord(me, true, "9");
        // Only the signed-in user is written as online. The partner is offline, which the
        // away-partner unread counter check relies on.
        userRecord(partner, false, "9");
        signedIn(me, "secret123", "9");
        login(partner, "secret123");

        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        RecyclerView list = friends.findViewById(R.id.rvFriends);
        // The partner joined last, so their row ends the list: each scroll down loads a page more.
        String partnerId = partner.get("user_id").getAsString();
        // The first page must arrive before the loop reads its last element, or get(size - 1) on
        // an empty list would throw.
        waitFor(() -> !friends.friendsModels.isEmpty());
        // Each pass records the size, scrolls to the end and waits for the list to grow, so the
        // loop ends only once a loaded page ends with the partner.
        while (!friends.friendsModels.get(friends.friendsModels.size() - 1).getUser_id().equals(partnerId)) {
            int shown = friends.friendsModels.size();
            scrollToEnd(list);
            waitFor(() -> friends.friendsModels.size() > shown);
        }
        // A final scroll brings the partner's row, the last adapter position, on screen before it
        // is tapped.
        scrollToEnd(list);
        tap(row(list, friends.friendsModels.size() - 1));
        // The intent that FriendsActivity started is replayed to build the real ChatActivity, so
        // the chat gets the extras the row set.
        controller = Robolectric.buildActivity(ChatActivity.class, waitForStarted(friends, ChatActivity.class)).setup();
        ChatActivity chat = controller.get();
        TextView name = chat.findViewById(R.id.tvName);
        // The header shows the partner's record name, first name plus " Tester", once the chat has
        // loaded the partner.
        waitFor(() -> (partnerName + " Tester").equals(name.getText().toString()));
        return chat;
    }

    @Test
    public void sendsATextToAnAwayPartner() throws Exception {
        ChatActivity chat = openChat("Cal", "Dee");
        String myId = me.get("user_id").getAsString();
        String partnerId = partner.get("user_id").getAsString();

        // The partner's typing flag shows in the header; typing here sets this user's own.
        String groupId = Utils.createGroupId(myId, partnerId, "9");
        FirebaseDatabase.getInstance().getReference().child("Typing").child(groupId).child(partnerId).setValue(true);
        TextView status = chat.findViewById(R.id.tvStatus);
        waitFor(() -> chat.getString(R.string.typing).equals(status.getText().toString()));
        type(chat, R.id.etText, "H");
        // One typed character must set this user's own flag under the same group id.
        waitFor(() -> Boolean.TRUE.equals(read("Typing/" + groupId + "/" + myId).getValue(Boolean.class)));
        type(chat, R.id.etText, "");
        assertEquals(View.GONE, chat.findViewById(R.id.llMessage).getVisibility());

        // The send button shows with text; a message of line breaks alone is refused.
        type(chat, R.id.etText, "\n");
        tap(chat.findViewById(R.id.ivBtnSend));
        waitForDialog(chat.getString(R.string.please_enter_message)).dismiss();

        // Runs of spaces are collapsed on send: "Hello   Dee" is stored as "Hello Dee", as the
        // assertion on the stored text shows.
        type(chat, R.id.etText, "Hello   Dee");
        tap(chat.findViewById(R.id.ivBtnSend));
        RecyclerView messages = chat.findViewById(R.id.rvChatList);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        // The first child of Messages is taken as the message just sent.
        Messages sent = read("Messages").getChildren().iterator().next().getValue(Messages.class);
        assertEquals("Hello Dee", sent.getText());
        assertEquals("text", sent.getType());
        // A long press on the sender bubble copies its text, which is read back from the clipboard
        // below.
        longPress(row(messages, 0).findViewById(R.id.tvSenderMsg));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello Dee", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The partner's Recent key mirrors the sender's, partnerId-myId-9 against
        // myId-partnerId-9. Waiting for it makes sure the first send finished its Recent writes
        // before the counter check.
        waitFor(() -> read("Recent").hasChild(partnerId + "-" + myId + "-9"));

        // The partner is away, so the next message raises their unread counter.
        type(chat, R.id.etText, "Hello Dee");
        tap(chat.findViewById(R.id.ivBtnSend));
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        // Row 1 is the older message, since index 0 is the newest. A non-negative top means it
        // still lies within the list alongside the newer one.
        assertTrue("both messages show at once", row(messages, 1).getTop() >= 0);
        waitFor(() -> read("Recent").child(partnerId + "-" + myId + "-9").getValue(Recent.class).getCounter() == 1);
        // The sender's own entry takes the partner's display name as its description and the
        // latest text as its last message.
        Recent mine = read("Recent").child(myId + "-" + partnerId + "-9").getValue(Recent.class);
        assertEquals("Hello Dee", mine.getLastMessage());
        assertEquals("Dee Tester", mine.getDescription());

        waitFor(() -> !server.pushes.isEmpty());
        // The last recorded push must target the partner's token from userRecord and carry the
        // text in its notification body.
        JsonObject push = server.pushes.get(server.pushes.size() - 1);
        assertEquals("token-Dee", push.get("to").getAsString());
        assertTrue(push.getAsJsonObject("notification").get("body").getAsString().contains("Hello Dee"));
    }

    @Test
    public void aReplyFromTheRecentListAfterThePartnersDeleteBringsTheirEntryBack() throws Exception {
        // Eve registers first on planet 9, so she is one more row in the friends list, and
        // openChat still pages until Bea's row ends it.
        registerUser("Eve", "secret123", "9");
        ChatActivity chat = openChat("Ada", "Bea");
        String adaId = me.get("user_id").getAsString();
        String beaId = partner.get("user_id").getAsString();
        type(chat, R.id.etText, "Hi Bea");
        tap(chat.findViewById(R.id.ivBtnSend));
        // Both mirror entries must exist before the delete, so the later check shows that Ada's
        // entry came back rather than never having been written.
        waitFor(() -> read("Recent").hasChild(adaId + "-" + beaId + "-9") && read("Recent").hasChild(beaId + "-" + adaId + "-9"));
        controller.pause().stop().destroy();

        // Ada deletes the chat from her recent list.
        MainActivity adaMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView adaRecent = adaMain.findViewById(R.id.rvUserList);
        waitFor(() -> adaRecent.getAdapter() != null && adaRecent.getAdapter().getItemCount() == 1);
        // The drag across the row uncovers the delete action that is tapped next.
        drag(row(adaRecent, 0), 0.9f, 0.5f, 0.2f, 0.5f);
        tap(row(adaRecent, 0).findViewById(R.id.tvDelete));
        // Only Ada's key is removed. Bea's mirror entry stays, as her list of one entry below
        // confirms.
        waitFor(() -> !read("Recent").hasChild(adaId + "-" + beaId + "-9"));

        // Bea replies from her own recent list.
        signedIn(partner, "secret123", "9");
        MainActivity beaMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView beaRecent = beaMain.findViewById(R.id.rvUserList);
        waitFor(() -> beaRecent.getAdapter() != null && beaRecent.getAdapter().getItemCount() == 1);
        tap(row(beaRecent, 0));
        ChatActivity reply = Robolectric.buildActivity(ChatActivity.class, waitForStarted(beaMain, ChatActivity.class)).setup().get();
        TextView name = reply.findViewById(R.id.tvName);
        waitFor(() -> "Ada Tester".equals(name.getText().toString()));
        type(reply, R.id.etText, "Hi Ada");
        tap(reply.findViewById(R.id.ivBtnSend));
        // Bea's reply recreates Ada's deleted entry, with Bea's name as its description and her
        // text as its last message.
        waitFor(() -> read("Recent").hasChild(adaId + "-" + beaId + "-9"));
        Recent ada = read("Recent").child(adaId + "-" + beaId + "-9").getValue(Recent.class);
        assertEquals("Hi Ada", ada.getLastMessage());
        assertEquals("Bea Tester", ada.getDescription());
        assertEquals("Ada Tester", read("Recent").child(beaId + "-" + adaId + "-9").getValue(Recent.class).getDescription());
    }

    @Test
    public void sendsAGifALocationAContactAndAPictureAndShowsEachRow() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Location and partial media access are granted up front, so the location and picture
        // sends go ahead without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // Registers PickerProvider under its AUTHORITY, so the app can resolve the content URIs
        // handed to it below.
        Robolectric.setupContentProvider(PickerProvider.class, PickerProvider.AUTHORITY);
        // Maps the gif extension to image/gif for code that looks up types by extension.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("gif", "image/gif");
        ChatActivity chat = openChat("Eve", "Finn");
        RecyclerView messages = chat.findViewById(R.id.rvChatList);

        // A GIF that the keyboard commits into the empty text box; content with no link is not sent.
        MyEditText text = chat.findViewById(R.id.etText);
        EditorInfo info = new EditorInfo();
        // Both commits go through the EditText's own input connection, as a keyboard's would.
        // Waiting for exactly one row shows that the first commit was dropped.
        InputConnection connection = text.onCreateInputConnection(info);
        InputConnectionCompat.commitContent(connection, info, new InputContentInfoCompat(Uri.parse("content://picker/gif"),
                new ClipDescription("gif", new String[]{"image/gif"}), null), 0, null);
        InputConnectionCompat.commitContent(connection, info, new InputContentInfoCompat(Uri.parse("content://picker/gif"),
                new ClipDescription("gif", new String[]{"image/gif"}), Uri.parse("https://media.example.com/party.gif")), 0, null);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);

        // The location from the device's GPS fix.
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.02);
        fix.setLongitude(72.57);
        fix.setAccuracy(5);
        // The last known GPS fix is what the location send reads; its longitude is later checked
        // on the stored message.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Menu actions are triggered directly with RoboMenuItem ids rather than by opening the
        // menu.
        chat.onMenuItemClick(new RoboMenuItem(R.id.action_location));
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        // The next fix ends the GPS updates that the send asked for.
        shadowOf(locationManager).simulateLocation(fix);
        // Idling the main looper delivers the simulated fix before the listener list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        // A contact that the picker hands back.
        chat.onMenuItemClick(new RoboMenuItem(R.id.action_contact));
        Intent pickContact = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The pick is answered by replaying the started intent. The result URI carries the name
        // and number that the assertions below expect back, Gus and 5551234567.
        shadowOf(chat).receiveResult(pickContact, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker/contact/Gus/5551234567")));
        waitFor(() -> messages.getAdapter().getItemCount() == 3);

        // A picture from the gallery, uploaded, then sent with its download URL.
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40x30 PNG is written so that the file decodes as an image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.onMenuItemClick(new RoboMenuItem(R.id.action_picture));
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Takes the chooser's first item, which this test expects to start the gallery pick.
        choose.getListView().performItemClick(null, 0, 0);
        Intent pickPhoto = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The picker URI embeds the file's absolute path after /image.
        shadowOf(chat).receiveResult(pickPhoto, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker/image" + photo.getPath())));
        waitFor(() -> messages.getAdapter().getItemCount() == 4);

        // Only this user's messages are keyed by type, one per type, so a later message of the
        // same type would replace an earlier one in the map.
        Map<String, Messages> byType = new HashMap<>();
        for (DataSnapshot message : read("Messages").getChildren()) {
            Messages value = message.getValue(Messages.class);
            if (value.getSenderId().equals(me.get("user_id").getAsString())) {
                byType.put(value.getType(), value);
            }
        }
        assertEquals("https://media.example.com/party.gif", byType.get("gif").getPicture());
        assertEquals(72.57, byType.get("location").getLongitude(), 0.0001);
        assertEquals("Gus", byType.get("contact").getContactName());
        assertEquals("5551234567", byType.get("contact").getContactNumber());
        assertTrue(byType.get("picture").getPicture().startsWith("file:"));

        // Each row, newest at the bottom (index 0): picture, contact, location, GIF.
        View picture = row(messages, 0);
        tap(picture.findViewById(R.id.ivSenderPic));
        Intent full = waitForStarted(chat, ActivityPictureFullView.class);
        assertEquals(byType.get("picture").getPicture(), full.getStringExtra("picture"));
        Robolectric.buildActivity(ActivityPictureFullView.class, full).setup();
        // Back from the picture: the chat stopped while it showed, and starts again.
        controller.pause().stop();
        controller.restart().start().resume();
        // The contact row shows the name on its first line, so only that line is compared.
        assertEquals("Gus", ((TextView) row(messages, 1).findViewById(R.id.tvSenderContact)).getText().toString().split("\\n")[0].trim());
        tap(row(messages, 2).findViewById(R.id.llSenderLocation));
        Intent map = waitForStarted(chat, ActivityMap.class);
        assertEquals(23.02, map.getDoubleExtra("latitude", 0), 0.0001);
        ActivityMap mapScreen = Robolectric.buildActivity(ActivityMap.class, map).setup().get();
        assertEquals(chat.getString(R.string.menu_location), ((TextView) mapScreen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, row(messages, 3).findViewById(R.id.llSenderGif).getVisibility());

        // The contact row saves the contact, and calls it after a yes.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        View contact = row(messages, 1);
        // Drains every intent started so far, so the next one read is the save that the tap
        // starts.
        while (shadowOf(chat).getNextStartedActivity() != null) {
            // earlier screens and pickers
        }
        tap(contact.findViewById(R.id.ivBtnSave));
        Intent save = shadowOf(chat).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, save.getAction());
        assertEquals("5551234567", save.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        tap(contact.findViewById(R.id.ivBtnCall));
        AlertDialog ask = (AlertDialog) waitForDialog(chat.getString(R.string.would_u_make_a_call));
        tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        // The call is only expected after the positive button, and idling lets any posted work run
        // before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551234567", call.getDataString());

        // A video from the partner: its row caches it and opens the player on it.
        File video = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Four bytes are enough for a file that exists; the test checks only that the row
            // caches it and hands the player a path.
            out.write(new byte[]{0, 0, 0, 24});
        }
        // createdAt one second in the future makes the video the newest row, at index 0.
        received("v1", System.currentTimeMillis() + 1000, "video", "Video", "video", Uri.fromFile(video).toString());
        waitFor(() -> messages.getAdapter().getItemCount() == 5);
        View videoRow = row(messages, 0);
        tap(videoRow.findViewById(R.id.flReceiverVideo));
        Intent player = waitForStarted(chat, ActivityVideoPlayer.class);
        // The player gets a local file path, not the file: URI, and that file must exist.
        assertTrue(new File(player.getStringExtra("video")).exists());
        ActivityController<ActivityVideoPlayer> playerController = Robolectric.buildActivity(ActivityVideoPlayer.class, player).setup();
        ActivityVideoPlayer playerScreen = playerController.get();
        // Left and come back to, the video goes on from where it was.
        PlayerView playerView = playerScreen.findViewById(R.id.videoPlayer);
        // Seeks to 1500 ms, then cycles the player screen's lifecycle, expecting the same position
        // afterwards.
        playerView.getPlayer().seekTo(1500);
        playerController.pause().stop().restart().start().resume();
        assertEquals(1500, playerView.getPlayer().getCurrentPosition());
        tap(playerScreen.findViewById(R.id.ivBtnBack));
        assertTrue(playerScreen.isFinishing());
    }

    @Test
    public void aVoiceNoteIsRecordedWhileHeldAndPlaysPausesAndGoesOn() throws Exception {
        // The decoder is the device's part: each note it is given lasts 65 seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        ChatActivity chat = openChat("Gil", "Hana");
        RecyclerView messages = chat.findViewById(R.id.rvChatList);
        View button = chat.findViewById(R.id.record_button);

        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A press with no time between down and up does not record; it shows the
        // rlRecordSuggestion hint instead.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rlRecordSuggestion).getVisibility());

        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Two seconds of looper time pass while the button is held, so the press counts as a
        // recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The microphone's part: the recording the recorder was pointed at.
        Field fileName = ChatActivity.class.getDeclaredField("fileName");
        fileName.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream((String) fileName.get(chat))) {
            out.write(new byte[]{1, 2, 3});
        }
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        Messages audio = read("Messages").getChildren().iterator().next().getValue(Messages.class);
        assertEquals("audio", audio.getType());
        assertTrue(audio.getAudio().endsWith(".m4a"));

        // Its row caches the note, shows its length and plays it.
        String cached = chat.getDir("audioDir", Context.MODE_PRIVATE) + "/" + audio.getAudio().hashCode() + ".mp3";
        View row = row(messages, 0);
        assertTrue(new File(cached).exists());
        TextView duration = row.findViewById(R.id.tvDuration);
        waitFor(() -> "01:05".equals(duration.getText().toString()));
        ImageView play = row.findViewById(R.id.ivPlay);
        SeekBar bar = row.findViewById(R.id.seekBar);
        tap(play);
        waitFor(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.greenpause);
        waitFor(() -> bar.getProgress() >= 1000);

        // The second tap pauses: the bar stops where it is. The third goes on from there.
        tap(play);
        assertEquals(R.drawable.greenplay, shadowOf(play.getDrawable()).getCreatedFromResId());
        int paused = bar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(paused, bar.getProgress());
        tap(play);
        assertEquals(R.drawable.greenpause, shadowOf(play.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After half a second the bar must move forward but by less than 1000, so playback resumed
        // from the paused spot rather than restarting or jumping ahead.
        assertTrue(bar.getProgress() > paused && bar.getProgress() < paused + 1000);

        // A text the partner wrote before the note arrives late: its row binds above the note's,
        // and the note plays on.
        received("late", audio.getCreatedAt() - 1000, "text", "Earlier", "picture", "");
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        SeekBar playing = row(messages, 0).findViewById(R.id.seekBar);
        int at = playing.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(playing.getProgress() > at);
    }

    /** A message from the partner, written to Firebase as their device writes it. */
    private void received(String key, long createdAt, String type, String text, String field, String value) {
        Map<String, Object> message = new HashMap<>();
        message.put("objectId", key);
        message.put("createdAt", createdAt);
        message.put("groupId", Utils.createGroupId(me.get("user_id").getAsString(), partner.get("user_id").getAsString(), "9"));
        message.put("type", type);
        message.put("senderId", partner.get("user_id").getAsString());
        message.put("senderName", partner.get("first_name").getAsString() + " Tester");
        message.put("text", text);
        message.put(field, value);
        message.put("deletedBy", 0);
        FirebaseDatabase.getInstance().getReference().child("Messages").child(key).setValue(message);
    }

    @Test
    public void aVideoUpToTenMegabytesIsSentAndALargerOneRefused() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        Robolectric.setupContentProvider(PickerProvider.class, PickerProvider.AUTHORITY);
        ChatActivity chat = openChat("Ike", "Jo");
        RecyclerView messages = chat.findViewById(R.id.rvChatList);
        // The videos the gallery hands back: a frame that decodes, padded to their size.
        File small = video(app, "small.mp4", 1);
        File large = video(app, "large.mp4", 11);

        // The large pick is refused with the dialog and sends nothing, so the single row that
        // appears afterwards is the small video.
        pickVideo(chat, large);
        waitForDialog(chat.getString(R.string.you_cannot_more_than_10mb)).dismiss();
        pickVideo(chat, small);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        Messages sent = read("Messages").getChildren().iterator().next().getValue(Messages.class);
        assertEquals("video", sent.getType());
        assertTrue(sent.getVideo().startsWith("file:"));
    }

    /**
     * Writes a 32x24 PNG frame followed by megabytes MiB of zero bytes; with megabytes set to 1,
     * that is 1,048,576 zeros after the frame.
     */
    private static File video(android.app.Application app, String name, int megabytes) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.write(new byte[megabytes * 1024 * 1024]);
        }
        return file;
    }

    /**
     * Opens the video menu, takes the chooser's first item and answers the started pick with a
     * picker URI carrying the file's path, the same steps as the picture pick.
     */
    private static void pickVideo(ChatActivity chat, File video) {
        chat.onMenuItemClick(new RoboMenuItem(R.id.action_video));
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        choose.getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker/image" + video.getPath())));
    }
}
