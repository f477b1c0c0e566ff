/*
 * Shows another user's profile. It starts with the name, image and flags passed in the launching
 * intent, then asks the server for the professional profile and fills one of three detail sections
 * (business, job, other), chosen by the returned status. The abuse button sends a report and, on
 * success, locks itself and marks the matching row in FriendsActivity's friend list, found through
 * the "pos" extra. Each network callback hands the raw response string to a handler that moves to
 * the UI thread before touching views. Tapping email, phone or website text hands off to other
 * apps, and phone calls are gated on the CALL_PHONE permission.
 */
package com.dradetro.myfriendsforever.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.databinding.ActivityOtherUserProfileBinding;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.DialogAlert;
import com.dradetro.myfriendsforever.helper.OnComplete;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.ServerConnection;
import com.dradetro.myfriendsforever.helper.Utils;

import org.json.JSONObject;

public class OtherUserProfileActivity extends BaseActivity implements View.OnClickListener
{
    private ActivityOtherUserProfileBinding binding;
    /**
     * These values come from the launching intent. getStringExtra yields null for an absent extra,
     * which is why the image and user id are checked for null as well as empty. mIsAbused is the
     * fallback abuse state used when the profile request does not succeed, and mPos is the row
     * index in the friends list.
     */
    private String mUserId = "",mFullName="",mImage="",mIsAbused="",mPos="";
    public static final int MY_PERMISSIONS_REQUEST_CALL = 99;
    /**
     * Filled from the profile response's "user_id" in handleProfileResponse.
     */
    private String user_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityOtherUserProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if(getIntent() != null)
        {
            mUserId = getIntent().getStringExtra("user_id");
            mFullName = getIntent().getStringExtra("name");
            mImage = getIntent().getStringExtra("image");
            mIsAbused = getIntent().getStringExtra("is_abused");
            mPos = getIntent().getStringExtra("pos");

            // A "profile" extra of "no" hides all three detail sections and the profession label
            // up front. Otherwise they keep their layout visibility until the response chooses
            // one.
            if(getIntent().getStringExtra("profile").equals("no"))
            {
                binding.llBusiness.setVisibility(View.GONE);
                binding.llJob.setVisibility(View.GONE);
                binding.llOther.setVisibility(View.GONE);
                binding.tvProfession.setVisibility(View.GONE);
            }
        }

        binding.headerLayout.tvTitle.setText(getString(R.string.profile));
        binding.tvUserName.setText(mFullName);
        // With a URL, the blank picture shows as a placeholder while Picasso loads. Without one,
        // the bundled blank picture is loaded directly.
        if(mImage!=null && !mImage.equals(""))
            Picasso.get().load(mImage).placeholder(R.drawable.blank_profile_picture).into(binding.ivProfileImage);
        else
            Picasso.get().load(R.drawable.blank_profile_picture).into(binding.ivProfileImage);

        binding.headerLayout.rlBack.setVisibility(View.VISIBLE);
        binding.headerLayout.rlBack.setOnClickListener(this);
        binding.rlAbuse.setOnClickListener(this);
        binding.rlChat.setOnClickListener(this);
        binding.tvEmail.setOnClickListener(this);
        binding.tvJobEmail.setOnClickListener(this);
        binding.tvPhone.setOnClickListener(this);
        binding.tvJobPhone.setOnClickListener(this);
        binding.tvWebsite.setOnClickListener(this);

