/*
 * List adapter that shows one row of text and an icon per position, taking the text from the
 * WeatherReport in items and the drawable id from the entry at the same index in icons. Rows are
 * recycled: a new row is inflated only when the list offers none, and its looked-up views are
 * cached in a ViewHolder tag so later reuses skip findViewById. Both paths set text and icon, so a
 * recycled row never keeps its old content.
 */
package com.talnevex.www.sgsimweather;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class IconTextAdapter extends ArrayAdapter {

    private final Activity activity;
    private final int layoutId;
    private final int textViewId;
    private final int imageViewId;
    /**
     * Raw lists: items must hold WeatherReport objects and icons Integer resource ids, with icons
     * at least as long as items, or getView throws on the cast or the index.
     */
    private final ArrayList items;
    private final ArrayList icons;

    public IconTextAdapter(Activity activity, int layoutId, int textViewId, int imageViewId, ArrayList items, ArrayList icons){
        super(activity, layoutId, items);
        this.activity = activity;
        this.layoutId = layoutId;
        this.textViewId = textViewId;
        this.imageViewId = imageViewId;
        this.items = items;
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView==null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(layoutId, null, true);
            ViewHolder viewHolder = new ViewHolder(this);
            viewHolder.icon = (ImageView)rowView.findViewById(imageViewId);
            viewHolder.label = (TextView)rowView.findViewById(textViewId);
            viewHolder.label.setText(((WeatherReport)items.get(position)).toString());
            viewHolder.icon.setImageResource((Integer)icons.get(position));
            rowView.setTag(viewHolder);
        } else {
            ViewHolder viewHolder = (ViewHolder)rowView.getTag();
            viewHolder.label.setText(((WeatherReport)items.get(position)).toString());
            viewHolder.icon.setImageResource((Integer)icons.get(position));
        }
        return rowView;
    }
}
