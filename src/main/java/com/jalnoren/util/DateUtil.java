/*
 * Reads the current local time through Android's Time and SimpleDateFormat, and parses, compares
 * and formats date-time strings, most of them in the "yyyy-MM-dd HH:mm" pattern. Each static clock
 * getter takes its own fresh reading, so two separate calls can fall on either side of a minute or
 * day boundary. getCurrentDateTime builds text in that pattern, which isBeforeNow then parses
 * back. Parse failures are printed and answered with "", false or 0.
 */
package com.jalnoren.util;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间对象维护类
 * 
 */
public class DateUtil {

	/**
	 * Replaced on every formatTime call; no other method reads it.
	 */
	private SimpleDateFormat formatter = null;
	
	public static String getFormattedNow(){
		// The colon-separated pattern cannot be parsed by the "yyyy-MM-dd HH:mm" methods below.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss",Locale.getDefault());
		return sdf.format(new Date());
	}
		
	public static String getCurrentDateTime(){
		Time t = new Time();
		t.setToNow();
		// Time.month counts from 0, hence the +1; twoDigits pads, so month 0 becomes "01" and
		// minute 7 becomes "07".
		return twoDigits(t.year) + "-" + twoDigits(t.month + 1) + "-" + twoDigits(t.monthDay) + " " 
				+ twoDigits(t.hour) + ":" + twoDigits(t.minute);
	}
	
	//获取年
	public static int getYear(){
		Time t = new Time();
		t.setToNow();
		return t.year;
	}
	
	
	//获取月（将系统月份加1获取实际月份数）
	public static int getMonth(){
		Time t = new Time();
		t.setToNow();
		return t.month+1;
	}
	
	//获取日期
	public static int getDayOfMonth(){
		Time t = new Time();
		t.setToNow();
		return t.monthDay;
	}
	
	//获取时间
	public static int getHour(){
		Time t = new Time();
		t.setToNow();
		return t.hour;
	}
	
	//获取时间
	public static int getHourOfDay(){
		Time t = new Time();
		t.setToNow();
		return t.hour;
	}
	

	//获取秒
	public static int getSecond(){
		Time t = new Time();
		t.setToNow();
		return t.second;
	}
	
	// month is 1-based (1 = January)
	public int getDaysInMonth(int year, int month){		
		boolean isLeapYear = isLeapYear(year);
		
		// Any month other than 2, 4, 6, 9 or 11 falls through to 31, including values outside 1 to
		// 12.
		if(isLeapYear && month == 2)
			return 29;
		else if(!isLeapYear && month == 2)
			return 28;
		else if(month == 4 || month == 6
				|| month == 9 || month == 11)	
			return 30;
		else
			return 31;
	}
	
	public boolean isLeapYear(int year){
		// 400 is leap, 100 is not (divisible by 100 but not 400), 8 is leap.
		return ((year % 400) == 0) || (((year % 4) == 0) && ((year % 100) != 0));
	}
	
	public static String twoDigits(int n) {
		return (n < 10) ? "0" + n : "" + n;
	}

	public String getDurationText(String _earlyDate, String _lateDate) {
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    
		try {
			//获得两个时间的毫秒时间差异
	        Date earlyDate = simpleDateFormat.parse(_earlyDate);
	        Date lateDate = simpleDateFormat.parse(_lateDate);
	        long timeDiff = lateDate.getTime() - earlyDate.getTime();
	        long daysDiff = timeDiff / (1000 * 60 * 60 * 24);
	        long hoursDiff = timeDiff / (1000 * 60 * 60);
	        long minutesDiff = timeDiff / (1000 * 60);
	        long secondsDiff = timeDiff / 1000;
	        
	        // Whole hours, with the remainder in minutes: a 150-minute gap gives hoursDiff 2 and
	        // minutes 150 - 120 = 30, so "2小时30分".
	        long hours = hoursDiff;
	        long minutes = minutesDiff - hours * 60;
	        
	        return hours + "小时" + minutes + "分"; 
		} catch (ParseException e) {
			e.printStackTrace();
		} 	
		
		return "";
	}
	
