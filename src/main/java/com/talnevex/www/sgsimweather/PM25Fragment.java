/*
 * Shows PM2.5 readings per region. Each new view is inflated from fragment_pm25 and given to a
 * fresh WeatherTask, so reopening the section fetches again.
 */
package com.talnevex.www.sgsimweather;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that shows the PM2.5 reading of each region.
 */
public class PM25Fragment extends Fragment {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Retention takes effect only after the first configuration change, since this is the only
        // place in the class that requests it.
        setRetainInstance(true);
    }

    /**
     * Inflates without attaching, since the framework adds the returned view itself, then starts a
     * WeatherTask keyed "pm2.5_update", the key WeatherReport.toString() formats.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pm25, container, false);
        new WeatherTask(getActivity(), view).execute("pm2.5_update");
        return view;
    }

}
