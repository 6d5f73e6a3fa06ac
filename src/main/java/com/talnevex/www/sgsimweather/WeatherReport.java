/*
 * Holds the values read for one weather product and turns them into display text, with the product
 * key given to the constructor deciding in toString which fields are read and how they are laid
 * out. Callers fill the fields through the package-private setters and then call toString, which
 * reads most fields without null checks, so every field the chosen case uses must be set first.
 * Area codes and nowcast summaries go through a ForecastLookup owned by the report. PSI, PM2.5 and
 * UVI values are also mapped to health labels through fixed threshold ladders.
 */
package com.talnevex.www.sgsimweather;

/**
 * Creates a weather report object
 */
public class WeatherReport {

    /**
     * The 3 and 24 hour PSI values are printed with their psiCategory labels only in the
     * psi_update text.
     */
    private int psi3hr;
    private int psi24hr;
    /**
     * Shown in the psi_update text, while pm25Value below drives the pm2.5_update line and its
     * category.
     */
    private double pm25Reading;
    private double longitude;
    private double latitude;
    private String no2;
    private String so2;
    private String carbonMonoxide;
    private String ozone;
    private String productType;
    private String areaCode;

    private String southForecast;
    private String centralForecast;
    private String nowcastLocation;
    private String northForecast;
    private String westForecast;
    private String eastForecast;

    private String timePeriod;
    private String mainForecast;

    private String highHumidity;
    private String lowHumidity;
    private String windDirection;
    private String windSpeed;
    private String forecastSummary;
    private String dayName;
    private String highTemperature;
    private String lowTemperature;

    /**
     * For 4days_outlook, uvi and 2hr_nowcast, a non-null value makes toString return only this
     * time, so a report meant to show data must leave it unset.
     */
    private String issuedTime;
    private String heavyRainWarning;
    private String warningArea;

    private int uviIndex;
    private String uviHour;

    private String pm10;
    /**
     * Declared as a double but filled only through setPm25Value(int), so it holds whole numbers
     * and prints as, for example, 42.0.
     */
    private double pm25Value;

    private int psiCarbonMonoxide;
    private int psiSo2;
    private int psiOzone;

    /**
     * Each report creates its own lookup, used for area names and nowcast descriptions.
     */
    private ForecastLookup regionNames = new ForecastLookup();

    /**
     * Constructor for the weather report object.
     * @param key The type of product (i.e. psi update, 4 days forecast, heavy rain warning, etc)
     */
    public WeatherReport(String key) {

        // A null key makes the switch in toString throw a NullPointerException, whereas the key
        // "null" selects the connection failure text.
        productType = key;
    }

    /**
     * Determines the health category of the PSI reading.
     * @param psi The PSI value.
     * @return Health category of the PSI value.
     */
    String psiCategory(int psi) {

        String result;

        // Bands are 50 and below Good, 51 to 100 Moderate, 101 to 200 Unhealthy, 201 to 300 Very
        // unhealthy, and anything higher Hazardous; negative values count as Good, and 150 gives
        // Unhealthy.
        if (psi <= 50)
            result = "Good";
        else if (psi > 50 && psi <= 100)
            result = "Moderate";
        else if (psi > 100 && psi <= 200)
            result = "Unhealthy";
        else if (psi > 200 && psi <= 300)
            result = "Very unhealthy";
        else
            result = "Hazardous";

        return result;
    }

    /**
     * Determines the health category of the PM2.5 reading.
     * @param pm25 The PM2.5 reading.
     * @return Health category of the PM2.5 reading.
     */
    private String pm25Category(double pm25) {

        String result;

        // Band edges are inclusive at the top, so 35.4 is Moderate and 35.5 is Unhealthy for
        // sensitive groups; everything above 250.4 is Hazardous.
        if (pm25 <= 12)
            result = "Good";
        else if (pm25 > 12 && pm25 <= 35.4)
            result = "Moderate";
        else if (pm25 > 35.4 && pm25 <= 55.4)
            result = "Unhealthy for sensitive groups";
        else if (pm25 > 55.4 && pm25 <= 150.4)
            result = "Unhealthy";
        else if (pm25 > 150.4 && pm25 <= 250.4)
            result = "Very unhealthy";
        else
            result = "Hazardous";

        return result;
    }

    String getOzone() {

        return ozone;
    }

    int getPsiCarbonMonoxide() {

        return psiCarbonMonoxide;
    }

    int getPsiOzone() {

        return psiOzone;
    }

    int getPsiSo2() {

        return psiSo2;
    }

    String getAreaCode() {

        return areaCode;
    }

    String getUviHour() {

        return uviHour;
    }

    int getUviIndex() {

        return uviIndex;
    }

    double getPm25Value() {

        return pm25Value;
    }

    String getHeavyRainWarning() {

        return heavyRainWarning;
    }

    String getWarningArea() {

        return warningArea;
    }

    String getIssuedTime() {

        return issuedTime;
    }

    void setLatitude(double latitude) {

        this.latitude = latitude;
    }

    void setPsi24hr(int psi) {

        psi24hr = psi;
    }

