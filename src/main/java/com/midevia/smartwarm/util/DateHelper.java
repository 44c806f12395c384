/*
 * Formats today's date from the default Calendar as year, month and day joined by hyphens.
 */
package com.midevia.smartwarm.util;

import java.util.Calendar;

public class DateHelper {

    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // MONTH counts from 0, hence the +1; nothing is zero-padded, so month index 2 yields "3".
        return currentYear + "-" + (currentMonth + 1) + "-" + currentDay;
    }
}
