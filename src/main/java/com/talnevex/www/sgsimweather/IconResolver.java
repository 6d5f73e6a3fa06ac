/*
 * Maps forecast data to drawable resource ids for display: weatherIcon keys on the two-letter
 * weather code, while psiIcon, uvIcon and pm25Icon place a numeric reading into severity bands.
 * Each band's upper bound is inclusive, and anything above the top band gets the same skull
 * drawable in all three reading methods. The methods keep no state, so one instance can serve any
 * number of rows.
 */
package com.talnevex.www.sgsimweather;

public class IconResolver {
    /**
     * Related codes share one drawable, either through stacked case labels or through separate
     * cases setting the same id; for example "PS", "DR", "LR" and "LS" all give ic_dr_lr_ls_ps.
     * Unrecognised codes give ic_na, and a null code throws NullPointerException.
     */
    public int weatherIcon(String forecastIcon)
    {
        int iconId;

        switch (forecastIcon)
        {
            case "FA":
            case "SU":
                iconId = R.drawable.ic_fa_su;
                break;
            case "FN":
                iconId = R.drawable.ic_fn_2;
                break;
            case "FG":
                iconId = R.drawable.ic_fg;
                break;
            case "FW":
                iconId = R.drawable.ic_fw;
                break;
            case "PD":
                iconId = R.drawable.ic_pd;
                break;
            case "PN":
                iconId = R.drawable.ic_pn;
                break;
            case "PC":
                iconId = R.drawable.ic_pc;
                break;
            case "CL":
                iconId = R.drawable.ic_cl;
                break;
            // "WD" runs on into the "WF" case, which sets the same id, so both codes end with
            // ic_wd_wf.
            case "WD":
                iconId = R.drawable.ic_wd_wf;
            case "WF":
                iconId = R.drawable.ic_wd_wf;
                break;
            case "SW":
                iconId = R.drawable.ic_sw;
                break;
            case "LH":
                iconId = R.drawable.ic_lh;
                break;
            case "HZ":
                iconId = R.drawable.ic_hz;
                break;
            case "WC":
                iconId = R.drawable.ic_wc;
                break;
            case "TL":
            case "HT":
                iconId = R.drawable.ic_tl_ht;
                break;
            case "HG":
                iconId = R.drawable.ic_hg;
                break;
            case "HS":
                iconId = R.drawable.ic_hr_hs;
                break;
            case "HR":
                iconId = R.drawable.ic_hr_hs;
                break;
            case "PS":
            case "DR":
            case "LR":
            case "LS":
                iconId = R.drawable.ic_dr_lr_ls_ps;
                break;
            case "OC":
                iconId = R.drawable.ic_oc;
                break;
            case "BR":
                iconId = R.drawable.ic_br;
                break;
            case "SR":
                iconId = R.drawable.ic_sr_wr;
                break;
            case "WR":
                iconId = R.drawable.ic_sr_wr;
                break;
            case "RA":
                iconId = R.drawable.ic_ra_sh;
                break;
            case "SH":
                iconId = R.drawable.ic_ra_sh;
                break;
            case "WS":
                iconId = R.drawable.ic_sk_ws;
                break;
            case "SK":
                iconId = R.drawable.ic_sk_ws;
                break;
            case "SS":
                iconId = R.drawable.ic_ss;
                break;
            case "SN":
                iconId = R.drawable.ic_sn;
                break;
            default:
                iconId = R.drawable.ic_na;
                break;
        }

        return iconId;
    }

    /**
     * Bands are up to 50, 51 to 100, 101 to 200, 201 to 300 and above 300; a reading of 150 fails
     * the first two tests and gets ic_yellow_th. Zero and negative readings land in the first
     * band.
     */
    public int psiIcon (int psiReading)
    {
        int imageId;
        if (psiReading <= 50) {
            imageId = R.drawable.ic_green_th;
        } else if ((psiReading > 50) && (psiReading <= 100)) {
            imageId = R.drawable.ic_blue_ok;
        } else if ((psiReading > 100) && (psiReading <= 200)) {
            imageId = R.drawable.ic_yellow_th;
        } else if ((psiReading > 200) && (psiReading <= 300)) {
            imageId = R.drawable.ic_gas_mask;
        } else {
            imageId = R.drawable.ic_skull;
        }
        return imageId;
    }

    /**
     * Bands are up to 2, 3 to 5, 6 to 7, 8 to 10 and above 10; a UV index of 6 gets
     * ic_orange_flame.
     */
    public int uvIcon (int uvReading)
    {
        int imageId;
        if (uvReading <= 2) {
            imageId = R.drawable.ic_green_th;
        } else if ((uvReading > 2) && (uvReading <= 5)) {
            imageId = R.drawable.ic_yellow_ok;
        } else if ((uvReading > 5) && (uvReading <= 7)) {
            imageId = R.drawable.ic_orange_flame;
        } else if ((uvReading > 7) && (uvReading <= 10)) {
            imageId = R.drawable.ic_red_flame;
        } else {
            imageId = R.drawable.ic_skull;
        }
        return imageId;
    }

    /**
     * Band limits are 12.0, 35.4, 55.4, 150.4 and 250.4, compared against the raw double, so 35.45
     * is above 35.4 and gets ic_orange_th while 35.4 itself still gets ic_yellow_ok.
     */
    public int pm25Icon(double pm25Reading)
    {
        int imageId;

        if (pm25Reading <= 12.0) {
            imageId = R.drawable.ic_green_th;
        } else if ((pm25Reading > 12) && (pm25Reading <= 35.4)) {
            imageId = R.drawable.ic_yellow_ok;
        } else if ((pm25Reading > 35.4) && (pm25Reading <= 55.4)) {
            imageId = R.drawable.ic_orange_th;
        } else if ((pm25Reading > 55.4) && (pm25Reading <= 150.4)) {
            imageId = R.drawable.ic_red_th;
        } else if ((pm25Reading > 150.4) && (pm25Reading <= 250.4)) {
            imageId = R.drawable.ic_gas_mask;
        } else {
            imageId = R.drawable.ic_skull;
        }

        return imageId;
    }
}
