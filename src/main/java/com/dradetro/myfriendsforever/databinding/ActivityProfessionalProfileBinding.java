/*
 * Holds typed references to the views the activity_professional_profile layout must contain. Both
 * inflate methods build that tree and pass its root to bind. bind checks twenty-eight children by
 * id in a fixed order and takes rlMain as the root itself. It then either builds one instance
 * whose public fields never change, or throws naming the first absent id. Callers read the fields
 * directly, so every view reference comes from a single successful bind call.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradetro.myfriendsforever.R;

public final class ActivityProfessionalProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnUpdate;

  /**
   * bind assigns the EditText fields from here down to etWebsite only after all twenty-eight
   * lookups succeed, so none of them is ever null on a constructed instance.
   */
  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etBusinessName;

  @NonNull
  public final EditText etCompanyName;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etDesignation;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etJobAddress;

  @NonNull
  public final EditText etJobEmail;

  @NonNull
  public final EditText etJobPhone;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etWebsite;

  /**
   * Not the raw header view but a nested binding made by HeaderBinding.bind from the child with id
   * headerLayout; reach the header's contents through it.
   */
  @NonNull
  public final HeaderBinding headerLayout;

  /**
   * Each lookup result is assigned to the declared type. A view with one of these ids that is not
   * a LinearLayout therefore fails in bind with ClassCastException rather than returning null.
   */
  @NonNull
  public final LinearLayout llBusiness;

  @NonNull
  public final LinearLayout llJob;

  @NonNull
  public final LinearLayout llOther;

  /**
   * rlCity, rlCountry and rlState are found as descendants of the root, while rlMain, declared
   * among them, is the root.
   */
  @NonNull
  public final RelativeLayout rlCity;

  @NonNull
  public final RelativeLayout rlCountry;

  /**
   * The same object as rootView and getRoot(); bind takes it by casting the root and never
   * searches for it.
   */
  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final RelativeLayout rlState;

  /**
   * bind only stores the eight Spinner references here; it sets no adapter, selection or listener
   * on any of them.
   */
  @NonNull
  public final Spinner spCity;

  @NonNull
  public final Spinner spCountry;

  @NonNull
  public final Spinner spField;

  @NonNull
  public final Spinner spJobCity;

  @NonNull
  public final Spinner spJobCountry;

  @NonNull
  public final Spinner spJobState;

  @NonNull
  public final Spinner spProfession;

  @NonNull
  public final Spinner spState;

  /**
   * Found by a child search, so svMain is a descendant of the root and never the root itself.
   */
  @NonNull
  public final ScrollView svMain;

  /**
   * Private, so bind is the only way to build an instance. The arguments arrive in lookup order,
   * and rlMain receives the root a second time.
   */
  private ActivityProfessionalProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnUpdate, @NonNull EditText etAddress, @NonNull EditText etBusinessName,
      @NonNull EditText etCompanyName, @NonNull EditText etDescription,
      @NonNull EditText etDesignation, @NonNull EditText etEmail, @NonNull EditText etJobAddress,
      @NonNull EditText etJobEmail, @NonNull EditText etJobPhone, @NonNull EditText etPhone,
      @NonNull EditText etWebsite, @NonNull HeaderBinding headerLayout,
      @NonNull LinearLayout llBusiness, @NonNull LinearLayout llJob, @NonNull LinearLayout llOther,
      @NonNull RelativeLayout rlCity, @NonNull RelativeLayout rlCountry,
      @NonNull RelativeLayout rlMain, @NonNull RelativeLayout rlState, @NonNull Spinner spCity,
      @NonNull Spinner spCountry, @NonNull Spinner spField, @NonNull Spinner spJobCity,
      @NonNull Spinner spJobCountry, @NonNull Spinner spJobState, @NonNull Spinner spProfession,
      @NonNull Spinner spState, @NonNull ScrollView svMain) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.etAddress = etAddress;
    this.etBusinessName = etBusinessName;
    this.etCompanyName = etCompanyName;
    this.etDescription = etDescription;
    this.etDesignation = etDesignation;
    this.etEmail = etEmail;
    this.etJobAddress = etJobAddress;
    this.etJobEmail = etJobEmail;
    this.etJobPhone = etJobPhone;
    this.etPhone = etPhone;
    this.etWebsite = etWebsite;
    this.headerLayout = headerLayout;
    this.llBusiness = llBusiness;
    this.llJob = llJob;
    this.llOther = llOther;
    this.rlCity = rlCity;
    this.rlCountry = rlCountry;
    this.rlMain = rlMain;
    this.rlState = rlState;
    this.spCity = spCity;
    this.spCountry = spCountry;
    this.spField = spField;
    this.spJobCity = spJobCity;
    this.spJobCountry = spJobCountry;
    this.spJobState = spJobState;
    this.spProfession = spProfession;
    this.spState = spState;
    this.svMain = svMain;
  }

  /**
   * Returns the root as RelativeLayout, narrowing the View return type declared by ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfessionalProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, so the root's own
    // layout_* attributes are not turned into params here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfessionalProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets LayoutInflater derive layout params from parent and
    // still return the new root. With attach true it would return parent, and bind would then
    // search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_professional_profile, parent, false);
    if (attachToParent) {
      // A null parent is only allowed when attachToParent is false, because addView is called on
      // parent directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfessionalProfileBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    // Lookup order decides which id is reported. If both spCity and svMain are missing, only
    // spCity is named, because its check runs first and breaks out of the block.
    missingId: {
      id = R.id.btnUpdate;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.etAddress;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etBusinessName;
      EditText etBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (etBusinessName == null) {
        break missingId;
      }

      id = R.id.etCompanyName;
      EditText etCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyName == null) {
        break missingId;
      }

      id = R.id.etDescription;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etDesignation;
      EditText etDesignation = ViewBindings.findChildViewById(rootView, id);
      if (etDesignation == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etJobAddress;
      EditText etJobAddress = ViewBindings.findChildViewById(rootView, id);
      if (etJobAddress == null) {
        break missingId;
      }

      id = R.id.etJobEmail;
      EditText etJobEmail = ViewBindings.findChildViewById(rootView, id);
      if (etJobEmail == null) {
        break missingId;
      }

      id = R.id.etJobPhone;
      EditText etJobPhone = ViewBindings.findChildViewById(rootView, id);
      if (etJobPhone == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etWebsite;
      EditText etWebsite = ViewBindings.findChildViewById(rootView, id);
      if (etWebsite == null) {
        break missingId;
      }

      // The header is fetched as a plain View and wrapped immediately, before the remaining
      // lookups run.
      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      id = R.id.llBusiness;
      LinearLayout llBusiness = ViewBindings.findChildViewById(rootView, id);
      if (llBusiness == null) {
        break missingId;
      }

      id = R.id.llJob;
      LinearLayout llJob = ViewBindings.findChildViewById(rootView, id);
      if (llJob == null) {
        break missingId;
      }

      id = R.id.llOther;
      LinearLayout llOther = ViewBindings.findChildViewById(rootView, id);
      if (llOther == null) {
        break missingId;
      }

      id = R.id.rlCity;
      RelativeLayout rlCity = ViewBindings.findChildViewById(rootView, id);
      if (rlCity == null) {
        break missingId;
      }

      id = R.id.rlCountry;
      RelativeLayout rlCountry = ViewBindings.findChildViewById(rootView, id);
      if (rlCountry == null) {
        break missingId;
      }

      // No lookup here: ViewBindings.findChildViewById searches only below the root, so the root
      // is taken by cast. This cast and the one at the return both require a RelativeLayout root.
      RelativeLayout rlMain = (RelativeLayout) rootView;

      id = R.id.rlState;
      RelativeLayout rlState = ViewBindings.findChildViewById(rootView, id);
      if (rlState == null) {
        break missingId;
      }

      id = R.id.spCity;
      Spinner spCity = ViewBindings.findChildViewById(rootView, id);
      if (spCity == null) {
        break missingId;
      }

      id = R.id.spCountry;
      Spinner spCountry = ViewBindings.findChildViewById(rootView, id);
      if (spCountry == null) {
        break missingId;
      }

      id = R.id.spField;
      Spinner spField = ViewBindings.findChildViewById(rootView, id);
      if (spField == null) {
        break missingId;
      }

      id = R.id.spJobCity;
      Spinner spJobCity = ViewBindings.findChildViewById(rootView, id);
      if (spJobCity == null) {
        break missingId;
      }

      id = R.id.spJobCountry;
      Spinner spJobCountry = ViewBindings.findChildViewById(rootView, id);
      if (spJobCountry == null) {
        break missingId;
      }

      id = R.id.spJobState;
      Spinner spJobState = ViewBindings.findChildViewById(rootView, id);
      if (spJobState == null) {
        break missingId;
      }

      id = R.id.spProfession;
      Spinner spProfession = ViewBindings.findChildViewById(rootView, id);
      if (spProfession == null) {
        break missingId;
      }

      id = R.id.spState;
      Spinner spState = ViewBindings.findChildViewById(rootView, id);
      if (spState == null) {
        break missingId;
      }

      id = R.id.svMain;
      ScrollView svMain = ViewBindings.findChildViewById(rootView, id);
      if (svMain == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups returned non-null; the root is passed both as
      // rootView and as rlMain.
      return new ActivityProfessionalProfileBinding((RelativeLayout) rootView, btnUpdate, etAddress,
          etBusinessName, etCompanyName, etDescription, etDesignation, etEmail, etJobAddress,
          etJobEmail, etJobPhone, etPhone, etWebsite, binding_headerLayout, llBusiness, llJob,
          llOther, rlCity, rlCountry, rlMain, rlState, spCity, spCountry, spField, spJobCity,
          spJobCountry, spJobState, spProfession, spState, svMain);
    }
    // getResourceName gives the package:id/entry form, so a missing etJobPhone yields a message
    // ending in id/etJobPhone.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any constructor call, so no partly bound instance ever reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
