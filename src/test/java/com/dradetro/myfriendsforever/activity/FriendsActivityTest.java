/*
 * Tests FriendsActivity opened from the main screen's add button. openFriends registers a user, a
 * given number of others and a business on one planet, adds the business's professional profile
 * through the server, and signs in the first user. One test pages the list, filters it to
 * businesses and checks the chat intent a row starts. The other opens the business's profile from
 * its picture, reports the business and checks the email, phone, website and chat intents. The
 * business field carries the business user from openFriends into each test's checks.
 */
package com.dradetro.myfriendsforever.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

    /** Each test takes a planet of its own, since the server is shared: the user, others, then a business. */
    private FriendsActivity openFriends(String planet, int others) throws Exception {
        JsonObject me = registerUser("Fay", "secret123", planet);
        for (int i = 0; i < others; i++) {
            registerUser("Friend" + i, "secret123", planet);
        }
        business = registerUser("Boss", "secret123", planet);
        JsonObject profile = new JsonObject();
        profile.addProperty("user_id", business.get("user_id").getAsString());
        // status is "0", the same string that mFilterBy holds once the business filter is chosen.
        profile.addProperty("status", "0");
        profile.addProperty("mode", "add");
        // Country, state and city all get id 1, and the profile test expects that country to show
        // as India.
        for (String key : new String[]{"country_id", "state_id", "city_id"}) {
            profile.addProperty(key, "1");
        }
        profile.addProperty("email", "boss@bakery.example.com");
        profile.addProperty("phone_number", "555 000-1111");
        profile.addProperty("address", "2 Mill Road");
        profile.addProperty("website", "bakery.example.com");
        profile.addProperty("name", "Boss Bakery");
        // The server must answer success "yes", or the test stops here before any screen is built.
        assertEquals("yes", post("authentication/addprofessionalProfile", profile).get("success").getAsString());
        // Fay, registered first, becomes the signed-in user only after the business profile
        // exists.
        signedIn(me, "secret123", planet);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rlAdd));
        // Tapping rlAdd on the main screen starts FriendsActivity, and that started intent builds
        // the activity that is returned.
        return Robolectric.buildActivity(FriendsActivity.class, waitForStarted(main, FriendsActivity.class)).setup().get();
    }

    /** The filter dialog from the header's button, and one of its choices. */
    private static void filter(FriendsActivity friends, int choice) {
        // Here rlAdd opens the filter, a DialogFragment tagged "filter"; choice is the id of a
        // view inside its dialog.
        tap(friends.findViewById(R.id.rlAdd));
        DialogFragment filter = (DialogFragment) friends.getSupportFragmentManager().findFragmentByTag("filter");
        tap(filter.getDialog().findViewById(choice));
    }

    @Test
    public void scrollsToTheNextPageFiltersAndOpensAChat() throws Exception {
        // Thirteen users register on planet 7, more than the first page of ten, so a scroll must
        // load the rest.
        FriendsActivity friends = openFriends("7", 11);
        RecyclerView list = friends.findViewById(R.id.rvFriends);
        // A first page of ten; the scroll to its end adds the next page below it, ending with the
        // business that joined last.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Row 1's bottom inside the list's height means at least two rows fit on screen at once.
        assertTrue("several rows show at once", row(list, 1).getBottom() <= list.getHeight());
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        // A second scroll brings the newly added last row on screen before it is read.
        scrollToEnd(list);
        int last = list.getAdapter().getItemCount() - 1;
        assertEquals("Boss Tester", ((TextView) row(list, last).findViewById(R.id.tvFriendName)).getText().toString());

        filter(friends, R.id.llBusiness);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The business filter narrows the list to the single business and sets mFilterBy to "0".
        assertEquals("0", friends.mFilterBy);
        assertEquals("Boss Tester", ((TextView) row(list, 0).findViewById(R.id.tvFriendName)).getText().toString());

        tap(row(list, 0));
        Intent chat = waitForStarted(friends, ChatActivity.class);
        assertEquals(business.get("user_id").getAsString(), chat.getStringExtra("userId"));
        // pos is the tapped row's position as a string, and isRecentChat is "no" for a chat
        // started from the friends list.
        assertEquals("0", chat.getStringExtra("pos"));
        assertEquals("no", chat.getStringExtra("isRecentChat"));
    }

    @Test
    public void anotherUsersProfileShowsTheirDetailsAndCanBeReported() throws Exception {
        FriendsActivity friends = openFriends("8", 2);
        RecyclerView list = friends.findViewById(R.id.rvFriends);
        waitFor(() -> list.getAdapter().getItemCount() >= 3);
        filter(friends, R.id.llBusiness);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        tap(row(list, 0).findViewById(R.id.ivFriendImage));
        Intent intent = waitForStarted(friends, OtherUserProfileActivity.class);
        assertEquals("yes", intent.getStringExtra("profile"));

        OtherUserProfileActivity profile = Robolectric.buildActivity(OtherUserProfileActivity.class, intent).setup().get();
        TextView businessName = profile.findViewById(R.id.tvBusinessName);
        waitFor(() -> "Boss Bakery".equals(businessName.getText().toString()));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.llBusiness).getVisibility());
        assertEquals("India", ((TextView) profile.findViewById(R.id.tvCountry)).getText().toString());

        tap(profile.findViewById(R.id.rlAbuse));
        waitForDialog("User reported successfully.").dismiss();
        assertEquals(profile.getString(R.string.abused), ((TextView) profile.findViewById(R.id.tvAbuse)).getText().toString());
        assertFalse(profile.findViewById(R.id.rlAbuse).isEnabled());
        // The report also updates the first model in the still-open friends list, setting
        // is_abused to "2".
        assertEquals("2", friends.friendsModels.get(0).getIs_abused());

        tap(profile.findViewById(R.id.tvEmail));
        Intent email = shadowOf(profile).getNextStartedActivity();
        // Email opens a chooser rather than a direct mail intent.
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(profile.findViewById(R.id.tvPhone));
        // The dialled number drops the space and the dash from "555 000-1111".
        assertEquals("tel:5550001111", shadowOf(profile).getNextStartedActivity().getDataString());
        tap(profile.findViewById(R.id.tvWebsite));
        assertEquals("http://bakery.example.com", shadowOf(profile).getNextStartedActivity().getDataString());
        tap(profile.findViewById(R.id.rlChat));
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(business.get("user_id").getAsString(), chat.getStringExtra("userId"));
    }
}
