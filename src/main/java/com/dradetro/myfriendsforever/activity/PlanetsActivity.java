/*
 * Lists planets page by page in a RecyclerView, requesting the next page when the user scrolls
 * down to the last loaded row and appending each page to the list the adapter reads. The loading
 * flag, intCurrentPage and intTotalPage together gate scroll-triggered requests. The add button
 * opens registration, and onResume reloads from page one when RegisterStepOneActivity has flagged
 * an addition. During login, a continue button writes the chosen planet id to the user's Firebase
 * record and restarts at MainActivity with a cleared task.
 */
package com.dradetro.myfriendsforever.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dradetro.myfriendsforever.MainActivity;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.adapter.PlanetsAdapter;
import com.dradetro.myfriendsforever.databinding.ActivityPlanetsBinding;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.DialogAlert;
import com.dradetro.myfriendsforever.helper.OnComplete;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.ServerConnection;
import com.dradetro.myfriendsforever.helper.Utils;
import com.dradetro.myfriendsforever.model.PlanetsModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanetsActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Set by the constructor, so it always points at the most recently constructed instance. Other
     * screens reach it through getInstance.
     */
    public static PlanetsActivity instance = null;
    private ActivityPlanetsBinding binding;
    private FirebaseAuth auth;
    private DatabaseReference mDatabase;

    public ArrayList<PlanetsModel> planetsModels = new ArrayList<>();
    /**
     * While true, scrolling to the end may request the next page. It is cleared as a request
     * starts and stays cleared once the last page has arrived.
     */
    private boolean loading = true;
    /**
     * intCurrentPage is the next page to request, starting at 1. intTotalPage is taken from each
     * successful response's total_page.
     */
    private int intCurrentPage = 1,intTotalPage;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    public PlanetsAdapter planetsAdapter;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Set true just before registration is opened from the add button, and reset on every resume.
     */
    public boolean isPlanet = false;

    /**
     * Returns the last constructed instance, or constructs a bare one if none exists yet. It is
     * synchronized so concurrent first calls share one object.
     */
    public synchronized static PlanetsActivity getInstance()
    {
        if (instance == null)
        {
            instance = new PlanetsActivity();
        }
        return instance;
    }

    public PlanetsActivity()
    {
        instance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityPlanetsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.header.rlAdd.setVisibility(View.VISIBLE);

        if(LoginActivity.getInstance().isLogin)
        {
            binding.tvContinue.setVisibility(View.VISIBLE);
            binding.header.rlBack.setVisibility(View.GONE);
        }
        else
        {
            binding.header.rlBack.setVisibility(View.VISIBLE);
        }

        binding.tvContinue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Clears the login flag before leaving, so the next visit to this screen shows
                // Back instead of Continue.
                LoginActivity.getInstance().isLogin = false;

                //firebase
                auth = FirebaseAuth.getInstance();
                String user_id = Prefs.getString(Constants.USER_ID, "");
                mDatabase = FirebaseDatabase.getInstance().getReference();

                // Stores the planet id under Users/<user_id>/planetId. Navigation does not wait
                // for this write to finish.
                mDatabase.child("Users").child(user_id).child("planetId").setValue(Prefs.getString(Constants.planetId,""));

                Intent intent = new Intent(PlanetsActivity.this, MainActivity.class);
                // These flags clear the whole back stack, making MainActivity the task root so
                // Back cannot return to the login screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        binding.header.tvTitle.setText(getResources().getString(R.string.planets));

        binding.header.rlAdd.setOnClickListener(this);
        binding.header.rlBack.setOnClickListener(this);

        planetsAdapter = new PlanetsAdapter(planetsModels,PlanetsActivity.this);
        linearLayoutManager = new LinearLayoutManager(PlanetsActivity.this, LinearLayoutManager.VERTICAL, false);
        binding.rvPlanets.setLayoutManager(linearLayoutManager);
        binding.rvPlanets.setItemAnimator(new DefaultItemAnimator());
        binding.rvPlanets.setAdapter(planetsAdapter);

        binding.rvPlanets.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Only downward scrolls are checked. For example, 5 rows visible from first
                // position 15 out of 20 items gives 5 + 15 >= 20, which triggers the next page.
                // loading is cleared first so further scroll events do not send duplicate
                // requests.
                if (dy > 0)
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if (loading)
                    {
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            loading = false;
                            planetsList();
                        }
                    }
                }
            }
        });

        planetsModels.clear();
        planetsList();
    }

    /**
     * Requests the page held in intCurrentPage for the signed-in user. The page counter is
     * advanced only in handlePlanetsResponse.
     */
    public void planetsList()
    {
        try
        {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("page", intCurrentPage);
            jsonObject.addProperty("user_id", Prefs.getString(Constants.USER_ID,""));

            ServerConnection.SendHTTPRequetWithHeader(PlanetsActivity.this, ServerConnection.planetListing, jsonObject, new OnComplete()
            {
                @Override
                public void onRequestComplete(Exception error,String res)
                {
                    handlePlanetsResponse(res);
                }

            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void handlePlanetsResponse(String res)
    {
        Utils.isLogRead("Res",":"+res);

        if (res != null)
        {
            try
            {
                JSONObject obj = new JSONObject(res);
                if(obj.getString("success").equals("yes"))
                {
                    // Page 1 replaces the list, for the first load or a reload; later pages are
                    // appended.
                    if (intCurrentPage == 1)
                    {
                        planetsModels.clear();
                        intTotalPage = obj.getInt("total_page");
                    }

                    JSONArray browseJsonArray = obj.getJSONArray("data");
                    String stringDate = browseJsonArray.toString();
                    // Gson maps the "data" array straight into PlanetsModel objects.
                    List<PlanetsModel> arrayList = new Gson().fromJson(stringDate, new TypeToken<List<PlanetsModel>>() {}.getType());

                    planetsModels.addAll(arrayList);
                    intTotalPage = obj.getInt("total_page");

                    binding.tvNotFound.setVisibility(View.GONE);
                    binding.rvPlanets.setVisibility(View.VISIBLE);

                    if(planetsAdapter != null && binding.rvPlanets.getAdapter() != null)
                        planetsAdapter.notifyDataSetChanged();

                    // With total_page 3, page 1 advances the counter to 2 and reopens loading.
                    // Once page 3 arrives, loading stays false and scrolling requests nothing
                    // more.
                    if (intCurrentPage == intTotalPage)
                    {
                        loading = false;
                    }
                    else
                    {
                        intCurrentPage = intCurrentPage+1;
                        loading = true;
                    }
                }
                else
                {
                    // On failure the server's message replaces the list.
                    String message = obj.getString("message");
                    binding.tvNotFound.setVisibility(View.VISIBLE);
                    binding.rvPlanets.setVisibility(View.GONE);
                    binding.tvNotFound.setText(message);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                DialogAlert.show_alert_dialog(PlanetsActivity.this, getResources().getString(R.string.result_null_msg));
            }
        }
        else
        {
            DialogAlert.show_alert_dialog(PlanetsActivity.this, getResources().getString(R.string.result_null_msg));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view)
    {
        Intent intent;

        switch (view.getId())
        {
            case R.id.rlBack:
                finish();
                break;

            case R.id.rlAdd:
                isPlanet = true;
                intent = new Intent(PlanetsActivity.this,RegisterStepOneActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        isPlanet = false;

        // After registration sets isAdd, the flag is consumed here and the list reloads from page
        // 1, so each new planet is fetched once.
        if(RegisterStepOneActivity.getInstance().isAdd)
        {
            RegisterStepOneActivity.getInstance().isAdd = false;
            intCurrentPage = 1;
            planetsModels.clear();
            planetsList();
        }
    }
}
