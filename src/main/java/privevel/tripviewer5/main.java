/*
 * Android activity that lists recorded trips from a database and shows a chosen trip on a web map.
 * On each resume, _init scans seclog by TIMESTAMP, splits the rows into trips wherever there is a
 * gap, and adds each trip that is long enough to a four-column table. The last two columns are 1
 * dip wide and hold each trip's start and end stamps. Clicking a row passes those stamps to
 * _mapdisp, which reads odolog and seclog rows in that range, builds a Google Maps JavaScript
 * page, saves it beside the database and loads it into the WebView. The lifecycle overrides
 * forward Android callbacks to the B4A event subs through the shared processBA, and
 * activity_create and activity_resume only run after the first layout pass.
 */
package privevel.tripviewer5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

 public class main extends Activity implements B4AActivity{ 
	/**
	 * Set in onCreate and onResume and cleared in onPause; the static _activity_* subs reach the
	 * live instance's table, WebView and activityBA through it.
	 */
	public static main mostCurrent;
	/**
	 * Cleared in onCreate and set by WaitForLayout once the layout has a nonzero width; it stops
	 * later queued polls from running afterFirstLayout a second time.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first afterFirstLayout finishes, so processBA is built once per process
	 * and activity_create gets firstTime = true only once.
	 */
	static boolean isFirst = true;
    /**
     * Guards _process_globals so the database path and the SQL object are set up once per process,
     * not once per activity instance.
     */
    private static boolean processGlobalsRun = false;

	public static BA processBA;
	BALayout layout;
	/**
	 * Weak reference to a paused instance that was not finishing; the next onCreate finishes it so
	 * that only one main stays alive.
	 */
	public static WeakReference<Activity> previousOne;
    private static final boolean fullScreen = false;
    private static final boolean includeTitle = false;
    /**
     * The folder that both the database and the exported trip HTML files use; set in
     * _process_globals.
     */
    public static String _dbfilepath = "";
public static String _dbfilename = "";
/**
 * Shared by _init and _mapdisp, and opened only on the first activity_create of the process.
 */
public static SQL _sql1 = null;
	ActivityWrapper _activity;
	BA activityBA;
	ArrayList<B4AMenuItem> menuItems;
	/**
	 * Null until the first key press, then caches whether an activity_keypress sub exists so the
	 * lookup runs only once.
	 */
	private Boolean onKeySubExist = null;
	
    private Boolean onKeyUpSubExist = null;
public Common __c = null;
public table _table1 = null;
public WebViewWrapper _wv_map = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first instance creates the process-wide BA and device scale. Later instances reuse
        // both and instead finish a lingering previous activity.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "privevel.tripviewer5", "main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                Common.Log("Killing previous instance (main).");
				p.finish();
			}
		}
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mostCurrent = this;
        // Drops the stale activity BA right away; afterFirstLayout installs a new weak reference
        // once the layout is measured.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // Subs such as LoadLayout need real view sizes, so creation moves on only after a layout
        // pass. It polls every 5 ms instead of measuring here.
        WaitForLayout wl = new WaitForLayout();
		BA.handler.postDelayed(wl, 5);

	}
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// A width of 0 means no layout pass has happened yet, so it posts itself again and
			// checks 5 ms later.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the layout params to the measured size so that later layout changes keep the
			// first size.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs once per instance after layout. It builds the activity BA and wrapper, runs the process
	 * globals (only the first time) and the activity globals, raises activity_create, and then
	 * raises activity_resume here because onResume skipped it while activityBA was null.
	 */
	private void afterFirstLayout() {
		activityBA = new BA(this, layout, processBA, "privevel.tripviewer5", "main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        initializeProcessGlobals();		
        initializeGlobals();
        // Starts view ids again from 0 for the views this instance is about to create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        
        Common.Log("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance became current while activity_create ran, this one does not raise
		// resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        Common.Log("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later, the options menu is rebuilt so that items added during
        // activity_create appear. The call goes through reflection like the one in
        // onCreateOptionsMenu.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        // Returning false when no items were added keeps the menu from showing at all.
        if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        // The reflective call keeps this working on API levels below 11.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul, so a click raises "<eventname>_click" in
			// the form that processBA looks up.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
	/**
	 * Lets subs such as the table's _initialize name this activity class as the owner of their
	 * events.
	 */
	public static Class<?> getObject() {
		return main.class;
	}
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
    	private final String eventName;
    	public B4AMenuItemsClickListener(String eventName) {
    		this.eventName = eventName;
    	}
    	public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
    	}
    }
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (onKeySubExist == null)
	    	onKeySubExist = processBA.subExists("activity_keypress");
	    if (onKeySubExist) {
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A sub that returns nothing (null) or true consumes the key. A false result on Back
			// finishes the activity directly, and any other false result falls through to the
			// default handling.
			if (res == null || res == true)
                return true;
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	 public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Same caching and return rules as onKeyDown, except that a false result always falls
		// through and Back has no special case.
		if (onKeyUpSubExist == null)
	    	onKeyUpSubExist = processBA.subExists("activity_keyup");
	    if (onKeyUpSubExist) {
	    	Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)  
                return true;
	    }
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
		// Only stores the new intent; no B4A event is raised for it.
		this.setIntent(intent);
	}
    @Override 
	 public void onPause() {
		super.onPause();
        // _activity is null if the activity pauses before afterFirstLayout has run, so no pause
        // event is raised for a create that never finished.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        Common.Log("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing mostCurrent here makes any pending ResumeMessage for this instance return early
        // and makes isAnyActivityVisible report false.
        mostCurrent = null;
        // A pause that is not a finish keeps a weak handle, so a new instance created later can
        // finish this one.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
		
	}
    @Override 
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
	}
	@Override 
	public void onResume() {
		super.onResume();
		mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // While create is still waiting for the layout, afterFirstLayout raises the first resume.
        // Otherwise resume is posted to the handler instead of being raised inline.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
			}
	/**
	 * Checked when it runs: if the activity paused, or another instance became current before the
	 * post ran, the resume event is dropped.
	 */
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            Common.Log("** Activity (main) Resume **");
			processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// Results of activities started through B4A calls are handed to processBA, which
		// dispatches them.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
