package com.garrorel.condor.presentation.utils;

import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Utility class to manage Dates.
 */
public class DateUtils {

    /**
     * Created lazily on the first call to getInstance.
     */
    private static DateUtils instance;

    private DateUtils() {
    }

    /**
     * Singleton of DateUtils class
     *
     * @return instance: object
     */
    public static DateUtils getInstance() {
        if (instance == null) {
            instance = new DateUtils();
        }
        return instance;
    }

    /**
     * Method of DateUtils, to get current date with a format.
     *
     * @param a_DateFormat String with the date format we need.
     * @return Current date with the defined format.
     */
    public String getCurrentStringDate(String a_DateFormat) {
        // Formatted in the device's default time zone.
        Date l_CurrentDate = new Date();
        SimpleDateFormat l_DateFormat = new SimpleDateFormat(a_DateFormat);

        return l_DateFormat.format(l_CurrentDate);
    }

    /**
     * Method to get current Date in UTC
     * @param a_DateFormat String with the date format we need.
     * @return Current date with the defined format.
     */
    public String getCurrentStringDateUTC(String a_DateFormat) {
        Date currentDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(a_DateFormat);
        // Formats the wall-clock time in UTC rather than the device zone, so the result differs
        // from getCurrentStringDate by the zone offset.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        String dateUTC = simpleDateFormat.format(currentDate);
        return dateUTC;
    }

    /**
     * Method of DateUtils, to get current date truncated to a format.
     *
     * @param a_DateFormat String with the date format we need.
     * @return Current date.
     */
    public Date getCurrentDate(String a_DateFormat) {
        // Formatting and then re-parsing truncates to the precision of the pattern. For example,
        // "dd/MM/yyyy" yields local midnight of today.
        return stringDateToDate(getCurrentStringDate(a_DateFormat), a_DateFormat);
    }


    /**
     * Method of DateUtils, to get the days between two date.
     *
     * @param a_fDate Date from.
     * @param a_tDate Date to find the difference.
     * @return difference in days.
     */
    public int daysBetweenDates(Date a_fDate, Date a_tDate) {
        // Joda counts whole days only, and the result is negative when a_tDate is before a_fDate.
        // Joda treats a null Date as the current instant.
        return (Days.daysBetween(new DateTime(a_fDate), new DateTime(a_tDate)).getDays());
    }


    /**
     * Method of DateUtils, to convert a service date to the interface date format.
     *
     * @param a_ServiceDate String of type YYYY-MM-DDT00:00:00
     * @return String with the format DD/MM/YYYY
     */
    public String serviceDateToInterfaceDate(String a_ServiceDate) {
        String l_InterfaceDate;

        try {
            /* From received dateTime to date */
            String l_ServiceDate = a_ServiceDate.substring(0, 10);
            SimpleDateFormat l_ServiceDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date l_DateDate = l_ServiceDateFormat.parse(l_ServiceDate);

            /* From date to the interface date format */
            l_ServiceDateFormat.applyPattern("dd/MM/yyyy");
            l_InterfaceDate = l_ServiceDateFormat.format(l_DateDate);
        } catch (Exception e) {
            ExceptionHandler.processException(e);
            // On any failure, such as null or input shorter than 10 characters, the placeholder
            // "00/00/0000" is returned instead.
            l_InterfaceDate = "00/00/0000";
        }

        return l_InterfaceDate;
    }

    /**
     * Converts a yyyy, yyyyMM or yyyyMMdd date to the interface date format, filling missing month and day with 01.
     *
     * @param a_ServiceDate String of type yyyy, yyyyMM or yyyyMMdd
     * @return String with the format dd/MM/yyyy
     */
    public String rankDateToInterfaceRankDate(String a_ServiceDate) {
        String l_InterfaceDate;

        try {
            // Pads the input to 8 characters: 4 characters get "0101" appended, and 6 characters
            // get "01". Other lengths below 8 make substring throw and end in the fallback.
            if (a_ServiceDate.length() == 4)
                a_ServiceDate = a_ServiceDate + "0101";
            if (a_ServiceDate.length() == 6)
                a_ServiceDate = a_ServiceDate + "01";

            /* From received date to date */
            String l_ServiceDate = a_ServiceDate.substring(0, 8);
            SimpleDateFormat l_ServiceDateFormat = new SimpleDateFormat("yyyyMMdd");
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls into
            // the next month or year instead of failing.
            Date l_DateDate = l_ServiceDateFormat.parse(l_ServiceDate);

            /* From date to the interface date format */
            l_ServiceDateFormat.applyPattern("dd/MM/yyyy");
            l_InterfaceDate = l_ServiceDateFormat.format(l_DateDate);
        } catch (Exception e) {
            ExceptionHandler.processException(e);
            l_InterfaceDate = "00/00/0000";
        }

        return l_InterfaceDate;
    }

