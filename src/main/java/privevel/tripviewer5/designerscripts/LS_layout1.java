package privevel.tripviewer5.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.HashMap;

public class LS_layout1 {

//'************ Generated from the Visual Designer. DO NOT EDIT. ***********
public static void LS_general(HashMap<String, ViewWrapper<?>> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("wv_map").setWidth((int)(0.77*width-1.0*scale));
views.get("wv_map").setLeft((int)(1.0*width-1.0*views.get("wv_map").getWidth()));
views.get("wv_map").setHeight((int)(1.0*height-2.0*scale));
}
//******** end of generated code ********

}
