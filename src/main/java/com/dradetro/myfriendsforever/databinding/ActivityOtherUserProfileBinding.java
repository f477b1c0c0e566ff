/*
 * Holds typed references to the activity_other_user_profile layout, whose root is a
 * RelativeLayout. The layout contains a nested header, a profile image, three LinearLayout groups,
 * two RelativeLayout rows and 21 text views for personal, job and business details. Both inflate
 * overloads end in bind. bind resolves every child by resource ID, wraps the header in a
 * HeaderBinding, and passes all of them to the private constructor in one call. Any missing ID
 * aborts with a NullPointerException naming it, so the layout file and this class must list the
 * same IDs.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradetro.myfriendsforever.R;

/**
 * A view binding for the layout named {@code activity_other_user_profile}.
 */
@SuppressWarnings("unused")
public final class ActivityOtherUserProfileBinding implements ViewBinding {
    /**
     * The view given to bind, cast to RelativeLayout; a layout with a LinearLayout root would fail
     * that cast.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The {@code headerLayout} view.
     */
    @NonNull
    public final HeaderBinding headerLayout;

    /**
     * The {@code ivProfileImage} view.
     */
    @NonNull
    public final ImageView ivProfileImage;

    /**
     * The {@code llBusiness} view.
     */
    @NonNull
    public final LinearLayout llBusiness;

    /**
     * The {@code llJob} view.
     */
    @NonNull
    public final LinearLayout llJob;

    /**
     * The {@code llOther} view.
     */
    @NonNull
    public final LinearLayout llOther;

    /**
     * The {@code rlAbuse} view.
     */
    @NonNull
    public final RelativeLayout rlAbuse;

    /**
     * The {@code rlChat} view.
     */
    @NonNull
    public final RelativeLayout rlChat;

    /**
     * The {@code tvAbuse} view.
     */
    @NonNull
    public final TextView tvAbuse;

    /**
     * The {@code tvAddress} view.
     */
    @NonNull
    public final TextView tvAddress;

    /**
     * The {@code tvBusinessName} view.
     */
    @NonNull
    public final TextView tvBusinessName;

    /**
     * The {@code tvCity} view.
     */
    @NonNull
    public final TextView tvCity;

    /**
     * The {@code tvCompanyName} view.
     */
    @NonNull
    public final TextView tvCompanyName;

    /**
     * The {@code tvCountry} view.
     */
    @NonNull
    public final TextView tvCountry;

    /**
     * The {@code tvDescription} view.
     */
    @NonNull
    public final TextView tvDescription;

    /**
     * The {@code tvDesignation} view.
     */
    @NonNull
    public final TextView tvDesignation;

    /**
     * The {@code tvEmail} view.
     */
    @NonNull
    public final TextView tvEmail;

    /**
     * The {@code tvField} view.
     */
    @NonNull
    public final TextView tvField;

    /**
     * The {@code tvJobAddress} view.
     */
    @NonNull
    public final TextView tvJobAddress;

    /**
     * The {@code tvJobCity} view.
     */
    @NonNull
    public final TextView tvJobCity;

    /**
     * The {@code tvJobCountry} view.
     */
    @NonNull
    public final TextView tvJobCountry;

    /**
     * The {@code tvJobEmail} view.
     */
    @NonNull
    public final TextView tvJobEmail;

    /**
     * The {@code tvJobPhone} view.
     */
    @NonNull
    public final TextView tvJobPhone;

    /**
     * The {@code tvJobState} view.
     */
    @NonNull
    public final TextView tvJobState;

    /**
     * The {@code tvPhone} view.
     */
    @NonNull
    public final TextView tvPhone;

    /**
     * The {@code tvProfession} view.
     */
    @NonNull
    public final TextView tvProfession;

    /**
     * The {@code tvState} view.
     */
    @NonNull
    public final TextView tvState;

    /**
     * The {@code tvUserName} view.
     */
    @NonNull
    public final TextView tvUserName;

