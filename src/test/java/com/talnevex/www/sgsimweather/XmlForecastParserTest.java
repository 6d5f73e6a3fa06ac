/*
 * Runs XmlForecastParser over each sample feed and checks how many WeatherReport items come back,
 * in what order, and which getters each item answers. The 24-hour feed leads with its issue item.
 * PSI and PM2.5 copy the record time into every region. The day, hour and area feeds end with the
 * issue item.
 */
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
        // The dataset name picks both the file and the parser's product type, and
        // try-with-resources closes the stream even when parsing throws.
        try (InputStream in = Files.newInputStream(Paths.get("src/test/resources/feeds", dataset + ".xml"))) {
            return new XmlForecastParser(dataset).parse(in);
        }
    }

    private static WeatherReport item(ArrayList items, int index) {
        // parse returns a raw list, so items are cast to WeatherReport here.
        return (WeatherReport) items.get(index);
    }

    @Test
    public void twentyFourHoursGivesTheIssueItemThenOneItemPerPeriod() throws IOException {
        ArrayList items = parse("24hrs_forecast");

        // The list holds one issue item with the overall forecast, then one item per time period,
        // three here.
        assertEquals(4, items.size());
        WeatherReport overall = item(items, 0);
        assertEquals("16-12-2026, 05:00PM", overall.getIssuedTime());
        assertEquals("TL", overall.getMainForecast());
        assertEquals("24", overall.getLowTemperature());
        assertEquals("95", overall.getHighHumidity());
        assertEquals("10-20", overall.getWindSpeed());
        // Fields are not shared between kinds of item: the overall item has no period, and a
        // period item has no issue time.
        assertNull(overall.getTimePeriod());

        WeatherReport lastPeriod = item(items, 3);
        assertEquals("12 PM to 6 PM", lastPeriod.getTimePeriod());
        assertEquals("HG", lastPeriod.getEastForecast());
        assertEquals("WS", lastPeriod.getWestForecast());
        assertEquals("SU", lastPeriod.getNorthForecast());
        assertEquals("BR", lastPeriod.getSouthForecast());
        assertEquals("HT", lastPeriod.getCentralForecast());
        assertNull(lastPeriod.getIssuedTime());
    }

    @Test
    public void psiReadingsFillTheirRegionAndTheRecordGivesItsTime() throws IOException {
        ArrayList items = parse("psi_update");

        // The PSI feed gives six items. East, at index 3, holds its own readings along with the
        // record's issue time and longitude.
        assertEquals(6, items.size());
        WeatherReport east = item(items, 3);
        assertEquals("rEA", east.getAreaCode());
        assertEquals("16-12-2026, 05:00PM", east.getIssuedTime());
        assertEquals(103.94, east.getLongitude(), 0);
        assertEquals(120, east.getPsi24hr());
        assertEquals(210, east.getPsi3hr());
        assertEquals(60.3, east.getPm25Reading(), 0);
        assertEquals("105", east.getPm10());
        assertEquals("2", east.getCarbonMonoxide());
        assertEquals("51", east.getOzone());
        assertEquals("30", east.getSo2());
        assertEquals("41", east.getNo2());
        assertEquals(12, east.getPsiCarbonMonoxide());
        assertEquals(102, east.getPsiOzone());
        assertEquals(20, east.getPsiSo2());

        WeatherReport pm25West = item(parse("pm2.5_update"), 3);
        assertEquals("rWE", pm25West.getAreaCode());
        // PM2.5 values are read as doubles even though the feed's are whole numbers, so 151 is
        // compared with zero tolerance.
        assertEquals(151, pm25West.getPm25Value(), 0);
        assertEquals("16-12-2026, 06:00PM", pm25West.getIssuedTime());
    }

    @Test
    public void uvDayAndAreaGoBeforeTheIssueItem() throws IOException {
        ArrayList hours = parse("uvi");
        // In the hour feed the issue item comes last, at index 5 after the five hours.
        assertEquals(6, hours.size());
        assertEquals("1 PM", item(hours, 0).getUviHour());
        assertEquals(11, item(hours, 0).getUviIndex());
        assertEquals("16-12-2026 05:00 PM", item(hours, 5).getIssuedTime());

        ArrayList days = parse("4days_outlook");
        assertEquals(5, days.size());
        assertEquals("Thursday", item(days, 0).getDayName());
        // The four-day summary keeps its two-letter code prefix here, and WeatherReport.toString
        // removes it later.
        assertEquals("TLThundery showers in the afternoon.", item(days, 0).getForecastSummary());
        assertEquals("16-12-2026, 05:00PM", item(days, 4).getIssuedTime());

        ArrayList areas = parse("2hr_nowcast");
        assertEquals(4, areas.size());
        assertEquals("Bedok", item(areas, 1).getNowcastLocation());
        assertEquals("PC", item(areas, 1).getForecastSummary());
        assertEquals("16-12-2026, 05:30PM", item(areas, 3).getIssuedTime());
    }
}
