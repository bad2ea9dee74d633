/*
 * Checks DateUtil formatting and parsing by mask, today's values and day arithmetic, month grids
 * and the weekday search. Today is read live, so the asserts hold on any day.
 */
package org.tortador.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void parseAndFormat() {
		assertEquals("2026-12-18", DateUtil.dateFormat("20261218"));
		assertEquals("18/12/2026", DateUtil.dateFormat("2026.12.18", "yyyy.MM.dd", "dd/MM/yyyy"));
		assertEquals("2026-12", DateUtil.dateFormat(DateUtil.parseDate("202612", DateUtil.YYYYMM), "yyyy-MM"));
		// Text that does not parse comes back unchanged from dateFormat, and parseDate returns
		// null for it.
		assertEquals("not a date", DateUtil.dateFormat("not a date"));
		assertEquals("", DateUtil.dateFormat(""));
		assertNull(DateUtil.parseDate("not a date", DateUtil.YYYYMMDD));
	}

	@Test
	public void todayAddAndDaysBetween() throws Exception {
		assertEquals(DateUtil.getToday(), DateUtil.getDate(Calendar.DATE, 0));
		assertEquals(3, DateUtil.betWeenDate(DateUtil.getDate(Calendar.DATE, -3, DateUtil.YYYYMMDD),
				DateUtil.getToday(DateUtil.YYYYMMDD)));
		// The count is the second date minus the first, so a second date earlier than the first
		// gives a negative number.
		assertEquals(-17, DateUtil.betWeenDate("2026-12-18", "2026-12-01", DateUtil.DEFAULT_MASK));
		int[] today = DateUtil.getTodayArray();
		// The array holds the year, the month counted from 1 and the day, matching the YYYYMMDD
		// text.
		assertEquals(DateUtil.getToday(DateUtil.YYYYMMDD), String.format("%04d%02d%02d", today[0], today[1], today[2]));
	}

	@Test
	public void monthGrid() {
		int[][] april = DateUtil.getCalendar(2026, 4);
		assertEquals(5, april.length);
		// Each row is a week of seven columns, with 0 for cells outside the month. The grid has
		// only as many rows as the weeks need, so a 28-day month starting in the first column
		// takes four.
		assertArrayEquals(new int[] { 0, 0, 0, 1, 2, 3, 4 }, april[0]);
		assertArrayEquals(new int[] { 26, 27, 28, 29, 30, 0, 0 }, april[4]);
		int[][] february = DateUtil.getCalendar(2026, 2);
		assertEquals(4, february.length);
		assertArrayEquals(new int[] { 22, 23, 24, 25, 26, 27, 28 }, february[3]);
		assertEquals(29, DateUtil.getCalendar(2024, 2)[4][4]);
	}

	@Test
	public void lastWeekday() {
		Calendar friday = new GregorianCalendar(2026, Calendar.DECEMBER, 18);
		// For a Friday, asking for Friday returns the same day, and asking for Monday returns the
		// Monday four days before.
		assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 18).getTime(),
				DateUtil.getMaxDayOfWeek(friday, Calendar.FRIDAY));
		assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 14).getTime(),
				DateUtil.getMaxDayOfWeek(friday, Calendar.MONDAY));
	}
}
