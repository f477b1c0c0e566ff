package com.dradetro.myfriendsforever.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.myfriendsforever.AppTestCase;
import com.dradetro.myfriendsforever.MainActivity;
import com.dradetro.myfriendsforever.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Friends from the main screen's "+", their filter, a chat from a row, and another user's profile
 * with its report.
 */
public class FriendsActivityTest extends AppTestCase {
    private JsonObject business;

    /** Each test takes a planet of its own, since the server is shared. */
    private FriendsActivity openFriends(String planet) throws Exception {
        JsonObject me = registerUser("Fay", "secret123", planet);
        for (int i = 0; i < 6; i++) {
            registerUser("Friend" + i, "secret123", planet);
        }
        business = registerUser("Boss", "secret123", planet);
        JsonObject profile = new JsonObject();
        profile.addProperty("user_id", business.get("user_id").getAsString());
        profile.addProperty("status", "0");
        profile.addProperty("mode", "add");
        for (String key : new String[]{"country_id", "state_id", "city_id"}) {
            profile.addProperty(key, "1");
        }
        profile.addProperty("email", "boss@bakery.example.com");
        profile.addProperty("phone_number", "555 000-1111");
        profile.addProperty("address", "2 Mill Road");
        profile.addProperty("website", "bakery.example.com");
        profile.addProperty("name", "Boss Bakery");
        assertEquals("yes", post("authentication/addprofessionalProfile", profile).get("success").getAsString());
        signedIn(me, "secret123", planet);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rlAdd).performClick();
        return Robolectric.buildActivity(FriendsActivity.class, waitForStarted(main, FriendsActivity.class)).setup().get();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void pagesFiltersAndOpensAChat() throws Exception {
        FriendsActivity friends = openFriends("7");
        RecyclerView list = friends.findViewById(R.id.rvFriends);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        friends.friendsList();
        waitFor(() -> list.getAdapter().getItemCount() == 7);

        friends.findViewById(R.id.rlAdd).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment filter = (DialogFragment) friends.getSupportFragmentManager().findFragmentByTag("filter");
        filter.getDialog().findViewById(R.id.llBusiness).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("0", friends.mFilterBy);
        assertEquals("Boss Tester", ((TextView) row(list, 0).itemView.findViewById(R.id.tvFriendName)).getText().toString());

        row(list, 0).itemView.performClick();
        Intent chat = waitForStarted(friends, ChatActivity.class);
        assertEquals(business.get("user_id").getAsString(), chat.getStringExtra("userId"));
        assertEquals("0", chat.getStringExtra("pos"));
        assertEquals("no", chat.getStringExtra("isRecentChat"));
    }

    @Test
    public void anotherUsersProfileShowsTheirDetailsAndCanBeReported() throws Exception {
        FriendsActivity friends = openFriends("8");
        RecyclerView list = friends.findViewById(R.id.rvFriends);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        friends.mFilterBy = "0";
        friends.friendsModels.clear();
        friends.intCurrentPage = 1;
        friends.friendsList();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).itemView.findViewById(R.id.ivFriendImage).performClick();
        Intent intent = waitForStarted(friends, OtherUserProfileActivity.class);
        assertEquals("yes", intent.getStringExtra("profile"));

        OtherUserProfileActivity profile = Robolectric.buildActivity(OtherUserProfileActivity.class, intent).setup().get();
        TextView businessName = profile.findViewById(R.id.tvBusinessName);
        waitFor(() -> "Boss Bakery".equals(businessName.getText().toString()));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.llBusiness).getVisibility());
        assertEquals("India", ((TextView) profile.findViewById(R.id.tvCountry)).getText().toString());

        profile.findViewById(R.id.rlAbuse).performClick();
        waitForDialog("User reported successfully.");
        assertEquals(profile.getString(R.string.abused), ((TextView) profile.findViewById(R.id.tvAbuse)).getText().toString());
        assertFalse(profile.findViewById(R.id.rlAbuse).isEnabled());
        assertEquals("2", friends.friendsModels.get(0).getIs_abused());

        profile.findViewById(R.id.tvEmail).performClick();
        Intent email = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        profile.findViewById(R.id.tvPhone).performClick();
        assertEquals("tel:5550001111", shadowOf(profile).getNextStartedActivity().getDataString());
        profile.findViewById(R.id.tvWebsite).performClick();
        assertEquals("http://bakery.example.com", shadowOf(profile).getNextStartedActivity().getDataString());
        profile.findViewById(R.id.rlChat).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(business.get("user_id").getAsString(), chat.getStringExtra("userId"));
    }
}
