// Stand-in for the runtime library's objects.ActivityWrapper: the activity's BALayout, its title, and
// the layouts loaded into it.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.util.HashMap;

public class ActivityWrapper {
	private final BA ba;

	public ActivityWrapper(BA ba, String eventName) {
		this.ba = ba;
	}

	public void setTitle(CharSequence title) {
		ba.activity.setTitle(title);
	}

	public void AddView(View view, int left, int top, int width, int height) {
		ba.vg.addView(view, new BALayout.LayoutParams(left, top, width, height));
	}

	/**
	 * Inflates res/layout/<name in lower case>, binds its view to the activity's field _<view id name>,
	 * then lets the layout's designer script place it.
	 */
	@SuppressWarnings("unchecked")
	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		String name = layoutFile.toLowerCase(BA.cul);
		Activity act = ba.activity;
		View view = LayoutInflater.from(act).inflate(act.getResources().getIdentifier(name, "layout", act.getPackageName()), null);
		AddView(view, 0, 0, 0, 0);
		String id = act.getResources().getResourceEntryName(view.getId());
		// Only the inflated root view is bound and passed to the designer script, whereas B4A's
		// LoadLayout binds every view of the layout file to its matching field.
		ViewWrapper<View> wrapper = (ViewWrapper<View>) act.getClass().getField("_" + id).get(act);
		wrapper.setObject(view);
		HashMap<String, ViewWrapper<?>> views = new HashMap<String, ViewWrapper<?>>();
		views.put(id, wrapper);
		Class.forName(act.getClass().getPackage().getName() + ".designerscripts.LS_" + name)
				.getMethod("LS_general", HashMap.class, int.class, int.class, float.class)
				.invoke(null, views, ba.vg.getWidth(), ba.vg.getHeight(), BALayout.getDeviceScale());
	}
}
