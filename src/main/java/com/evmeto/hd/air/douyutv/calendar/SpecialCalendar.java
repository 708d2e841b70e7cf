/*
 * Answers the date facts a month grid needs: leap years, month length and first weekday, with each
 * result also kept in a field.
 */
package com.evmeto.hd.air.douyutv.calendar;

import java.util.Calendar;

public class SpecialCalendar {

	private int daysInMonth = 0;
	private int firstWeekday = 0;


	/**
	 * Follows the Gregorian rule: 2000 and 2024 are leap years, 1900 and 2023 are not.
	 */
	public boolean isLeapYear(int year) {
		if ((year % 100 == 0 && year % 400 == 0)
				|| (year % 100 != 0 && year % 4 == 0)) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * A month outside 1 to 12 matches no case and returns the field's last value.
	 */
	public int monthDays(boolean isleap, int month) {
		switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				daysInMonth = 31;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				daysInMonth = 30;
				break;
			case 2:
				if (isleap) {
					daysInMonth = 29;
				} else {
					daysInMonth = 28;
				}
				break;
		}
		return daysInMonth;
	}


	// 0 = Sunday ... 6 = Saturday
	public int firstWeekdayOf(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, 1);
		firstWeekday = cal.get(Calendar.DAY_OF_WEEK)-1;
		return firstWeekday;
	}

}
