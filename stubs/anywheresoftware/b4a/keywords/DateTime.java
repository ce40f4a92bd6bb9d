// Stand-in for the runtime library's keywords.DateTime: ticks (ms) as text in process-wide formats.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTime {
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

	public static void setDateFormat(String pattern) {
		dateFormat.applyPattern(pattern);
	}

	public static void setTimeFormat(String pattern) {
		timeFormat.applyPattern(pattern);
	}

	public static String Date(long ticks) {
		return dateFormat.format(new java.util.Date(ticks));
	}

	public static String Time(long ticks) {
		return timeFormat.format(new java.util.Date(ticks));
	}
}
