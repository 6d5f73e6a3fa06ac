/*
 * Runnable that shows a long toast saying there is no Internet connection; fetchData posts it to
 * the UI thread through the task's activity.
 */
package com.talnevex.www.sgsimweather;

import android.widget.Toast;

class NotConnectedToast implements Runnable {

    final WeatherTask task;

    NotConnectedToast(WeatherTask task) {
        this.task = task;
    }

    public void run() {
        Toast.makeText(task.activity, "Not connected to Internet. " +
                        "Please check your network connection.",
                Toast.LENGTH_LONG).show();
    }
}
