/*
 * Robolectric tests that start main on a freshly filled logger database and check the trip list
 * and the map page it produces. Each test builds the tables with database(), adds rows with
 * trip(), and then hands the database to start(). start() closes it and launches main through
 * Start. row() reads a list row back as tab-joined cell text. touch() clicks a row's first cell
 * and returns the HTML last given to the map WebView.
 */
package privevel.tripviewer5;

import android.app.Instrumentation;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.DateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * A fixed start time in milliseconds, so every expected tick, file name and formatted time is
	 * computed from it.
	 */
	static final long T0 = 1760000000000L;

	/**
	 * The logger's database where main reads it, emptied: main keeps its folder, and the file open, in
	 * statics once a process has set them.
	 */
	static SQLiteDatabase database() {
		File dir = new File(main._dbfilepath.isEmpty() ? Environment.getExternalStorageDirectory() + "/BT_CAN" : main._dbfilepath);
		dir.mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "btcan.db"), null);
		// Dropping and recreating both tables means each test starts from empty tables, even when
		// an earlier test in the same process left rows in the file.
		db.execSQL("DROP TABLE IF EXISTS seclog");
		db.execSQL("DROP TABLE IF EXISTS odolog");
		db.execSQL("CREATE TABLE seclog (TIMESTAMP INTEGER, GPS_LAT TEXT, GPS_LON TEXT, B_VOLT INTEGER, B_AMP INTEGER)");
		db.execSQL("CREATE TABLE odolog (TIME INTEGER, TIMESTAMP INTEGER, GPS_LAT TEXT, GPS_LON TEXT, GPS_SPEED INTEGER)");
		return db;
	}

	/** n seclog rows a second apart from start, each at another place; returns the last one's time. */
	static long trip(SQLiteDatabase db, long start, int n) {
		// Each row moves the latitude by 0.001 from 45, keeps longitude "5", and sets volt and amp
		// to 0.
		for (int i = 0; i < n; i++)
			db.execSQL("INSERT INTO seclog VALUES (?,?,?,0,0)", new Object[] {start + i * 1000L, String.valueOf(45 + i * 0.001), "5"});
		// For example, n = 200 from T0 returns T0 + 199000.
		return start + (n - 1) * 1000L;
	}

	static main start(SQLiteDatabase db) {
		// The test's own handle is closed so that main opens the file by itself.
		db.close();
		return Start.launch();
	}

	static String row(main activity, int index) {
		return Start.text((ViewGroup) activity._table1._rows.getChildAt(index));
	}

	static String touch(main activity, int index) throws Exception {
		((ViewGroup) activity._table1._rows.getChildAt(index)).getChildAt(0).performClick();
		// Runs whatever the click posted to the main looper before the page is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity._wv_map.getObject()).getLastLoadDataWithBaseURL().data;
	}

	static int count(String text, String part) {
		// The limit -1 keeps trailing empty pieces, so a part at the very end still counts, and
		// Pattern.quote makes "(" literal. For example, count("a,b,", ",") splits into 3 pieces
		// and returns 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void startLoadsLayout1BesideTheTableHeader() {
		main activity = start(database());
		WebView map = activity._wv_map.getObject();
		int width = activity.layout.getWidth();
		float scale = BALayout.getDeviceScale();
		// Robolectric's WebView keeps no frame of its own, so its place is read where LS_layout1 set it
		BALayout.LayoutParams place = (BALayout.LayoutParams) map.getLayoutParams();
		assertEquals(activity.layout, map.getParent());
		// With a scale of 1 and a layout 1000 wide, this expects the map to be 769 wide, reaching
		// the right edge at 1000.
		assertEquals((int) (0.77 * width - scale), place.width);
		assertEquals(width, place.left + place.width);
		assertEquals((int) (activity.layout.getHeight() - 2 * scale), place.height);
		View table = activity._table1._pnltable;
		assertEquals(activity.layout, table.getParent());
		// With the same numbers, (int) 220 - 2 gives a table 218 wide.
		assertEquals((int) (0.22f * width) - (int) (2 * scale), table.getWidth());
		assertEquals("Date_heure\tSecs", Start.text(activity._table1._header));
	}

	@Test
	public void listsTheTripsOfMoreThan180Rows() {
		SQLiteDatabase db = database();
		long end1 = trip(db, T0, 200);
		// A trip of exactly 180 rows an hour later; the count of 2 below shows it is not listed,
		// so a trip needs more than 180 rows.
		trip(db, T0 + 3_600_000, 180);
		long t2 = T0 + 7_200_000;
		// 182 rows, expected in the list as 181, ending one second before its last row.
		long end2 = trip(db, t2, 182);
		DateTime.setTimeFormat("HH:mm:ss");
		main activity = start(db);
		assertEquals(2, activity._table1._rows.getChildCount());
		// Each row reads: start time as yyMMdd_HH:mm:ss, row count, first tick and last tick.
		assertEquals(new SimpleDateFormat("yyMMdd_HH:mm:ss").format(T0) + "\t200\t" + T0 + "\t" + end1, row(activity, 0));
		// the last row of the table closes the trip before it is counted
		assertEquals(new SimpleDateFormat("yyMMdd_HH:mm:ss").format(t2) + "\t181\t" + t2 + "\t" + (end2 - 1000), row(activity, 1));
		// a resume reads the list again in place of the one shown
		new Instrumentation().callActivityOnPause(activity);
		new Instrumentation().callActivityOnResume(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, activity._table1._rows.getChildCount());
		// Both the views and _data must be refilled from scratch; appending would leave 4 of each.
		assertEquals(2, activity._table1._data.size());
	}

	@Test
	public void touchingARowShowsAndSavesTheTrip() throws Exception {
		SQLiteDatabase db = database();
		long end = trip(db, T0, 200);
		trip(db, T0 + 3_600_000, 200);
		// Three odolog rows fall inside the first trip and one in the second. The page for the
		// first trip must hold exactly the three inside it.
		for (long t : new long[] {T0 + 20_000, T0 + 40_000, T0 + 60_000, T0 + 3_620_000})
			db.execSQL("INSERT INTO odolog VALUES (?,?,'45.5','5.5',42)", new Object[] {t, t});
		main activity = start(db);
		String page = touch(activity, 0);
		assertEquals(" _ " + T0 + " _ " + end, activity.getTitle().toString());
		// The page is saved in main's database folder, under a name built from the trip's start
		// time.
		File saved = new File(main._dbfilepath, "trip_" + new SimpleDateFormat("yyMMdd_HHmmss").format(T0) + ".html");
		assertEquals(page, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
		// The line begins at 45.001, the second row, not at the first row of the trip.
		assertTrue(page.contains("var flightPlanCoordinates = [\nnew google.maps.LatLng(45.001,5),\nnew google.maps.LatLng(45.002,5)"));
		assertTrue(page.contains("flightPath.setMap(map);"));
		assertTrue(page.contains("addmarker(45.5, 5.5, 0, '" + new SimpleDateFormat("HH:mm:ss").format(T0 + 20_000) + "', '42' );"));
		assertEquals(3, count(page, "addmarker(45.5"));
	}

	@Test
	public void mapPageSkipsRowsWithoutAFixAndDrawsCirclesFromARadiusOf2() throws Exception {
		SQLiteDatabase db = database();
		trip(db, T0, 201);
		// Row 1 gets text in place of a position, so it has no fix.
		db.execSQL("UPDATE seclog SET GPS_LAT='Nowhere', GPS_LON='Nowhere' WHERE TIMESTAMP=?", new Object[] {T0 + 1000});
		// Rows 2 to 5 get 1000 volts with amps 4, -3, -4 and 3. Only the 4 and -4 rows are
		// expected to draw circles: green for 4 at 45.002 and red for -4 at 45.004.
		long[] amps = {4, -3, -4, 3};
		for (int i = 0; i < amps.length; i++)
			db.execSQL("UPDATE seclog SET B_VOLT=1000, B_AMP=? WHERE TIMESTAMP=?", new Object[] {amps[i], T0 + (i + 2) * 1000L});
		String page = touch(start(db), 0);
		// rows 1 to 198 lie inside the trip's bounds, one has no fix: 197 in the line, the 2 circles, the
		// centre and the one in addmarker
		assertEquals(201, count(page, "new google.maps.LatLng("));
		assertEquals(2, count(page, "new google.maps.Circle("));
		assertTrue(page.contains("LatLng(45.002,5), radius: 2, fillColor: '#00FF00'"));
		assertTrue(page.contains("LatLng(45.004,5), radius: 2, fillColor: '#FF0000'"));
	}

	@Test
	public void aTripEndsOnAJumpOfMoreThan1500() {
		SQLiteDatabase db = database();
		long end = trip(db, T0, 100);
		end = trip(db, end + 1500, 100);
		// The second trip starts exactly 1500 after the first one's last row, so both join as one
		// trip of 200 rows. The third starts 1501 after and begins a trip of its own.
		long next = end + 1501;
		trip(db, next, 186);
		main activity = start(db);
		assertEquals(2, activity._table1._rows.getChildCount());
		assertTrue(row(activity, 0).endsWith("\t200\t" + T0 + "\t" + end));
		// 186 rows end at next + 185000, but the listed trip stops one row short at next + 184000
		// with 185 rows.
		assertTrue(row(activity, 1).endsWith("\t185\t" + next + "\t" + (next + 184_000)));
	}
}
