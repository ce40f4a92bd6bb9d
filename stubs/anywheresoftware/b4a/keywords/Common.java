// Stand-in for the runtime library's keywords.Common: the language's built-in functions that the app calls.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class Common {
	public static final String CRLF = "\n";

	public static void Log(String message) {
		android.util.Log.i("B4A", message);
	}

	public static double Abs(double number) {
		return Math.abs(number);
	}

	public static int DipToCurrent(int length) {
		return (int) (length * BALayout.getDeviceScale());
	}

	public static int PerXToCurrent(float percentage, BA ba) {
		return (int) (percentage / 100 * ba.vg.getWidth());
	}

	public static int PerYToCurrent(float percentage, BA ba) {
		return (int) (percentage / 100 * ba.vg.getHeight());
	}
}
