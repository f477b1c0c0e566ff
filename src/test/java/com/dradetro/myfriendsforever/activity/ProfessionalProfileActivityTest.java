package com.dradetro.myfriendsforever.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import com.dradetro.myfriendsforever.AppTestCase;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfessionalProfileActivityTest extends AppTestCase {

    private static void type(ProfessionalProfileActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A selection can load its list more than once; the lists settle before the next choice. */
    private static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aNewBusinessProfileIsCheckedThenSavedWithItsPlace() throws Exception {
        JsonObject me = registerUser("Pro", "secret123", "2");
        signedIn(me, "secret123", "2");
        ProfessionalProfileActivity profile = Robolectric.buildActivity(ProfessionalProfileActivity.class).setup().get();
        Spinner country = profile.findViewById(R.id.spCountry);
        waitFor(() -> country.getAdapter() != null && country.getAdapter().getCount() == 3);

        profile.findViewById(R.id.btnUpdate).performClick();
        waitForDialog(profile.getString(R.string.business_name_blank_msg)).dismiss();
        type(profile, R.id.etBusinessName, "Pro Bakery");
        type(profile, R.id.etAddress, "1 Main Street");
        profile.findViewById(R.id.btnUpdate).performClick();
        waitForDialog(profile.getString(R.string.country_blank_msg)).dismiss();

        country.setSelection(2);
        Spinner state = profile.findViewById(R.id.spState);
        waitFor(() -> state.getAdapter().getCount() == 3);
        settle();
        state.setSelection(1);
        Spinner city = profile.findViewById(R.id.spCity);
        waitFor(() -> city.getAdapter().getCount() == 3);
        settle();
        city.setSelection(2);
        type(profile, R.id.etPhone, "12345");
        profile.findViewById(R.id.btnUpdate).performClick();
        waitForDialog(profile.getString(R.string.phone_valid_msg)).dismiss();
        type(profile, R.id.etPhone, "1234567890");
        type(profile, R.id.etEmail, "pro@example.com");
        type(profile, R.id.etWebsite, "https://bakery.example.com");
        profile.findViewById(R.id.btnUpdate).performClick();
        waitForDialog("Professional profile saved successfully.");

        JsonObject ask = new JsonObject();
        ask.addProperty("user_id", Prefs.getString(Constants.USER_ID, ""));
        JsonObject saved = post("authentication/get_professional_profile_detail", ask).getAsJsonObject("data");
        assertEquals("Pro Bakery", saved.get("name").getAsString());
        assertEquals("Canada", saved.get("country_name").getAsString());
        assertEquals("Ontario", saved.get("state_name").getAsString());
        assertEquals("Ottawa", saved.get("city_name").getAsString());
    }
}
