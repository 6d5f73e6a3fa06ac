/*
 * Shows the PSI readings. Every view request inflates fragment_psi and hands it to a new
 * WeatherTask, which does the fetching and filling.
 */
package com.talnevex.www.sgsimweather;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that shows the PSI readings, overall and by region.
 */
public class PSIFragment extends Fragment {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The instance is asked to be retained only when a configuration change arrives, not on
        // first creation.
        setRetainInstance(true);
    }

    /**
     * Inflates without attaching, since the framework adds the returned view itself, then starts a
     * WeatherTask keyed "psi_update", the key WeatherReport.toString() formats.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_psi, container, false);
        new WeatherTask(getActivity(), view).execute("psi_update");
        return view;
    }

}
