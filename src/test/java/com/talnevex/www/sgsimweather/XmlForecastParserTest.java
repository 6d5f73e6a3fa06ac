package com.talnevex.www.sgsimweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Test;

/**
 * XmlForecastParser on the sample feeds: which tags open an item, where it goes, and what fills it.
 */
public class XmlForecastParserTest {

    private static ArrayList parse(String dataset) throws IOException {
        try (InputStream in = Files.newInputStream(Paths.get("src/test/resources/feeds", dataset + ".xml"))) {
            return new XmlForecastParser(dataset).parse(in);
        }
    }

    private static WeatherReport item(ArrayList items, int index) {
        return (WeatherReport) items.get(index);
    }

    @Test
    public void twentyFourHoursGivesTheIssueItemThenOneItemPerPeriod() throws IOException {
        ArrayList items = parse("24hrs_forecast");

        assertEquals(4, items.size());
        WeatherReport overall = item(items, 0);
        assertEquals("16-12-2026, 05:00PM", overall.getIssuedTime());
        assertEquals("TL", overall.getValidPeriod());
        assertEquals("24", overall.getLowTemperature());
        assertEquals("95", overall.getHighHumidity());
        assertEquals("10-20", overall.getWindSpeed());
        assertNull(overall.getGeneralAdvisory());

        WeatherReport lastPeriod = item(items, 3);
        assertEquals("12 PM to 6 PM", lastPeriod.getGeneralAdvisory());
        assertEquals("HG", lastPeriod.getTemperatureText());
        assertEquals("WS", lastPeriod.getHumidityText());
        assertEquals("SU", lastPeriod.getForecastTime());
        assertEquals("BR", lastPeriod.getNowcastLocation());
        assertEquals("HT", lastPeriod.getForecastText());
        assertNull(lastPeriod.getIssuedTime());
    }
}