    void setIssuedTime(String time) {

        // The input must be non-null because it is trimmed.
        issuedTime = time.trim();
    }

    String getHighTemperature() {

        return highTemperature;
    }

    void setLongitude(double longitude) {

        this.longitude = longitude;
    }

    void setPsi3hr(int psi) {
        psi3hr = psi;
    }

    void setHighTemperature(String input) {

        highTemperature = input;
    }

    String getLowTemperature() {

        return lowTemperature;
    }

    void setPm25Reading(double pm25) {

        pm25Reading = pm25;
    }

    void setPsiCarbonMonoxide(int psi) {

        psiCarbonMonoxide = psi;
    }

    void setLowTemperature(String input) {

        lowTemperature = input;
    }

    String getHighHumidity() {

        return highHumidity;
    }

    void setPsiOzone(int psi) {

        psiOzone = psi;
    }

    void setHighHumidity(String input) {

        highHumidity = input;
    }

    String getLowHumidity() {

        return lowHumidity;
    }

    void setPsiSo2(int psi) {

        psiSo2 = psi;
    }

    void setLowHumidity(String input) {

        lowHumidity = input;
    }

    String getWindDirection() {

        return windDirection;
    }

    void setUviIndex(int index) {

        uviIndex = index;
    }

    void setWindDirection(String input) {

        windDirection = input;
    }

    String getWindSpeed() {

        return windSpeed;
    }

    /**
     * The int argument is widened to double on assignment.
     */
    void setPm25Value(int value) {

        pm25Value = value;
    }

    /**
     * The regular expression strips every whitespace character, so "10 - 20" is stored as "10-20"
     * and toString prints it as "10-20km/h".
     */
    void setWindSpeed(String input) {

        // Remove all spaces in the inputted value.
        windSpeed = input.replaceAll("\\s", "");
    }

    String getTimePeriod() {

        return timePeriod;
    }

    void setTimePeriod(String input) {

        timePeriod = input;
    }


    String getMainForecast() {

        return mainForecast;
    }

    void setMainForecast(String input) {

        mainForecast = input;
    }


    String getEastForecast() {

        return eastForecast;
    }

    void setEastForecast(String input) {

        eastForecast = input;
    }

    String getWestForecast() {

        return westForecast;
    }

    void setWestForecast(String input) {

        westForecast = input;
    }

    String getNorthForecast() {

        return northForecast;
    }

    void setNorthForecast(String input) {

        northForecast = input;
    }


    String getNowcastLocation() {

        return nowcastLocation;
    }

    void setNowcastLocation(String input) {

        nowcastLocation = input;
    }

    String getCentralForecast() {

        return centralForecast;
    }

    void setCentralForecast(String input) {

        centralForecast = input;
    }

    String getSouthForecast() {

        return southForecast;
    }

    void setSouthForecast(String input) {

        southForecast = input;
    }

    String getForecastSummary() {

        return forecastSummary;
    }

    void setForecastSummary(String input) {

        forecastSummary = input;
    }

    String getDayName() {

        return dayName;
    }

    void setDayName(String input) {

        dayName = input;
    }

    double getLatitude() {

        return latitude;
    }

    void setNo2(String valueNO2) {

        no2 = valueNO2;
    }

    double getLongitude() {

        return longitude;
    }

    void setPm10(String valuePM10) {

        pm10 = valuePM10;
    }

    int getPsi24hr() {

        return psi24hr;
    }

    void setSo2(String valueSO2) {

        so2 = valueSO2;
    }

    int getPsi3hr() {

        return psi3hr;
    }

    void setCarbonMonoxide(String valueCO) {

        carbonMonoxide = valueCO;
    }

    String getNo2() {

        return no2;
    }

    void setOzone(String valueO3) {

        ozone = valueO3;
    }

    String getPm10() {

        return pm10;
    }

    void setAreaCode(String area) {

        areaCode = area;
    }

    double getPm25Reading() {

        return pm25Reading;
    }

    void setUviHour(String hour) {

        uviHour = hour;
    }

    String getSo2() {

        return so2;
    }

    void setHeavyRainWarning(String warning) {

        // Trimming lets a value with surrounding whitespace still match the exact, case-sensitive
        // "NIL" test in toString; a null argument throws.
        heavyRainWarning = warning.trim();
    }

    String getCarbonMonoxide() {

        return carbonMonoxide;
    }

    void setWarningArea(String area) {

        warningArea = area;
    }

