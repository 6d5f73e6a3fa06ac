/*
 * Drives MainActivity end to end under Robolectric. Each test starts a NeaWebApi server over the
 * sample feed folder, builds and resumes the activity and taps section buttons. It then waits for
 * the progress bar to disappear before reading the text and icons the fetch filled in. Helpers
 * reach views through the activity's content root, rebuild list rows through the adapter, and idle
 * the main looper after every click so posted UI work has run. Swapping the served folder mid-test
 * through serve lets one test see failures or altered feeds without rebuilding the activity.
 */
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
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import nea.NeaWebApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Launches MainActivity as the app starts, with the NEA stand-in serving the sample feeds in
 * src/test/resources/feeds, and drives each job through its views.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Replaced by serve and closed after each test, so no server outlives its test.
     */
    private NeaWebApi server;
    /**
     * Kept so a test can push lifecycle events, such as a configuration change, to the same
     * activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        // The server comes up before setup() so that any request the activity makes while starting
        // finds it already running.
        serve(Paths.get("src/test/resources/feeds"));
        // setup() runs the activity through create, start and resume, so its views are in place
        // when each test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Starts the NEA stand-in over the given feed folder, in place of the one running. */
    private void serve(Path feeds) throws IOException {
        // Closing first keeps two servers from running at once when a test swaps the feed folder.
        if (server != null) {
            server.close();
        }
        server = new NeaWebApi(feeds);
        server.routeHttp();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private String text(int id) {
        // Looking up from the content root lets the static overload serve both the activity and
        // detached list rows.
        return text(activity.findViewById(android.R.id.content), id);
    }

    private int icon(int id) {
        return icon(activity.findViewById(android.R.id.content), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(View root, int id) {
        // Icons are compared by the resource id that Robolectric's shadow records when the
        // drawable was created, not by image content.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The list's rows as the adapter draws them. */
    private View[] rows(int listId) {
        ListView list = activity.findViewById(listId);
        View[] rows = new View[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            // A null convertView makes the adapter build each row fresh, so rows exist even when
            // the list has not laid them out.
            rows[i] = list.getAdapter().getView(i, null, list);
        }
        return rows;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted before the test looks at the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a section's button and waits, for ten seconds at most, until its task has shown. */
    private void open(int id) throws InterruptedException {
        click(id);
        awaitTask();
    }

    private void awaitTask() throws InterruptedException {
        // The progress bar is what the test polls to learn the task is done. The loop sleeps in 10
        // ms steps and idles the looper each time, so the task's result can be delivered on the
        // main thread.
        long end = System.currentTimeMillis() + 10000;
        while (visibility(R.id.progressBar) == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If ten seconds pass while the bar is still visible, this assertion fails the test rather
        // than letting it read half-filled views.
        assertEquals(View.GONE, visibility(R.id.progressBar));
    }

    /**
     * The first child of the secondary panel brings the main section buttons back, as
     * sectionsButtonReopensTheMainPanel checks. Unlike click, this does not idle the looper.
     */
    private void showSections() {
        ((ViewGroup) activity.findViewById(R.id.buttons_sec_layout)).getChildAt(0).performClick();
    }

    private Menu optionsMenu() {
        // A PopupMenu with no anchor is used only to obtain an empty Menu for onCreateOptionsMenu
        // to fill.
        Menu menu = new PopupMenu(activity, null).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        return menu;
    }

    private AlertDialog exitDialog() {
        // Idling first lets pending main-thread work finish before the latest dialog is fetched
        // and checked by its title.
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
        // DISPLAY_SHOW_HOME is a bit flag, so the mask checks it alone among the action bar's
        // display options.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_HOME) != 0);
        assertNotNull(optionsMenu().findItem(R.id.action_settings));

        TextView notice = activity.findViewById(R.id.notice_text_view);
        assertTrue(notice.getText().toString().startsWith("NEA scheduled maintenance: \n"));
        assertEquals(View.VISIBLE, visibility(R.id.buttons_main_layout));
        // The six children are the section buttons, all on the main panel. The secondary panel and
        // the issue-time bar stay hidden until a section is opened.
        assertEquals(6, ((ViewGroup) activity.findViewById(R.id.buttons_main_layout)).getChildCount());
        assertEquals(View.GONE, visibility(R.id.buttons_sec_layout));
        assertEquals(View.GONE, visibility(R.id.forecast_issue_ad_container));
    }

    @Test
    public void exitMenuItemAsksAndYesFinishes() {
        activity.onOptionsItemSelected(optionsMenu().findItem(R.id.action_settings));
        // The positive button answers yes, after which the activity must report that it is
        // finishing.
        press(exitDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithNoSectionAsksAndNoStays() {
        activity.onBackPressed();
        AlertDialog dialog = exitDialog();
        // The exit dialog here is the same one the menu item raises. Pressing no must close it and
        // leave the activity running.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sectionsButtonReopensTheMainPanel() {
        // The panel swap happens within the click itself, so it is checked without waiting for the
        // task.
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
        // Switching qualifiers to landscape and then calling configurationChange delivers the
        // change to the running activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();

        // The same instance means the activity handles the change itself instead of being
        // recreated, yet it still inflates a new main panel.
        assertSame(activity, controller.get());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE,
                activity.getResources().getConfiguration().orientation);
        assertNotSame(before, activity.findViewById(R.id.buttons_main_layout));
    }

    @Test
    public void twentyFourHoursShowsTheOverallForecast() throws Exception {
        open(R.id.button_24hrs);

        // These values come from the 24-hour sample feed's issue item, which XmlForecastParserTest
        // also reads: TL gives ic_tl_ht, the low temperature is 24 and the high humidity is 95.
        assertEquals("Thundery showers in the afternoon.", text(R.id.twentyFourHrsForecast_textView));
        assertEquals(R.drawable.ic_tl_ht, icon(R.id.twentyFourHrsForecast_imageView));
        assertEquals("Temperature from 24°C to 32°C.", text(R.id.twentyFourHrsTemperature_textView));
        assertEquals("Relative humidity from 60% to 95%.", text(R.id.twentyFourHrsHumidity_textView));
        assertEquals("Updated on: 16-12-2026, 05:00PM", text(R.id.forecast_issue_text_view));
        assertEquals(R.drawable.ic_clock, icon(R.id.forecast_issue_image_view));
        assertFalse(activity.findViewById(R.id.button_24hrs).isEnabled());
        assertEquals(View.GONE, visibility(R.id.buttons_main_layout));
        assertEquals(View.VISIBLE, visibility(R.id.buttons_sec_layout));
        assertEquals(View.VISIBLE, visibility(R.id.forecast_issue_ad_container));
    }

    @Test
    public void twentyFourHoursRegionsShowTheirOwnPeriodsAndBackReturns() throws Exception {
        open(R.id.button_24hrs);
        click(R.id.button_north);
        // click, not open, is enough here, because the region view appears without waiting on a
        // task.
        assertEquals(": North", text(R.id.twentyFourHrsForecastHeaderArea_textView));
        assertEquals(ForecastLookup.regionStations("North"), text(R.id.twentyFourHrsForecastArea_textView));
        // The three text slots that held the overall forecast, temperature and humidity now hold
        // the region's three periods in order. Each slot shows the period's description followed
        // by its time span, such as Sunny for the last North period.
        assertEquals("Moderate rain (6 PM to 6 AM)", text(R.id.twentyFourHrsForecast_textView));
        assertEquals(R.drawable.ic_ra_sh, icon(R.id.twentyFourHrsForecast_imageView));
        assertEquals("Fog (6 AM to 12 PM)", text(R.id.twentyFourHrsTemperature_textView));
        assertEquals("Sunny (12 PM to 6 PM)", text(R.id.twentyFourHrsHumidity_textView));
        assertFalse(activity.findViewById(R.id.button_north).isEnabled());
        assertEquals(View.VISIBLE, visibility(R.id.button_back));

        int[] buttons = {R.id.button_south, R.id.button_east, R.id.button_west, R.id.button_central};
        String[] headers = {": South", ": East", ": West", ": Central"};
        String[] firstPeriods = {"Partly cloudy", "Thundery showers", "Showers", "Cloudy"};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertEquals(headers[i], text(R.id.twentyFourHrsForecastHeaderArea_textView));
            assertEquals(firstPeriods[i] + " (6 PM to 6 AM)", text(R.id.twentyFourHrsForecast_textView));
        }

        // Back returns from a region to the overall forecast, clearing the header and hiding the
        // station list and the back button.
        click(R.id.button_back);
        assertEquals("", text(R.id.twentyFourHrsForecastHeaderArea_textView));
        assertEquals("Thundery showers in the afternoon.", text(R.id.twentyFourHrsForecast_textView));
        assertEquals(View.GONE, visibility(R.id.button_back));
        assertEquals(View.GONE, visibility(R.id.twentyFourHrsForecastArea_textView));
    }

    @Test
    public void everySectionSaysWhenNeaIsUnreachable() throws Exception {
        // An empty folder has no feed files, so every request fails and each section must show its
        // failure text and ic_na.
        serve(Files.createTempDirectory("no-feeds"));

        open(R.id.button_24hrs);
        assertEquals("Unable to connect to NEA server...", text(R.id.twentyFourHrsForecast_textView));
        assertEquals(R.drawable.ic_na, icon(R.id.twentyFourHrsForecast_imageView));
        for (int id : new int[] {R.id.button_outlook, R.id.button_nowcast, R.id.button_psi,
                R.id.button_uvi, R.id.button_heavyRain}) {
            // Every section button lives on the main panel, which an open section hides, so the
            // panel is reopened before each tap.
            showSections();
            open(id);
            assertEquals("Unable to connect to NEA server...", text(R.id.forecast_issue_text_view));
            assertEquals(R.drawable.ic_na, icon(R.id.forecast_issue_image_view));
        }

        // With no active network, opening a section reports the missing connection through a
        // toast.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        showSections();
        open(R.id.button_24hrs);
        assertEquals("Not connected to Internet. Please check your network connection.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReturnsToThePreviousSectionOrClosesThePanel() throws Exception {
        open(R.id.button_24hrs);
        showSections();
        open(R.id.button_outlook);

        // Back after two sections pops the fragment back stack to the previous section, whose new
        // view starts a fresh task, so the test waits again. The 24-hour button ends disabled and
        // one back stack entry is left.
        activity.onBackPressed();
        awaitTask();
        assertFalse(activity.findViewById(R.id.button_24hrs).isEnabled());
        assertTrue(activity.findViewById(R.id.button_outlook).isEnabled());
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        assertEquals("Updated on: 16-12-2026, 05:00PM", text(R.id.forecast_issue_text_view));

        // The outlook is reopened and the section panel shown, so back now closes the panel and
        // leaves the stack at two entries instead of popping.
        showSections();
        open(R.id.button_outlook);
        showSections();
        activity.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.buttons_main_layout));
        assertEquals(View.VISIBLE, visibility(R.id.buttons_sec_layout));
        assertEquals(2, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void psiShowsTheAverageThenARegionAndBack() throws Exception {
        open(R.id.button_psi);
        // With no region chosen, the PSI screen shows the Average entry. 45 is at most 50, so it
        // reads Good with a green icon, while 58 lies in 51-100 and gives Moderate with blue.
        assertEquals(": Average", text(R.id.psiHeaderArea_textView));
        assertEquals("3 hrs PSI: 45 (Good)", text(R.id.psi3hrs_textView));
        assertEquals(R.drawable.ic_green_th, icon(R.id.psi3hrs_imageView));
        assertEquals("24 hrs PSI: 58 (Moderate)", text(R.id.psi24hrs_textView));
        assertEquals(R.drawable.ic_blue_ok, icon(R.id.psi24hrs_imageView));
        assertEquals("24 hrs PM2.5: 18.5µg/㎥", text(R.id.pm25_24hrs_textView));
        assertEquals(R.drawable.ic_yellow_ok, icon(R.id.pm25_24hrs_imageView));
        assertEquals("24 hrs PM10: 30µg/㎥", text(R.id.pm10_24hrs_textView));
        assertEquals("8 hrs Carbon Monoxide (CO): 1mg/㎥", text(R.id.co_8hrs_textView));
        assertEquals("8 hrs Ozone(O₃): 25µg/㎥", text(R.id.o3_8hrs_textView));
        assertEquals("24 hrs Sulphur Dioxide (SO₂): 8µg/㎥", text(R.id.so2_24hrs_textView));
        assertEquals("1 hr Nitrogen Dioxide (NO): 20µg/㎥", text(R.id.no2_1hr_textView));
        assertEquals(R.drawable.ic_ni, icon(R.id.no2_1hr_imageView));
        assertEquals("Updated on: 16-12-2026, 05:00PM", text(R.id.forecast_issue_text_view));
        assertEquals(View.VISIBLE, visibility(R.id.button_pm25));
        assertEquals(View.VISIBLE, visibility(R.id.map_container));

        // The East readings match XmlForecastParserTest. PSI 210 is above 200, hence the gas mask.
        // PM2.5 60.3 falls between 55.5 and 150.4, so it is red. The ozone sub-index of 102 is
        // past 100, so it is yellow.
        click(R.id.button_east);
        assertEquals(": East", text(R.id.psiHeaderArea_textView));
        assertEquals(ForecastLookup.regionStations("East"), text(R.id.psiArea_textView));
        assertEquals("3 hrs PSI: 210 (Very unhealthy)", text(R.id.psi3hrs_textView));
        assertEquals(R.drawable.ic_gas_mask, icon(R.id.psi3hrs_imageView));
        assertEquals("24 hrs PM2.5: 60.3µg/㎥", text(R.id.pm25_24hrs_textView));
        assertEquals(R.drawable.ic_red_th, icon(R.id.pm25_24hrs_imageView));
        assertEquals(R.drawable.ic_yellow_th, icon(R.id.psiO3_8hrs_imageView));

        click(R.id.button_back);
        assertEquals(": Average", text(R.id.psiHeaderArea_textView));
        assertEquals("3 hrs PSI: 45 (Good)", text(R.id.psi3hrs_textView));
        assertEquals(View.GONE, visibility(R.id.button_back));
    }

    @Test
    public void pm25ListsEveryRegionFromThePsiScreen() throws Exception {
        open(R.id.button_psi);
        // From the PSI screen, the PM2.5 button opens a list of all five regions, and the PSI
        // button stays disabled while the list shows.
        open(R.id.button_pm25);

        View[] rows = rows(R.id.pm25_listView);
        assertEquals(5, rows.length);
        assertEquals("North: 12.0µg/㎥ (Good)", text(rows[0], R.id.pm25_list_single_textView));
        assertEquals(R.drawable.ic_green_th, icon(rows[0], R.id.pm25_list_single_imageView));
        assertEquals("East: 56.0µg/㎥ (Unhealthy)", text(rows[2], R.id.pm25_list_single_textView));
        assertEquals(R.drawable.ic_red_th, icon(rows[2], R.id.pm25_list_single_imageView));
        // The issue line here is the PM2.5 feed's own issue time, an hour after the PSI feed's.
        assertEquals("Updated on: 16-12-2026, 06:00PM", text(R.id.forecast_issue_text_view));
        assertFalse(activity.findViewById(R.id.button_psi).isEnabled());
    }

    @Test
    public void fourDaysListsOneRowPerDay() throws Exception {
        open(R.id.button_outlook);

        View[] rows = rows(R.id.fouDays_listView);
        // The parser yields five items for this feed. Four become rows, and the fifth, the issue
        // item, fills the Updated on line.
        assertEquals(4, rows.length);
        // Row text is WeatherReport.toString for a day: the weekday is shortened to three letters
        // and the TL prefix of the summary is dropped.
        assertEquals("Thu: Thundery showers in the afternoon.\nTemperature: 33/25°C\nWind: NE, 10-20km/h"
                + "\nRelative humidity: 55-95%", text(rows[0], R.id.fourDays_list_single_textView));
        assertEquals(R.drawable.ic_tl_ht, icon(rows[0], R.id.fourDays_list_single_imageView));
        assertEquals(R.drawable.ic_pc, icon(rows[3], R.id.fourDays_list_single_imageView));
        assertEquals("Updated on: 16-12-2026, 05:00PM", text(R.id.forecast_issue_text_view));
    }

    @Test
    public void nowcastListsOneRowPerArea() throws Exception {
        open(R.id.button_nowcast);

        View[] rows = rows(R.id.nowcast_listView);
        // Four parsed items give three area rows, with the last item carrying the issue time.
        assertEquals(3, rows.length);
        assertEquals("Ang Mo Kio: Thundery showers", text(rows[0], R.id.nowcast_list_single_textView));
        assertEquals("Jurong West: Moderate rain", text(rows[2], R.id.nowcast_list_single_textView));
        assertEquals(R.drawable.ic_ra_sh, icon(rows[2], R.id.nowcast_list_single_imageView));
        assertEquals("Updated on: 16-12-2026, 05:30PM", text(R.id.forecast_issue_text_view));
    }

    @Test
    public void uvIndexListsOneRowPerHour() throws Exception {
        open(R.id.button_uvi);

        View[] rows = rows(R.id.uvi_listView);
        // The feed gives six items, five hourly rows and the issue item. 11 is above 10, so it is
        // Extreme with the skull, and 3 is the first Moderate index, shown yellow.
        assertEquals(5, rows.length);
        assertEquals("UVI at 1 PM: 11 (Extreme)", text(rows[0], R.id.uvi_list_single_textView));
        assertEquals(R.drawable.ic_skull, icon(rows[0], R.id.uvi_list_single_imageView));
        assertEquals("UVI at 4 PM: 3 (Moderate)", text(rows[3], R.id.uvi_list_single_textView));
        assertEquals(R.drawable.ic_yellow_ok, icon(rows[3], R.id.uvi_list_single_imageView));
        // This feed's time has no comma, and the text shows it as the feed gives it.
        assertEquals("Updated on: 16-12-2026 05:00 PM", text(R.id.forecast_issue_text_view));
    }

    @Test
    public void heavyRainShowsTheWarningAndItsImageOrNone() throws Exception {
        open(R.id.button_heavyRain);
        assertEquals("Heavy thundery showers are expected over the western half of Singapore.",
                text(R.id.heavyRainWarning_textView));
        ImageView image = activity.findViewById(R.id.rain_imageView);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The width of 8 ties the shown bitmap to the sample feed's image.
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals("Updated on: 16-12-2026 05:10 PM", text(R.id.forecast_issue_text_view));

        // A fresh folder holds only a heavy rain feed whose warning is NIL padded with spaces. The
        // activity reports this as no warning and hides the image.
        Path nil = Files.createTempDirectory("nil-feeds");
        Files.write(nil.resolve("heavy_rain_warning.xml"), ("<channel><item><issue_datentime>16-12-2026 06:10 PM"
                + "</issue_datentime><warning> NIL </warning></item></channel>").getBytes(StandardCharsets.UTF_8));
        serve(nil);
        showSections();
        // The heavy rain button is disabled while its section is open, so another section is
        // opened first to enable it again.
        open(R.id.button_24hrs);
        showSections();
        open(R.id.button_heavyRain);
        assertEquals("No heavy rain warning.", text(R.id.heavyRainWarning_textView));
        assertEquals(View.GONE, visibility(R.id.rain_imageView));
    }
}
