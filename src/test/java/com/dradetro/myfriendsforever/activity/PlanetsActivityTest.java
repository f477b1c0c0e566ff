package com.dradetro.myfriendsforever.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.myfriendsforever.AppTestCase;
import com.dradetro.myfriendsforever.MainActivity;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Planets after sign-in: the user's eleven planets in two pages, the second loaded by scrolling;
 * joining one; adding one by code, after which the list starts again from its first page and sign-up
 * is sign-up again.
 */
public class PlanetsActivityTest extends AppTestCase {
    private static final String[] CODES = {"MARS2", "VENUS3", "JUPITER4", "SATURN5", "NEPTUNE6", "PLUTO7",
            "MERCURY8", "URANUS9", "CERES10", "ERIS11"};

    private ActivityController<PlanetsActivity> signInWithElevenPlanets() throws Exception {
        JsonObject user = registerUser("Pia", "secret123", "1");
        for (String code : CODES) {
            JsonObject add = new JsonObject();
            add.addProperty("user_id", user.get("user_id").getAsString());
            add.addProperty("planet_code", code);
            post("authentication/addPlanet", add);
        }
        firebaseAccount(user, "secret123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmail, user.get("email").getAsString());
        type(login, R.id.etPassword, "secret123");
        tap(login.findViewById(R.id.btnSignIn));
        Intent intent = waitForStarted(login, PlanetsActivity.class);
        return Robolectric.buildActivity(PlanetsActivity.class, intent).setup();
    }

    /** Scrolls the list to its end: the next page comes below the first. */
    private static void scrollToSecondPage(RecyclerView list, int total) {
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == total);
        scrollToEnd(list);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tvPlanetName)).getText().toString();
    }

    @Test
    public void scrollsToTheSecondPageAndJoiningOneOpensMain() throws Exception {
        PlanetsActivity planets = signInWithElevenPlanets().get();
        RecyclerView list = planets.findViewById(R.id.rvPlanets);
        assertEquals(View.VISIBLE, planets.findViewById(R.id.tvContinue).getVisibility());
        scrollToSecondPage(list, 11);
        assertEquals("Eris", name(list, 10));

        tap(row(list, 10));
        assertNotNull(waitForStarted(planets, MainActivity.class));
        assertEquals("11", Prefs.getString(Constants.planetId, ""));
        assertEquals("11", read("Users/" + Prefs.getString(Constants.USER_ID, "") + "/planetId").getValue(String.class));
    }

    @Test
    public void plusAddsAPlanetByItsCodeAndTheListStartsAgain() throws Exception {
        ActivityController<PlanetsActivity> controller = signInWithElevenPlanets();
        PlanetsActivity planets = controller.get();
        RecyclerView list = planets.findViewById(R.id.rvPlanets);
        scrollToSecondPage(list, 11);

        tap(planets.findViewById(R.id.rlAdd));
        Intent toAdd = waitForStarted(planets, RegisterStepOneActivity.class);
        controller.pause();
        RegisterStepOneActivity add = Robolectric.buildActivity(RegisterStepOneActivity.class, toAdd).setup().get();
        type(add, R.id.etPromoCode, "MARS2");
        tap(add.findViewById(R.id.btnAdd));
        waitForDialog("You are already a member of this planet.").dismiss();
        type(add, R.id.etPromoCode, "MAKEMAKE12");
        tap(add.findViewById(R.id.btnAdd));
        tap(((AlertDialog) waitForDialog("Planet added successfully.")).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(true, add.isFinishing());

        // Back on the list, it starts again from its first page.
        controller.resume();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        while (list.canScrollVertically(-1)) {
            drag(list, 0.5f, 0.1f, 0.5f, 0.9f);
        }
        assertEquals("Earth", name(list, 0));
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        scrollToEnd(list);
        assertEquals("Makemake", name(list, 11));

        // Add mode ended with it: Sign Up on the sign-in screen opens step one of sign-up.
        RegisterStepOneActivity one = stepOne();
        type(one, R.id.etPromoCode, "EARTH1");
        tap(one.findViewById(R.id.tvNext));
        assertNotNull(waitForStarted(one, RegisterStepTwoActivity.class));
    }
}