        // Called once per creation, after all listeners are attached. The response fills the
        // details asynchronously.
        getDetails();
    }

    /**
     * Posts the viewed user's id and the stored planet id to the professional-profile endpoint
     * without a loader. Any exception while building or sending the request is only printed. The
     * callback ignores its error argument and passes just the response string on.
     */
    private void getDetails()
    {
        try
        {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("user_id", mUserId);
            jsonObject.addProperty("planet_id", Prefs.getString(Constants.planetId,""));

            ServerConnection.SendHTTPRequetWithoutLoader(OtherUserProfileActivity.this, ServerConnection.getProfessionalProfile, jsonObject, new OnComplete()
            {
                @Override
                public void onRequestComplete(Exception error,String res)
                {
                    handleProfileResponse(res);
                }

            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON object with "success" and a "data" object. On "yes" every field is read
     * before any view changes, so a missing key throws JSONException, which is caught and printed,
     * and no details are shown. A null response shows the generic alert instead.
     */
    private void handleProfileResponse(String res)
    {
        Utils.isLogRead("Res",":"+res);

        // All view updates and dialogs are wrapped in runOnUiThread so they run on the main
        // thread, whatever thread delivered the callback.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (res != null)
                {
                    try
                    {
                        JSONObject obj = new JSONObject(res);
                        if(obj.getString("success").equals("yes"))
                        {
                            JSONObject response = obj.getJSONObject("data");
                            user_id = response.getString("user_id");
                            String status = response.getString("status");
                            String name = response.getString("name");
                            String email = response.getString("email");
                            String address = response.getString("address");
                            String phoneNo = response.getString("phone_number");
                            String countryName = response.getString("country_name");
                            String cityName = response.getString("city_name");
                            String stateName = response.getString("state_name");
                            String website = response.getString("website");
                            String company = response.getString("company");
                            String field = response.getString("field_name");
                            String description = response.getString("description");
                            String isAbused = response.getString("is_abused");

                            // An is_abused value of "1" or "2" both count as already reported: the
                            // label reads abused and the button is disabled so a second report
                            // cannot be sent. Any other value shows the abuse label and enables
                            // the button.
                            if(isAbused.equals("1"))
                            {
                                binding.tvAbuse.setText(getResources().getString(R.string.abused));
                                binding.rlAbuse.setEnabled(false);
                            }
                            else if(isAbused.equals("2"))
                            {
                                binding.tvAbuse.setText(getResources().getString(R.string.abused));
                                binding.rlAbuse.setEnabled(false);
                            }
                            else
                            {
                                binding.tvAbuse.setText(getResources().getString(R.string.abuse));
                                binding.rlAbuse.setEnabled(true);
                            }

                            // The status picks the visible section: "0" is business, "1" is job
                            // and "2" is other. Any other value leaves section visibility and the
                            // profession text unchanged, for example still hidden when "profile"
                            // was "no".
                            if(status.equals("0"))
                            {
                                binding.llBusiness.setVisibility(View.VISIBLE);
                                binding.llJob.setVisibility(View.GONE);
                                binding.llOther.setVisibility(View.GONE);
                                binding.tvProfession.setText(getResources().getString(R.string.business));
                            }
                            else if(status.equals("1"))
                            {
                                binding.llBusiness.setVisibility(View.GONE);
                                binding.llJob.setVisibility(View.VISIBLE);
                                binding.llOther.setVisibility(View.GONE);
                                binding.tvProfession.setText(getResources().getString(R.string.job));
                            }
                            else if(status.equals("2"))
                            {
                                binding.llBusiness.setVisibility(View.GONE);
                                binding.llJob.setVisibility(View.GONE);
                                binding.llOther.setVisibility(View.VISIBLE);
                                binding.tvProfession.setText(getResources().getString(R.string.other));
                            }

                            // The same status split fills the matching section. The server's
                            // "name" becomes the business name for status "0" but the designation
                            // for status "1". Fields of the other sections are left untouched.
                            if(status.equals("0"))
                            {
                                binding.tvBusinessName.setText(name);
                                binding.tvAddress.setText(address);
                                binding.tvCountry.setText(countryName);
                                binding.tvState.setText(stateName);
                                binding.tvCity.setText(cityName);
                                binding.tvPhone.setText(phoneNo);
                                binding.tvEmail.setText(email);
                                binding.tvWebsite.setText(website);
                            }
                            else if(status.equals("1"))
                            {
                                binding.tvDesignation.setText(name);
                                binding.tvCompanyName.setText(company);
                                binding.tvField.setText(field);
                                binding.tvJobAddress.setText(address);
                                binding.tvJobCountry.setText(countryName);
                                binding.tvJobState.setText(stateName);
                                binding.tvJobCity.setText(cityName);
                                binding.tvJobPhone.setText(phoneNo);
                                binding.tvJobEmail.setText(email);
                            }
                            else if(status.equals("2"))
                            {
                                binding.tvDescription.setText(description);
                            }
                        }
                        else
                        {
                            // When the server does not answer "yes", the button state comes from
                            // the is_abused extra instead, using the same rule: "1" or "2" locks
                            // it.
                            if(mIsAbused.equals("1"))
                            {
                                binding.tvAbuse.setText(getResources().getString(R.string.abused));
                                binding.rlAbuse.setEnabled(false);
                            }
                            else if(mIsAbused.equals("2"))
                            {
                                binding.tvAbuse.setText(getResources().getString(R.string.abused));
                                binding.rlAbuse.setEnabled(false);
                            }
                            else
                            {
                                binding.tvAbuse.setText(getResources().getString(R.string.abuse));
                                binding.rlAbuse.setEnabled(true);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    DialogAlert.show_alert_dialog(OtherUserProfileActivity.this, getResources().getString(R.string.result_null_msg));
                }
            }
        });
    }

    /**
     * Sends a report in which user_id is the signed-in user from Prefs, abuse_id is the viewed
     * user and planet_id is the stored planet. Repeat reports are blocked only by the button being
     * disabled once a report succeeds or the user is known to be reported.
     */
    private void abuseUser()
    {
        try
        {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("user_id", Prefs.getString(Constants.USER_ID, ""));
            jsonObject.addProperty("abuse_id", mUserId);
            jsonObject.addProperty("planet_id",Prefs.getString(Constants.planetId,""));

            ServerConnection.SendHTTPRequetWithoutLoader(OtherUserProfileActivity.this, ServerConnection.user_abuse, jsonObject, new OnComplete()
            {
                @Override
                public void onRequestComplete(Exception error,String res)
                {
                    handleAbuseResponse(res);
                }

            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * "message" is read before success is checked, so a response without it throws, the exception
     * is printed, and no dialog appears. Both success and failure show the server's message.
     */
    private void handleAbuseResponse(String res)
    {
        Utils.isLogRead("Res",":"+res);

        runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (res != null)
                {
                    try
                    {
                        JSONObject obj = new JSONObject(res);
                        String message = obj.getString("message");
                        if(obj.getString("success").equals("yes"))
                        {
                            JSONObject response = obj.getJSONObject("data");

                            binding.tvAbuse.setText(getResources().getString(R.string.abused));
                            binding.rlAbuse.setEnabled(false);

                            //Update FriendsActivity List
                            if(FriendsActivity.getInstance().friendsAdapter != null && FriendsActivity.getInstance().binding.rvFriends.getAdapter() != null)
                            {
                                // This runs only when FriendsActivity's adapter exists and is
                                // attached to its list. mPos is parsed as the row index, so "3"
                                // sets friendsModels item 3 to "2" (reported) and then redraws the
                                // whole list.
                                FriendsActivity.getInstance().friendsModels.get(Integer.valueOf(mPos)).setIs_abused("2");
                                FriendsActivity.getInstance().friendsAdapter.notifyDataSetChanged();
                            }

                            DialogAlert.show_alert_dialog(OtherUserProfileActivity.this, message);
                        }
                        else
                        {
                            DialogAlert.show_alert_dialog(OtherUserProfileActivity.this, message);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    DialogAlert.show_alert_dialog(OtherUserProfileActivity.this, getResources().getString(R.string.result_null_msg));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view)
    {
        Intent intent;

        // Dispatches on the clicked view's id, covering every view registered with this listener
        // in onCreate.
        switch (view.getId())
        {
            case R.id.rlBack:
                finish();
                break;

            case R.id.rlAbuse:
                abuseUser();
                break;

            case R.id.rlChat:
                // Chat opens only with a non-empty user id. This screen finishes after launching
                // ChatActivity, so Back from the chat skips past it.
                if(mUserId != null && !mUserId.equals(""))
                {
                    intent = new Intent(OtherUserProfileActivity.this, ChatActivity.class);
                    intent.putExtra("userId", mUserId);
                    intent.putExtra("pos",""+mPos);
                    intent.putExtra("isRecentChat","no");
                    startActivity(intent);
                    finish();
                }
                break;

            case R.id.tvEmail:
                // The recipient is whatever text the profile response put in the field, which is
                // empty before the response arrives. The chooser lets the user pick the mail app.
                String to = binding.tvEmail.getText().toString().trim();
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
                startActivity(Intent.createChooser(email, "Send email"));
                break;

            case R.id.tvJobEmail:
                String toJobEmail = binding.tvJobEmail.getText().toString().trim();
                Intent emailJob = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", toJobEmail, null));
                startActivity(Intent.createChooser(emailJob, "Send email"));
                break;

            case R.id.tvJobPhone:
                // Strips parentheses, hyphens and spaces before dialling. For example, "(555)
                // 123-4567" becomes "5551234567". The character class [()-] matches only those
                // three symbols.
                String jobNo = binding.tvJobPhone.getText().toString().replaceAll("[()-]", "").replaceAll(" ","");
                // The call starts only when permission is already granted. Otherwise a permission
                // request is launched and this tap dials nothing, so the user must tap again after
                // granting. Any exception from starting the call is swallowed.
                if (checkCallPermission())
                {
                    Intent jobCallIntent = new Intent(Intent.ACTION_CALL);
                    jobCallIntent.setData(Uri.parse("tel:" + jobNo));
                    try { startActivity(jobCallIntent); } catch (Exception e) { e.toString(); }
                }
                break;

            case R.id.tvPhone:
                String no = binding.tvPhone.getText().toString().replaceAll("[()-]", "").replaceAll(" ","");
                if (checkCallPermission())
                {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + no));
                    try { startActivity(callIntent); } catch (Exception e) { e.toString(); }
                }
                break;

            case R.id.tvWebsite:
                Uri uris = Uri.parse("http://"+binding.tvWebsite.getText().toString());
                intent = new Intent( Intent.ACTION_VIEW, uris);
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it launches the permission
     * request through phonePermissionLauncher and returns false, and both rationale branches
     * launch the same request.
     */
    public boolean checkCallPermission()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE))
            {
                phonePermissionLauncher.launch(new String[]{Manifest.permission.CALL_PHONE});
            }
            else
            {
                phonePermissionLauncher.launch(new String[]{Manifest.permission.CALL_PHONE});
            }

            return false;

        }
        else
        {
            return true;
        }
    }

    ActivityResultContracts.RequestMultiplePermissions requestPermissionsContract = new ActivityResultContracts.RequestMultiplePermissions();
    /**
     * Registered as a field initialiser, so registration happens while the activity is being
     * constructed, before it is started, as registerForActivityResult requires. The callback
     * receives a map from each requested permission to whether it was granted.
     */
    public ActivityResultLauncher<String[]> phonePermissionLauncher = registerForActivityResult(requestPermissionsContract, result ->
    {
        boolean allAreGranted = true;
        if (!result.containsValue(true)) {
            allAreGranted = false;
        }

        return;
    });
}
