/*
 * Parses and formats date strings with SimpleDateFormat and counts whole days between two Date
 * values.
 */
package com.elravo.article.utils;

import com.zsxf.framework.util.EmptyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * 日期转化格式
     *
     * @param date
     * @param format
     * @return
     */
    public static Date parseDate(String date, String format) {
        SimpleDateFormat sf = new SimpleDateFormat(format);
        try {
            return sf.parse(date);
        } catch (ParseException e) {
            // A parse failure surfaces as an unchecked exception, so callers need no throws
            // clause.
            throw new RuntimeException("日期转化错误");
        }
    }

    /**
     * yyyy-MM-dd日期格式转化
     *
     * @param date
     * @return
     */
    public static String dateToString(String date) {
        return dateToString(date, "yyyy-MM-dd");
    }

    /**
     * 日期及格式转化
     *
     * @param date
     * @param format
     * @return
     */
    public static String dateToString(String date, String format) {

        String expDate = "";
        try {
            if (EmptyUtils.isNotEmpty(date)) {
                // One pattern both parses and prints, so the text is normalized rather than
                // converted, e.g. a one-digit month gains a leading zero; a null or empty date, or
                // unparsable text, gives "".
                if (EmptyUtils.isEmpty(format)) {
                    format = "yyyy-MM-dd";
                }
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                expDate = sdf.format(sdf.parse(date));
            }
        } catch (ParseException e) {
        }
        return expDate;

    }

    /**
     * 获取两个时间的天数
     *
     * @param fDate
     * @param oDate
     * @return
     */
    public static long differentDays(Date fDate, Date oDate) {

        try {

            // Each time is cut to whole days since the epoch in UTC before subtracting, so two
            // instants one hour apart across UTC midnight count as 1 day; any exception gives 0.
            long day1 = oDate.getTime() / 1000 / 3600 / 24;
            long day2 = fDate.getTime() / 1000 / 3600 / 24;

            return day1 - day2;
        } catch (Exception e) {
            return 0;
        }

    }
}
