package com.dradetro.myfriendsforever.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import com.dradetro.myfriendsforever.AppTestCase;
import com.dradetro.myfriendsforever.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfessionalProfileActivityTest extends AppTestCase {

    private static String selected(ProfessionalProfileActivity activity, int id) {
        Spinner spinner = activity.findViewById(id);
        return String.valueOf(spinner.getSelectedItem());
    }

    @Test
    public void aNewBusinessProfileKeepsItsPlacePicksIsSavedAndReopens() throws Exception {
        JsonObject me = registerUser("Pro", "secret123", "2");
        signedIn(me, "secret123", "2");
        // The country list is asked for once: a second answer would reset the picks made after the first.
        int asked = server.requests.size();
        ProfessionalProfileActivity profile = Robolectric.buildActivity(ProfessionalProfileActivity.class).setup().get();
        Spinner country = profile.findViewById(R.id.spCountry);
        Spinner state = profile.findViewById(R.id.spState);
        Spinner city = profile.findViewById(R.id.spCity);
        waitFor(() -> country.getAdapter() != null && country.getAdapter().getCount() == 3);
        country.setSelection(2);
        waitFor(() -> state.getAdapter().getCount() == 3);
        state.setSelection(2);
        waitFor(() -> city.getAdapter().getCount() == 2);
        city.setSelection(1);
        assertEquals(1, server.requests.subList(asked, server.requests.size()).stream().filter("city/country"::equals).count());

        profile.findViewById(R.id.btnUpdate).performClick();
        waitForDialog(profile.getString(R.string.business_name_blank_msg)).dismiss();
        type(profile, R.id.etBusinessName, "Pro Bakery");
        type(profile, R.id.etAddress, "1 Main Street");
        // A short phone is refused with its own message: the picks before it still stand.
        type(profile, R.id.etPhone, "12345");
        profile.findViewById(R.id.btnUpdate).performClick();
        waitForDialog(profile.getString(R.string.phone_valid_msg)).dismiss();
        type(profile, R.id.etPhone, "1234567890");
        type(profile, R.id.etEmail, "pro@example.com");
        type(profile, R.id.etWebsite, "https://bakery.example.com");
        profile.findViewById(R.id.btnUpdate).performClick();
        waitForDialog("Professional profile saved successfully.");

        ProfessionalProfileActivity again = Robolectric.buildActivity(ProfessionalProfileActivity.class).setup().get();
        waitFor(() -> "Montreal".equals(selected(again, R.id.spCity)));
        assertEquals("Canada", selected(again, R.id.spCountry));
        assertEquals("Quebec", selected(again, R.id.spState));
        assertEquals("Pro Bakery", ((EditText) again.findViewById(R.id.etBusinessName)).getText().toString());
        assertEquals("1234567890", ((EditText) again.findViewById(R.id.etPhone)).getText().toString());
    }
}
