/*
 * Lets the signed-in user view and edit a professional profile in one of three modes: business,
 * job or other. The mode is chosen by a spinner and kept as the status code "0", "1" or "2" in
 * mStatus. On creation the screen asks the server for the stored profile; the reply fills the form
 * and starts a chained fetch of countries, then states, then cities, each preselected by matching
 * a stored name, with a separate field list fetched for job mode. The country, state and city
 * id/name lists are shared by the business and job spinners, and mStatus decides which spinner of
 * each pair is read or preselected. Pressing update copies the visible form into fields, validates
 * them, and posts them in "edit" mode, or in "add" mode when no profile came back.
 */
package com.dradetro.myfriendsforever.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.adapter.CustomSpinnerAdapter;
import com.dradetro.myfriendsforever.databinding.ActivityProfessionalProfileBinding;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.DialogAlert;
import com.dradetro.myfriendsforever.helper.OnComplete;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.ServerConnection;
import com.dradetro.myfriendsforever.helper.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles its own back and update clicks through onClick, which is registered on the header back
 * view and on the update button in onCreate.
 */
public class ProfessionalProfileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View binding inflated first in onCreate; every listener and network callback reaches views
     * through it, so it must be set before any of them run.
     */
    private ActivityProfessionalProfileBinding binding;

    /**
     * Form values per mode. checkValidation copies the active mode's inputs here and updateDetails
     * sends them. The country, state, city and field names also hold the server's stored names, so
     * the fetch callbacks can preselect the matching spinner rows.
     */
    private String mBusinessName = "", mCountry = "", mState = "", mCity = "", mPhone = "", mEmail = "", mWebsite = "",
            mDesignation = "", mCompanyName = "", mField = "", mJobAddress = "", mJobCountry = "", mJobState = "",
            mJobCity = "", mJobPhone = "", mJobEmail = "", mDescription = "";

    /**
     * Parallel id/name lists: name index i is the row shown at spinner position i, and id index i
     * is the id sent for it. After each rebuild, index 0 holds the placeholder pair of an empty id
     * and a "Select ..." label. For example, a country reply with two entries leaves three names,
     * and position 2 maps to the second entry's id.
     */
    private ArrayList<String> arrProfessionaId, arrProfessionaName, arrCountryId, arrCountryName,
            arrStateId, arrStateName, arrCityId, arrCityName, arrFieldId, arrFieldName;

    // true when no professional profile exists yet, so the update is sent in "add" mode
    private boolean isFirst = false;
    /**
     * mStatus is the active mode ("0" business, "1" job, "2" other), matching profession spinner
     * positions 0 to 2. It decides which section shows, which spinners are read and what
     * updateDetails sends. mAddress holds the business address only; job mode uses mJobAddress.
     */
    private String mStatus = "0", mAddress;

    /**
     * Created in getDetails; the profile, country, state, city and field callbacks dismiss it on
     * their exit paths.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate through the binding and use its root as the content view, so every view lookup
        // below goes through binding.
        binding = ActivityProfessionalProfileBinding.inflate(getLayoutInflater());
        View viewRoot = binding.getRoot();
        setContentView(viewRoot);

        // Touching the scroll area or the root layout hides the keyboard; returning false leaves
        // the touch unconsumed, so scrolling and taps on inputs still work.
        binding.svMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(ProfessionalProfileActivity.this);
                return false;
            }
        });
        binding.rlMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(ProfessionalProfileActivity.this);
                return false;
            }
        });

        // Resize the window when the keyboard opens so lower inputs stay reachable, and keep the
        // keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        binding.headerLayout.tvTitle.setText(getResources().getString(R.string.professional_profile));

        // Both clicks go to onClick, which tells them apart by view id.
        binding.headerLayout.rlBack.setOnClickListener(this);
        binding.btnUpdate.setOnClickListener(this);

        arrProfessionaId = new ArrayList<>();
        arrProfessionaName = new ArrayList<>();
        arrCountryId = new ArrayList<>();
        arrCountryName = new ArrayList<>();
        arrStateId = new ArrayList<>();
        arrStateName = new ArrayList<>();
        arrCityId = new ArrayList<>();
        arrCityName = new ArrayList<>();
        arrFieldId = new ArrayList<>();
        arrFieldName = new ArrayList<>();

        // Order matters: positions 0, 1 and 2 of these labels map to status "0", "1" and "2" in
        // the profession listener and in handleProfileResponse.
        arrProfessionaName.add(getResources().getString(R.string.business));
        arrProfessionaName.add(getResources().getString(R.string.job));
        arrProfessionaName.add(getResources().getString(R.string.other));

        binding.headerLayout.rlBack.setVisibility(View.VISIBLE);

        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(ProfessionalProfileActivity.this, arrProfessionaName);
        binding.spProfession.setAdapter(adapter);
        // Switches the visible section to the chosen mode and stores its status code, so later
        // fetches and validation use the matching spinners and inputs.
        binding.spProfession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int posotion, long l) {
                // arrStateId gets its placeholder further down in onCreate, and every later
                // rebuild adds it back right after clearing, so once setup is done this check
                // passes.
                if (arrStateId.size() != 0) {
                    if (posotion == 0) {
                        mStatus = "0";
                        binding.llBusiness.setVisibility(View.VISIBLE);
                        binding.llJob.setVisibility(View.GONE);
                        binding.llOther.setVisibility(View.GONE);
                    } else if (posotion == 1) {
                        mStatus = "1";
                        binding.llBusiness.setVisibility(View.GONE);
                        binding.llJob.setVisibility(View.VISIBLE);
                        binding.llOther.setVisibility(View.GONE);
                        // Job mode needs the field list, so it is fetched each time this position
                        // is reported. The job country and state listeners are attached here
                        // rather than in onCreate, so they exist only after job mode has been
                        // chosen once; they mirror the business listeners but drive the job
                        // spinners.
                        getField();
                        binding.spJobCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                if (arrStateId.size() != 0) {
                                    // Position 0 is the "Select country" placeholder. Choosing it
                                    // resets the state list to its single placeholder row instead
                                    // of requesting states for an empty id.
                                    if (i != 0) {
                                        getState();
                                    } else {
                                        arrStateId.clear();
                                        arrStateName.clear();
                                        arrStateId.add("");
                                        arrStateName.add(getResources().getString(R.string.select_state));
                                        // A new adapter over the rebuilt list is set so the job
                                        // state spinner shows only the placeholder row.
                                        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(ProfessionalProfileActivity.this, arrStateName);
                                        binding.spJobState.setAdapter(adapter);
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        binding.spJobState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                if (arrStateId.size() != 0) {
                                    // A real state loads its cities. The placeholder resets the
                                    // city list to its single "Select city" row.
                                    if (i != 0) {
                                        getCity();
                                    } else {
                                        arrCityId.clear();
                                        arrCityName.clear();
                                        arrCityId.add("");
                                        arrCityName.add(getResources().getString(R.string.select_city));
                                        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(ProfessionalProfileActivity.this, arrCityName);
                                        binding.spJobCity.setAdapter(adapter);
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    } else if (posotion == 2) {
                        // Other mode needs no lookups; only the description input is shown.
                        mStatus = "2";
                        binding.llBusiness.setVisibility(View.GONE);
                        binding.llJob.setVisibility(View.GONE);
                        binding.llOther.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Seed the state and city lists with their placeholders before any fetch. Both spinners of
        // each pair get the same adapter over the same list, so they show the same rows until a
        // fetch sets new adapters.
        arrStateId.add("");
        arrStateName.add(getResources().getString(R.string.select_state));
        CustomSpinnerAdapter adapter1 = new CustomSpinnerAdapter(ProfessionalProfileActivity.this, arrStateName);
        binding.spState.setAdapter(adapter1);
        binding.spJobState.setAdapter(adapter1);

        arrCityId.add("");
        arrCityName.add(getResources().getString(R.string.select_city));
        CustomSpinnerAdapter adapter2 = new CustomSpinnerAdapter(ProfessionalProfileActivity.this, arrCityName);
        binding.spCity.setAdapter(adapter2);
        binding.spJobCity.setAdapter(adapter2);

        // This country fetch starts at once. getDetails runs afterwards, and its reply calls
        // getCountry again so the stored selections can be restored.
        getCountry();

        // Business country listener: a real country loads its states through getState, which reads
        // spCountry because mStatus is "0"; the placeholder resets the state list instead.
        binding.spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (arrStateId.size() != 0) {
                    if (i != 0) {
                        getState();
                    } else {
                        // The list object is reused, so clearing it also changes what any adapter
                        // still built on it shows; the new adapter then shows the single
                        // placeholder row.
                        arrStateId.clear();
                        arrStateName.clear();
                        arrStateId.add("");
                        arrStateName.add(getResources().getString(R.string.select_state));
                        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(ProfessionalProfileActivity.this, arrStateName);
                        binding.spState.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Business state listener: a real state loads its cities, and the placeholder resets the
        // city list to one row.
        binding.spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (arrStateId.size() != 0) {
                    if (i != 0) {
                        getCity();
                    } else {
                        arrCityId.clear();
                        arrCityName.clear();
                        arrCityId.add("");
                        arrCityName.add(getResources().getString(R.string.select_city));
                        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(ProfessionalProfileActivity.this, arrCityName);
                        binding.spCity.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        if (binding.llBusiness.getVisibility() == View.VISIBLE) {

        } else if (binding.llJob.getVisibility() == View.VISIBLE) {

        }
        // Runs last so the progress dialog it shows exists before any fetch callback tries to
        // dismiss it.
        getDetails();
    }

    /**
     * Fetches the job field list with an empty body and rebuilds arrFieldId/arrFieldName with the
     * placeholder first. It then selects the row whose name equals mField, the field name stored
     * from the profile. If nothing matches, for example while mField is still empty, the new
     * adapter leaves the placeholder row selected.
     */
    private void getField() {
        try {
            JsonObject object = new JsonObject();

            ServerConnection.SendHTTPRequetWithoutLoader(this, ServerConnection.getfield, object, new OnComplete() {
                @Override
                public void onRequestComplete(Exception error, String response) {

                    // Clearing and adding the placeholder happen before the reply is checked, so
                    // every path leaves index 0 as the placeholder.
                    arrFieldId.clear();
                    arrFieldName.clear();

                    arrFieldId.add("");
                    arrFieldName.add(getResources().getString(R.string.select_field));

                    if (response != null) {
                        try {
                            JSONObject object1 = new JSONObject(response);
                            // getString throws when "success" is missing; the catch then only
                            // dismisses the dialog and prints the trace.
                            String success = object1.getString("success");

                            if (success.equals("yes")) {
                                JSONArray jArrVal = object1.getJSONArray("data");
                                for (int i = 0; i < jArrVal.length(); i++) {
                                    JSONObject jObjectVal = jArrVal.getJSONObject(i);
                                    String mCityId = jObjectVal.getString("id");
                                    String mCityName = jObjectVal.getString("name");

                                    // Ids and names are added in the same order as the reply's
                                    // data array, which keeps both lists aligned with spinner
                                    // positions.
                                    arrFieldId.add(mCityId);
                                    arrFieldName.add(mCityName);
                                }
                                CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(ProfessionalProfileActivity.this, arrFieldName);
                                binding.spField.setAdapter(adapter);

                                // Matching is by display name because the profile reply carries
                                // field_name, not a field id.
                                for (int i = 0; i < arrFieldId.size(); i++) {
                                    if (arrFieldName.get(i).equals(mField)) {
                                        binding.spField.setSelection(i);
                                        break;
                                    }
                                }
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            dialog.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Fetches countries into the shared country lists and gives both country spinners one adapter.
     * It preselects the stored country name on the active mode's spinner: mCountry for business,
     * mJobCountry for job, and neither in other mode. When a profile exists (isFirst false), it
     * continues the chain with getState.
     */
    private void getCountry() {
        try {
            JsonObject object = new JsonObject();

            ServerConnection.SendHTTPRequetWithoutLoader(this, ServerConnection.getCountryList, object, new OnComplete() {
                @Override
                public void onRequestComplete(Exception error, String response) {

                    // The lists are rebuilt from scratch on every reply, so repeated calls never
                    // duplicate rows.
                    arrCountryName.clear();
                    arrCountryId.clear();
                    arrCountryId.add("");
                    arrCountryName.add(getResources().getString(R.string.select_country));

                    if (response != null) {
                        try {
                            JSONObject object1 = new JSONObject(response);
                            String success = object1.getString("success");

                            if (success.equals("yes")) {
                                JSONArray jArrVal = object1.getJSONArray("data");
                                for (int i = 0; i < jArrVal.length(); i++) {
                                    JSONObject jObjectVal = jArrVal.getJSONObject(i);
                                    String mCountryId = jObjectVal.getString("id");
                                    String mCountryName = jObjectVal.getString("name");

                                    arrCountryId.add(mCountryId);
                                    arrCountryName.add(mCountryName);
                                }
                                CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(ProfessionalProfileActivity.this, arrCountryName);
                                binding.spCountry.setAdapter(adapter);
                                // Business and job country spinners share one adapter, so both
                                // offer the same rows and either one's position indexes
                                // arrCountryId.
                                binding.spJobCountry.setAdapter(adapter);

                                // Restores the saved country by name. Changing the selection also
                                // makes the spinner report it to its item listener, which for a
                                // non-zero row requests states as well.
                                if (mStatus.equals("0")) {
                                    for (int i = 0; i < arrCountryId.size(); i++) {
                                        if (arrCountryName.get(i).equals(mCountry)) {
                                            binding.spCountry.setSelection(i);
                                            break;
                                        }
                                    }
                                } else if (mStatus.equals("1")) {
                                    for (int i = 0; i < arrCountryId.size(); i++) {
                                        if (arrCountryName.get(i).equals(mJobCountry)) {
                                            binding.spJobCountry.setSelection(i);
                                            break;
                                        }
                                    }
                                }

                                // Skipped when the server had no profile. State loading is then
                                // left to the country listeners once the user picks a country.
                                if (!isFirst) {
                                    getState();
                                }
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            dialog.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Requests the states of the country chosen on the active mode's spinner, sending its id as
     * country_id; in other mode no id is added. The reply rebuilds the shared state lists, sets
     * one new adapter on both state spinners and preselects mState or mJobState by name. It then
     * calls getCity when a profile exists.
     */
    private void getState() {
        try {
            JsonObject object = new JsonObject();

            if (mStatus.equals("0")) {
                // The spinner position indexes the id list directly. This holds because the id and
                // name lists were filled in the same order, with the placeholder at 0.
                object.addProperty("country_id", arrCountryId.get(binding.spCountry.getSelectedItemPosition()));
            } else if (mStatus.equals("1")) {
                object.addProperty("country_id", arrCountryId.get(binding.spJobCountry.getSelectedItemPosition()));
            }

            ServerConnection.SendHTTPRequetWithoutLoader(this, ServerConnection.getStateList, object, new OnComplete() {
                @Override
                public void onRequestComplete(Exception error, String response) {
                    // Resetting to the placeholder first means a failed or empty reply leaves only
                    // the "Select state" row in the lists.
                    arrStateId.clear();
                    arrStateName.clear();
                    arrStateId.add("");
                    arrStateName.add(getResources().getString(R.string.select_state));

                    if (response != null) {
                        try {
                            JSONObject object1 = new JSONObject(response);
                            String success = object1.getString("success");

                            if (success.equals("yes")) {
                                JSONArray jArrVal = object1.getJSONArray("data");
                                for (int i = 0; i < jArrVal.length(); i++) {
                                    JSONObject jObjectVal = jArrVal.getJSONObject(i);
                                    String mStateId = jObjectVal.getString("id");
                                    String mStateName = jObjectVal.getString("name");

                                    arrStateId.add(mStateId);
                                    arrStateName.add(mStateName);
                                }
                                CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(ProfessionalProfileActivity.this, arrStateName);
                                binding.spState.setAdapter(adapter);
                                binding.spJobState.setAdapter(adapter);

                                // In other mode neither spinner is preselected, and the new
                                // adapters leave both state spinners on the placeholder.
                                if (mStatus.equals("0")) {
                                    for (int i = 0; i < arrStateId.size(); i++) {
                                        if (arrStateName.get(i).equals(mState)) {
                                            binding.spState.setSelection(i);
                                            break;
                                        }
                                    }
                                } else if (mStatus.equals("1")) {
                                    for (int i = 0; i < arrStateId.size(); i++) {
                                        if (arrStateName.get(i).equals(mJobState)) {
                                            binding.spJobState.setSelection(i);
                                            break;
                                        }
                                    }
                                }

                                // Continues the restore chain one level down, only for an existing
                                // profile.
                                if (!isFirst) {
                                    getCity();
                                }
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            dialog.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Same pattern one level down: it takes the state id from the active mode's state spinner,
     * rebuilds the city lists, updates both city spinners and preselects mCity or mJobCity by
     * name. It ends the chain and starts no further fetch.
     */
    private void getCity() {
        try {
            JsonObject object = new JsonObject();
            if (mStatus.equals("0")) {
                object.addProperty("state_id", arrStateId.get(binding.spState.getSelectedItemPosition()));
            } else if (mStatus.equals("1")) {
                object.addProperty("state_id", arrStateId.get(binding.spJobState.getSelectedItemPosition()));
            }

            ServerConnection.SendHTTPRequetWithoutLoader(this, ServerConnection.getCityList, object, new OnComplete() {
                @Override
                public void onRequestComplete(Exception error, String response) {
                    // Clearing before parsing keeps the placeholder at index 0 on every path,
                    // including a null reply.
                    arrCityId.clear();
                    arrCityName.clear();
                    arrCityId.add("");
                    arrCityName.add(getResources().getString(R.string.select_city));

                    if (response != null) {
                        try {
                            JSONObject object1 = new JSONObject(response);
                            String success = object1.getString("success");

                            if (success.equals("yes")) {
                                JSONArray jArrVal = object1.getJSONArray("data");
                                for (int i = 0; i < jArrVal.length(); i++) {
                                    JSONObject jObjectVal = jArrVal.getJSONObject(i);
                                    String mCityId = jObjectVal.getString("id");
                                    String mCityName = jObjectVal.getString("name");

                                    arrCityId.add(mCityId);
                                    arrCityName.add(mCityName);
                                }
                                CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(ProfessionalProfileActivity.this, arrCityName);
                                binding.spCity.setAdapter(adapter);
                                binding.spJobCity.setAdapter(adapter);

                                if (mStatus.equals("0")) {
                                    for (int i = 0; i < arrCityId.size(); i++) {
                                        if (arrCityName.get(i).equals(mCity)) {
                                            binding.spCity.setSelection(i);
                                            break;
                                        }
                                    }
                                } else if (mStatus.equals("1")) {
                                    for (int i = 0; i < arrCityId.size(); i++) {
                                        if (arrCityName.get(i).equals(mJobCity)) {
                                            binding.spJobCity.setSelection(i);
                                            break;
                                        }
                                    }
                                }
                                // Dismissing the progress dialog here is the normal end of the
                                // restore chain begun by handleProfileResponse.
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            dialog.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog, then asks for the stored profile using the user id and planet id
     * kept in Prefs, with an empty string for either when absent. The reply is handled by
     * handleProfileResponse.
     */
    private void getDetails() {
        try {
            // The dialog is assigned before the request is sent because the catch below and all
            // fetch callbacks call dismiss on it.
            dialog = ProgressDialog.show(ProfessionalProfileActivity.this, null, getResources().getString(R.string.please_wait));
            JsonObject object = new JsonObject();
            object.addProperty("user_id", Prefs.getString(Constants.USER_ID, ""));
            object.addProperty("planet_id", Prefs.getString(Constants.planetId, ""));

            ServerConnection.SendHTTPRequetWithoutLoader(ProfessionalProfileActivity.this, ServerConnection.getProfessionalProfile, object, new OnComplete() {
                @Override
                public void onRequestComplete(Exception error, String response) {
                    handleProfileResponse(response);
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Logs the raw reply, then parses it on the UI thread, where views may be changed. On success
     * it records the mode and stored values, updates the form, and starts getCountry, plus
     * getField in job mode; dismissing the dialog is left to those callbacks. If "success" is
     * anything other than "yes", it treats the profile as absent; a null reply shows the generic
     * alert.
     */
    private void handleProfileResponse(final String res) {
        Utils.isLogRead("Res", ":" + res);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res != null) {
                    try {
                        JSONObject object = new JSONObject(res);
                        String status = object.getString("success");

                        if (status.equals("yes")) {
                            // A profile exists, so the update will be sent as an edit and the
                            // country callback will chain into states and cities.
                            isFirst = false;
                            JSONObject jObjectVal = object.getJSONObject("data");
                            jObjectVal.getString("user_id");
                            // These locals shadow the fields of the same names, so the assignments
                            // below use the ProfessionalProfileActivity.this prefix to reach the
                            // fields.
                            String mStatus = jObjectVal.getString("status");
                            String mName = jObjectVal.getString("name");
                            String mEmail = jObjectVal.getString("email");
                            String mAddress = jObjectVal.getString("address");
                            String mPhone = jObjectVal.getString("phone_number");
                            String mCountry = jObjectVal.getString("country_name");
                            String mCity = jObjectVal.getString("city_name");
                            String mState = jObjectVal.getString("state_name");
                            String mWebsite = jObjectVal.getString("website");
                            String mComapny = jObjectVal.getString("company");
                            String mField = jObjectVal.getString("field_name");
                            String mDescription = jObjectVal.getString("description");

                            // Stored before the fetches below because getCountry, getState and
                            // getCity read this field to choose which spinner to read and
                            // preselect.
                            ProfessionalProfileActivity.this.mStatus = mStatus;

                            if (ProfessionalProfileActivity.this.mStatus.equals("0")) {
                                binding.llBusiness.setVisibility(View.VISIBLE);
                                binding.llJob.setVisibility(View.GONE);
                                binding.llOther.setVisibility(View.GONE);
                                // Keeps the profession spinner in step with the section shown; its
                                // item listener also reacts to this selection.
                                binding.spProfession.setSelection(0);
                            } else if (ProfessionalProfileActivity.this.mStatus.equals("1")) {
                                binding.llBusiness.setVisibility(View.GONE);
                                binding.llJob.setVisibility(View.VISIBLE);
                                binding.llOther.setVisibility(View.GONE);
                                binding.spProfession.setSelection(1);
                            } else if (ProfessionalProfileActivity.this.mStatus.equals("2")) {
                                binding.llBusiness.setVisibility(View.GONE);
                                binding.llJob.setVisibility(View.GONE);
                                binding.llOther.setVisibility(View.VISIBLE);
                                binding.spProfession.setSelection(2);
                            }

                            // The same reply keys fill different inputs per mode. In business mode
                            // "name" is the business name, and in job mode it is the designation.
                            // Location names go into fields rather than views because the spinners
                            // are filled later by the fetches.
                            if (mStatus.equals("0")) {
                                binding.etBusinessName.setText(mName);
                                binding.etAddress.setText(mAddress);
                                ProfessionalProfileActivity.this.mCountry = mCountry;
                                ProfessionalProfileActivity.this.mState = mState;
                                ProfessionalProfileActivity.this.mCity = mCity;
                                binding.etPhone.setText(mPhone);
                                binding.etEmail.setText(mEmail);
                                binding.etWebsite.setText(mWebsite);
                            } else if (mStatus.equals("1")) {
                                binding.etDesignation.setText(mName);
                                ProfessionalProfileActivity.this.mCompanyName = mComapny;
                                binding.etCompanyName.setText(mComapny);
                                ProfessionalProfileActivity.this.mField = mField;
                                binding.etJobAddress.setText(mAddress);
                                ProfessionalProfileActivity.this.mJobCountry = mCountry;
                                ProfessionalProfileActivity.this.mJobState = mState;
                                ProfessionalProfileActivity.this.mJobCity = mCity;
                                // Called only after mField is set, so the field reply can
                                // preselect it.
                                getField();
                                binding.etJobPhone.setText(mPhone);
                                binding.etJobEmail.setText(mEmail);
                            } else if (mStatus.equals("2")) {
                                // Other mode restores only the description; no location or field
                                // is stored.
                                binding.etDescription.setText(mDescription);
                            }
                            // Runs in every success mode; the chain it starts is what dismisses
                            // the progress dialog.
                            getCountry();
                        } else {
                            dialog.dismiss();
                            // With no profile on the server, the country callback will not chain
                            // into states, and the next update is sent with mode "add".
                            isFirst = true;
                        }
                    } catch (Exception e) {
                        // A parse failure, such as a missing key in data, only dismisses the
                        // dialog; the form stays as it was.
                        dialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    dialog.dismiss();
                    DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.result_null_msg));
                }
            }
        });
    }

    /**
     * Builds the request from the values checkValidation just copied, plus ids looked up from the
     * active mode's spinners, and posts it with SendHTTPRequetWithHeader; the reply goes to
     * handleUpdateProfileResponse. The two branches build the same body and differ only in mode:
     * "edit" when a profile exists, "add" when isFirst is set. Other mode sends only user_id,
     * description, status and mode.
     */
    private void updateDetails() {
        try {
            JsonObject object = new JsonObject();
            if (!isFirst) {
                object.addProperty("user_id", Prefs.getString(Constants.USER_ID, ""));
                if (mStatus.equals("0")) {
                    object.addProperty("name", mBusinessName);
                    object.addProperty("email", mEmail);
                    object.addProperty("phone_number", mPhone);
                    object.addProperty("address", mAddress);
                    // Ids come from spinner positions; for example, the third country row gives
                    // arrCountryId.get(2). The placeholder checks in checkValidation stop index 0
                    // and its empty id from being sent.
                    object.addProperty("country_id", arrCountryId.get(binding.spCountry.getSelectedItemPosition()));
                    object.addProperty("state_id", arrStateId.get(binding.spState.getSelectedItemPosition()));
                    object.addProperty("city_id", arrCityId.get(binding.spCity.getSelectedItemPosition()));
                    object.addProperty("website", mWebsite);
                } else if (mStatus.equals("1")) {
                    object.addProperty("name", mDesignation);
                    object.addProperty("email", mJobEmail);
                    object.addProperty("phone_number", mJobPhone);
                    object.addProperty("address", mJobAddress);
                    object.addProperty("company", mCompanyName);
                    object.addProperty("field_id", arrFieldId.get(binding.spField.getSelectedItemPosition()));
                    object.addProperty("country_id", arrCountryId.get(binding.spJobCountry.getSelectedItemPosition()));
                    object.addProperty("state_id", arrStateId.get(binding.spJobState.getSelectedItemPosition()));
                    object.addProperty("city_id", arrCityId.get(binding.spJobCity.getSelectedItemPosition()));
                } else if (mStatus.equals("2")) {
                    object.addProperty("description", mDescription);
                }
                // Status travels with every request so the server knows which set of keys above
                // applies.
                object.addProperty("status", mStatus);
                object.addProperty("mode", "edit");
            } else {
                object.addProperty("user_id", Prefs.getString(Constants.USER_ID, ""));
                if (mStatus.equals("0")) {
                    object.addProperty("name", mBusinessName);
                    object.addProperty("email", mEmail);
                    object.addProperty("phone_number", mPhone);
                    object.addProperty("address", mAddress);
                    object.addProperty("country_id", arrCountryId.get(binding.spCountry.getSelectedItemPosition()));
                    object.addProperty("state_id", arrStateId.get(binding.spState.getSelectedItemPosition()));
                    object.addProperty("city_id", arrCityId.get(binding.spCity.getSelectedItemPosition()));
                    object.addProperty("website", mWebsite);
                } else if (mStatus.equals("1")) {
                    object.addProperty("name", mDesignation);
                    object.addProperty("email", mJobEmail);
                    object.addProperty("phone_number", mJobPhone);
                    object.addProperty("address", mJobAddress);
                    object.addProperty("company", mCompanyName);
                    object.addProperty("field_id", arrFieldId.get(binding.spField.getSelectedItemPosition()));
                    object.addProperty("country_id", arrCountryId.get(binding.spJobCountry.getSelectedItemPosition()));
                    object.addProperty("state_id", arrStateId.get(binding.spJobState.getSelectedItemPosition()));
                    object.addProperty("city_id", arrCityId.get(binding.spJobCity.getSelectedItemPosition()));
                } else if (mStatus.equals("2")) {
                    object.addProperty("description", mDescription);
                }
                object.addProperty("status", mStatus);
                object.addProperty("mode", "add");
            }

            ServerConnection.SendHTTPRequetWithHeader(ProfessionalProfileActivity.this, ServerConnection.updateProfProfile, object, new OnComplete() {
                @Override
                public void onRequestComplete(Exception error, String response) {
                    handleUpdateProfileResponse(response);
                }
            });
        } catch (Exception e) {
            // A failure while building the body, such as an index beyond a list, is only printed;
            // no request goes out and no alert appears.
            e.printStackTrace();
        }
    }

    /**
     * Shows the server's message on the UI thread: through show_alert_back on "yes", otherwise
     * through a plain alert. A null reply or a parse failure shows the generic result message
     * instead.
     */
    private void handleUpdateProfileResponse(final String res) {
        Utils.isLogRead("Res", ":" + res);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res != null) {
                    try {
                        JSONObject object = new JSONObject(res);
                        // message is read before success, so a reply without a message goes to the
                        // catch even when the save worked.
                        String message = object.getString("message");
                        String status = object.getString("success");

                        if (status.equals("yes")) {
                            // After a successful save the profile exists, so any later update from
                            // this screen is sent as an edit.
                            isFirst = false;
                            // The value is not used; getJSONObject throws when data is missing or
                            // not an object, which sends control to the catch and its generic
                            // alert.
                            object.getJSONObject("data");
                            DialogAlert.show_alert_back(ProfessionalProfileActivity.this, message);
                        } else {
                            DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.result_null_msg));
                    }
                } else {
                    DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.result_null_msg));
                }
            }
        });
    }

    /**
     * Copies only the active mode's inputs into fields, then checks them in a fixed order, showing
     * an alert for the first failure and returning false. It returns true when all checks pass, or
     * when mStatus matches none of the three modes. Spinner choices are checked by comparing the
     * chosen name to its placeholder label.
     */
    private boolean checkValidation() {
        if (mStatus.equals("0")) {
            mBusinessName = binding.etBusinessName.getText().toString();
            mAddress = binding.etAddress.getText().toString();
            // Country, state and city are read as display names, so the checks below can compare
            // them with the placeholder strings.
            mCountry = arrCountryName.get(binding.spCountry.getSelectedItemPosition());
            mState = arrStateName.get(binding.spState.getSelectedItemPosition());
            mCity = arrCityName.get(binding.spCity.getSelectedItemPosition());
            mPhone = binding.etPhone.getText().toString();
            mEmail = binding.etEmail.getText().toString();
            mWebsite = binding.etWebsite.getText().toString();
        } else if (mStatus.equals("1")) {
            mDesignation = binding.etDesignation.getText().toString();
            mCompanyName = binding.etCompanyName.getText().toString();
            mField = arrFieldName.get(binding.spField.getSelectedItemPosition());
            mJobAddress = binding.etJobAddress.getText().toString();
            mJobCountry = arrCountryName.get(binding.spJobCountry.getSelectedItemPosition());
            mJobState = arrStateName.get(binding.spJobState.getSelectedItemPosition());
            mJobCity = arrCityName.get(binding.spJobCity.getSelectedItemPosition());
            mJobEmail = binding.etJobEmail.getText().toString();
            mJobPhone = binding.etJobPhone.getText().toString();
        } else if (mStatus.equals("2")) {
            mDescription = binding.etDescription.getText().toString();
        }

        if (mStatus.equals("0")) {
            if (mBusinessName.equals("")) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.business_name_blank_msg));
                return false;
            } else if (mAddress.equals("")) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.address_blank_msg));
                return false;
            } else if (mCountry.equals(getResources().getString(R.string.select_country))) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.country_blank_msg));
                return false;
            } else if (mState.equals(getResources().getString(R.string.select_state))) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.state_blank_msg));
                return false;
            } else if (mCity.equals(getResources().getString(R.string.select_city))) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.city_blank_msg));
                return false;
            } else if (mPhone.equals("")) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.phone_blank_msg));
                return false;
            } else if (mPhone.length() < 10) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.phone_valid_msg));
                return false;
            } else if (mEmail.equals("")) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.your_email_blank_msg));
                return false;
            } else if (!Utils.isValidEmail(mEmail)) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.email_valid_msg));
                return false;
            } else if (mWebsite.equals("")) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.website_blank_msg));
                return false;
            } else if (!Patterns.WEB_URL.matcher(mWebsite).matches()) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.website_valid_msg));
                return false;
            }
        } else if (mStatus.equals("1")) {
            if (mDesignation.equals("")) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.designation_blank_msg));
                return false;
            } else if (mCompanyName.equals("")) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.company_name_blank_msg));
                return false;
            } else if (mField.equals(getResources().getString(R.string.select_field))) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.field_blank_msg));
                return false;
            } else if (mJobCountry.equals(getResources().getString(R.string.select_country))) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.country_blank_msg));
                return false;
            } else if (mJobState.equals(getResources().getString(R.string.select_state))) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.state_blank_msg));
                return false;
            } else if (mJobCity.equals(getResources().getString(R.string.select_city))) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.city_blank_msg));
                return false;
            } else if (mJobAddress.equals("")) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.job_address_name_blank_msg));
                return false;
            } else if (mJobPhone.equals("")) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.job_phone_name_blank_msg));
                return false;
            } else if (mJobPhone.length() < 10) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.job_phone_valid_msg));
                return false;
            } else if (mJobEmail.equals("")) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.job_email_name_blank_msg));
                return false;
            } else if (!Utils.isValidEmail(mJobEmail)) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.email_valid_msg));
                return false;
            }
        } else if (mStatus.equals("2")) {
            // Other mode has a single requirement: a non-empty description.
            if (mDescription.equals("")) {
                DialogAlert.show_alert_dialog(ProfessionalProfileActivity.this, getResources().getString(R.string.description_blank_msg));
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back simply closes the screen without saving.
        if (id == R.id.rlBack) {
            finish();
        } else if (id == R.id.btnUpdate) {
            // updateDetails reads the fields that checkValidation fills, so it must run only after
            // validation has passed.
            if (checkValidation()) {
                updateDetails();
            }
        }
    }
}
