// Stand-in for the runtime library's objects.WebViewWrapper: a WebView that shows a page given as text.
package anywheresoftware.b4a.objects;

import android.webkit.WebView;

public class WebViewWrapper extends ViewWrapper<WebView> {
	public void LoadHtml(String html) {
		getObject().loadDataWithBaseURL("file:///", html, "text/html", "UTF8", null);
	}
}