    /**
     * Prepares the weather report to be printed out.
     * @return The weather report.
     */
    @Override
    public String toString() {

        String result;

        // String switch; each case assigns result and breaks, so the cases never fall into one
        // another.
        switch (productType) {

            case "4days_outlook":

                // When no issued time is set, the day name is cut to its first three characters
                // and the summary loses its first two, so a day name under three characters or a
                // summary under two throws; the result reads like "Mon: ...\nTemperature:
                // 33/25°C\nWind: NE, 10-20km/h\nRelative humidity: 55-95%", with temperature high
                // first but humidity low first.
                result = (getIssuedTime() != null)
                        ? getIssuedTime()
                        : getDayName().substring(0,3) +
                        ": " +
                        getForecastSummary().substring(2, getForecastSummary().length()) +
                        "\nTemperature: " +
                        getHighTemperature() +
                        "/" + getLowTemperature() +
                        "°C\nWind: " + getWindDirection() +
                        ", " + getWindSpeed() +
                        "km/h\nRelative humidity: " +
                        getLowHumidity() + "-" + getHighHumidity() +
                        "%";
                break;

            case "24hrs_forecast":

                String outlook = getForecastSummary();

                // Low values are printed first here, giving "Temperature range from 25°C to 33°C."
                String temperatureInfo = "Temperature range from " +
                        getLowTemperature() +
                        "°C to " +
                        getHighTemperature() +
                        "°C.";

                String humidityInfo = "Relative humidity from " +
                        getLowHumidity() +
                        "% to " +
                        getHighHumidity() +
                        "%.";

                // dateInfo opens with two line breaks, so the issued time sits in its own
                // paragraph after the single joining space.
                String dateInfo = "\n\nForecast issued on " +
                        getIssuedTime() +
                        ".";

                result = outlook +
                        "\n\n" +
                        temperatureInfo +
                        " " +
                        humidityInfo +
                        " " +
                        dateInfo;
                break;

            case "heavy_rain_warning":

                result = getHeavyRainWarning();

                // equals is called on the stored warning, so this case needs setHeavyRainWarning
                // to have been called.
                if (getHeavyRainWarning().equals("NIL"))
                    result = "No heavy rain warning.";

                break;

            case "psi_update":
            case "pm2.5_update":

                // Built for both PSI and PM2.5 products but appended only for psi_update;
                // coordinates print through String.valueOf, so 1.35 appears as "1.35".
                String noReport = "\n\n1hr Nitrogen Dioxide, NO₂: " +
                        getNo2() +
                        "µg/㎥\n24hr Sulphur Dioxide, SO₂: " +
                        getSo2() +
                        "µg/㎥\n8hr Carbon Monoxide, CO: " +
                        getCarbonMonoxide() + "mg/㎥" +
                        "\n8hr Ozone, O₃: " +
                        getOzone() + "µg/㎥" +
                        "\n\nLatitude: " +
                        String.valueOf(getLatitude()) +
                        " Longitude: " +
                        String.valueOf(getLongitude());

                // Looked up once and shared by both the detailed PSI text and the single PM2.5
                // line.
                String area = regionNames.regionName(getAreaCode());

                String psiText = "Area: " +
                        area +
                        "\n\n3hr PSI: " +
                        getPsi3hr() +
                        " (" + psiCategory(getPsi3hr()) + ")\n" +
                        "24hr PSI: " +
                        getPsi24hr() +
                        " (" + psiCategory(getPsi24hr()) + ")\n" +
                        "24hr PM2.5: " +
                        getPm25Reading() +
                        "µg/㎥" +
                        "\n24hr PM10: " +
                        getPm10() +
                        "µg/㎥";

                // psi_update gives the multi-line block, while pm2.5_update gives one line such as
                // "<area>: 42.0µg/㎥ (Unhealthy for sensitive groups)".
                result = (productType.equals("psi_update"))
                        ? psiText + noReport
                        : area + ": " + getPm25Value() + "µg/㎥ (" + pm25Category(getPm25Value()) + ")";

                break;

            case "uvi":

                if (getIssuedTime() != null) {
                    result = getIssuedTime();
                } else {
                    String uviLevel;
                    // This local shadows the field of the same name but holds the same value.
                    int uviIndex = getUviIndex();

                    // Bands are 0 to 2 Low, 3 to 5 Moderate, 6 and 7 High, 8 to 10 Very high, and
                    // any other value, negatives included, Extreme; an index of 7 yields "UVI at
                    // <hour>: 7 (High)".
                    switch (uviIndex) {

                        case 0:
                        case 1:
                        case 2: uviLevel = "Low";
                            break;
                        case 3:
                        case 4:
                        case 5: uviLevel = "Moderate";
                            break;
                        case 6:
                        case 7: uviLevel = "High";
                            break;
                        case 8:
                        case 9:
                        case 10: uviLevel = "Very high";
                            break;
                        default: uviLevel = "Extreme";
                            break;
                    }
                    result = "UVI at " + getUviHour() + ": " + getUviIndex() + " (" + uviLevel + ")";
                }
                break;

            case "2hr_nowcast":

                if (getIssuedTime() != null) {
                    result = getIssuedTime();
                } else {
                    // The raw summary goes through the lookup first and the location is put in
                    // front of the result afterwards.
                    result = regionNames.weatherDescription(getForecastSummary());
                    result = getNowcastLocation() + ": " + result;
                }
                break;

            // Matches the literal four-character key "null", not a null reference.
            case "null":
                result = "Unable to connect to NEA server...";
                break;

            default:
                // Unknown keys fall back to Object.toString, the class name and hash code.
                result = super.toString();
                break;
        }

        return result;
    }
}
