/*
 * Date formatting and parsing helpers that share one SimpleDateFormat per thread and re-apply a
 * pattern on every call.
 */
package app.util;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {


	/**
	 * Held per thread because SimpleDateFormat is not thread-safe; each method replaces this
	 * default pattern before use.
	 */
	public static final ThreadLocal<SimpleDateFormat> formatter = new ThreadLocal<SimpleDateFormat>() {
		@Override
		@Nullable
		public SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};
	/**
	 * 根据format的日期转毫秒
	 */
	public static long toMillis(Date now, String format) throws ParseException {
		SimpleDateFormat sf = formatter.get();
		sf.applyPattern(format);
		// Formatting and then parsing drops the fields the pattern lacks: with yyyy-MM-dd, 14:30
		// on a day becomes that day's local midnight.
		now = sf.parse(sf.format(now));
		return now.getTime();
	}

	/**
	 * 格式化日期
	 */
	public static String format(Date date, String format) {
		SimpleDateFormat sf = formatter.get();
		sf.applyPattern(format);
		return sf.format(date);
	}
	
	public static boolean isToday(String savedTime) {
		long today = 0, saved = 0;
		try {
			// Both sides are local midnight millis, so any time on the current date matches; an
			// unparseable savedTime returns false.
			today = toMillis(new Date(), "yyyy-MM-dd");
			saved = parseDateMillis(savedTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		return today == saved;
	}
	public static long parseDateMillis(String dateString)
			throws ParseException {
		SimpleDateFormat sf = formatter.get();
		sf.applyPattern("yyyy-MM-dd");
		Date date = sf.parse(dateString);
		return date.getTime();
	}
}
