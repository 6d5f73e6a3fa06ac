/*
 * Reads forecast XML with a pull parser into a list of WeatherReport objects, one per forecast
 * entry. parse builds the parser from a stream and parseForecasts walks it event by event; certain
 * start tags create a new report and add it to the list, and the other tags fill in fields on the
 * most recently created report. forecastType, set once in the constructor, is passed to every
 * report created and also changes how forecastIssue dates are read.
 */
package com.talnevex.www.sgsimweather;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlForecastParser {

    private String forecastType;

    public XmlForecastParser (String forecastType) {
        this.forecastType = forecastType;
    }

    /**
     * forecastResult always points at the report created last, so detail tags attach to whichever
     * creating tag came before them, and a detail tag before any creating tag meets a null report.
     * The list keeps document order except for uv, day and area reports, which are inserted just
     * before the last element.
     */
    private ArrayList parseForecasts(XmlPullParser parser) {
        ArrayList forecastResults = new ArrayList();
        WeatherReport forecastResult = null;
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT){
                // Read for every event but switched on only for START_TAG, where it is never null;
                // for text and end events it can be null, and a String switch on null would throw.
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Built on each start tag but only used by the forecastIssue case.
                        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                        SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        switch (name) {
                            case "record":
                                // Rewrites the record's timestamp attribute into the "dd-MM-yyyy,
                                // hh:mmaa" display form and overwrites the issued time of the
                                // current report, which a creating tag such as issue_datentime
                                // must already have set up.
                                SimpleDateFormat originalFormat = new SimpleDateFormat("yyyyMMddKKmmss", Locale.ENGLISH);
                                SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy, hh:mmaa", Locale.ENGLISH);
                                Date originalDate = originalFormat.parse(parser.getAttributeValue(null, "timestamp"));
                                String formattedDate = targetFormat.format(originalDate);
                                assert forecastResult != null;
                                forecastResult.setIssuedTime(formattedDate);
                                break;

                            case "issue_datentime":
                                forecastResult = new WeatherReport(forecastType);
                                forecastResult.setIssuedTime(parser.nextText());
                                forecastResults.add(forecastResult);
                                break;

                            case "wxcentral":
                                assert forecastResult != null;
                                forecastResult.setCentralForecast(parser.nextText());
                                break;

                            case "wxwest":
                                assert forecastResult != null;
                                forecastResult.setWestForecast(parser.nextText());
                                break;

                            case "wxeast":
                                assert forecastResult != null;
                                forecastResult.setEastForecast(parser.nextText());
                                break;

                            case "wxnorth":
                                assert forecastResult != null;
                                forecastResult.setNorthForecast(parser.nextText());
                                break;

                            case "wxsouth":
                                assert forecastResult != null;
                                forecastResult.setSouthForecast(parser.nextText());
                                break;

                            case "metadata":
                                assert forecastResult != null;
                                // Only the first metadata text is kept; later metadata elements
                                // for the same report are skipped because the field is no longer
                                // null.
                                if (forecastResult.getWarningArea() == null) {
                                    forecastResult.setWarningArea(parser.nextText());
                                }
                                break;

                            case "warning":
                                assert forecastResult != null;
                                forecastResult.setHeavyRainWarning(parser.nextText());
                                break;

                            case "wxmain":
                                // Unlike the other detail tags, a wxmain that comes before any
                                // report exists is skipped rather than dereferenced.
                                if (forecastResult !=null) {
                                    forecastResult.setMainForecast(parser.nextText());
                                }
                                break;

                            case "timePeriod":
                                // timePeriod, and id below, each start a report of their own, so
                                // the detail tags after them fill that new report.
                                forecastResult = new WeatherReport(forecastType);
                                forecastResult.setTimePeriod(parser.nextText());
                                forecastResults.add(forecastResult);
                                break;

                            case "id":
                                    forecastResult = new WeatherReport(forecastType);
                                    forecastResult.setAreaCode(parser.nextText());
                                    forecastResults.add(forecastResult);
                                    break;

                            case "date":
                                forecastResult = new WeatherReport(forecastType);
                                // Turns text in day, month-name and year form into "dd-MM-yyyy";
                                // text the pattern cannot read throws ParseException, which ends
                                // the walk through the catch below.
                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyyy", Locale.ENGLISH);
                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                String newDate= sdf2.format(sdf1.parse(parser.nextText()));
                                forecastResult.setIssuedTime(newDate);
                                forecastResults.add(forecastResult);
                                break;

                            case "reading":
                                assert forecastResult != null;
                                // Dispatches on the type attribute; each known type sets one field
                                // and unknown types set nothing. Integer.valueOf and
                                // Double.valueOf throw NumberFormatException on text such as
                                // "12.5" for an integer field, and that exception is not among
                                // those caught below, so it leaves this method.
                                if (parser.getAttributeValue(null, "type").equals("NPSI")) {
                                    forecastResult.setPsi24hr(Integer.valueOf(parser.getAttributeValue(null, "value")));
                                }
                                if (parser.getAttributeValue(null, "type").equals("NPSI_PM25_3HR")) {
                                    forecastResult.setPsi3hr(Integer.valueOf(parser.getAttributeValue(null, "value")));
                                }
                                if (parser.getAttributeValue(null, "type").equals("NO2_1HR_MAX")) {
                                    forecastResult.setNo2(parser.getAttributeValue(null, "value"));
                                }
                                if (parser.getAttributeValue(null, "type").equals("PM10_24HR")) {
                                    forecastResult.setPm10(parser.getAttributeValue(null, "value"));
                                }
                                if (parser.getAttributeValue(null, "type").equals("PM25_24HR")) {
                                    forecastResult.setPm25Reading(Double.valueOf(parser.getAttributeValue(null, "value")));
                                }
                                if (parser.getAttributeValue(null, "type").equals("SO2_24HR")) {
                                    forecastResult.setSo2(parser.getAttributeValue(null, "value"));
                                }
                                if (parser.getAttributeValue(null, "type").equals("CO_8HR_MAX")) {
                                    forecastResult.setCarbonMonoxide(parser.getAttributeValue(null, "value"));
                                }
                                if (parser.getAttributeValue(null, "type").equals("O3_8HR_MAX")) {
                                    forecastResult.setOzone(parser.getAttributeValue(null, "value"));
                                }
                                if (parser.getAttributeValue(null, "type").equals("NPSI_CO")) {
                                    forecastResult.setPsiCarbonMonoxide(Integer.valueOf(parser.getAttributeValue(null, "value")));
                                }
                                if (parser.getAttributeValue(null, "type").equals("NPSI_O3")) {
                                    forecastResult.setPsiOzone(Integer.valueOf(parser.getAttributeValue(null, "value")));
                                }
                                if (parser.getAttributeValue(null, "type").equals("NPSI_SO2")) {
                                    forecastResult.setPsiSo2(Integer.valueOf(parser.getAttributeValue(null, "value")));
                                }
                                if (parser.getAttributeValue(null, "type").equals("PM25_RGN_1HR")) {
                                    forecastResult.setPm25Value(Integer.valueOf(parser.getAttributeValue(null, "value")));
                                }
                                break;

                            case "longitude":
                                assert forecastResult != null;
                                forecastResult.setLongitude(Double.valueOf(parser.nextText()));
                                break;

                            case "latitude":
                                assert forecastResult != null;
                                forecastResult.setLatitude(Double.valueOf(parser.nextText()));
                                break;

                            case "forecastIssue":
                                forecastResult = new WeatherReport(forecastType);
                                // For the four-day outlook the date attribute carries a month name
                                // and is rewritten as "dd-MM-yyyy"; other types keep the date as
                                // given. In both, spaces are removed from the time, so "5 PM"
                                // becomes "5PM".
                                switch (forecastType) {
                                    case "4days_outlook":
                                        String issueDate = format2.format(format.parse(parser.getAttributeValue(null, "date")));
                                        forecastResult.setIssuedTime(issueDate + ", " + parser.getAttributeValue(null, "time").replace(" ", ""));
                                        break;
                                    default:
                                        forecastResult.setIssuedTime(parser.getAttributeValue(null, "date") + ", " +parser.getAttributeValue(null, "time").replace(" ", ""));
                                        break;
                                }
                                forecastResults.add(forecastResult);
                                break;

                            case "forecast":
                                assert forecastResult != null;
                                forecastResult.setForecastSummary(parser.nextText());
                                break;

                            case "wind":
                                assert forecastResult != null;
                                forecastResult.setWindDirection(parser.getAttributeValue(null, "direction"));
                                forecastResult.setWindSpeed(parser.getAttributeValue(null, "speed"));
                                break;

                            case "relativeHumidity":
                                assert forecastResult != null;
                                forecastResult.setHighHumidity(parser.getAttributeValue(null, "high"));
                                forecastResult.setLowHumidity(parser.getAttributeValue(null, "low"));
                                break;

                            case "temperature":
                                assert forecastResult != null;
                                forecastResult.setHighTemperature(parser.getAttributeValue(null, "high"));
                                forecastResult.setLowTemperature(parser.getAttributeValue(null, "low"));
                                break;

                            case "uv":
                                forecastResult = new WeatherReport(forecastType);
                                forecastResult.setUviHour(parser.getAttributeValue(null, "hr"));
                                forecastResult.setUviIndex(Integer.valueOf(parser.nextText()));
                                // Inserting at size() - 1 places the new report just before the
                                // current last element, so a report appended earlier, such as the
                                // forecastIssue one, stays at the end. An empty list gives index
                                // -1 and throws IndexOutOfBoundsException, which the catch below
                                // does not handle.
                                forecastResults.add(forecastResults.size()-1, forecastResult);
                                break;

                            case "icon":
                                assert forecastResult != null;
                                // The icon text is put in front of an already-read summary, so
                                // summary "Showers" with icon "SH" gives "SHShowers"; if no
                                // forecast tag came first, the icon is dropped.
                                if (forecastResult.getForecastSummary() != null) {
                                    forecastResult.setForecastSummary(parser.nextText() + forecastResult.getForecastSummary());
                                }
                                break;

                            case "day":
                                forecastResult = new WeatherReport(forecastType);
                                forecastResult.setDayName(parser.nextText());
                                // Same insertion as uv: with list [issue], day A goes to index 0
                                // giving [A, issue], and day B to index 1 giving [A, B, issue].
                                forecastResults.add(forecastResults.size()-1, forecastResult);
                                break;

                            case "area":
                                // Each area element is a self-contained report whose name and
                                // forecast code come from attributes, inserted the same way as uv
                                // and day.
                                forecastResult = new WeatherReport(forecastType);
                                forecastResult.setNowcastLocation(parser.getAttributeValue(null, "name"));
                                forecastResult.setForecastSummary(parser.getAttributeValue(null, "forecast"));
                                forecastResults.add(forecastResults.size()-1, forecastResult);
                                break;
                        }
                }
                // Cases that called nextText() already stand on their element's end tag, so next()
                // moves past it and no element's text is read twice.
                eventType = parser.next();
            }

        } catch (XmlPullParserException | ParseException | IOException e) {
            // On XML, date or I/O errors the walk stops and the reports gathered so far are
            // returned.
            e.printStackTrace();
        }
        return forecastResults;
    }

    /**
     * The null encoding passed to setInput lets the parser detect the stream's encoding itself.
     */
    public ArrayList parse(InputStream in) {

        XmlPullParser forecastPullParser = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            forecastPullParser = factory.newPullParser();
            forecastPullParser.setInput(in, null);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return parseForecasts(forecastPullParser);
    }
}
