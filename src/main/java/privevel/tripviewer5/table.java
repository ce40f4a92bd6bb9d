/*
 * Builds a table of text cells out of Android LinearLayouts. _initialize must run before anything
 * else: it makes the outer vertical panel, a header row, and a ScrollView around a vertical list
 * of row layouts. _addtoactivity then places that panel in the activity. Each _addrow both adds a
 * row of views to _rows and appends its array to _data. Because of that, the row index a cell
 * click reports is also the index _getvalue reads from.
 */
package privevel.tripviewer5;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The trip list: a header row over a vertical scrolling list of rows of text cells. A touch on a
 * cell raises <EventName>_CellClick(column, row) through the BA that the table was given.
 */
public class table {
public BA ba;
public String _eventname = "";
public int[] _columnwidths = null;
public LinearLayout _pnltable = null;
public LinearLayout _header = null;
public LinearLayout _rows = null;
public ArrayList<String[]> _data = null;

public String  _initialize(BA _ba,Object _callback,String _eventname,int _numberofcolumns) throws Exception{
ba = _ba;
this._eventname = _eventname;
_columnwidths = new int[_numberofcolumns];
// Until _setcolumnswidths is called, every cell is only as wide as its text.
Arrays.fill(_columnwidths, ViewGroup.LayoutParams.WRAP_CONTENT);
_data = new ArrayList<String[]>();
_pnltable = new LinearLayout(ba.activity);
_pnltable.setOrientation(LinearLayout.VERTICAL);
_header = new LinearLayout(ba.activity);
_pnltable.addView(_header);
_rows = new LinearLayout(ba.activity);
_rows.setOrientation(LinearLayout.VERTICAL);
ScrollView _sv = new ScrollView(ba.activity);
_sv.addView(_rows);
// A height of 0 with weight 1 gives the scroll view all the height left under the header, so the
// rows scroll while the header stays in place.
_pnltable.addView(_sv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
return "";
}
public String  _addtoactivity(ActivityWrapper _activity,int _left,int _top,int _width,int _height) throws Exception{
_activity.AddView(_pnltable,_left,_top,_width,_height);
return "";
}
public String  _setheader(String[] _values) throws Exception{
_header.removeAllViews();
_fillrow(_header,_values,-1);
return "";
}
public String  _setcolumnswidths(int[] _widths) throws Exception{
// The caller's array is kept itself, not a copy. It needs at least as many entries as the widest
// row has cells, or _applywidths here and _fillrow for later rows throw
// ArrayIndexOutOfBoundsException.
_columnwidths = _widths;
_applywidths(_header);
for (int _i = 0; _i < _rows.getChildCount(); _i++) {
_applywidths((LinearLayout) _rows.getChildAt(_i));
}
return "";
}
public String  _addrow(String[] _values) throws Exception{
LinearLayout _line = new LinearLayout(ba.activity);
// The row index is _data.size() taken before the add below, so the first row gets 0, the second 1,
// and so on. Moving the add above this line would shift every reported index by one.
_fillrow(_line,_values,_data.size());
_rows.addView(_line);
_data.add(_values);
return "";
}
public String  _clearall() throws Exception{
_rows.removeAllViews();
_data.clear();
return "";
}
public String  _getvalue(int _col,int _row) throws Exception{
// An index outside _data, or a column past that row's array, throws rather than returning a
// default.
return _data.get(_row)[_col];
}
// A row of -1 is the header, whose cells raise no event.
private void _fillrow(LinearLayout _line,String[] _values,int _row) {
for (int _col = 0; _col < _values.length; _col++) {
TextView _cell = new TextView(ba.activity);
_cell.setText(_values[_col]);
_cell.setSingleLine(true);
// The lambda needs a fixed copy of the loop counter; _row is already never reassigned.
final int _c = _col;
if (_row >= 0) {
_cell.setOnClickListener(v -> ba.raiseEvent(v, _eventname + "_CellClick", _c, _row));
}
// Cell i takes width _columnwidths[i], so a row with more values than there are widths throws
// here.
_line.addView(_cell, new LinearLayout.LayoutParams(_columnwidths[_col], ViewGroup.LayoutParams.WRAP_CONTENT));
}
}
private void _applywidths(LinearLayout _line) {
for (int _col = 0; _col < _line.getChildCount(); _col++) {
_line.getChildAt(_col).getLayoutParams().width = _columnwidths[_col];
}
// Writing into the existing layout params does not schedule a new layout by itself, so one is
// requested here.
_line.requestLayout();
}
}