/**
 * Loads Layout1, opens the database on the first create only, and places the table on the left 22%
 * of the screen at full height. The column widths are 16% minus 1 dip, 6% minus 1 dip, and 1 dip
 * twice, which sum to exactly 22%.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("Layout1",mostCurrent.activityBA);
if (_firsttime) {
// The third argument lets Initialize create the database file if it does not exist.
_sql1.Initialize(_dbfilepath,_dbfilename,true);};
mostCurrent._table1._initialize(mostCurrent.activityBA,getObject(),"Table1",4);
mostCurrent._table1._addtoactivity(mostCurrent._activity,0,Common.DipToCurrent(0),Common.PerXToCurrent(22,mostCurrent.activityBA)-Common.DipToCurrent(2),Common.PerYToCurrent(100,mostCurrent.activityBA));
// The two unnamed columns get start and end stamps from _init and are read back by
// _table1_cellclick.
mostCurrent._table1._setheader(new String[]{"Date_heure","Secs","",""});
mostCurrent._table1._setcolumnswidths(new int[]{Common.PerXToCurrent(16,mostCurrent.activityBA)-Common.DipToCurrent(1),Common.PerXToCurrent(6,mostCurrent.activityBA)-Common.DipToCurrent(1),Common.DipToCurrent(1),Common.DipToCurrent(1)});
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// Every resume empties the table, reruns _init and reads seclog again.
mostCurrent._table1._clearall();
_init();
return "";
}
/**
 * Any exception from _process_globals is wrapped in a RuntimeException, so a failed setup stops
 * creation instead of passing unnoticed.
 */
