/*
 * Shows the heavy rain warning by inflating its layout and passing that view to a new WeatherTask,
 * so each recreated view triggers its own fetch of the warning.
 */
package com.talnevex.www.sgsimweather;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that shows the heavy rain warning.
 */
public class HeavyRainFragment extends Fragment {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This instance is only asked to be kept across activity recreation from the first
        // configuration change onward.
        setRetainInstance(true);
    }

    /**
     * Inflates without attaching, since the framework adds the returned view itself, then starts a
     * WeatherTask keyed "heavy_rain_warning", the key WeatherReport.toString() formats.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_heavy_rain, container, false);
        new WeatherTask(getActivity(), view).execute("heavy_rain_warning");
        return view;
    }

}