    /**
     * The {@code tvWebsite} view.
     */
    @NonNull
    public final TextView tvWebsite;

    /**
     * Takes 28 child references by position, and 21 of them are TextViews. Swapping two adjacent
     * arguments still compiles but wires a field to the wrong view, so parameter order must follow
     * the field order.
     */
    private ActivityOtherUserProfileBinding(@NonNull RelativeLayout rootView, @NonNull HeaderBinding headerLayout, @NonNull ImageView ivProfileImage, @NonNull LinearLayout llBusiness, @NonNull LinearLayout llJob, @NonNull LinearLayout llOther, @NonNull RelativeLayout rlAbuse, @NonNull RelativeLayout rlChat, @NonNull TextView tvAbuse, @NonNull TextView tvAddress, @NonNull TextView tvBusinessName, @NonNull TextView tvCity, @NonNull TextView tvCompanyName, @NonNull TextView tvCountry, @NonNull TextView tvDescription, @NonNull TextView tvDesignation, @NonNull TextView tvEmail, @NonNull TextView tvField, @NonNull TextView tvJobAddress, @NonNull TextView tvJobCity, @NonNull TextView tvJobCountry, @NonNull TextView tvJobEmail, @NonNull TextView tvJobPhone, @NonNull TextView tvJobState, @NonNull TextView tvPhone, @NonNull TextView tvProfession, @NonNull TextView tvState, @NonNull TextView tvUserName, @NonNull TextView tvWebsite) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.ivProfileImage = ivProfileImage;
        this.llBusiness = llBusiness;
        this.llJob = llJob;
        this.llOther = llOther;
        this.rlAbuse = rlAbuse;
        this.rlChat = rlChat;
        this.tvAbuse = tvAbuse;
        this.tvAddress = tvAddress;
        this.tvBusinessName = tvBusinessName;
        this.tvCity = tvCity;
        this.tvCompanyName = tvCompanyName;
        this.tvCountry = tvCountry;
        this.tvDescription = tvDescription;
        this.tvDesignation = tvDesignation;
        this.tvEmail = tvEmail;
        this.tvField = tvField;
        this.tvJobAddress = tvJobAddress;
        this.tvJobCity = tvJobCity;
        this.tvJobCountry = tvJobCountry;
        this.tvJobEmail = tvJobEmail;
        this.tvJobPhone = tvJobPhone;
        this.tvJobState = tvJobState;
        this.tvPhone = tvPhone;
        this.tvProfession = tvProfession;
        this.tvState = tvState;
        this.tvUserName = tvUserName;
        this.tvWebsite = tvWebsite;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOtherUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the returned root has no container layout parameters
        // and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOtherUserProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled by hand below rather than by the inflater, so root is always
        // the layout's root view.
        View root = inflater.inflate(R.layout.activity_other_user_profile, parent, false);
        // A null parent with attachToParent true throws here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOtherUserProfileBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in alphabetical order of field name; the first null jumps past the return,
        // and id then holds the ID that failed.
        missingId: {
            // The header is found under headerLayout, as in the map layout, not under R.id.header.
            id = R.id.headerLayout;
            View headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            // HeaderBinding.bind also checks the header's seven inner views. A missing one throws
            // with the header's own ID before any profile field is searched.
            HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

            id = R.id.ivProfileImage;
            // The ID must resolve to an ImageView or its subclass; any other class raises
            // ClassCastException on this assignment instead of reaching the null check.
            ImageView ivProfileImage = ViewBindings.findChildViewById(rootView, id);
            if (ivProfileImage == null) {
                break missingId;
            }

            // The three LinearLayout groups are fetched in the same way; each must exist even if a
            // caller only ever hides or shows some of them.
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

            // rlAbuse and rlChat must be RelativeLayouts at these IDs, matching the declared field
            // types.
            id = R.id.rlAbuse;
            RelativeLayout rlAbuse = ViewBindings.findChildViewById(rootView, id);
            if (rlAbuse == null) {
                break missingId;
            }

            id = R.id.rlChat;
            RelativeLayout rlChat = ViewBindings.findChildViewById(rootView, id);
            if (rlChat == null) {
                break missingId;
            }

            // The remaining lookups are all TextViews, so any view at these IDs that is not a
            // TextView or a subclass fails the cast.
            id = R.id.tvAbuse;
            TextView tvAbuse = ViewBindings.findChildViewById(rootView, id);
            if (tvAbuse == null) {
                break missingId;
            }

            id = R.id.tvAddress;
            TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvAddress == null) {
                break missingId;
            }

