/*
 * Fills list or grid rows with the base, simple, participle and meaning texts of each Word. Each
 * inflated row keeps a ViewHolder in its tag, so a recycled row reuses its looked-up TextViews
 * instead of searching the layout again.
 */
package com.cytefen.android.irregular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cytefen.android.irregular.model.Word;

import java.util.List;

public class WordAdapter extends ArrayAdapter<Word> {

    private LayoutInflater mLayoutInflater;
    /**
     * The same list given to the superclass; getView reads the Word at each position from it.
     */
    private List<Word> mWordList;
    private int mLayoutResId;

    public WordAdapter(Context context, int resource, List<Word> objects) {
        super(context, resource, objects);
        mWordList = objects;
        mLayoutResId = resource;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Null means there is no row to recycle; the layout is inflated without attaching to
        // parent because the adapter view attaches it itself.
        if(convertView == null) {
            convertView = mLayoutInflater.inflate(mLayoutResId, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // All four fields are set on every call because a recycled row still shows the previous
        // word's text.
        viewHolder.baseTextView.setText(mWordList.get(position).getBase());
        viewHolder.simpleTextView.setText(mWordList.get(position).getSimple());
        viewHolder.participleTextView.setText(mWordList.get(position).getParticiple());
        viewHolder.meaningTextView.setText(mWordList.get(position).getMeaning());

        return convertView;
    }

    /**
     * Holds the row's four TextViews, found once per inflated layout; the ids must exist in the
     * layout passed as resource.
     */
    public static class ViewHolder {

        public final TextView baseTextView;
        public final TextView simpleTextView;
        public final TextView participleTextView;
        public final TextView meaningTextView;

        public ViewHolder(View view) {
            baseTextView = (TextView) view.findViewById(R.id.baseTextView);
            simpleTextView = (TextView) view.findViewById(R.id.simpleTextView);
            participleTextView = (TextView) view.findViewById(R.id.participleTextView);
            meaningTextView = (TextView) view.findViewById(R.id.meaningTextView);
        }
    }
}
