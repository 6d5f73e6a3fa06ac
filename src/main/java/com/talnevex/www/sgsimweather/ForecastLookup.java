/*
 * Static lookups that turn short codes from forecast data into display text. regionName maps a
 * region code to a region label, regionStations maps such a label to the list of areas it covers,
 * and weatherDescription maps a two-letter weather code to a readable phrase. Unknown codes give
 * "No data" from regionName and weatherDescription but an empty string from regionStations.
 */
package com.talnevex.www.sgsimweather;

class ForecastLookup {
    /**
     * Expects the labels regionName produces, so regionName("rSO") gives "South" and this returns
     * the South area list; "Average" (from "NRS") and "No data" match no case and return "". A
     * null argument throws NullPointerException, as for any switch on a String.
     */
    static String regionStations(String regionLookup) {
        // This starting value is what unmatched labels return, since the switch has no default.
        String result = "";

        switch (regionLookup) {
            case "North":
                result = "Admirality, Kranji, Seletar, Sembawang, Sengkang, Woodlands, Yishun & Yio Chu Kang";
                break;
            case "South":
                result = "Bukit Merah, Bukit Timah, City, Holland, Marina South, Newton, Orchard, Pasir Panjang, Queenstown, Sentosa & Telok Blangah";
                break;
            case "East":
                result = "Bedok, East Coast, Hougang, Kallang, Katong, Loyang, Macpherson, Punggol, Pasir Ris, Pulau Ubin, Pulau Tekong, Serangoon, Simei & Tampines";
                break;
            case "West":
                result = "Clementi, Choa Chu Kang, Bukit Batok, Bukit Panjang, Hillview, Jurong East, Jurong West, Jurong Industrial Estate, Lim Chu Kang, Tuas & West Coast";
                break;
            case "Central":
                result = "Ang Mo Kio, Bishan, MacRitchie, Marymount, Serangoon Gardens, Sin Ming, Thomson & Toa Payoh";
                break;
        }
        return result;
    }


    /**
     * Region codes from the feed map to labels; "NRS" becomes "Average" rather than a compass
     * region, and anything else becomes "No data".
     */
    static String regionName(String region){
        String result;

        switch (region) {
            case "rNO":
                result = "North";
                break;
            case "NRS":
                result = "Average";
                break;
            case "rCE":
                result = "Central";
                break;
            case "rEA":
                result = "East";
                break;
            case "rWE":
                result = "West";
                break;
            case "rSO":
                result = "South";
                break;
            default:
                result = "No data";
                break;
        }

        return result;
    }

    /**
     * Uses the same two-letter codes as IconResolver.weatherIcon, so a code's phrase and its icon
     * stay in step. Several codes share a phrase: "PN", "PC" and "PD" all give "Partly cloudy",
     * and "SR" and "SK" both give "Strong winds, rain".
     */
    static String weatherDescription(String summaryCode) {

        String result;

        switch (summaryCode) {
            case "FA":
                result = "Fair day";
                break;
            case "SU":
                result = "Sunny";
                break;
            case "FN":
                result = "Fair night";
                break;
            case "PN":
                result = "Partly cloudy";
                break;
            case "OC":
                result = "Overcast";
                break;
            case "CL":
                result = "Cloudy";
                break;
            case "FG":
                result = "Fog";
                break;
            case "PC":
                result = "Partly cloudy";
                break;
            case "WF":
                result = "Windy, fair";
                break;
            case "WD":
                result = "Windy";
                break;
            case "BR":
                result = "Misty";
                break;
            case "FW":
                result = "Fair & warm";
                break;
            case "LH":
                result = "Light haze";
                break;
            case "HZ":
                result = "Hazy";
                break;
            case "PS":
                result = "Passing showers";
                break;
            case "DR":
                result = "Drizzle";
                break;
            case "LR":
                result = "Light rain";
                break;
            case "LS":
                result = "Light showers";
                break;
            case "WC":
                result = "Windy, cloudy";
                break;
            case "PD":
                result = "Partly cloudy";
                break;
            case "HT":
                result = "Heavy thundery showers";
                break;
            case "HR":
                result = "Heavy rain";
                break;
            case "HS":
                result = "Heavy Showers";
                break;
            case "RA":
                result = "Moderate rain";
                break;
            case "SH":
                result = "Showers";
                break;
            case "HG":
                result = "Heavy thundery showers with gusty winds";
                break;
            case "TL":
                result = "Thundery showers";
                break;
            case "WS":
                result = "Windy, showers";
                break;
            case "WR":
                result = "Windy, rain";
                break;
            case "SW":
                result = "Strong winds";
                break;
            case "SR":
                result = "Strong winds, rain";
                break;
            case "SK":
                result = "Strong winds, rain";
                break;
            case "SS":
                result = "Snow showers";
                break;
            case "SN":
                result = "Snow";
                break;
            // String switch matching is exact, so unknown codes land here, including known ones
            // with different case or extra spaces.
            default:
                result = "No data";
                break;
        }

        return result;
    }
}
