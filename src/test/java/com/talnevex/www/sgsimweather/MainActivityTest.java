package com.talnevex.www.sgsimweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Launches MainActivity as the app starts and drives each job through its views.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private Menu optionsMenu() {
        Menu menu = new PopupMenu(activity, null).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        return menu;
    }

    private AlertDialog exitDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exit application?", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithActionBarNoticeAndSectionButtons() {
        ActionBar actionBar = activity.getActionBar();
        assertNotNull(actionBar);
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_HOME) != 0);
        assertNotNull(optionsMenu().findItem(R.id.action_settings));

        TextView notice = activity.findViewById(R.id.notice_text_view);
        assertTrue(notice.getText().toString().startsWith("NEA scheduled maintenance: \n"));
        assertEquals(View.VISIBLE, visibility(R.id.buttons_main_layout));
        assertEquals(6, ((ViewGroup) activity.findViewById(R.id.buttons_main_layout)).getChildCount());
        assertEquals(View.GONE, visibility(R.id.buttons_sec_layout));
        assertEquals(View.GONE, visibility(R.id.forecast_issue_ad_container));
    }

    @Test
    public void exitMenuItemAsksAndYesFinishes() {
        activity.onOptionsItemSelected(optionsMenu().findItem(R.id.action_settings));
        press(exitDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithNoSectionAsksAndNoStays() {
        activity.onBackPressed();
        AlertDialog dialog = exitDialog();
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sectionsButtonReopensTheMainPanel() {
        activity.findViewById(R.id.button_24hrs).performClick();
        assertEquals(View.GONE, visibility(R.id.buttons_main_layout));
        ViewGroup secondary = activity.findViewById(R.id.buttons_sec_layout);
        assertEquals(View.VISIBLE, secondary.getVisibility());

        secondary.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.buttons_main_layout));
        assertEquals(View.GONE, visibility(R.id.buttons_sec_layout));
        assertEquals(View.GONE, visibility(R.id.forecast_issue_ad_container));
    }

    @Test
    public void rotationReachesOnConfigurationChangedAndInflatesAgain() {
        View before = activity.findViewById(R.id.buttons_main_layout);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();

        assertSame(activity, controller.get());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE,
                activity.getResources().getConfiguration().orientation);
        assertNotSame(before, activity.findViewById(R.id.buttons_main_layout));
    }
}
