/*
 * Icon-and-text list adapter whose isEnabled always returns false, so no row can be selected or
 * clicked; WeatherTask.showListForecast builds one for each list dataset, and it keeps a reference
 * to that task.
 */
package com.talnevex.www.sgsimweather;

import android.app.Activity;

import java.util.ArrayList;

class DisabledForecastAdapter extends IconTextAdapter {

    final WeatherTask task;

    DisabledForecastAdapter(WeatherTask task, Activity context, int resource,
                            int textViewResourceId, int imageViewResourceId,
                            ArrayList<String> strings, ArrayList<Integer> icons) {
        super(context, resource, textViewResourceId, imageViewResourceId, strings, icons);
        this.task = task;
    }

    public boolean isEnabled(int position)
    {
        return false;
    }
}
