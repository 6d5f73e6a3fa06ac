/*
 * Checks IconResolver's mapping to drawable resources from PSI, PM2.5 and UV readings and from
 * weather codes. Each scale is probed at the last value of one band and the first value of the
 * next, so an off-by-one in a comparison shows up as a wrong icon.
 */
package com.talnevex.www.sgsimweather;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Each scale's icon on both sides of its band edges.
 */
public class IconResolverTest {

    private final IconResolver icons = new IconResolver();

    @Test
    public void psiIconBandsIncludeTheirUpperEdge() {
        // Readings come in pairs around each edge: 50 is green and 51 blue, and 100 is still blue
        // while 101 is yellow. A band's top value stays in that band.
        int[] readings = {50, 51, 100, 101, 200, 201, 300, 301};
        int[] expected = {R.drawable.ic_green_th, R.drawable.ic_blue_ok, R.drawable.ic_blue_ok,
                R.drawable.ic_yellow_th, R.drawable.ic_yellow_th, R.drawable.ic_gas_mask,
                R.drawable.ic_gas_mask, R.drawable.ic_skull};
        for (int i = 0; i < readings.length; i++) {
            assertEquals("PSI " + readings[i], expected[i], icons.psiIcon(readings[i]));
        }
    }

    @Test
    public void pm25IconBandsHaveDecimalEdges() {
        // PM2.5 bands break at tenths, so 12.0 stays green while 12.1 turns yellow. No reading
        // between 12.0 and 12.1 is probed.
        double[] readings = {12.0, 12.1, 35.4, 35.5, 55.4, 55.5, 150.4, 150.5, 250.4, 250.5};
        int[] expected = {R.drawable.ic_green_th, R.drawable.ic_yellow_ok, R.drawable.ic_yellow_ok,
                R.drawable.ic_orange_th, R.drawable.ic_orange_th, R.drawable.ic_red_th,
                R.drawable.ic_red_th, R.drawable.ic_gas_mask, R.drawable.ic_gas_mask,
                R.drawable.ic_skull};
        for (int i = 0; i < readings.length; i++) {
            assertEquals("PM2.5 " + readings[i], expected[i], icons.pm25Icon(readings[i]));
        }
    }

    @Test
    public void uvIconBandsIncludeTheirUpperEdge() {
        // UV edges are whole indices: 2 is green, 3 and 5 are yellow, 6 is an orange flame and 11
        // is the skull.
        int[] readings = {2, 3, 5, 6, 7, 8, 10, 11};
        int[] expected = {R.drawable.ic_green_th, R.drawable.ic_yellow_ok, R.drawable.ic_yellow_ok,
                R.drawable.ic_orange_flame, R.drawable.ic_orange_flame, R.drawable.ic_red_flame,
                R.drawable.ic_red_flame, R.drawable.ic_skull};
        for (int i = 0; i < readings.length; i++) {
            assertEquals("UVI " + readings[i], expected[i], icons.uvIcon(readings[i]));
        }
    }

    @Test
    public void weatherIconKnowsTheCodesAndFallsBackToNotAvailable() {
        // An unknown code such as XX yields ic_na rather than an error or a zero resource.
        assertEquals(R.drawable.ic_tl_ht, icons.weatherIcon("TL"));
        assertEquals(R.drawable.ic_wd_wf, icons.weatherIcon("WD"));
        assertEquals(R.drawable.ic_hr_hs, icons.weatherIcon("HR"));
        assertEquals(R.drawable.ic_na, icons.weatherIcon("XX"));
    }
}
