package com.gartalix.euroeye.calendar;

/**
 * One day of the calendar; the month counts from 1.
 */
public class MyCalendarBean {
	private final int year;
	private final int month;
	private final int day;

	public MyCalendarBean(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public int getYear() { return year; }
	public int getMonth() { return month; }
	public int getDay() { return day; }
}
