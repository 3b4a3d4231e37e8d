/*
 * Supplies the rows of a list of Menu items. Each row is inflated from the layout id given to the
 * constructor, or a recycled row is reused when one is passed in. Its title text and icon image
 * are then filled from the Menu at that position.
 */
package com.cytefen.android.irregular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytefen.android.irregular.model.Menu;

import java.util.List;

/**
 * Binds each Menu's title and icon into a main menu row.
 */
public class MenuAdapter extends ArrayAdapter<Menu> {

    /**
     * getView inflates rows itself and never calls the superclass version, so this copy of the
     * layout id is the one used.
     */
    private int mLayoutResId;

    public MenuAdapter(Context context, int resource, List<Menu> objects) {
        super(context, resource, objects);
        mLayoutResId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false so the row comes back unattached, leaving the list to add it
            // to its parent.
            convertView = LayoutInflater.from(getContext()).inflate(mLayoutResId, parent, false);
        }

        Menu menu = getItem(position);
        TextView titleTextView = (TextView) convertView.findViewById(R.id.menuTitleTextView);
        titleTextView.setText(menu.getTitle());
        ImageView iconImageView = (ImageView) convertView.findViewById(R.id.menuIconImageView);
        iconImageView.setImageResource(menu.getIconResId());

        return convertView;
    }
}
