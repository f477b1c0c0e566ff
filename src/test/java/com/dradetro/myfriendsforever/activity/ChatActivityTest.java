package com.dradetro.myfriendsforever.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.myfriendsforever.AppTestCase;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.model.Messages;
import com.dradetro.myfriendsforever.model.Recent;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/**
 * A chat opened from the friends list: the partner's header, an empty message refused, a text
 * sent with both members' Recent entries, the away partner's unread counter and the push.
 */
public class ChatActivityTest extends AppTestCase {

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

    private static DataSnapshot read(String path) {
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

    @Test
    public void sendsATextToAnAwayPartner() throws Exception {
        JsonObject me = registerUser("Cal", "secret123", "9");
        JsonObject partner = registerUser("Dee", "secret123", "9");
        userRecord(me, true, "9");
        userRecord(partner, false, "9");
        signedIn(me, "secret123", "9");
        signedInDevice(partner);

        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        RecyclerView friendList = friends.findViewById(R.id.rvFriends);
        waitFor(() -> friendList.getAdapter().getItemCount() == 1);
        friends.onItemClick(0);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, waitForStarted(friends, ChatActivity.class)).setup().get();
        TextView name = chat.findViewById(R.id.tvName);
        waitFor(() -> "Dee Tester".equals(name.getText().toString()));

        chat.findViewById(R.id.ivBtnSend).performClick();
        waitForDialog(chat.getString(R.string.please_enter_message)).dismiss();

        ((EditText) chat.findViewById(R.id.etText)).setText("Hello   Dee");
        chat.findViewById(R.id.ivBtnSend).performClick();
        RecyclerView messages = chat.findViewById(R.id.rvChatList);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        Messages sent = read("Messages").getChildren().iterator().next().getValue(Messages.class);
        assertEquals("Hello Dee", sent.getText());
        assertEquals("text", sent.getType());

        String myId = me.get("user_id").getAsString();
        String partnerId = partner.get("user_id").getAsString();
        waitFor(() -> read("Recent").hasChild(partnerId + "-" + myId + "-9"));

        // The partner is away, so the next message raises their unread counter.
        ((EditText) chat.findViewById(R.id.etText)).setText("Hello Dee");
        chat.findViewById(R.id.ivBtnSend).performClick();
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        waitFor(() -> read("Recent").child(partnerId + "-" + myId + "-9").getValue(Recent.class).getCounter() == 1);
        Recent mine = read("Recent").child(myId + "-" + partnerId + "-9").getValue(Recent.class);
        assertEquals("Hello Dee", mine.getLastMessage());
        assertEquals("Dee Tester", mine.getDescription());

        waitFor(() -> !server.pushes.isEmpty());
        JsonObject push = server.pushes.get(server.pushes.size() - 1);
        assertEquals("token-Dee", push.get("to").getAsString());
        assertTrue(push.getAsJsonObject("notification").get("body").getAsString().contains("Hello Dee"));
    }

    /** The partner's device has signed in once, so the push service knows its token. */
    private static void signedInDevice(JsonObject user) throws Exception {
        JsonObject login = new JsonObject();
        login.addProperty("email", user.get("email").getAsString());
        login.addProperty("password", com.dradetro.myfriendsforever.helper.Utils.get_SHA_512_SecurePassword("", "secret123"));
        login.addProperty("device_token", "token-" + user.get("first_name").getAsString());
        post("authentication/login", login);
    }
}
