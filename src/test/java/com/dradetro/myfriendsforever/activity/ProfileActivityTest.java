package com.dradetro.myfriendsforever.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.dradetro.myfriendsforever.AppTestCase;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileActivityTest extends AppTestCase {

    @Test
    public void loadsTheProfileAndSavesNewNames() throws Exception {
        JsonObject me = registerUser("Pat", "secret123", "2");
        signedIn(me, "secret123", "2");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        EditText firstName = profile.findViewById(R.id.etFirstName);
        waitFor(() -> "Pat".equals(firstName.getText().toString()));
        assertEquals(me.get("email").getAsString(), ((EditText) profile.findViewById(R.id.etEmail)).getText().toString());

        firstName.setText("");
        profile.findViewById(R.id.btnUpdate).performClick();
        waitForDialog(profile.getString(R.string.firstname_blank_msg)).dismiss();
        firstName.setText("Patty");
        profile.findViewById(R.id.btnUpdate).performClick();
        waitForDialog("Profile updated successfully.");
        assertEquals("Patty", Prefs.getString(Constants.FIRSTNAME, ""));
        assertEquals("Patty Tester", Prefs.getString("user_name", ""));
    }
}
