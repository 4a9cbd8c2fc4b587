/*
 * Drives the module end to end outside the app: run() builds the host window, finds the module by
 * reflection and plays the calls file line by line against it. Each result is printed from the
 * callback the module fires. The layout the calls left behind is then dumped by print(), which
 * walks the view tree depth-first. size() turns the layout sentinels into readable words for that
 * dump.
 */
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: plays the APICloud engine's part. It sets a UZWebView with example/config.xml as an
 * activity's content, loads the module class that module.json names and, for each line
 * "name {json}" of the calls file (-Dcalls=FILE, default example/calls.txt), calls
 * jsmethod_name and prints "name -> result". At the end it prints the window's views.
 */
@RunWith(RobolectricTestRunner.class)
public class FUAgoraExample {

	@Test
	public void run() throws Exception {
		// Sends android.util.Log output to stdout, so the module's own log lines appear between
		// the printed results.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UZWebView webView = new UZWebView(activity, new File("example/config.xml"));
		activity.setContentView(webView);
		// Only the first entry of the module.json array is read, and its "class" key must name a
		// class on the classpath.
		String className = new JSONArray(Files.readString(Paths.get("module.json"))).getJSONObject(0).getString("class");
		// The module needs a public constructor taking a UZWebView; any reflection failure escapes
		// and ends the run.
		Object module = Class.forName(className).getConstructor(UZWebView.class).newInstance(webView);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			// Splits at the first space only. For example, setVideoConfig {"width":640} gives the
			// name setVideoConfig and the args {"width":640}. A bare name gets {}, and text that
			// is not a JSON object ends the run with a JSONException.
			int space = line.indexOf(' ');
			String name = space < 0 ? line : line.substring(0, space);
			JSONObject args = new JSONObject(space < 0 ? "{}" : line.substring(space + 1));
			// The lambda prints once for each time the module reports a result, so one call may
			// print zero, one or several lines.
			module.getClass().getMethod("jsmethod_" + name, UZModuleContext.class).invoke(module, new UZModuleContext(args, ret -> System.out.println(name + " -> " + ret)));
		}
		System.out.println("window:");
		print(webView, 0);
	}

	/**
	 * Indents two spaces per depth and reads each view's layout params, which a view has once it
	 * is added to a parent.
	 */
	private static void print(View view, int depth) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		String line = "  ".repeat(depth) + view.getClass().getSimpleName() + " " + size(lp.width) + " x " + size(lp.height);
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
			line += " margins " + m.leftMargin + "," + m.topMargin + "," + m.rightMargin + "," + m.bottomMargin;
		}
		// Any visibility other than VISIBLE or GONE is printed as INVISIBLE.
		System.out.println(line + (view.getVisibility() == View.VISIBLE ? " VISIBLE" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), depth + 1);
			}
		}
	}

	/**
	 * MATCH_PARENT (-1) and WRAP_CONTENT (-2) are printed by name; other values are pixel sizes.
	 */
	private static String size(int value) {
		return value == ViewGroup.LayoutParams.MATCH_PARENT ? "match_parent" : value == ViewGroup.LayoutParams.WRAP_CONTENT ? "wrap_content" : String.valueOf(value);
	}

}
