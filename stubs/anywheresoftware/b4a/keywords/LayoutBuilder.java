// Stand-in for the runtime library's keywords.LayoutBuilder: holds the designer script's scale rate.
package anywheresoftware.b4a.keywords;

public class LayoutBuilder {
	private static double scaleRate;

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}
}
