/*
 * Formats numbers with Korean-locale digit grouping through one shared NumberFormat. Each overload
 * converts its value to double, formats it, and on any exception returns the plain string form
 * instead.
 */
package org.tortador.framework.util;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * double | float | long | int 타입 벨류에 대한 숫자포멧팅을 수행한다.
 * 
 *
 */
public final class NumFormat {

	// NumberFormat is not thread-safe, so every format method is synchronized on this class.
	private static NumberFormat nf = NumberFormat.getInstance(Locale.KOREA);
	
	public static synchronized String format(int value){
		String strValue = String.valueOf(value);
		String rtnValue = null;
		
		try{
			// The int goes through text and back to double, so 1234567 becomes "1,234,567".
			double s = Double.parseDouble(strValue);
			rtnValue = nf.format(s);
		}catch(Exception e){
			rtnValue = strValue;
		}
		return rtnValue;
	}
	
	/**
	 * A non-numeric string such as "abc" is returned unchanged. A null makes parseDouble throw, so
	 * null is returned.
	 */
	public static synchronized String format(String value){
		String rtnValue = null;
		
		try{
			double s = Double.parseDouble(value);
			rtnValue = nf.format(s);
		}catch(Exception e){
			rtnValue = value;
		}
		return rtnValue;
	}
	
	public static synchronized String format(double value){
		
		String rtnValue = null;
		
		try{
			rtnValue = nf.format(value);
		}catch(Exception e){
			rtnValue = String.valueOf(value);
		}
		return rtnValue;
	}
	
	public static synchronized String format(float value){
		String rtnValue = null;
		
		try{
			double s = value;
			rtnValue = nf.format(s);
		}catch(Exception e){
			rtnValue = String.valueOf(value);
		}
		return rtnValue;
	}
	
	public static synchronized String format(long value){
		String rtnValue = null;
		
		try{
			// A long beyond 2^53 loses precision when widened to double, so its formatted digits
			// may differ from the exact value.
			double s = value;
			rtnValue = nf.format(s);
		}catch(Exception e){
			rtnValue = String.valueOf(value);
		}
		return rtnValue;
	}
	
	
}
