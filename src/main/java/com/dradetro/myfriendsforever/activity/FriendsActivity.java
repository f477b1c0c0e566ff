/*
 * Lists the users on the current planet one page at a time and loads the next page when the list
 * is scrolled to its end. friendsList posts the page number, the stored user and planet ids and
 * the filter. handleFriendsResponse merges the reply into friendsModels, which the adapter
 * displays. intCurrentPage and loading drive paging together: a successful page moves the counter
 * on and re-arms loading only while pages remain, and the scroll listener disarms loading before
 * each request, so one scroll sends one request. Tapping a row opens ChatActivity for that user.
 */
package com.dradetro.myfriendsforever.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.adapter.FriendsAdapter;
import com.dradetro.myfriendsforever.databinding.ActivityFriendsBinding;
import com.dradetro.myfriendsforever.dialog.FilterDialogFragment;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.DialogAlert;
import com.dradetro.myfriendsforever.helper.OnComplete;
import com.dradetro.myfriendsforever.helper.OnRecyelerItemClick;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.ServerConnection;
import com.dradetro.myfriendsforever.model.FriendsModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The planet's other users, a page at a time, filtered by their professional status: "" all,
 * "0" business, "1" job, "2" other.
 */
public class FriendsActivity extends AppCompatActivity implements View.OnClickListener, OnRecyelerItemClick {
    public static FriendsActivity instance = null;
    public ActivityFriendsBinding binding;
    public List<FriendsModel> friendsModels = new ArrayList<>();
    public FriendsAdapter friendsAdapter;
    /**
     * Sent as the filter on each friendsList call; page 1 replaces the list, so a new filter shows
     * alone only when intCurrentPage is reset to 1 first.
     */
    public String mFilterBy = "";
    /**
     * Holds the page the next request will ask for, not the last page received.
     */
    public int intCurrentPage = 1;
    private int intTotalPage = 1;
    /**
     * True only while another page remains and no request for it is in flight.
     */
    private boolean loading = false;
    private LinearLayoutManager linearLayoutManager;

    public synchronized static FriendsActivity getInstance() {
        if (instance == null) {
            instance = new FriendsActivity();
        }
        return instance;
    }

    public FriendsActivity() {
        instance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFriendsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.header.tvTitle.setText(getResources().getString(R.string.friends));
        binding.header.rlBack.setVisibility(View.VISIBLE);
        binding.header.rlAdd.setVisibility(View.VISIBLE);
        binding.header.rlBack.setOnClickListener(this);
        binding.header.rlAdd.setOnClickListener(this);

        friendsAdapter = new FriendsAdapter(friendsModels, this, this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.rvFriends.setLayoutManager(linearLayoutManager);
        binding.rvFriends.setItemAnimator(new DefaultItemAnimator());
        binding.rvFriends.setAdapter(friendsAdapter);

        binding.rvFriends.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && loading) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    // Fires when the last item is on screen: with 5 children visible from position
                    // 15 in 20 items, 5 + 15 >= 20 loads the next page.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Cleared before the request, so further scroll events during the network
                        // call don't ask for the same page again.
                        loading = false;
                        friendsList();
                    }
                }
            }
        });

        friendsList();
    }

    public void friendsList() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", intCurrentPage);
        jsonObject.addProperty("user_id", Prefs.getString(Constants.USER_ID, ""));
        jsonObject.addProperty("planet_id", Prefs.getString(Constants.planetId, ""));
        jsonObject.addProperty("filter", mFilterBy);
        // The inline loader is shown here and hidden in the callback whatever the reply.
        binding.loader.setVisibility(View.VISIBLE);
        ServerConnection.SendHTTPRequetWithoutLoader(this, ServerConnection.planetUserListing, jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String response) {
                binding.loader.setVisibility(View.GONE);
                handleFriendsResponse(response);
            }
        });
    }

    private void handleFriendsResponse(String response) {
        // A null reply leaves loading false, so no further page is requested until friendsList is
        // called again.
        if (response == null) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.result_null_msg));
            return;
        }
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getString("success").equals("yes")) {
                // Page 1 replaces the list; later pages are added to its end.
                if (intCurrentPage == 1) {
                    friendsModels.clear();
                }
                List<FriendsModel> page = new Gson().fromJson(obj.getJSONArray("data").toString(), new TypeToken<List<FriendsModel>>() {}.getType());
                friendsModels.addAll(page);
                intTotalPage = obj.getInt("total_page");
                binding.tvNotFound.setVisibility(View.GONE);
                binding.rvFriends.setVisibility(View.VISIBLE);
                friendsAdapter.notifyDataSetChanged();
                // With total_page 3, page 1 arrives, the counter becomes 2 and loading is
                // re-armed; after page 3 the counter stays at 3 and loading is false, which ends
                // paging.
                if (intCurrentPage < intTotalPage) {
                    intCurrentPage = intCurrentPage + 1;
                    loading = true;
                } else {
                    loading = false;
                }
            } else if (intCurrentPage == 1) {
                friendsModels.clear();
                friendsAdapter.notifyDataSetChanged();
                binding.tvNotFound.setVisibility(View.VISIBLE);
                binding.rvFriends.setVisibility(View.GONE);
                binding.tvNotFound.setText(obj.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                finish();
                break;
            case R.id.rlAdd:
                new FilterDialogFragment().show(getSupportFragmentManager(), "filter");
                break;
        }
    }

    @Override
    public void onItemClick(int pos) {
        // Passes the tapped user's id and the row position as a string, and marks that the chat
        // was not opened from recent chats.
        startActivity(new Intent(this, ChatActivity.class)
                .putExtra("userId", friendsModels.get(pos).getUser_id())
                .putExtra("pos", "" + pos)
                .putExtra("isRecentChat", "no"));
    }
}
