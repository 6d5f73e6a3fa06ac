/*
 * Per-row cache of the label and icon views that IconTextAdapter looks up once per inflated row.
 */
package com.talnevex.www.sgsimweather;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    final IconTextAdapter adapter;
    public TextView label;
    public ImageView icon;

    public ViewHolder(IconTextAdapter adapter){
        this.adapter = adapter;
    }
}
