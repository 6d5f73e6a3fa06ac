/*
 * Handles clicks on the back button. It marks the button selected on the owning WeatherTask, then
 * redraws the task's current dataset from the items and button captured at construction.
 */
package com.talnevex.www.sgsimweather;

import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

class BackButtonListener implements View.OnClickListener {
    final WeatherTask owner;
    final ArrayList items;
    final Button button;

    BackButtonListener(WeatherTask owner, ArrayList items, Button button) {
        this.owner = owner;
        this.items = items;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Selection happens first, whatever the dataset is; when dataset matches neither string,
        // only the selection changes.
        owner.selectButton(R.id.button_back);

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