public static void initializeProcessGlobals() {
    
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        _process_globals();
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
public static boolean  isAnyActivityVisible() {
    boolean vis = false;
// True exactly when an instance is current, meaning between onCreate/onResume and onPause.
vis = vis | (main.mostCurrent != null);
return vis;}

/**
 * Raised through processBA on each afterFirstLayout, so every new instance gets its own table and
 * WebView wrapper objects.
 */
public static String _globals() throws Exception{
mostCurrent._table1 = new table();
mostCurrent._wv_map = new WebViewWrapper();
return "";
}
/**
 * Fills table1 with one row per trip: start date_time, row count, start stamp and end stamp.
 * Example: 200 rows stamped 10000..10199 followed by 300 rows stamped 20000..20299. Row 0 takes
 * the branch with _nbsec 0, so nothing is added and _debut becomes 10000. Row 200 (20000 >
 * 10199+1500) adds (10000, 200, 10000, 10199). On the last row the branch fires before that row is
 * counted, adding (20000, 299, 20000, 20298).
 */
public static String  _init() throws Exception{
SQL.CursorWrapper _c2 = null;
long _debut = 0L;
long _prvts = 0L;
int _nbsor = 0;
int _nb1 = 0;
int _nbsec = 0;
long _ts = 0L;
_c2 = new SQL.CursorWrapper();
// DateTime formats are process-wide. Only the date format is set here, so the time text in the
// first column uses whatever time format was last set, which is HHmmss after any map display.
DateTime.setDateFormat("yyMMdd");
_c2.setObject(_sql1.ExecQuery("select * from seclog "));
_nbsor = 0;
_nb1 = 0;
_nbsor = _c2.getRowCount();
_c2.setPosition(0);
_prvts = 0L;
// A jump of more than 1500 in TIMESTAMP (or the last row) closes a trip; only trips with more than 180 rows are listed
{
for (_nb1 = 0; _nb1 < _nbsor; _nb1++) {
_c2.setPosition(_nb1);
_ts = 0L;
_ts = _c2.GetLong("TIMESTAMP");
if (_nb1==0) { 
_debut = _ts;};
// The branch fires before this row is counted, so _prvts still holds the previous row's stamp and
// becomes the trip's end value in column 3.
if (_ts>_prvts+1500 || _nb1==_nbsor-1) { 
if (_nbsec>180) { 
mostCurrent._table1._addrow(new String[]{DateTime.Date(_debut)+"_"+DateTime.Time(_debut),BA.NumberToString(_nbsec),BA.NumberToString(_debut),BA.NumberToString(_prvts)});
 };
// Resetting to 0 and then adding 1 below makes the row that opened the trip its first counted row.
_nbsec = 0;
_debut = _ts;
 };
_nbsec = _nbsec+1;
_prvts = _ts;
 }
};
_c2.Close();
return "";
}
/**
 * Builds the map page for stamps strictly between _debut and _fin. Markers come from odolog rows,
 * the blue polyline and the power circles come from seclog rows, and the map centre is the middle
 * of the seclog bounding box. The page is written to a file named after _debut and loaded into
 * wv_map.
 */
public static String  _mapdisp(long _debut,long _fin) throws Exception{
anywheresoftware.b4a.objects.collections.List _det = null;
anywheresoftware.b4a.objects.collections.List _detp = null;
SQL.CursorWrapper _c2 = null;
String _requ = "";
int _nbsor = 0;
long _h = 0L;
String _times = "";
double _lat = 0;
double _lon = 0;
String _spd = "";
_detpoint _curdp = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _s = null;
int _nblg = 0;
double _prevlon = 0;
double _prevlat = 0;
double _maxlat = 0;
double _maxlon = 0;
double _minlat = 0;
double _minlon = 0;
int _nb2 = 0;
double _diflon = 0;
double _diflat = 0;
double _centerlat = 0;
double _centerlon = 0;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _nb1 = 0;
_detpointp _cdp = null;
int _radius = 0;
String _cl = "";
String _html = "";
_detpoint _dp = null;
_det = new anywheresoftware.b4a.objects.collections.List();
_det.Initialize();
_detp = new anywheresoftware.b4a.objects.collections.List();
_detp.Initialize();
_c2 = new SQL.CursorWrapper();
DateTime.setDateFormat("yyMMdd");
_requ = "";
// Both comparisons are strict, and the same where clause is reused below for the seclog query.
_requ = " where timestamp > "+BA.NumberToString(_debut)+" and timestamp < "+BA.NumberToString(_fin);
_c2.setObject(_sql1.ExecQuery("select * from odolog"+_requ));
_nbsor = 0;
_nb1 = 0;
_nbsor = _c2.getRowCount();
_c2.setPosition(0);
// Marker labels use yy/MM/dd and HH:mm:ss. The formats are switched back to yyMMdd and HHmmss just
// before the file name is built.
DateTime.setDateFormat("yy/MM/dd");
DateTime.setTimeFormat("HH:mm:ss");
_h = 0L;
_times = "";
_lat = 0;
_lon = 0;
_spd = "";
{
for (_nb1 = 0; _nb1 < _nbsor; _nb1++) {
_c2.setPosition(_nb1);
// Column 0 is read as the row's time value for the marker label.
_h = _c2.GetLong2(0);
_times = DateTime.Time(_h);
_lat = Double.parseDouble(_c2.GetString("GPS_LAT"));
_lon = Double.parseDouble(_c2.GetString("GPS_LON"));
_spd = BA.NumberToString(_c2.GetLong("GPS_SPEED").longValue());
// A row is skipped only when both coordinates are exactly 0. A row with one zero coordinate still
// gets a marker.
if (_lat!=0 || _lon!=0) { 
_curdp = new _detpoint();
_curdp.Initialize();
_curdp.heure = _times;
_curdp.lat = _lat;
_curdp.lon = _lon;
_curdp.speed = _spd;
_det.Add(_curdp);
 };
 }
};
_c2.Close();
_s = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_s.Initialize();
_s.Append("var flightPlanCoordinates = ["+anywheresoftware.b4a.keywords.Common.CRLF);
// Stays 1 until the first point is written, so that point is appended without a leading comma.
_nblg = 1;
_prevlon = 0;
_prevlat = 0;
_maxlat = 0;
_maxlon = 0;
// Extremes start at the opposite limits so the first point sets all four. With no usable rows the
// centre works out to (−90+90)/2 = 0 and (−180+180)/2 = 0.
_maxlat = -90;
_maxlon = -180;
_minlat = 0;
_minlon = 0;
_minlat = 90;
_minlon = 180;
_c2.setObject(_sql1.ExecQuery("select * from seclog"+_requ));
_nbsor = 0;
_nb2 = 0;
_nbsor = _c2.getRowCount();
_c2.setPosition(0);
{
for (_nb2 = 0; _nb2 < _nbsor; _nb2++) {
_c2.setPosition(_nb2);
// rows without a position fix
if ((_c2.GetString("GPS_LAT")).equals("Nowhere")) { 
continue;};
_lat = Double.parseDouble(_c2.GetString("GPS_LAT"));
_lon = Double.parseDouble(_c2.GetString("GPS_LON"));
_diflon = 0;
_diflat = 0;
// The distance is measured from the previous non-"Nowhere" row even when that row was not drawn. A
// series of steps of 0.0001 or less therefore adds no new points.
_diflon = anywheresoftware.b4a.keywords.Common.Abs(_lon-_prevlon);
_diflat = anywheresoftware.b4a.keywords.Common.Abs(_lat-_prevlat);
// only points that moved away from the previous one are drawn
if (_diflon>0.0001 || _diflat>0.0001) { 
if (_nblg==1) { 
_s.Append("new google.maps.LatLng("+BA.NumberToString(_lat)+","+BA.NumberToString(_lon)+")");
 }else {
_s.Append(","+anywheresoftware.b4a.keywords.Common.CRLF+"new google.maps.LatLng("+BA.NumberToString(_lat)+","+BA.NumberToString(_lon)+")");
 };
_nblg = 0;
_cdp = new _detpointp();
_cdp.Initialize();
_cdp.lat = _lat;
_cdp.lon = _lon;
// Both readings are taken as longs before multiplying. For example, 400 × −50 / 1000 gives −20,
// which is truncated toward zero to an int.
_cdp.pwr = (int) (_c2.GetLong("B_VOLT")*_c2.GetLong("B_AMP")/(double)1000);
_detp.Add(_cdp);
 };
// The bounding box covers every row with a fix, including rows that were too close to the last one
// to be drawn.
if (_lon>_maxlon) { 
_maxlon = _lon;};
if (_lon<_minlon) { 
_minlon = _lon;};
if (_lat>_maxlat) { 
_maxlat = _lat;};
if (_lat<_minlat) { 
_minlat = _lat;};
_prevlon = _lon;
_prevlat = _lat;
 }
};
_c2.Close();
_centerlat = 0;
_centerlon = 0;
_centerlon = (_maxlon+_minlon)/2;
_centerlat = (_maxlat+_minlat)/2;
_s.Append(anywheresoftware.b4a.keywords.Common.CRLF+"\t];"+anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("   var flightPath = new google.maps.Polyline({ "+anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("          Path: flightPlanCoordinates, "+anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("          strokeColor: '#0000FF', "+anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("          strokeOpacity: 1.0, "+anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("          strokeWeight: 2 "+anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("        }); "+anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("flightPath.setMap(map);"+anywheresoftware.b4a.keywords.Common.CRLF);
anywheresoftware.b4a.keywords.Common.Log("htmlp: "+_s.ToString());
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
// circles sized by battery power: green when positive, red otherwise
{
for (_nb1 = 0; _nb1 < _detp.getSize(); _nb1++) {
_cdp = (_detpointp)(_detp.Get(_nb1));
_radius = 0;
// Radius is |pwr|/2 truncated. For pwr −20 the radius is 10 and the circle is red. For pwr 3 it is
// 1, which the next test skips, so circles appear only when |pwr| is at least 4.
_radius = (int) (anywheresoftware.b4a.keywords.Common.Abs(_cdp.pwr/(double)2));
if (_radius>1) { 
_cl = "";
if (_cdp.pwr>0) { 
_cl = "'#00FF00'";}
else {
_cl = "'#FF0000'";};
_sb.Append("var newCircle = new google.maps.Circle({");
_sb.Append("center: new google.maps.LatLng("+BA.NumberToString(_cdp.lat)+","+BA.NumberToString(_cdp.lon)+"), ");
_sb.Append("radius: "+BA.NumberToString(_radius)+", ");
_sb.Append("fillColor: "+_cl+", ");
_sb.Append("fillOpacity: 0.35, ");
_sb.Append("strokeColor: "+_cl+", ");
_sb.Append("strokeOpacity: 0.6, ");
_sb.Append("strokeWeight: 2, ");
_sb.Append("map:map");
_sb.Append("});"+anywheresoftware.b4a.keywords.Common.CRLF);
 };
 }
};
_html = "";
_html = "<!DOCTYPE html><html><head><meta name='viewport' content='initial-scale=1.0, user-scalable=no' />"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"<style type='text/css'>  html { height: 100% }  body { height: 100%; margin: 0px; padding: 0px }#map_canvas { height: 100% }</style>"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"<script type='text/javascript' src='http://maps.google.com/maps/api/js?sensor=false'></script>"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"<script type='text/javascript'>"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"var marker = [];"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"var map;"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"var info=[];"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"var red = 'red.png';"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"var icon = red;"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"var bounds = new google.maps.LatLngBounds();"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"function initialize() {"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"var myOptions = {"+anywheresoftware.b4a.keywords.Common.CRLF;
// The map starts at zoom 8 on the seclog box centre. Each addmarker call then runs fitBounds over
// the odolog markers added so far, so the final view fits those markers rather than the polyline.
_html = _html+"center: "+"new google.maps.LatLng("+BA.NumberToString(_centerlat)+","+BA.NumberToString(_centerlon)+")"+","+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"zoom:"+BA.NumberToString(8)+","+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"mapTypeId: google.maps.MapTypeId.ROADMAP\t";
_html = _html+"};"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"map = new google.maps.Map(document.getElementById('map_canvas'),  myOptions);"+anywheresoftware.b4a.keywords.Common.CRLF;
// Inserted inside initialize(), after map is created, because the polyline and circle code both
// refer to map.
_html = _html+_s;
_html = _html+_sb;
{
for (_nb1 = 0; _nb1 < _det.getSize(); _nb1++) {
_dp = (_detpoint)(_det.Get(_nb1));
// The marker index nb is the list position, which keys both info[] and marker[] in the page
// script.
_html = _html+"addmarker("+BA.NumberToString(_dp.lat)+", "+BA.NumberToString(_dp.lon)+", "+BA.NumberToString(_nb1)+", '"+_dp.heure+"', '"+_dp.speed+"' );"+anywheresoftware.b4a.keywords.Common.CRLF;
 }
};
// Gives the click handler a window to close the first time any marker is clicked.
_html = _html+"currentInfoWindow = new google.maps.InfoWindow("+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"{"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"content: ''"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"});"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"}"+anywheresoftware.b4a.keywords.Common.CRLF;
// Each marker gets its own info window showing its time. Clicking a marker closes the window that
// is open and opens that marker's window.
_html = _html+"function addmarker(lati, longi, nb, heure, speed){"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"info[nb] = new google.maps.InfoWindow("+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"{"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"content: heure"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"});"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"var LatiLongi = new google.maps.LatLng(lati, longi);"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"bounds.extend(LatiLongi);"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"map.fitBounds(bounds)"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"marker[nb] = new google.maps.Marker({"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"position: LatiLongi,"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"map: map,"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"visible: true,"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"title: heure"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"});"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"google.maps.event.addListener(marker[nb], 'click', function()"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"{"+anywheresoftware.b4a.keywords.Common.CRLF+"currentInfoWindow.close();"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"currentInfoWindow = info[nb];"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"info[nb].open(map, marker[nb])"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"});"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"}"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"</script>"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"</head>"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"<body onload='initialize()'>  <div id='map_canvas' style='width:100%; height:100%'></div></body>"+anywheresoftware.b4a.keywords.Common.CRLF;
_html = _html+"</html>"+anywheresoftware.b4a.keywords.Common.CRLF;
DateTime.setDateFormat("yyMMdd");
DateTime.setTimeFormat("HHmmss");
// The file name comes from _debut with the yyMMdd and HHmmss formats set just above, so showing
// the same trip again writes to the same file.
File.WriteString(_dbfilepath,"trip_"+DateTime.Date(_debut)+"_"+DateTime.Time(_debut)+".html",_html);
mostCurrent._wv_map.LoadHtml(_html);
return "";
}
public static String  _process_globals() throws Exception{
_dbfilepath = "";
// Both the database and the exported HTML files live in the BT_CAN folder at the root of external
// storage.
_dbfilepath = File.getDirRootExternal()+"/BT_CAN";
_dbfilename = "";
_dbfilename = "btcan.db";
_sql1 = new SQL();
return "";
}
/**
 * The clicked column does not matter. The row's hidden columns 2 and 3 hold the stamps as text,
 * for example "10000" and "10199", which are parsed to 10000 and 10199, shown in the title as " _
 * 10000 _ 10199" and passed to _mapdisp.
 */
public static String  _table1_cellclick(int _column,int _row) throws Exception{
long _debut = 0L;
long _fin = 0L;
_debut = (long) (Double.parseDouble(mostCurrent._table1._getvalue(2,_row)));
_fin = (long) (Double.parseDouble(mostCurrent._table1._getvalue(3,_row)));
mostCurrent._activity.setTitle(" _ "+BA.NumberToString(_debut)+" _ "+BA.NumberToString(_fin));
_mapdisp(_debut,_fin);
return "";
}
/**
 * One odolog marker: its formatted time, its position and its speed, with the speed held as text.
 */
public static class _detpoint{
boolean IsInitialized;
String heure;
double lat;
double lon;
String speed;

public void Initialize() {
IsInitialized = true;
heure = "";
lat = 0;
lon = 0;
speed = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
}public static class _detpointp{
/**
 * One drawn seclog point with the power value that sets its circle's size and colour.
 */
boolean IsInitialized;
double lat;
double lon;
int pwr;

public void Initialize() {
IsInitialized = true;
lat = 0;
lon = 0;
pwr = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
}public static class _latlon{
/**
 * A plain latitude and longitude pair with the same Initialize and toString pattern as the two
 * point types above.
 */
boolean IsInitialized;
double lat;
double lon;

public void Initialize() {
IsInitialized = true;
lat = 0;
lon = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
}
}
