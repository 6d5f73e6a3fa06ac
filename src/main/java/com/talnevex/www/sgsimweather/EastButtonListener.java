/*
 * Handles clicks on the east button: selects it on the owning WeatherTask, then shows the 24-hour
 * forecast or PSI view for the stored items and button.
 */
package com.talnevex.www.sgsimweather;

import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

class EastButtonListener implements View.OnClickListener {
    final WeatherTask owner;
    final ArrayList items;
    final Button button;

    EastButtonListener(WeatherTask owner, ArrayList items, Button button) {
        this.owner = owner;
        this.items = items;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // dataset is read on every click, so a change made to the owner after construction decides
        // which renderer runs.
        owner.selectButton(R.id.button_east);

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
