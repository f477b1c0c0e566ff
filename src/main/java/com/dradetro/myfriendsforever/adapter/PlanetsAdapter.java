/*
 * Lists planets in a RecyclerView with a name, a circular image and a tick on the planet whose id
 * matches the stored planetId. Tapping a row sends a join request carrying the stored user id and
 * that planet's id. On success the handler saves the new planet id in Prefs and in the Realtime
 * Database and refreshes the rows so the tick moves. It then either opens MainActivity on a
 * cleared task, when the login flow flag is set, or shows a success dialog. The Firebase fields
 * are assigned only in the response handler.
 */
package com.dradetro.myfriendsforever.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.dradetro.myfriendsforever.MainActivity;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.activity.LoginActivity;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.DialogAlert;
import com.dradetro.myfriendsforever.helper.OnComplete;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.ServerConnection;
import com.dradetro.myfriendsforever.helper.Utils;
import com.dradetro.myfriendsforever.model.PlanetsModel;
import com.dradetro.myfriendsforever.view.CircleTransform;

import java.util.List;

import org.json.JSONObject;

public class PlanetsAdapter extends RecyclerView.Adapter<PlanetsAdapter.MyViewHolder> {

    private final List<PlanetsModel> planetsModels;
    private final Context context;
    private FirebaseAuth auth;
    private DatabaseReference mDatabase;

    public PlanetsAdapter(List<PlanetsModel> planetsModels, Context context) {
        this.planetsModels = planetsModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_planet, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final PlanetsModel contact = planetsModels.get(position);

        holder.mTvPlanetName.setText(contact.getPlanet_name());
        if (contact.getImage() != null && !contact.getImage().equals("")) {


            // The placeholder shows while loading; both branches apply CircleTransform, so remote
            // and default images look the same.
            Picasso.get()
                    .load(contact.getImage()).
                    placeholder(R.drawable.placeholder)
                    .transform(new CircleTransform())
                    .into(holder.mIvPlanetImage);
        } else {

            Picasso.get()
                    .load(R.drawable.placeholder)
                    .transform(new CircleTransform())
                    .into(holder.mIvPlanetImage);
        }
        // Checked on every bind, so after the stored id changes, a refresh moves the tick to the
        // newly joined planet; a row whose id is null never matches.
        if (Prefs.getString(Constants.planetId,"").equals(contact.getPlanet_id()))
            holder.mIvAdded.setVisibility(View.VISIBLE);
        else
            holder.mIvAdded.setVisibility(View.GONE);

        holder.mRlPlanet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The planet id and position are taken from the item bound at this time.
                joinPlanet(contact.getPlanet_id(), position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return planetsModels == null ? 0 : planetsModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIvPlanetImage, mIvAdded;
        public TextView mTvPlanetName;
        public RelativeLayout mRlPlanet;

        public MyViewHolder(View view) {
            super(view);
            mIvPlanetImage = view.findViewById(R.id.ivPlanetImage);
            mIvAdded = view.findViewById(R.id.ivAdded);
            mTvPlanetName = view.findViewById(R.id.tvPlanetName);
            mRlPlanet = view.findViewById(R.id.rlPlanet);
        }
    }

    private void joinPlanet(String planet_id, final int positon) {
        try {
            JsonObject jsonObject = new JsonObject();
            // join_id is the stored USER_ID, the same value later used as the Firebase key.
            jsonObject.addProperty("join_id", Prefs.getString(Constants.USER_ID, ""));
            jsonObject.addProperty("planet_id", planet_id);
            // Uses the header-sending variant of the request, unlike the scanner's lookup.
            ServerConnection.SendHTTPRequetWithHeader(context,
                    ServerConnection.joinPlanet,
                    jsonObject, new OnComplete() {
                        @Override
                        public void onRequestComplete(Exception error, String Response) {
                            handleJoinPlanetResponce(Response, positon);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleJoinPlanetResponce(String Response, int positon) {
        Utils.isLogRead("REs", ":" + Response);
        // A null response skips parsing and shows the generic message.
        if (Response != null) {
            try {
                JSONObject object = new JSONObject(Response);
                String success = object.getString("success");
                String message = object.getString("message");
                // Only the literal "yes" is success; any other value shows the server's message in
                // a dialog.
                if (success.equals("yes")) {
                    JSONObject data = object.getJSONObject("data");
                    // The value is discarded, but org.json's getString throws when the key is
                    // missing, so a reply without user_id takes the catch branch.
                    data.getString("user_id");
                    String planet_id = data.getString("planet_id");
                    // Rebinds every row, so each row compares its id with the stored planetId
                    // again.
                    notifyDataSetChanged();
                    Prefs.putString(Constants.planetId, planet_id);
                    auth= FirebaseAuth.getInstance();
                    String userID=Prefs.getString(Constants.USER_ID, "");
                    mDatabase=FirebaseDatabase.getInstance().getReference();
                    // Writes the id to Users/<USER_ID>/planetId in the Realtime Database.
                    mDatabase.child("Users").child(userID).child("planetId").setValue(planet_id);
                    // The flag is set by the login flow; clearing it means later joins show the
                    // success dialog instead of restarting MainActivity.
                    if (LoginActivity.getInstance().isLogin) {
                        LoginActivity.getInstance().isLogin = false;
                        Intent intent = new Intent(context, MainActivity.class);
                        // These flags make MainActivity the root of a fresh task; NEW_TASK is
                        // needed when the context is not an Activity.
                        intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP | intent.FLAG_ACTIVITY_NEW_TASK | intent.FLAG_ACTIVITY_CLEAR_TASK); context.startActivity(intent);
                    } else {
                        DialogAlert.show_alert_dialog(context, context.getString(R.string.planet_join_success));
                    }
                } else {
                    DialogAlert.show_alert_dialog(context, message);
                }
            } catch (Exception e) {
                // JSON errors and Firebase failures above are logged, and the user is told
                // something went wrong.
                e.printStackTrace();
                DialogAlert.show_alert_dialog(context, context.getResources().getString(R.string.result_null_msg));
            }
        } else {
            DialogAlert.show_alert_dialog(context, context.getResources().getString(R.string.result_null_msg));
        }
    }


}
