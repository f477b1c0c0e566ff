/*
 * Feeds a spinner from a list of strings, building a new styled TextView for every row rather than
 * reusing convertView. The closed view shows a down-arrow drawable and greys out a "Select" entry.
 * Drop-down rows use vertical centring and fixed dark text. Both views load the same font from
 * assets on each call.
 */
package com.dradetro.myfriendsforever.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dradetro.myfriendsforever.R;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    Context context;
    private ArrayList<String> items;
    private final Context activity;

    public CustomSpinnerAdapter(Context base, ArrayList<String> items) {
        this.items = items;
        activity = base;
    }

    /**
     * Count and items are read straight from the list given to the constructor, so they reflect
     * its current contents.
     */
    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    /**
     * The id is the position itself.
     */
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {


        // convertView is ignored, so each call allocates a new view and loads the font again.
        TextView txt = new TextView(activity);
        txt.setPadding(22, 20, 22, 20);
        txt.setTextSize(15);
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setText(items.get(position));
        txt.setMaxWidth(30);
        txt.setTextColor(Color.parseColor("#313131"));
        txt.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/helvetica-neue-regular.ttf"));
        return txt;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView txt = new TextView(activity);
        txt.setGravity(Gravity.LEFT);
        txt.setPadding(22, 18, 22, 18);
        txt.setTextSize(15);

        txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        txt.setText(items.get(position));
        // The placeholder is matched by its exact text "Select"; any other entry gets the dark
        // colour.
        if(txt.getText().toString().equals("Select"))
            txt.setTextColor(Color.parseColor("#767676"));
        else
            txt.setTextColor(Color.parseColor("#313131"));

        txt.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/helvetica-neue-regular.ttf"));

        return txt;
    }

}
