/*
 * Downloads one NEA dataset on a background thread and draws it into the screen's views.
 * onPreExecute shows the progress bar, and doInBackground passes the execute() argument to
 * fetchData, which sends a GET request and parses the XML reply into WeatherReport items.
 * onPostExecute hands that list to updateView, which hides the bar and picks a display path by
 * dataset. The 24-hour and PSI paths bind the region buttons to listeners that call back into
 * showTwentyFourHrs or showPsi with the same list, so switching regions needs no new download. The
 * dataset field is set in fetchData and read by every later step.
 */
package com.talnevex.www.sgsimweather;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Raw AsyncTask, so parameters and result are plain Objects: callers pass the dataset name as a
 * String, and the result is the ArrayList from fetchData, cast back in onPostExecute.
 */
class WeatherTask extends AsyncTask {

    /**
     * Dataset name taken from the first execute() argument in fetchData; updateView,
     * showListForecast and the button listeners all compare against it, so it is null until the
     * background step has run.
     */
    String dataset;
    /**
     * Kept as a field so the finally block in fetchData can disconnect whatever openConnection
     * opened.
     */
    private HttpURLConnection connection;
    /**
     * Set by openConnection only on HTTP 200; it stays null after any other status or an I/O
     * error, and fetchData reads that null as the failure case.
     */
    private InputStream inputStream;
    /**
     * Root of the dataset's layout, searched by every show method for its panels and buttons.
     */
    private View rootView;
    /**
     * Looked up in onPreExecute and hidden first thing in updateView, so it is visible while the
     * fetch runs.
     */
    ProgressBar progressBar;
    /**
     * Created by showListForecast for the list datasets; updateView adds the rows to it right
     * after that call.
     */
    private IconTextAdapter forecastAdapter;
    Activity activity;
    /**
     * Recreated by showTwentyFourHrs, updateView and showListForecast. showPsi uses it without
     * creating one and relies on updateView having set it before the PSI panel is first drawn.
     */
    private IconResolver iconMapper;

