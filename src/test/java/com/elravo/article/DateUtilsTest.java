/*
 * Checks DateUtils against fixed inputs: parsing with an explicit pattern, reformatting loose date
 * strings with an empty result for anything unparseable, and counting whole-day differences
 * between timestamps taken from the epoch, including reversed order, gaps shorter than a day and a
 * null argument.
 */
package com.elravo.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.elravo.article.utils.DateUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** DateUtils: parsing, normalising and day differences. */
public class DateUtilsTest {

    @Test
    public void parseDateReadsTheFormatOrThrows() {
        // The parsed Date is formatted again with a second pattern, so the check compares date
        // fields rather than input text; both sides use the default time zone, so the result does
        // not depend on it.
        Date d = DateUtils.parseDate("2024/03/05 07:08", "yyyy/MM/dd HH:mm");
        assertEquals("2024-03-05 07:08", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d));
        // Text that does not match the pattern must fail with a RuntimeException carrying this
        // exact message, not return null.
        assertEquals("日期转化错误", assertThrows(RuntimeException.class, () -> DateUtils.parseDate("5 March", "yyyy-MM-dd")).getMessage());
    }

    @Test
    public void dateToStringNormalisesOrGivesEmpty() {
        // One-digit month and day are zero-padded; a time part is dropped, and an empty pattern
        // still gives the default yyyy-MM-dd layout.
        assertEquals("2024-01-05", DateUtils.dateToString("2024-1-5"));
        assertEquals("2024-01-05", DateUtils.dateToString("2024-1-5 23:59", ""));
        assertEquals("05.01.2024", DateUtils.dateToString("5.1.2024", "dd.MM.yyyy"));
        assertEquals("", DateUtils.dateToString(null));
        assertEquals("", DateUtils.dateToString(""));
        assertEquals("", DateUtils.dateToString("yesterday"));
    }

    @Test
    public void differentDaysCountsUtcDays() {
        long day = 24L * 3600 * 1000;
        assertEquals(2, DateUtils.differentDays(new Date(0), new Date(2 * day)));
        // Reversed order gives a negative count, and the extra 5 ms does not add a day.
        assertEquals(-2, DateUtils.differentDays(new Date(2 * day + 5), new Date(0)));
        // Two minutes apart across midnight UTC count as one day, while the next line shows nearly
        // a full day inside one UTC day counting as zero.
        assertEquals(1, DateUtils.differentDays(new Date(day - 60000), new Date(day + 60000)));
        assertEquals(0, DateUtils.differentDays(new Date(day), new Date(2 * day - 1)));
        // A null date yields 0 rather than an exception.
        assertEquals(0, DateUtils.differentDays(null, new Date(day)));
    }
}