            id = R.id.tvBusinessName;
            TextView tvBusinessName = ViewBindings.findChildViewById(rootView, id);
            if (tvBusinessName == null) {
                break missingId;
            }

            id = R.id.tvCity;
            TextView tvCity = ViewBindings.findChildViewById(rootView, id);
            if (tvCity == null) {
                break missingId;
            }

            id = R.id.tvCompanyName;
            TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
            if (tvCompanyName == null) {
                break missingId;
            }

            id = R.id.tvCountry;
            TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
            if (tvCountry == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tvDesignation;
            TextView tvDesignation = ViewBindings.findChildViewById(rootView, id);
            if (tvDesignation == null) {
                break missingId;
            }

            id = R.id.tvEmail;
            TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvEmail == null) {
                break missingId;
            }

            id = R.id.tvField;
            TextView tvField = ViewBindings.findChildViewById(rootView, id);
            if (tvField == null) {
                break missingId;
            }

            // The tvJob fields are separate IDs from their non-job counterparts, such as tvAddress
            // and tvJobAddress, and both sets must be present.
            id = R.id.tvJobAddress;
            TextView tvJobAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvJobAddress == null) {
                break missingId;
            }

            id = R.id.tvJobCity;
            TextView tvJobCity = ViewBindings.findChildViewById(rootView, id);
            if (tvJobCity == null) {
                break missingId;
            }

            id = R.id.tvJobCountry;
            TextView tvJobCountry = ViewBindings.findChildViewById(rootView, id);
            if (tvJobCountry == null) {
                break missingId;
            }

            id = R.id.tvJobEmail;
            TextView tvJobEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvJobEmail == null) {
                break missingId;
            }

            id = R.id.tvJobPhone;
            TextView tvJobPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvJobPhone == null) {
                break missingId;
            }

            id = R.id.tvJobState;
            TextView tvJobState = ViewBindings.findChildViewById(rootView, id);
            if (tvJobState == null) {
                break missingId;
            }

            id = R.id.tvPhone;
            TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.tvProfession;
            TextView tvProfession = ViewBindings.findChildViewById(rootView, id);
            if (tvProfession == null) {
                break missingId;
            }

            id = R.id.tvState;
            TextView tvState = ViewBindings.findChildViewById(rootView, id);
            if (tvState == null) {
                break missingId;
            }

            id = R.id.tvUserName;
            TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }

            id = R.id.tvWebsite;
            TextView tvWebsite = ViewBindings.findChildViewById(rootView, id);
            if (tvWebsite == null) {
                break missingId;
            }

            // Arguments follow the same order as the constructor's parameters; the cast requires a
            // RelativeLayout root.
            return new ActivityOtherUserProfileBinding((RelativeLayout) rootView, binding_headerLayout, ivProfileImage, llBusiness, llJob, llOther, rlAbuse, rlChat, tvAbuse, tvAddress, tvBusinessName, tvCity, tvCompanyName, tvCountry, tvDescription, tvDesignation, tvEmail, tvField, tvJobAddress, tvJobCity, tvJobCountry, tvJobEmail, tvJobPhone, tvJobState, tvPhone, tvProfession, tvState, tvUserName, tvWebsite);
        }
        // Example: if the layout lacks tvWebsite, every earlier lookup succeeds, id holds
        // R.id.tvWebsite, and the message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