    /**
     * rootView holds the dataset's panels and region buttons; the progress bar and the issued-time
     * row are looked up on the activity instead.
     */
    WeatherTask(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    /**
     * Fills the 24-hour panel for the button whose id is given. The island-wide summary reads item
     * 0 only. A region reads items 1, 2 and 3, one per time period, plus item 0 for the issued
     * time, so region buttons need at least four items. The eight views are written once after the
     * switch, so any value a case does not set is written as empty text or icon resource 0.
     */
    void showTwentyFourHrs(ArrayList items, Button button) {

        View scrollView = rootView.findViewById(R.id.twentyFourHrs_scrollView);

        iconMapper = new IconResolver();

        TextView twentyFourHrsForecastHeaderArea =
                (TextView) rootView.findViewById(R.id.twentyFourHrsForecastHeaderArea_textView);
        TextView twentyFourHrsForecastArea =
                (TextView) rootView.findViewById(R.id.twentyFourHrsForecastArea_textView);
        ImageView twentyFourHrsForecastIcon =
                (ImageView) rootView.findViewById(R.id.twentyFourHrsForecast_imageView);
        TextView twentyFourHrsForecastText =
                (TextView) rootView.findViewById(R.id.twentyFourHrsForecast_textView);
        ImageView twentyFourHrsTemperatureIcon =
                (ImageView) rootView.findViewById(R.id.twentyFourHrsTemperature_imageView);
        TextView twentyFourHrsTemperatureText =
                (TextView) rootView.findViewById(R.id.twentyFourHrsTemperature_textView);
        ImageView twentyFourHrsHumidityIcon =
                (ImageView) rootView.findViewById(R.id.twentyFourHrsHumidity_imageView);
        TextView twentyFourHrsHumidityText =
                (TextView) rootView.findViewById(R.id.twentyFourHrsHumidity_textView);

        // The issued-time icon and text sit outside rootView, so they are found on the activity.
        ImageView issuedClockIcon = (ImageView) activity.findViewById(R.id.forecast_issue_image_view);
        TextView issuedClockText = (TextView)  activity.findViewById(R.id.forecast_issue_text_view);

        // Start values for what the switch fills; whatever a case leaves alone reaches the views
        // unchanged.
        String headerText = "";
        String forecastArea = "";
        int forecastIconId = 0;
        int tempIconId = 0;
        int humidityIconId = 0;
        String twentyFourHrsForecastString = "";
        String tempString = "";
        String humidityString = "";

        switch (button.getId()) {
            // No break: the back button selects itself and then falls through into the
            // button_24hrs case, so both show the item 0 summary with an empty header and make the
            // map visible.
            case R.id.button_back:
                selectButton(R.id.button_back);
            case R.id.button_24hrs:
                headerText = "";
                forecastIconId = iconMapper.weatherIcon(
                        ((WeatherReport) items.get(0)).getMainForecast());
                twentyFourHrsForecastString =
                        ((WeatherReport) items.get(0)).getForecastSummary();
                // Low and high come straight from item 0: with 24 and 33 the line reads
                // "Temperature from 24°C to 33°C.", and humidity follows the same pattern with
                // "%".
                tempString = "Temperature from " +
                        ((WeatherReport) items.get(0)).getLowTemperature() +
                        "°C to " + ((WeatherReport) items.get(0)).getHighTemperature() + "°C.";
                humidityString = "Relative humidity from " +
                        ((WeatherReport) items.get(0)).getLowHumidity() +
                        "% to " + ((WeatherReport) items.get(0)).getHighHumidity() + "%.";
                tempIconId = R.drawable.ic_thermometer;
                humidityIconId = R.drawable.ic_humidity;
                // Only the overview cases show the map; region cases leave its visibility as it
                // was.
                RelativeLayout mapContainer = (RelativeLayout) rootView.findViewById(R.id.map_container);
                mapContainer.setVisibility(View.VISIBLE);
                break;
            // Each region fills all six values from items 1 to 3. The text of a row is the
            // description plus its time period in brackets.
            case R.id.button_north:
                // Disables this button and re-enables the other region and back buttons before the
                // texts are built.
                selectButton(R.id.button_north);
                headerText = ": North";
                forecastArea = ForecastLookup.regionStations("North");
                // In region views the temperature and humidity slots carry forecast icons from
                // items 2 and 3, not the thermometer and humidity icons of the overview.
                forecastIconId = iconMapper.weatherIcon(
                        ((WeatherReport) items.get(1)).getNorthForecast());
                tempIconId = iconMapper.weatherIcon(
                        ((WeatherReport) items.get(2)).getNorthForecast());
                humidityIconId = iconMapper.weatherIcon(
                        ((WeatherReport) items.get(3)).getNorthForecast());
                twentyFourHrsForecastString =
                        ForecastLookup.weatherDescription(((WeatherReport) items.get(1))
                                .getNorthForecast()) + " (" +
                                ((WeatherReport) items.get(1))
                                .getTimePeriod() + ")";
                tempString =
                        ForecastLookup.weatherDescription(((WeatherReport) items.get(2))
                                .getNorthForecast()) + " (" +
                                ((WeatherReport) items.get(2))
                                .getTimePeriod() + ")";
                humidityString =
                        ForecastLookup.weatherDescription(
                                ((WeatherReport) items.get(3)).getNorthForecast()) + " (" +
                                ((WeatherReport) items.get(3))
                                .getTimePeriod() + ")";
                break;
            case R.id.button_south:
                selectButton(R.id.button_south);
                headerText = ": South";
                forecastArea = ForecastLookup.regionStations("South");
                forecastIconId = iconMapper.weatherIcon(
                        ((WeatherReport) items.get(1)).getSouthForecast());
                tempIconId = iconMapper.weatherIcon(
                        ((WeatherReport) items.get(2)).getSouthForecast());
                humidityIconId = iconMapper.weatherIcon(
                        ((WeatherReport) items.get(3)).getSouthForecast());
                twentyFourHrsForecastString =
                        ForecastLookup.weatherDescription(
                                ((WeatherReport) items.get(1)).getSouthForecast()) + " (" +
                                ((WeatherReport) items.get(1)).getTimePeriod() + ")";
                tempString =
                        ForecastLookup.weatherDescription(
                                ((WeatherReport) items.get(2)).getSouthForecast()) + " (" +
                                ((WeatherReport) items.get(2)).getTimePeriod() + ")";
                humidityString =
                        ForecastLookup.weatherDescription(
                                ((WeatherReport) items.get(3)).getSouthForecast()) + " (" +
                                ((WeatherReport) items.get(3)).getTimePeriod() + ")";
                break;
            case R.id.button_east:
                selectButton(R.id.button_east);
                headerText = ": East";
                forecastArea = ForecastLookup.regionStations("East");
                forecastIconId = iconMapper.weatherIcon(
                        ((WeatherReport) items.get(1)).getEastForecast());
                tempIconId = iconMapper.weatherIcon(
                        ((WeatherReport) items.get(2)).getEastForecast());
                humidityIconId = iconMapper.weatherIcon(
                        ((WeatherReport) items.get(3)).getEastForecast());
                twentyFourHrsForecastString =
                        ForecastLookup.weatherDescription(
                                ((WeatherReport) items.get(1)).getEastForecast()) + " (" +
                                ((WeatherReport) items.get(1)).getTimePeriod() + ")";
                tempString =
                        ForecastLookup.weatherDescription(
                                ((WeatherReport) items.get(2)).getEastForecast()) + " (" +
                                ((WeatherReport) items.get(2)).getTimePeriod() + ")";
                humidityString =
                        ForecastLookup.weatherDescription(
                                ((WeatherReport) items.get(3)).getEastForecast()) + " (" +
                                ((WeatherReport) items.get(3)).getTimePeriod() + ")";
                break;
            case R.id.button_west:
                selectButton(R.id.button_west);
                headerText = ": West";
                forecastArea = ForecastLookup.regionStations("West");
                forecastIconId = iconMapper.weatherIcon(
                        ((WeatherReport) items.get(1)).getWestForecast());
                tempIconId = iconMapper.weatherIcon(
                        ((WeatherReport) items.get(2)).getWestForecast());
                humidityIconId = iconMapper.weatherIcon(
                        ((WeatherReport) items.get(3)).getWestForecast());
                twentyFourHrsForecastString =
                        ForecastLookup.weatherDescription(
                                ((WeatherReport) items.get(1)).getWestForecast()) + " (" +
                                ((WeatherReport) items.get(1)).getTimePeriod() + ")";
                tempString =
                        ForecastLookup.weatherDescription(
                                ((WeatherReport) items.get(2)).getWestForecast()) + " (" +
                                ((WeatherReport) items.get(2)).getTimePeriod() + ")";
                humidityString =
                        ForecastLookup.weatherDescription(
                                ((WeatherReport) items.get(3)).getWestForecast()) + " (" +
                                ((WeatherReport) items.get(3)).getTimePeriod() + ")";
                break;
            case R.id.button_central:
                selectButton(R.id.button_central);
                headerText = ": Central";
                forecastArea = ForecastLookup.regionStations("Central");
                forecastIconId = iconMapper.weatherIcon(
                        ((WeatherReport) items.get(1)).getCentralForecast());
                tempIconId = iconMapper.weatherIcon(
                        ((WeatherReport) items.get(2)).getCentralForecast());
                humidityIconId = iconMapper.weatherIcon(
                        ((WeatherReport) items.get(3)).getCentralForecast());
                twentyFourHrsForecastString =
                        ForecastLookup.weatherDescription(
                                ((WeatherReport) items.get(1)).getCentralForecast()) + " (" +
                                ((WeatherReport) items.get(1)).getTimePeriod() + ")";
                tempString =
                        ForecastLookup.weatherDescription(
                                ((WeatherReport) items.get(2)).getCentralForecast()) + " (" +
                                ((WeatherReport) items.get(2)).getTimePeriod() + ")";
                humidityString =
                        ForecastLookup.weatherDescription(
                                ((WeatherReport) items.get(3)).getCentralForecast()) + " (" +
                                ((WeatherReport) items.get(3)).getTimePeriod() + ")";
                break;
            default:
                twentyFourHrsForecastIcon.setImageResource(R.drawable.ic_na);
                twentyFourHrsForecastText.setText("Unable to connect to NEA server...");
                break;
        }

        // Written after the switch so that every case updates all eight views in one place.
        twentyFourHrsForecastHeaderArea.setText(headerText);
        twentyFourHrsForecastArea.setText(forecastArea);
        twentyFourHrsForecastIcon.setImageResource(forecastIconId);
        twentyFourHrsForecastText.setText(twentyFourHrsForecastString);
        twentyFourHrsTemperatureIcon.setImageResource(tempIconId);
        twentyFourHrsTemperatureText.setText(tempString);
        twentyFourHrsHumidityIcon.setImageResource(humidityIconId);
        twentyFourHrsHumidityText.setText(humidityString);

        // Display issued time and date
        String timeIssued = "Updated on: " +
                ((WeatherReport) items.get(0)).getIssuedTime();
        // The issued time always comes from item 0, whichever region is shown.
        issuedClockIcon.setImageResource(R.drawable.ic_clock);
        issuedClockText.setText(timeIssued);

        // Rebinds the region and back buttons to this same list, so later clicks redraw from it.
        bindButtons(items);

        // Reset scroll position.
        scrollView.scrollTo(0, 0);
    }

    /**
     * Fills the PSI panel for one region. The clicked button picks a single index that is used
     * both in the psi_reading_selection array and in the item list, so the two must share one
     * order: north 0, overall 1, central 2, east 3, west 4, south 5. Every reading, icon and the
     * issued time come from that one item, so the list needs six items. Unlike showTwentyFourHrs,
     * it does not create iconMapper.
     */
    final void showPsi(ArrayList items, Button button) {

        Button pm25IconButton;
        RelativeLayout mapContainer;

        View scrollView = rootView.findViewById(R.id.psi_scrollView);

        // The labels give both the header text and the key for the stations line.
        String[] regionLabel =
                activity.getResources().getStringArray(R.array.psi_reading_selection);

        // The PSI panel uses the same issued-time row on the activity as the 24-hour panel.
        ImageView psiUpdateIcon = (ImageView) activity.findViewById(R.id.forecast_issue_image_view);
        TextView psiUpdateText = (TextView)  activity.findViewById(R.id.forecast_issue_text_view);
        TextView psiHeaderTextView = (TextView) rootView.findViewById(R.id.psiHeaderArea_textView);
        TextView psiAreaTextView = (TextView) rootView.findViewById(R.id.psiArea_textView);
        ImageView psi3hrsIconView = (ImageView) rootView.findViewById(R.id.psi3hrs_imageView);
        TextView psi3hrsTextView = (TextView) rootView.findViewById(R.id.psi3hrs_textView);
        ImageView psi24hrsIconView = (ImageView) rootView.findViewById(R.id.psi24hrs_imageView);
        TextView psi24hrsTextView = (TextView) rootView.findViewById(R.id.psi24hrs_textView);
        ImageView pm25IconView = (ImageView) rootView.findViewById(R.id.pm25_24hrs_imageView);
        TextView pm25TextView = (TextView) rootView.findViewById(R.id.pm25_24hrs_textView);
        ImageView pm10IconView = (ImageView) rootView.findViewById(R.id.pm10_24hrs_imageView);
        TextView pm10TextView = (TextView) rootView.findViewById(R.id.pm10_24hrs_textView);
        ImageView coIconView = (ImageView) rootView.findViewById(R.id.psiCO_8hrs_imageView);
        TextView coTextView = (TextView) rootView.findViewById(R.id.co_8hrs_textView);
        ImageView o3IconView = (ImageView) rootView.findViewById(R.id.psiO3_8hrs_imageView);
        TextView o3TextView = (TextView) rootView.findViewById(R.id.o3_8hrs_textView);
        ImageView so2IconView = (ImageView) rootView.findViewById(R.id.psiSO2_24hrs_imageView);
        TextView so2TextView = (TextView) rootView.findViewById(R.id.so2_24hrs_textView);
        ImageView no2IconView = (ImageView) rootView.findViewById(R.id.no2_1hr_imageView);
        TextView no2TextView = (TextView) rootView.findViewById(R.id.no2_1hr_textView);

        pm25IconButton = (Button) rootView.findViewById(R.id.button_pm25);
        mapContainer = (RelativeLayout) rootView.findViewById(
                R.id.map_container);

        int region = 0;
        // Back, PSI and any unknown id all fall to the overall reading at index 1.
        switch (button.getId()) {
            case R.id.button_north:
                region = 0;
                break;
            case R.id.button_west:
                region = 4;
                break;
            case R.id.button_central:
                region = 2;
                break;
            case R.id.button_south:
                region = 5;
                break;
            case R.id.button_east:
                region = 3;
                break;
            // Only back and PSI reveal the PM2.5 button and the map; the default case also shows
            // index 1 but leaves their visibility as it was.
            case R.id.button_back:
            case R.id.button_psi:
                pm25IconButton.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.VISIBLE);
                region = 1;
                break;
            default:
                region = 1;
                break;
        }

        // The stations line is only ever shown here, never hidden; hiding it for the back button
        // happens in selectButton.
        if (region != 1) {
            psiAreaTextView.setVisibility(View.VISIBLE);
        }
        // For the west button, index 4 makes the header ": " followed by the fifth label of the
        // array.
        psiHeaderTextView.setText(": " + regionLabel[region]);

        // Unlike the 24-hour panel, the issued time here comes from the region's own item.
        String serverUpdated = "Updated on: " +
                (((WeatherReport) items.get(region)).getIssuedTime());
        // The advisory text placed in brackets is the value returned by psiCategory for that
        // reading.
        String psiUpdated3hrs = "3 hrs PSI: " +
                ((WeatherReport) items.get(region)).getPsi3hr() + " (" +
                ((WeatherReport) items.get(region)).psiCategory(
                        ((WeatherReport) items.get(region)).getPsi3hr()
                ) + ")";
        String psiUpdated24hrs = "24 hrs PSI: " +
                ((WeatherReport) items.get(region)).getPsi24hr() + " (" +
                ((WeatherReport) items.get(region)).psiCategory(
                        ((WeatherReport) items.get(region)).getPsi24hr()
                ) + ")";
        // The pollutant lines show the raw readings with their units; only the two PSI lines carry
        // a category in brackets.
        String pm25Reading24hrs = "24 hrs PM2.5: " +
                ((WeatherReport) items.get(region)).getPm25Reading() + "µg/㎥";
        String pm10Reading24hrs = "24 hrs PM10: " +
                ((WeatherReport) items.get(region)).getPm10() + "µg/㎥";
        String coReading8hrs = "8 hrs Carbon Monoxide (CO): " +
                ((WeatherReport) items.get(region)).getCarbonMonoxide() + "mg/㎥";
        String o3Reading8hrs = "8 hrs Ozone(O₃): " +
                ((WeatherReport) items.get(region)).getOzone() + "µg/㎥";
        String so2Reading24hrs = "24 hrs Sulphur Dioxide (SO₂): " +
                ((WeatherReport) items.get(region)).getSo2() + "µg/㎥";
        String noReading1hr = "1 hr Nitrogen Dioxide (NO): " +
                ((WeatherReport) items.get(region)).getNo2() + "µg/㎥";
        // Looked up by the label text itself, whereas showTwentyFourHrs passes fixed names such as
        // "North".
        String psiArea = ForecastLookup.regionStations(regionLabel[region]);

        psiAreaTextView.setText(psiArea);
        psiUpdateText.setText(serverUpdated);

        // Set icons
        psiUpdateIcon.setImageResource(R.drawable.ic_clock);
        // Each icon is picked by psiIcon, or pm25Icon for PM2.5, from the value passed to it, which
        // is not always the value printed next to it.
        psi3hrsIconView.setImageResource(iconMapper.psiIcon(
                ((WeatherReport) items.get(region)).getPsi3hr()));
        psi24hrsIconView.setImageResource(iconMapper.psiIcon(
                ((WeatherReport) items.get(region)).getPsi24hr()));
        pm25IconView.setImageResource(iconMapper.pm25Icon(
                ((WeatherReport) items.get(region)).getPm25Reading()));
        pm10IconView.setImageResource(iconMapper.psiIcon(
                Integer.valueOf(((WeatherReport) items.get(region)).getPm10())));
        coIconView.setImageResource(iconMapper.psiIcon(
                ((WeatherReport) items.get(region)).getPsiCarbonMonoxide()));
        o3IconView.setImageResource(iconMapper.psiIcon(
                ((WeatherReport) items.get(region)).getPsiOzone()));
        so2IconView.setImageResource(iconMapper.psiIcon(
                ((WeatherReport) items.get(region)).getPsiSo2()));

        // The NO₂ reading always gets the fixed ic_ni icon
        no2IconView.setImageResource(R.drawable.ic_ni);
        no2TextView.setText(noReading1hr);

        // Set TextViews
        psi3hrsTextView.setText(psiUpdated3hrs);
        psi24hrsTextView.setText(psiUpdated24hrs);
        pm25TextView.setText(pm25Reading24hrs);
        pm10TextView.setText(pm10Reading24hrs);
        coTextView.setText(coReading8hrs);
        o3TextView.setText(o3Reading8hrs);
        so2TextView.setText(so2Reading24hrs);

        // Rebinds all six buttons with this list, so region clicks redraw from it.
        bindButtons(items);

        scrollView.scrollTo(0, 0);
    }

