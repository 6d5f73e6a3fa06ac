/*
 * Handles clicks on the South button: WeatherTask.selectButton disables it, then the task's
 * current dataset decides whether the 24-hour or the PSI panel is redrawn from the list and button
 * given at construction; any other dataset gets only the button change.
 */
package com.talnevex.www.sgsimweather;

import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

class SouthButtonListener implements View.OnClickListener {

    final WeatherTask task;
    final ArrayList items;
    final Button button;

    SouthButtonListener(WeatherTask task, ArrayList items, Button button) {
        this.task = task;
        this.items = items;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        task.selectButton(R.id.button_south);
        if (task.dataset.equals("24hrs_forecast")) {
            task.showTwentyFourHrs(items, button);
        }

        if (task.dataset.equals("psi_update")){
            task.showPsi(items, button);
        }
    }
}
