/*
 * Pins ForecastLookup's static tables, which map region codes to names and stations and weather
 * codes to descriptions, including the "No data" fallback.
 */
package com.talnevex.www.sgsimweather;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ForecastLookupTest {

    @Test
    public void regionNameKnowsTheFeedCodesCaseSensitively() {
        // Matching is exact: rNO resolves to North, while RNO, which differs only in case, gets
        // the fallback. The Average entry has an empty station list.
        assertEquals("North", ForecastLookup.regionName("rNO"));
        assertEquals("Average", ForecastLookup.regionName("NRS"));
        assertEquals("No data", ForecastLookup.regionName("RNO"));
        assertEquals("", ForecastLookup.regionStations("Average"));
    }

    @Test
    public void weatherDescriptionKnowsTheWeatherCodes() {
        assertEquals("Thundery showers", ForecastLookup.weatherDescription("TL"));
        assertEquals("No data", ForecastLookup.weatherDescription("XX"));
    }
}
