/*
 * Shows a dialog, pinned to the top of the screen at full width, for choosing which category of
 * friends FriendsActivity lists. The dialog reads and writes the activity's state through
 * FriendsActivity.getInstance(), so that instance must exist while the dialog is open.
 * onCreateView styles the window, wires the clicks and marks the filter that is already active.
 * onStart sets the width and dim. onClick stores the new filter code, resets the activity's list
 * and paging, asks the activity to reload, and closes the dialog.
 */
package com.dradetro.myfriendsforever.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.activity.FriendsActivity;

/**
 * The four option rows and firstLayout all use this fragment as their click listener, and onClick
 * tells them apart by view id.
 */
public class FilterDialogFragment extends DialogFragment implements View.OnClickListener {
    private LinearLayout llAll,llBusiness,llJob,llOther;
    /**
     * These are tick marks; in every branch below, one is shown and the other three are set to
     * GONE.
     */
    private ImageView ivAll,ivBusiness,ivJob,ivOther;
    private RelativeLayout firstLayout;
    public FilterDialogFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_filter_dialog, container, false);
        // This window setup uses getDialog() inside onCreateView, so it relies on the dialog
        // already existing at this point.
        getDialog().getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        // requestFeature must run before the dialog's content view is set, which happens after
        // onCreateView returns, so this call cannot move to onStart.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        getDialog().getWindow().setAttributes(wmlp);

        llAll=view.findViewById(R.id.llAll);
        llBusiness=view.findViewById(R.id.llBusiness);
        llJob=view.findViewById(R.id.llJob);
        llOther=view.findViewById(R.id.llOther);

        ivAll=view.findViewById(R.id.ivAll);
        ivBusiness=view.findViewById(R.id.ivBusiness);
        ivJob=view.findViewById(R.id.ivJob);
        ivOther=view.findViewById(R.id.ivOther);
        firstLayout=view.findViewById(R.id.firstLayout);
        llAll.setOnClickListener(this);
        llBusiness.setOnClickListener(this);
        llJob.setOnClickListener(this);
        llOther.setOnClickListener(this);
        firstLayout.setOnClickListener(this);
        // The codes follow the onClick cases: empty string for all, "0" for business, "1" for job,
        // "2" for other. Any other value matches no branch and leaves the ticks as the layout
        // declares them. mFilterBy must not be null, or equals throws.
        if(FriendsActivity.getInstance().mFilterBy.equals(""))
        {
            ivAll.setVisibility(View.VISIBLE);
            ivBusiness.setVisibility(View.GONE);
            ivJob.setVisibility(View.GONE);
            ivOther.setVisibility(View.GONE);
        }else if(FriendsActivity.getInstance().mFilterBy.equals("0"))
        {
            ivAll.setVisibility(View.GONE);
            ivBusiness.setVisibility(View.VISIBLE);
            ivJob.setVisibility(View.GONE);
            ivOther.setVisibility(View.GONE);
        }else if(FriendsActivity.getInstance().mFilterBy.equals("1"))
        {
            ivAll.setVisibility(View.GONE);
            ivBusiness.setVisibility(View.GONE);
            ivJob.setVisibility(View.VISIBLE);
            ivOther.setVisibility(View.GONE);
        }else if(FriendsActivity.getInstance().mFilterBy.equals("2"))
        {
            ivAll.setVisibility(View.GONE);
            ivBusiness.setVisibility(View.GONE);
            ivJob.setVisibility(View.GONE);
            ivOther.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width with a dimmed background
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.45f;
        // OR-ing keeps the window's other flags; dimAmount only takes effect while FLAG_DIM_BEHIND
        // is set.
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Tapping firstLayout closes the dialog without touching the filter or the list.
            case R.id.firstLayout:
                dismiss();
                break;
            // Every option runs the same steps: show its tick, store its code in mFilterBy, empty
            // friendsModels, set intCurrentPage to 1, call friendsList, then dismiss. Because the
            // list is cleared and the page reset before the call, the reload starts from page 1
            // with no items from the previous filter.
            case R.id.llAll:
                ivAll.setVisibility(View.VISIBLE);
                ivBusiness.setVisibility(View.GONE);
                ivJob.setVisibility(View.GONE);
                ivOther.setVisibility(View.GONE);
                FriendsActivity.getInstance().mFilterBy = "";
                FriendsActivity.getInstance().friendsModels.clear();
                FriendsActivity.getInstance().intCurrentPage=1;
                FriendsActivity.getInstance().friendsList();
                dismiss();
                break;
            case R.id.llBusiness:
                ivAll.setVisibility(View.GONE);
                ivBusiness.setVisibility(View.VISIBLE);
                ivJob.setVisibility(View.GONE);
                ivOther.setVisibility(View.GONE);
                // "0" is the code that onCreateView maps back to the business tick, so the two
                // places must change together.
                FriendsActivity.getInstance().mFilterBy = "0";
                FriendsActivity.getInstance().friendsModels.clear();
                FriendsActivity.getInstance().intCurrentPage=1;
                FriendsActivity.getInstance().friendsList();
                dismiss();

                break;
            case R.id.llJob:
                ivAll.setVisibility(View.GONE);
                ivBusiness.setVisibility(View.GONE);
                ivJob.setVisibility(View.VISIBLE);
                ivOther.setVisibility(View.GONE);
                // "1" stands for job, matching the branch in onCreateView.
                FriendsActivity.getInstance().mFilterBy = "1";
                FriendsActivity.getInstance().friendsModels.clear();
                FriendsActivity.getInstance().intCurrentPage=1;
                FriendsActivity.getInstance().friendsList();
                dismiss();

                break;
            case R.id.llOther:
                ivAll.setVisibility(View.GONE);
                ivBusiness.setVisibility(View.GONE);
                ivJob.setVisibility(View.GONE);
                ivOther.setVisibility(View.VISIBLE);
                // "2" stands for other, matching the branch in onCreateView.
                FriendsActivity.getInstance().mFilterBy = "2";
                FriendsActivity.getInstance().friendsModels.clear();
                FriendsActivity.getInstance().intCurrentPage=1;
                FriendsActivity.getInstance().friendsList();
                dismiss();

                break;
        }
    }
}
