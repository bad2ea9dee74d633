/*
 * Static helpers that format, parse and count dates with SimpleDateFormat and Calendar, and build
 * a month grid for calendar display. Masks default to yyyyMMdd for input and yyyy-MM-dd for
 * output. Most string formatting overloads funnel into the three-argument dateFormat, and
 * betWeenDate ends in betweenDate on epoch milliseconds. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between calls.
 */
package org.tortador.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    public final static String YYYYMMDD = "yyyyMMdd";

    public final static String YYYYMM = "yyyyMM";

    public final static String MMDD = "MMdd";

    public final static String DEFAULT_MASK = "yyyy-MM-dd";

    public static String getToday() {
        return getToday(DEFAULT_MASK);
    }

    public static String getToday(String mask) {

        SimpleDateFormat df = new SimpleDateFormat(mask);

        return df.format(new Date());
    }

    /**
     * Returns null for null or empty input, and also, after printing the stack trace, for text
     * that does not match mask.
     */
    public static Date parseDate(String dt, String mask) {
        if (dt == null || "".equals(dt))
            return null;
        SimpleDateFormat sdf = new SimpleDateFormat(mask);
        try {
            return sdf.parse(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rows are weeks and columns are weekdays from Sunday, with 0 in cells outside the month; b
     * counts blanks before day 1 and e blanks after the last day, so a 31-day month starting on a
     * Wednesday gives b=3, e=1 and 35 cells in 5 rows.
     */
    public static int[][] getCalendar(int year, int mon) {
        Calendar cal = Calendar.getInstance();

        int w, m;
        int cnt = 0;
        cal.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so mon 1 to 12 becomes 0 to 11.
        cal.set(Calendar.MONTH, mon - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);

        switch (mon) {
        case 4:
        case 6:
        case 9:
        case 11:
            m = 30;
            break;
        case 2:
            // Gregorian rule: every fourth year is a leap year, except centuries not divisible by
            // 400.
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                m = 29;
            } else {
                m = 28;
            }
            break;
        default:
            m = 31;
            break;
        }

        int b = cal.get(Calendar.DAY_OF_WEEK) - 1;
        int e = 7 - (b + m) % 7;
        // When the month ends on a Saturday, the last week has no trailing blanks.
        if (e == 7) {
            e = 0;
        }
        int row = (b + m + e) / 7;
        int monRet[][] = new int[row][7];

        for (int i = b; i < 7; i++) {
            monRet[0][i] = ++cnt;
        }
        for (w = 1; w < row - 1; w++) {
            for (int i = 0; i < 7; i++) {
                monRet[w][i] = ++cnt;
            }
        }
        // The last row holds 7 - e days and leaves e trailing zeros.
        for (int i = 0; i < 7 - e; i++) {
            monRet[row - 1][i] = ++cnt;
        }
        return monRet;
    }

    public static int[] getTodayArray() {
        Calendar d = Calendar.getInstance();
        int date[] = new int[3];

        date[0] = d.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added.
        date[1] = d.get(Calendar.MONTH) + 1;
        date[2] = d.get(Calendar.DAY_OF_MONTH);

        return date;
    }

    public static String dateFormat(String date) {
        return dateFormat(date, YYYYMMDD, DEFAULT_MASK);
    }

    public static String dateFormat(String date, String outputMask) {
        return dateFormat(date, YYYYMMDD, outputMask);
    }

    /**
     * On any exception, parse failure included, the input comes back unchanged; null or empty
     * input gives an empty string.
     */
    public static String dateFormat(String date, String inputMask, String outputMask) {
        String dt = date;

        if (dt == null || "".equals(dt)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(inputMask);
        SimpleDateFormat sdf2 = new SimpleDateFormat(outputMask);

        try {
            dt = sdf2.format(sdf.parse(dt));
        } catch (ParseException pe) {

        } catch (Exception e) {

        }

        return dt;
    }

    public static String dateFormat(Date date, String outputMask) {
        if (date == null)
            return "";
        SimpleDateFormat sdf2 = new SimpleDateFormat(outputMask);
        return sdf2.format(date);
    }

    /**
     * cal is a Calendar field such as Calendar.DATE, and calval is added to the current time,
     * negative for the past; (Calendar.DATE, -1) gives yesterday.
     */
    public static String getDate(int cal, int calval, String mask) {

        SimpleDateFormat sdf = new SimpleDateFormat(mask);
        Calendar cl = Calendar.getInstance(Locale.KOREA);

        cl.add(cal, calval);

        return sdf.format(cl.getTime());

    }

    public static String getDate(int cal, int calval) {

        return getDate(cal, calval, DEFAULT_MASK);

    }

    public static int betWeenDate(String dt1, String dt2) throws ParseException {
        return betWeenDate(dt1, dt2, YYYYMMDD);
    }


    /**
     * mask is the SimpleDateFormat pattern for both dates.
     */
    public static int betWeenDate(String dt1, String dt2, String mask) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat(mask);
        Date date1 = df.parse(dt1);
        Date date2 = df.parse(dt2);
        return betweenDate(date1.getTime(), date2.getTime());
    }

    /**
     * Whole days from dt1 to dt2, truncated toward zero: 36 hours gives 1 and minus 36 hours gives
     * -1.
     */
    public static int betweenDate(long dt1, long dt2) {
        double diff = ((double) dt2 - dt1) / 1000 / 60 / 60 / 24;
        return (int) diff;
    }
    
	/**
	 * Steps back one day at a time to the latest date on or before cal's that falls on dayOfWeek,
	 * changing the passed calendar; without a calendar it starts from now in Seoul time.
	 */
	public static Date getMaxDayOfWeek(Calendar cal, int dayOfWeek) {
		if(cal == null) {
			cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"), Locale.KOREA);
		}
		
	    while (cal.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
	        cal.add(Calendar.DATE, -1); 
	    }
	    return cal.getTime();
	}

}
