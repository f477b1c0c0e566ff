package com.dradetro.myfriendsforever.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.myfriendsforever.AppTestCase;
import com.dradetro.myfriendsforever.MainActivity;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Planets after sign-in: two pages of the user's planets, joining one, and adding one by code.
 */
public class PlanetsActivityTest extends AppTestCase {

    private PlanetsActivity signInWithPlanets(String... codes) throws Exception {
        JsonObject user = registerUser("Pia", "secret123", "1");
        for (String code : codes) {
            JsonObject add = new JsonObject();
            add.addProperty("user_id", user.get("user_id").getAsString());
            add.addProperty("planet_code", code);
            post("authentication/addPlanet", add);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText(user.get("email").getAsString());
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret123");
        login.findViewById(R.id.btnSignIn).performClick();
        Intent intent = waitForStarted(login, PlanetsActivity.class);
        return Robolectric.buildActivity(PlanetsActivity.class, intent).setup().get();
    }

    @Test
    public void listsTwoPagesAndJoiningOneOpensMain() throws Exception {
        PlanetsActivity planets = signInWithPlanets("MARS2", "VENUS3", "JUPITER4", "SATURN5", "NEPTUNE6");
        RecyclerView list = planets.findViewById(R.id.rvPlanets);
        assertEquals(View.VISIBLE, planets.findViewById(R.id.tvContinue).getVisibility());
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // What scrolling to the end of the first page calls: the second page is added below it.
        planets.planetsList();
        waitFor(() -> list.getAdapter().getItemCount() == 6);

        RecyclerView.ViewHolder mars = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(mars, 1);
        mars.itemView.findViewById(R.id.rlPlanet).performClick();
        assertNotNull(waitForStarted(planets, MainActivity.class));
        assertEquals("2", Prefs.getString(Constants.planetId, ""));
        String[] stored = new String[1];
        FirebaseDatabase.getInstance().getReference().child("Users").child(Prefs.getString(Constants.USER_ID, ""))
                .child("planetId").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        stored[0] = snapshot.getValue(String.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        waitFor(() -> "2".equals(stored[0]));
    }

    @Test
    public void plusAddsAPlanetByItsCode() throws Exception {
        PlanetsActivity planets = signInWithPlanets("MARS2");
        RecyclerView list = planets.findViewById(R.id.rvPlanets);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        planets.findViewById(R.id.rlAdd).performClick();
        RegisterStepOneActivity add = Robolectric.buildActivity(RegisterStepOneActivity.class,
                waitForStarted(planets, RegisterStepOneActivity.class)).setup().get();
        assertEquals(View.VISIBLE, add.findViewById(R.id.btnAdd).getVisibility());

        ((EditText) add.findViewById(R.id.etPromoCode)).setText("MARS2");
        add.findViewById(R.id.btnAdd).performClick();
        waitForDialog("You are already a member of this planet.").dismiss();
        ((EditText) add.findViewById(R.id.etPromoCode)).setText("VENUS3");
        add.findViewById(R.id.btnAdd).performClick();
        waitForDialog("Planet added successfully.");
        PlanetsActivity.getInstance().isPlanet = false;
    }
}
