/*
 * Handles clicks on the central button by selecting it on the owning WeatherTask and re-rendering
 * the active dataset with the items and button given to the constructor.
 */
package com.talnevex.www.sgsimweather;

import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

class CentralButtonListener implements View.OnClickListener {
    final WeatherTask owner;
    final ArrayList items;
    /**
     * This stored button, not the clicked view v, is what gets passed to the render methods.
     */
    final Button button;

    CentralButtonListener(WeatherTask owner, ArrayList items, Button button) {
        this.owner = owner;
        this.items = items;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        owner.selectButton(R.id.button_central);

        // Check if the dataset is 24hrs forecast
        if (owner.dataset.equals("24hrs_forecast")) {
            owner.showTwentyFourHrs(items, button);
        }

        // Check if the dataset is PSI
        if (owner.dataset.equals("psi_update")) {
            owner.showPsi(items, button);
        }
    }
}
