/*
 * Pins WeatherReport.toString, whose output depends on the product type passed to the constructor
 * and on which setters were called. It also pins the category names given to PSI, PM2.5 and UV
 * values.
 */
package com.talnevex.www.sgsimweather;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * WeatherReport.toString for each product type, and the categories it names.
 */
public class WeatherReportTest {

    @Test
    public void failureMarkerReadsUnableToConnect() {
        // A report of type "null" prints the failure line that MainActivityTest expects in each
        // section.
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
        // The issue time is given with surrounding spaces, and toString trims them before the
        // closing period.
        report.setIssuedTime(" 16-12-2026, 05:00PM ");

        assertEquals("Fair.\n\nTemperature range from 24°C to 32°C. Relative humidity from 60% to 95%."
                + " \n\nForecast issued on 16-12-2026, 05:00PM.", report.toString());
    }

    @Test
    public void psiCategoryBandsIncludeTheirUpperEdge() {
        WeatherReport report = new WeatherReport("psi_update");
        // psiCategory is tried on each side of 50, 100, 200 and 300, so 300 is still Very
        // unhealthy and 301 is Hazardous.
        int[] readings = {50, 51, 100, 101, 200, 201, 300, 301};
        String[] categories = {"Good", "Moderate", "Moderate", "Unhealthy", "Unhealthy",
                "Very unhealthy", "Very unhealthy", "Hazardous"};
        for (int i = 0; i < readings.length; i++) {
            assertEquals(categories[i], report.psiCategory(readings[i]));
        }
    }

    @Test
    public void pm25LineNamesTheRegionAndTheCategoryAtEachEdge() {
        // The feed's PM2.5 values are whole numbers, so each band is tried at its last and next one.
        int[] readings = {12, 13, 35, 36, 55, 56, 150, 151, 250, 251};
        String[] categories = {"Good", "Moderate", "Moderate", "Unhealthy for sensitive groups",
                "Unhealthy for sensitive groups", "Unhealthy", "Unhealthy", "Very unhealthy",
                "Very unhealthy", "Hazardous"};
        for (int i = 0; i < readings.length; i++) {
            WeatherReport report = new WeatherReport("pm2.5_update");
            report.setAreaCode("rWE");
            report.setPm25Value(readings[i]);
            // The value is printed as a double, so 12 shows as 12.0, and rWE is named West.
            assertEquals("West: " + readings[i] + ".0µg/㎥ (" + categories[i] + ")", report.toString());
        }
    }

    @Test
    public void uvLevelsChangeAfterTheirLastIndex() {
        // UV indices step at 2, 5, 7 and 10. Each is the last index of its level, and the next
        // index moves up one level.
        int[] indices = {2, 3, 5, 6, 7, 8, 10, 11};
        String[] levels = {"Low", "Moderate", "Moderate", "High", "High", "Very high", "Very high",
                "Extreme"};
        for (int i = 0; i < indices.length; i++) {
            WeatherReport report = new WeatherReport("uvi");
            report.setUviHour("9 AM");
            report.setUviIndex(indices[i]);
            assertEquals("UVI at 9 AM: " + indices[i] + " (" + levels[i] + ")", report.toString());
        }
    }

    @Test
    public void fourDaysTextShortensTheDayAndDropsTheIconCode() {
        WeatherReport day = new WeatherReport("4days_outlook");
        day.setDayName("Monday");
        // The summary's first two characters are a code that toString drops, so SHShowers. reads
        // Showers. Meanwhile Monday becomes Mon and 10 - 20 loses its spaces.
        day.setForecastSummary("SHShowers.");
        day.setHighTemperature("33");
        day.setLowTemperature("25");
        day.setWindDirection("NE");
        day.setWindSpeed("10 - 20");
        day.setLowHumidity("55");
        day.setHighHumidity("95");
        assertEquals("Mon: Showers.\nTemperature: 33/25°C\nWind: NE, 10-20km/h\nRelative humidity: 55-95%",
                day.toString());

        // Once an issue time is set, the same object prints only that time, whatever day fields it
        // also holds.
        day.setIssuedTime("16-12-2026, 05:00PM");
        assertEquals("16-12-2026, 05:00PM", day.toString());
    }
}
