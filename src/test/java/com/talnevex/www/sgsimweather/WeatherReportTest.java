package com.talnevex.www.sgsimweather;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * WeatherReport.toString for each product type, and the categories it names.
 */
public class WeatherReportTest {

    @Test
    public void failureMarkerReadsUnableToConnect() {
        assertEquals("Unable to connect to NEA server...", new WeatherReport("null").toString());
    }

    @Test
    public void twentyFourHoursJoinsSummaryRangesAndIssueTime() {
        WeatherReport report = new WeatherReport("24hrs_forecast");
        report.setForecastSummary("Fair.");
        report.setLowTemperature("24");
        report.setHighTemperature("32");
        report.setLowHumidity("60");
        report.setHighHumidity("95");
        report.setIssuedTime(" 16-12-2026, 05:00PM ");

        assertEquals("Fair.\n\nTemperature range from 24°C to 32°C. Relative humidity from 60% to 95%."
                + " \n\nForecast issued on 16-12-2026, 05:00PM.", report.toString());
    }
}