    /**
     * Converts an interface date dd/MM/yyyy to the yyyyMMdd format.
     *
     * @param a_interfaceDate String of type dd/MM/yyyy
     * @return String with the format yyyyMMdd
     */
    public String interfaceRankDatetoInternalRankDate(String a_interfaceDate) {
        String l_RankDate;

        try {
            /* From the interface date */
            String l_interfaceDate = a_interfaceDate.substring(0, 10);
            SimpleDateFormat l_ServiceDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date l_DateDate = l_ServiceDateFormat.parse(l_interfaceDate);


            /* From interface date to internal date */
            l_ServiceDateFormat.applyPattern("yyyyMMdd");
            l_RankDate = l_ServiceDateFormat.format(l_DateDate);
        } catch (Exception e) {
            ExceptionHandler.processException(e);
            // The fallback "00000000" keeps the 8-character width of the normal output.
            l_RankDate = "00000000";
        }

        return l_RankDate;
    }


    /**
     * Method to convert a service "yyyy-MM-ddT00:00:00" format to internal date "yyyy-MM-dd 00:00:00" format
     *
     * @param a_ServiceDate String of type YYYY-MM-DDT00:00:00
     * @return String with the format YYYY-MM-DD HH:MM:SS
     */
    public String serviceDateToInternalDate(String a_ServiceDate) {
        // If a step throws, the returned value is whatever was assigned before the failure. That
        // is this default, the first 10 characters, or the spliced "date time" string.
        String l_InternalDate = "00-00-0000 00:00:00";
        try {
            /* From received dateTime, extract date and time */
            l_InternalDate = a_ServiceDate.substring(0, 10);
            // Characters 11 to 18 are the time, which skips the T separator at position 10.
            l_InternalDate = l_InternalDate + " " + a_ServiceDate.substring(11, 19);
            SimpleDateFormat l_ServiceDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date l_DateDate = l_ServiceDateFormat.parse(l_InternalDate);

            /* From date to the internal date format, with time */
            l_ServiceDateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
            l_InternalDate = l_ServiceDateFormat.format(l_DateDate);
        } catch (Exception e) {
            ExceptionHandler.processException(e);
        }

        return l_InternalDate;
    }

    /**
     * Method to convert an Internal format "yyyy-MM-dd 00:00:00" format to an Interface date "dd/MM/yyyy 00:00:00" format
     *
     * @param a_InternalDate String of type "yyyy-MM-dd 00:00:00"
     * @return String with the format dd/MM/yyyy 00:00:00"
     */
    public String internalDateToInterfaceDateLarge(String a_InternalDate) {
        String l_InterfaceDate = "00/00/0000 00:00:00";
        try {
            // If parsing throws, these first 19 characters are returned unchanged. If the input is
            // shorter than 19 characters, the default is returned.
            l_InterfaceDate = a_InternalDate.substring(0, 19);
            SimpleDateFormat l_ServiceDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // parse(String) reads from the start and ignores trailing text, such as fractional
            // seconds.
            Date l_DateDate = l_ServiceDateFormat.parse(a_InternalDate);

            /* From date to the interface date format, with time */
            l_ServiceDateFormat.applyPattern("dd/MM/yyyy HH:mm:ss");
            l_InterfaceDate = l_ServiceDateFormat.format(l_DateDate);
        } catch (Exception e) {
            ExceptionHandler.processException(e);
        }

        return l_InterfaceDate;
    }


    /**
     * Conversion from string date to date
     * @param str string date
     * @param format date format
     * @return parsed date, or null if empty or not parseable
     */
    public Date stringDateToDate(String str, String format){
        Date finalDate = null;
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        // An empty string returns null without parsing. Unparseable text also returns null after
        // being reported. A null str fails at equals.
        if(!str.equals(""))
            try {
                finalDate = formatter.parse(str);
            } catch (ParseException e) {
                ExceptionHandler.processException(e);
            }
        return finalDate;
    }

    /**
     * Conversion from date to string date
     * @param date date to format
     * @param format date format
     * @return formatted date, or empty string if date is null
     */
    public String dateToStringDate(Date date, String format){
        // A null date gives an empty string rather than an exception.
        String finalDate = "";
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        if(date!=null)
            finalDate = formatter.format(date);
        return finalDate;
    }


    /**
     * Transform a UTC string date to another format in the local time zone
     *
     * @param a_Format: string format
     * @param a_Date: string date
     * @return formatted local date
     * @throws ParseException
     */
    public String getDateWithFormat(String a_Format, String a_Date) throws ParseException {

        // The input is read as UTC and printed in the device's default zone, so the wall-clock
        // time shifts by the local offset.
        SimpleDateFormat simpleDateFormatUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat simpleDateFormatLocal = new SimpleDateFormat(a_Format);
        // Unlike the other converters, a ParseException here propagates to the caller.
        Date utcDate = simpleDateFormatUTC.parse(a_Date);
        simpleDateFormatLocal.setTimeZone(TimeZone.getDefault());
        String localDateStr = simpleDateFormatLocal.format(utcDate);

        return localDateStr;
    }
}
