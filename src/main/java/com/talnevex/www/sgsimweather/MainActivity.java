/*
 * Main screen that switches between forecast sections shown as fragments in one container. A
 * section button click goes through changeFragmentView, which picks the fragment, disables that
 * section's button and calls showFragment to swap the main button panel for the secondary one and
 * push the fragment onto the back stack. onBackPressed reads the names stored on that back stack
 * to choose which button to mark before popping, and shows an exit dialog when no earlier fragment
 * remains.
 */
package com.talnevex.www.sgsimweather;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainActivity extends Activity {

    // enables all section buttons, then disables the currently selected one
    private void setSelectedButton(int selectedButton){
        Button button24Hrs = (Button) findViewById(R.id.button_24hrs);
        Button buttonOutlook = (Button) findViewById(R.id.button_outlook);
        Button buttonNowcast = (Button) findViewById(R.id.button_nowcast);
        Button buttonPsi = (Button) findViewById(R.id.button_psi);
        Button buttonUvi = (Button) findViewById(R.id.button_uvi);
        Button buttonHeavyRain = (Button) findViewById(R.id.button_heavyRain);

        button24Hrs.setEnabled(true);
        buttonOutlook.setEnabled(true);
        buttonNowcast.setEnabled(true);
        buttonPsi.setEnabled(true);
        buttonUvi.setEnabled(true);
        buttonHeavyRain.setEnabled(true);

        // Disabling marks the current section and stops a second click on it from stacking another
        // copy of the same fragment.
        Button selectButton = (Button) findViewById(selectedButton);
        selectButton.setEnabled(false);
    }

    private void showFragment(Fragment fragment) {
        LinearLayout mainButtons = (LinearLayout) findViewById(R.id.buttons_main_layout);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.forecast_issue_ad_container);
        LinearLayout secButtons = (LinearLayout) findViewById(R.id.buttons_sec_layout);
        mainButtons.setVisibility(View.GONE);
        secButtons.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.fragment_container, fragment);
        // The entry's name is the fragment's toString(), which onBackPressed later searches for
        // class names such as "PSIFragment"; changing this name breaks that lookup.
        fragmentTransaction.addToBackStack(fragment.toString());
        fragmentTransaction.commit();
    }

    private void showExitDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setPositiveButton("Yes", new ExitDialogListener(this));
        dialog.setNegativeButton("No", null);
        dialog.setTitle("Exit application?");
        dialog.show();
    }

    public void changeFragmentView(View view) {

        Fragment fragment = null;

         // Matches the clicked view by identity against each button in the current layout. The
         // PM2.5 branch opens its fragment without calling setSelectedButton, so button states
         // stay as they were.
         if (view == findViewById(R.id.button_24hrs)){
            fragment = new Forecast24HrsFragment();
            setSelectedButton(R.id.button_24hrs);

        } else if (view == findViewById(R.id.button_outlook)){
            fragment = new FourDaysFragment();
            setSelectedButton(R.id.button_outlook);

        } else if (view == findViewById(R.id.button_nowcast)){
            fragment = new NowcastFragment();
            setSelectedButton(R.id.button_nowcast);

        } else if (view == findViewById(R.id.button_psi)){
            fragment = new PSIFragment();
            setSelectedButton(R.id.button_psi);

        } else if (view == findViewById(R.id.button_uvi)){
            fragment = new UVIFragment();
            setSelectedButton(R.id.button_uvi);

        } else if (view == findViewById(R.id.button_heavyRain)){
            fragment = new HeavyRainFragment();
            setSelectedButton(R.id.button_heavyRain);

        } else if (view == findViewById(R.id.button_pm25)){
            fragment = new PM25Fragment();
        }

        showFragment(fragment);
    }

    // back button: returns to the previous fragment, hides the main buttons, or asks to exit
    @Override
    public void onBackPressed() {
        LinearLayout mainButtons = (LinearLayout) findViewById(R.id.buttons_main_layout);
        LinearLayout secButtons = (LinearLayout) findViewById(R.id.buttons_sec_layout);

        // Entry count - 2 is the entry that will be on top after the pop, so its name picks the
        // button to select. With stack [24 Hrs, PSI] the count is 2, entry 0 holds the 24 Hrs
        // name, the 24 Hrs button is disabled and popping shows that fragment again. PM25 entries
        // select the PSI button.
        if ((!(mainButtons.isShown())) && (getFragmentManager().getBackStackEntryCount() > 1)) {
            if (getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 2).getName().contains("Forecast24HrsFragment")) {
                setSelectedButton(R.id.button_24hrs);
            } else if (getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 2).getName().contains("NowcastFragment")) {
                setSelectedButton(R.id.button_nowcast);
            } else if (getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 2).getName().contains("FourDaysFragment")) {
                setSelectedButton(R.id.button_outlook);
            } else if ((getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 2).getName().contains("PSIFragment")) || (getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 2).getName().contains("PM25Fragment"))) {
                setSelectedButton(R.id.button_psi);
            } else if (getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 2).getName().contains("UVIFragment")) {
                setSelectedButton(R.id.button_uvi);
            } else if (getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 2).getName().contains("HeavyRainFragment")) {
                setSelectedButton(R.id.button_heavyRain);
            }
            // Pops synchronously, so the previous fragment is already showing when the method
            // returns.
            getFragmentManager().popBackStackImmediate();
        }else if ((mainButtons.isShown()) && (getFragmentManager().getBackStackEntryCount() > 1)) {
            mainButtons.setVisibility(View.GONE);
            secButtons.setVisibility(View.VISIBLE);
            findViewById(R.id.forecast_issue_ad_container).setVisibility(View.VISIBLE);
        }else{
            showExitDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Both orientations inflate the same layout again, so the new views start from layout
        // defaults and lose the button states and panel visibility set earlier.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            setContentView(R.layout.activity_main);
        } else {
            setContentView(R.layout.activity_main);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        assert getActionBar() != null;
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setIcon(R.mipmap.ic_launcher);

        TextView noticeText = (TextView)findViewById(R.id.notice_text_view);

        noticeText.setText("NEA scheduled maintenance: \n31st Mar 6pm to 3rd Apr 7am\n6th Apr 12pm to 7th Apr 12am\nSorry for the inconvenience.");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch(item.getItemId()){

            // The settings menu item opens the exit dialog rather than any settings screen.
            case R.id.action_settings:
                showExitDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reverses showFragment's visibility changes: main buttons shown, secondary buttons and ad
     * container hidden.
     */
    public void showButtons(View view) {
        LinearLayout mainButtons = (LinearLayout) findViewById(R.id.buttons_main_layout);
        LinearLayout secButtons = (LinearLayout) findViewById(R.id.buttons_sec_layout);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.forecast_issue_ad_container);
        mainButtons.setVisibility(View.VISIBLE);
        secButtons.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
    }
}
