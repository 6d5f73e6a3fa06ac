/*
 * Handles clicks on the west button: selects it on the owning WeatherTask and redraws whichever
 * dataset the task holds, using the items and button supplied at construction.
 */
package com.talnevex.www.sgsimweather;

import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

class WestButtonListener implements View.OnClickListener {
    final WeatherTask owner;
    final ArrayList items;
    final Button button;

    WestButtonListener(WeatherTask owner, ArrayList items, Button button) {
        this.owner = owner;
        this.items = items;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // owner.dataset must be non-null here, because equals is called on it; any other value
        // skips both render calls.
        owner.selectButton(R.id.button_west);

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