    /**
     * Leaves the button with resId as the only disabled one among the five region buttons and
     * back, and shows the back button and both area lines. Selecting back instead hides the back
     * button and both area lines, which returns the panel to its overview look. Both area views
     * are null-checked, so a root view that holds only one of them still works; the six buttons
     * are not checked.
     */
    void selectButton(int resId) {
        Button buttonNorth = (Button) rootView.findViewById(R.id.button_north);
        Button buttonSouth = (Button) rootView.findViewById(R.id.button_south);
        Button buttonCentral = (Button) rootView.findViewById(R.id.button_central);
        Button buttonEast = (Button) rootView.findViewById(R.id.button_east);
        Button buttonWest = (Button) rootView.findViewById(R.id.button_west);
        Button buttonBack = (Button) rootView.findViewById(R.id.button_back);
        TextView twentyFourHrsForecastHeaderArea =
                (TextView) rootView.findViewById(R.id.twentyFourHrsForecastArea_textView);
        TextView psiAreaTextView =
                (TextView) rootView.findViewById(R.id.psiArea_textView);

        if (twentyFourHrsForecastHeaderArea != null)
            twentyFourHrsForecastHeaderArea.setVisibility(View.VISIBLE);
        if (psiAreaTextView != null) psiAreaTextView.setVisibility(View.VISIBLE);
        buttonBack.setVisibility(View.VISIBLE);
        buttonNorth.setEnabled(true);
        buttonSouth.setEnabled(true);
        buttonCentral.setEnabled(true);
        buttonEast.setEnabled(true);
        buttonWest.setEnabled(true);
        buttonBack.setEnabled(true);
        // Found on the activity rather than rootView and compared by reference with buttonBack, so
        // the back branch runs only when both lookups return the same view.
        Button button = (Button) activity.findViewById(resId);
        button.setEnabled(false);
        if (button == buttonBack) {
            if (twentyFourHrsForecastHeaderArea != null)
                twentyFourHrsForecastHeaderArea.setVisibility(View.GONE);
            if (psiAreaTextView != null) psiAreaTextView.setVisibility(View.GONE);
            buttonBack.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the background thread. Builds the request URL from the dataset name and key, then
     * returns the parsed list. A non-200 status or a failed connection gives a one-item list
     * holding WeatherReport("null") instead, and a MalformedURLException leaves the result null.
     * The connection and stream are released in finally whatever the outcome.
     */
    protected ArrayList fetchData(String... params) {
        dataset = params[0];
        final String API = "YOUR_NEA_API_KEY";
        final String url = "http://www.nea.gov.sg/api/WebAPI/?dataset="
                + dataset
                + "&keyref="
                + API;
        URL wsUrl;
        ArrayList weatherForecastArrayList = null;
        try {
            // Only posts a toast; the request is still attempted, and when offline the failed
            // connection leads to the one-item placeholder list below.
            if(!isNetworkAvailable()){
                // Toasts must be shown on the UI thread, so the message is posted there instead of
                // being shown from this background thread.
                activity.runOnUiThread(new NotConnectedToast(this));
            }
            wsUrl = new URL(url);

            openConnection(wsUrl);

            if (inputStream == null) {
                // NEA server unreachable or returned a non-200 status
                weatherForecastArrayList = new ArrayList();
                // This single item is the failure marker: updateView checks for a one-item list,
                // or a null issued time on item 0, to show "Unable to connect".
                weatherForecastArrayList.add(new WeatherReport("null"));
            } else {
                XmlForecastParser xmlForecastParser = new XmlForecastParser(dataset);
                weatherForecastArrayList = xmlForecastParser.parse(inputStream);
            }
        } catch (MalformedURLException mue) {
            mue.printStackTrace();
        } finally {
            // Disconnect and close stream
            if (connection != null) connection.disconnect();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return weatherForecastArrayList;
    }

    /** Check if the device is connected to any internet connection.
     *
     *  @return true if the device has internet connection, false otherwise.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // A null result means there is no active network; a network that is still connecting
        // counts as available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Runs on the UI thread with the list from fetchData and picks a display path by dataset. Each
     * path shows either the data with its issued time or an "Unable to connect" message. The
     * 24-hour and rain paths treat a null issued time on item 0 as failure, and the list and PSI
     * paths treat a one-item list as failure. Any other dataset only hides the progress bar.
     */
    protected void updateView(ArrayList weatherForecastArrayList) {
        progressBar.setVisibility(View.GONE);

        ImageView issuedClockIcon = (ImageView) activity.findViewById(R.id.forecast_issue_image_view);
        TextView issuedClockText = (TextView)  activity.findViewById(R.id.forecast_issue_text_view);

        iconMapper = new IconResolver();

        switch (dataset) {
            // A null issued time on item 0 is taken as failure: that item's text goes into the
            // forecast view with the not-available icon, and the issued-time row shows the error.
            case "24hrs_forecast":
                // Handle not connected to Internet here.
                if (((WeatherReport) weatherForecastArrayList.get(0)).getIssuedTime() == null) {
                    ImageView twentyFourHrsForecastIcon =
                            (ImageView) rootView.findViewById(R.id.twentyFourHrsForecast_imageView);
                    TextView twentyFourHrsForecastTextView =
                            (TextView) rootView.findViewById(R.id.twentyFourHrsForecast_textView);
                    twentyFourHrsForecastIcon.setImageResource(R.drawable.ic_na);
                    twentyFourHrsForecastTextView.setText(
                            ((WeatherReport) weatherForecastArrayList.get(0)).toString());
                    issuedClockIcon.setImageResource(R.drawable.ic_na);
                    issuedClockText.setText("Unable to connect to NEA server...");
                } else {
                    // button_24hrs selects the island-wide summary and reveals the map.
                    showTwentyFourHrs(weatherForecastArrayList,
                            (Button) activity.findViewById(R.id.button_24hrs));
                }
                break;
            case "2hr_nowcast":
            case "4days_outlook":
            case "uvi":
            case "pm2.5_update":
                // Must run first: it creates forecastAdapter, which the branches below add rows
                // to.
                showListForecast(weatherForecastArrayList);

                // Display issued time and date
                String timeUpdated = "Updated on: " +
                        ((WeatherReport) weatherForecastArrayList.get(weatherForecastArrayList.size() - 1))
                                .getIssuedTime();

                // timeUpdated was read from the last item for every dataset. A one-item list is
                // the failure placeholder and becomes the only row, with the error shown in the
                // issued-time row.
                if (weatherForecastArrayList.size() == 1) {
                    forecastAdapter.add(weatherForecastArrayList.get(0));
                    // Handle not connected to Internet here.
                    issuedClockIcon.setImageResource(R.drawable.ic_na);
                    issuedClockText.setText("Unable to connect to NEA server...");
                } else {
                    // Every list dataset except PM2.5 leaves its last item out of the rows: with 5
                    // items, 2hr_nowcast adds items 0 to 3, while pm2.5_update adds all 5.
                    int loopLength = weatherForecastArrayList.size() - 1;
                    if (dataset.equals("pm2.5_update")) {
                        loopLength = loopLength + 1;
                    }
                    for (int index = 0; index < loopLength; index++) {
                        forecastAdapter.add(weatherForecastArrayList.get(index));
                    }

                    // Display information received
                    issuedClockIcon.setImageResource(R.drawable.ic_clock);
                    issuedClockText.setText(timeUpdated);
                }
                break;
            case "psi_update":
                // Handle not connected to Internet here.
                ImageView psi3hrsIconView = (ImageView) rootView.findViewById(R.id.psi3hrs_imageView);
                TextView psi3hrsTextView = (TextView) rootView.findViewById(R.id.psi3hrs_textView);
                // showPsi reads indices up to 5, so a one-item list is treated as the failure
                // placeholder and only its text is shown.
                if (weatherForecastArrayList.size() == 1) {
                    psi3hrsIconView.setImageResource(R.drawable.ic_na);
                    psi3hrsTextView.setText(weatherForecastArrayList.get(0).toString());
                    issuedClockIcon.setImageResource(R.drawable.ic_na);
                    issuedClockText.setText("Unable to connect to NEA server...");
                } else {
                    // button_psi selects the overall reading at index 1 and reveals the PM2.5
                    // button and the map.
                    showPsi(weatherForecastArrayList,
                            (Button) activity.findViewById(R.id.button_psi));
                }
                break;
            case "heavy_rain_warning":
                // Issued time and date
                String issuedTime = "Updated on: " +
                        ((WeatherReport) weatherForecastArrayList.get(0)).getIssuedTime();
                TextView heavyRainWarningTextview = (TextView) rootView.findViewById(
                        R.id.heavyRainWarning_textView);
                // Item 0's text is shown whether or not the fetch succeeded; the issued-time row
                // below chooses between data and error by checking for a null issued time.
                heavyRainWarningTextview.setText(weatherForecastArrayList.get(0).toString());

                // Decode Base64 encoded String to byte array
                final ImageView rainWarningImageView = (ImageView) rootView.findViewById(
                        R.id.rain_imageView);
                // The warning area arrives as a Base64 string that is decoded into a bitmap; when
                // it is null, the image view keeps its previous image and visibility.
                String base64String =
                        (((WeatherReport) weatherForecastArrayList.get(0)).getWarningArea());
                if (base64String != null) {
                    // If the decoded bytes are not an image, decodeByteArray returns null, and the
                    // view is still made visible while showing nothing.
                    byte[] decodedImage = Base64.decode(base64String.getBytes(), Base64.DEFAULT);
                    rainWarningImageView.setImageBitmap(BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length));

                    // Make rain warning image visible after decoded
                    rainWarningImageView.setVisibility(View.VISIBLE);
                }
                // Handle not connected to internet here.
                if (((WeatherReport) weatherForecastArrayList.get(0)).getIssuedTime() != null) {
                    // Display information received
                    issuedClockIcon.setImageResource(R.drawable.ic_clock);
                    issuedClockText.setText(issuedTime);
                } else {
                    issuedClockIcon.setImageResource(R.drawable.ic_na);
                    issuedClockText.setText("Unable to connect to NEA server...");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Prepares the list view for the four list datasets. It picks the row layout and view ids by
     * dataset, builds one icon per item, and attaches a new DisabledForecastAdapter whose string
     * list starts empty; updateView then adds the rows through forecastAdapter. The default branch
     * with zero ids is not reached from updateView, which calls this only for those four datasets.
     */
    private void showListForecast(ArrayList items) {
        iconMapper = new IconResolver();

        int layoutResId;
        int listItemTextViewResId;
        int listItemImageViewResId;
        int listViewResId;
        switch (dataset) {
            case "2hr_nowcast":
                layoutResId = R.layout.list_single_nowcast;
                listViewResId = R.id.nowcast_listView;
                listItemTextViewResId = R.id.nowcast_list_single_textView;
                listItemImageViewResId = R.id.nowcast_list_single_imageView;
                break;
            case "4days_outlook":
                layoutResId = R.layout.list_single_four_days;
                listViewResId = R.id.fouDays_listView;
                listItemTextViewResId = R.id.fourDays_list_single_textView;
                listItemImageViewResId = R.id.fourDays_list_single_imageView;
                break;
            case "uvi":
                layoutResId = R.layout.list_single_uvi;
                listViewResId = R.id.uvi_listView;
                listItemTextViewResId = R.id.uvi_list_single_textView;
                listItemImageViewResId = R.id.uvi_list_single_imageView;
                break;
            case "pm2.5_update":
                layoutResId = R.layout.list_single_pm25;
                listViewResId = R.id.pm25_listView;
                listItemTextViewResId = R.id.pm25_list_single_textView;
                listItemImageViewResId = R.id.pm25_list_single_imageView;
                break;
            default:
                layoutResId = 0;
                listViewResId = 0;
                listItemTextViewResId = 0;
                listItemImageViewResId = 0;
                break;
        }

        // Pick an icon per item; fall back to the "not available" icon
        // when no forecast, UV or PM2.5 value can be used.
        // Built in the same order as items, so the icon at index n belongs to item n. For PM2.5
        // this includes the last item, which updateView also adds.
        ArrayList<Integer> arrayOfIcons = new ArrayList<>();
        for (Object item : items) {
            // A forecast summary takes priority over UV and PM2.5. Its first two characters pick
            // the weather icon, so a summary "AB..." passes "AB", and the summary must be at least
            // two characters long.
            if (((WeatherReport) item).getForecastSummary() != null) {
                arrayOfIcons.add(iconMapper.weatherIcon(
                        ((WeatherReport) item).getForecastSummary().substring(0, 2)));
            } else if (dataset.equals("uvi") && items.size() > 1) {
                arrayOfIcons.add(iconMapper.uvIcon(
                        ((WeatherReport) item).getUviIndex()));
            } else if (dataset.equals("pm2.5_update") && items.size() > 1) {
                arrayOfIcons.add(iconMapper.pm25Icon(
                        ((WeatherReport) item).getPm25Value()));
            } else {
                arrayOfIcons.add(R.drawable.ic_na);
            }
        }

        ArrayList<String> weatherForecast = new ArrayList<>();

        // Rows are added later in item order, which keeps them aligned with the icon list built
        // above.
        forecastAdapter = new DisabledForecastAdapter(this,
                activity, layoutResId,
                listItemTextViewResId,
                listItemImageViewResId,
                weatherForecast, arrayOfIcons);
        forecastAdapter.clear();
        ListView forecastListView = (ListView) rootView.findViewById(listViewResId);
        forecastListView.setAdapter(forecastAdapter);
    }

    /**
     * Gives each of the six buttons a new listener built with this task, the given list and that
     * button, so a click redraws from this list for the current dataset.
     */
    private void bindButtons(ArrayList items) {
        Button buttonNorth = (Button) rootView.findViewById(R.id.button_north);
        Button buttonSouth = (Button) rootView.findViewById(R.id.button_south);
        Button buttonCentral = (Button) rootView.findViewById(R.id.button_central);
        Button buttonEast = (Button) rootView.findViewById(R.id.button_east);
        Button buttonWest = (Button) rootView.findViewById(R.id.button_west);
        Button buttonBack = (Button) rootView.findViewById(R.id.button_back);

        buttonNorth.setOnClickListener(new NorthButtonListener(this, items, buttonNorth));
        buttonSouth.setOnClickListener(new SouthButtonListener(this, items, buttonSouth));
        buttonCentral.setOnClickListener(new CentralButtonListener(this, items, buttonCentral));
        buttonEast.setOnClickListener(new EastButtonListener(this, items, buttonEast));
        buttonWest.setOnClickListener(new WestButtonListener(this, items, buttonWest));
        buttonBack.setOnClickListener(new BackButtonListener(this, items, buttonBack));
    }

    /**
     * Forwards to AsyncTask's own onProgressUpdate; the override below routes here after casting
     * the array to Integer[].
     */
    protected void handleProgress(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Object obj) {
        // Runs on the UI thread, so every view change in updateView happens there.
        updateView((ArrayList) obj);
    }

    /**
     * The raw AsyncTask hands the execute() arguments over as an Object[], so the dataset name is
     * taken from its first element.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return fetchData((String) params[0]);
    }

    @Override
    protected void onPreExecute() {
        // Found on the activity before the fetch starts; updateView hides it again.
        progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        handleProgress((Integer[]) values);
    }

    /**
     * Opens a GET connection with a 6000 ms connect timeout and keeps the stream only for HTTP
     * 200. An IOException is printed and leaves inputStream unchanged, which is null on a fresh
     * task, so fetchData takes the failure path.
     */
    private void openConnection(URL wsUrl) {
        try {
            connection = (HttpURLConnection) wsUrl.openConnection();
            connection.setConnectTimeout(6000);
            connection.setRequestMethod("GET");

            // Read in data and HTTP status code
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                inputStream = null;
            } else {
                // getResponseCode has already sent the request, so this connect() call has no
                // further effect.
                connection.connect();
                inputStream = connection.getInputStream();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