	public String getHoursBetween(String earlyDate, String lateDate){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		try {
			//获得两个时间的毫秒时间差异
			Date e_date = simpleDateFormat.parse(earlyDate);
			Date l_date = simpleDateFormat.parse(lateDate);
			long timeDiff = l_date.getTime() - e_date.getTime();
		    
			// Gives decimal hours, so a 90-minute gap is 5400000 / 3600000 = 1.5, returned as
			// "1.5".
			String result = Float.toString(Float.parseFloat(Long.toString(timeDiff)) / 3600000);
			
			return result;
			
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		
		return "";
	}
	
	// field: 1 = year, 2 = month, 3 = day, 4 = hour, 5 = minute
	public String getDateField(String _scheduledDate, int field){
		// Expects "yyyy-MM-dd HH:mm" text; if "-", " " or ":" is missing, substring throws.
		// Whatever the variable names say, field 4 returns the text between the space and the last
		// colon (HH) and field 5 the text after it (mm).
		String yearString = _scheduledDate.substring(0, _scheduledDate.indexOf("-"));
		String monthString = _scheduledDate.substring(_scheduledDate.indexOf("-") + 1, _scheduledDate.lastIndexOf("-"));								
		String dayString = _scheduledDate.substring(_scheduledDate.lastIndexOf("-") + 1, _scheduledDate.indexOf(" "));		
		String minString = _scheduledDate.substring(_scheduledDate.indexOf(" ") + 1, _scheduledDate.lastIndexOf(":"));		
		String hrString = _scheduledDate.substring(_scheduledDate.lastIndexOf(":") + 1, _scheduledDate.length());
		
		switch(field){
		case 1:
			return yearString;			
		case 2:			
			return monthString;			
		case 3:
			return dayString;		
		case 4:
			return minString;		
		case 5:
			return hrString;			
		default:
			return null;		
		}
	}
	
	public int toInt(String str){
		return Integer.parseInt(str);
	}
		
	public boolean isBeforeNow(String _date){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    
		try {
			//获得两个时间的毫秒时间差异
	        Date date = simpleDateFormat.parse(_date);	   
	        // Both sides have minute precision, so a time within the current minute gives 0 and
	        // counts as not before now.
	        long timeDiff = simpleDateFormat.parse(getCurrentDateTime()).getTime() - date.getTime();	        
	        
	        return timeDiff > 0 ? true : false;
		} catch (ParseException e) {
			e.printStackTrace();
		} 
			
		return false;
	}
	
	
	public String formatTime(long millis) {
		Date date = new Date(millis);
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(date);
	}

	public long parseToMillis(String str) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.CHINA);
		long timeLong = 0;
		try {
			// On failure timeLong stays 0, the same value the epoch would give.
			timeLong = simpleDateFormat.parse(str).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return timeLong;
	}

	public boolean isDateNotBefore(String earlyDate, String lateDate) {
		// parse reads only the date prefix and ignores any trailing time, so comparison is by day
		// and equal days return true.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

		try {
			// 获得两个时间的毫秒时间差异
			Date early = simpleDateFormat.parse(earlyDate);
			long timeDiff = simpleDateFormat.parse(lateDate).getTime()
					- early.getTime();

			return timeDiff >= 0 ? true : false;

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return false;
	}
	
	public boolean isDateTimeNotBefore(String earlyDateTime, String LateDateTime) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		try {
			// 获得两个时间的毫秒时间差异
			Date early = simpleDateFormat.parse(earlyDateTime);
			long timeDiff = simpleDateFormat.parse(LateDateTime).getTime()
					- early.getTime();

			return timeDiff >= 0 ? true : false;

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return false;
	}
	
	public String getDatePart(String scheduledDateTime){
		// Returns everything before the last space, e.g. the date part of a "yyyy-MM-dd HH:mm"
		// string.
		return scheduledDateTime.substring(0, scheduledDateTime.lastIndexOf(" "));
	}
	
	private String convertHoursToText(String hoursString) {
		String hoursStringInt = hoursString.substring(0, hoursString.lastIndexOf("."));
		// Turns the fraction into minutes: "1.5" gives 0.5 * 60 = 30.0, the next line cuts it to
		// "30", and the result is "1小时30分".
		String minsStringFloat = Float.toString(Float.parseFloat("0." + hoursString.substring(hoursString.lastIndexOf(".") + 1, hoursString.length())) * 60);
		String minsStringInt = minsStringFloat.substring(0, minsStringFloat.lastIndexOf("."));
		return hoursStringInt + "小时" + minsStringInt + "分";
	}
	
	public long getCurrentSeconds(){
		// Integer division drops the sub-second milliseconds.
		return System.currentTimeMillis() / 1000;
	}
	
	
	public long secondsToMillis(long seconds){
		return seconds * 1000;
	}
}
