/*
 * Runs each module job against a fresh host window and checks it three ways: the callback result,
 * the views left in the window, and the ordered log lines the stubbed libraries write. setUp
 * clears the two managers' singletons and the static capture defaults before a window is built, so
 * no state leaks between tests. call() invokes jsmethod_ by name and captures the result, log()
 * joins a tag's messages, and startCapture() returns the preview's layout params.
 */
package com.velrotor.fuagora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.faceunity.nama.ui.FaceUnityView;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Each job of the module as the engine calls it: an activity with a UZWebView as its content,
 * jsmethod_* with a UZModuleContext, results read from the callback, the views and the log.
 */
@RunWith(RobolectricTestRunner.class)
public class UZModuleFUAgoraTest {

	private Activity activity;
	private UZWebView webView;
	private UZModuleFUAgora module;

	@Before
	public void setUp() throws Exception {
		// Each manager keeps a static "instance". Nulling it makes the next getInstance build a
		// new one, so an engine or view created by an earlier test cannot leak in.
		for (Class<?> singleton : new Class<?>[] {AgoraRtcManager.class, FaceUnityManager.class}) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// The capture size and rate are static and setVideoConfig overwrites them. They are
		// restored here so each test sees 1280x720 at 30fps.
		AgoraRtcManager.CAPTURE_WIDTH = 1280;
		AgoraRtcManager.CAPTURE_HEIGHT = 720;
		AgoraRtcManager.CAPTURE_FRAME_RATE = 30;
		start("example/config.xml");
	}

	/**
	 * Also called from a test to rebuild everything with another config file, replacing activity,
	 * webView and module.
	 */
	private void start(String config) {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		webView = new UZWebView(activity, new File(config));
		activity.setContentView(webView);
		module = new UZModuleFUAgora(webView);
	}

	/**
	 * The one-element array lets the lambda hand back the result. It stays null if the module
	 * never reports one, and the last report wins if it reports several. Module exceptions arrive
	 * wrapped in InvocationTargetException.
	 */
	private JSONObject call(String name, String args) throws Exception {
		JSONObject[] ret = new JSONObject[1];
		UZModuleFUAgora.class.getMethod("jsmethod_" + name, UZModuleContext.class).invoke(module, new UZModuleContext(new JSONObject(args), r -> ret[0] = r));
		return ret[0];
	}

	/**
	 * Each message ends in a newline, so tests can match exact multi-line sequences with contains,
	 * endsWith or equals.
	 */
	private static String log(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	/**
	 * Assumes the preview is the window's first child, which holds when nothing else was inserted
	 * before it.
	 */
	private FrameLayout.LayoutParams startCapture(String args) throws Exception {
		call("startCapture", args);
		return (FrameLayout.LayoutParams) webView.getChildAt(0).getLayoutParams();
	}

	@Test
	public void initFUAgoraRefusesTheLicenceAndWiresCameraRendererAndEngine() throws Exception {
		assertNull(FaceUnityManager.getInstance().getFaceBeauty());
		assertEquals("initFUAgora success", call("initFUAgora", "{\"appid\":\"app-1\"}").getString("msg"));
		// authpack.A() gives an empty array, so the renderer logs a refused licence, yet init
		// still reports success.
		assertTrue(log("FURenderer").contains("licence refused"));
		assertTrue(log("FaceUnityDataFactory").contains("bindCurrentRenderer function=0"));
		assertEquals("setRenderEnable on\n", log("PreprocessorFaceUnity"));
		// Order matters: the engine is created, its handler removed, then fed by the FaceUnity
		// consumer.
		assertTrue(log("RtcEngine").contains("create appId=app-1\nremoveHandler\nsetVideoSource RtcVideoConsumer"));
		assertNotNull(FaceUnityManager.getInstance().getFaceBeauty());
		call("startCapture", "{}");
		assertTrue(log("CameraVideoManager").contains("startCapture 1280x720 30fps facing=front"));
	}

	@Test
	public void setVideoConfigReplacesOnlyPositiveValuesForTheNextInit() throws Exception {
		assertNotNull(call("setVideoConfig", "{\"width\":640,\"height\":480,\"frameRate\":15}"));
		// Width 0 and a missing height (optInt gives 0) leave 640x480 in place, while frameRate 24
		// replaces 15. The capture after init therefore logs 640x480 24fps.
		call("setVideoConfig", "{\"width\":0,\"frameRate\":24}");
		call("initFUAgora", "{}");
		call("startCapture", "{}");
		assertTrue(log("CameraVideoManager").contains("startCapture 640x480 24fps"));
	}

	@Test
	public void setBeautyEnableTurnsRenderingOffAndAMissingKeyOn() throws Exception {
		call("initFUAgora", "{}");
		assertEquals("setBeautyEnable success", call("setBeautyEnable", "{\"enable\":false}").getString("msg"));
		assertTrue(log("PreprocessorFaceUnity").endsWith("setRenderEnable off\n"));
		// A missing "enable" key counts as true, so rendering goes back on.
		call("setBeautyEnable", "{}");
		assertTrue(log("PreprocessorFaceUnity").endsWith("setRenderEnable off\nsetRenderEnable on\n"));
	}

	@Test
	public void beautyMenuIsShownAtTheBottomBoundToTheFactoryAndHidden() throws Exception {
		call("initFUAgora", "{}");
		assertEquals("showBeautyMenuView success", call("showBeautyMenuView", "{}").getString("msg"));
		// The menu sits inside a container that is the window's first child.
		ViewGroup container = (ViewGroup) webView.getChildAt(0);
		FaceUnityView menu = (FaceUnityView) container.getChildAt(0);
		assertEquals(View.VISIBLE, container.getVisibility());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) menu.getLayoutParams()).gravity);
		assertTrue(log("FaceUnityView").contains("bindDataFactory"));
		assertEquals("hideBeautyMenuView success", call("hideBeautyMenuView", "{}").getString("msg"));
		// Hiding from JavaScript removes the container; the Java toggle below only changes its
		// visibility.
		assertEquals(0, webView.getChildCount());
	}

	@Test
	public void beautyMenuFromJavaStartsGoneAndToggles() throws Exception {
		call("initFUAgora", "{}");
		FaceUnityManager manager = FaceUnityManager.getInstance();
		manager.initFaceUnityView(activity);
		View container = webView.getChildAt(0);
		assertEquals(View.GONE, container.getVisibility());
		// The one-argument overload leaves the container GONE; only the boolean form changes it.
		manager.showBeautyMenuView(activity);
		assertEquals(View.GONE, container.getVisibility());
		manager.showBeautyMenuView(activity, true);
		assertEquals(View.VISIBLE, container.getVisibility());
		manager.showBeautyMenuView(activity, false);
		assertEquals(View.GONE, container.getVisibility());
		assertEquals(1, webView.getChildCount());
	}

	@Test
	public void startCaptureInsertsOnePreviewAndStartsTheCamera() throws Exception {
		call("initFUAgora", "{}");
		assertEquals("startCapture success", call("startCapture", "{}").getString("msg"));
		TextureView preview = (TextureView) webView.getChildAt(0);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, preview.getLayoutParams().width);
		// The logged preview text carries its identity hash, showing the camera was handed this
		// very view.
		assertTrue(log("CameraVideoManager").contains(Integer.toHexString(System.identityHashCode(preview))));
		call("startCapture", "{}");
		assertEquals(1, webView.getChildCount());
		// A second start with a preview already present adds no view and logs no second capture.
		assertEquals(1, ShadowLog.getLogsForTag("CameraVideoManager").size());
	}

	@Test
	public void startCaptureLaysOutFromParamsElseRect() throws Exception {
		// When "params" is given, "rect" is ignored: unset width or height stays MATCH_PARENT and
		// gravity stays unspecified.
		FrameLayout.LayoutParams lp = startCapture("{\"params\":{\"width\":300,\"leftMargin\":5},\"rect\":{\"w\":1}}");
		assertEquals(300, lp.width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.height);
		assertEquals(FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY, lp.gravity);
		assertEquals(5, lp.leftMargin);
		// Stopping removes the preview, so the next start builds new layout params.
		call("stopCapture", "{}");
		lp = startCapture("{\"params\":{\"height\":200,\"gravity\":17,\"bottomMargin\":8}}");
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.width);
		assertEquals(17, lp.gravity);
		assertEquals(8, lp.bottomMargin);
		call("stopCapture", "{}");
		// Without params, the rect maps x and y to the left and top margins and w and h to the
		// size.
		lp = startCapture("{\"rect\":{\"x\":10,\"y\":20,\"w\":100,\"h\":50}}");
		assertEquals(100, lp.width);
		assertEquals(50, lp.height);
		assertEquals(10, lp.leftMargin);
		assertEquals(20, lp.topMargin);
	}

	@Test
	public void stopCaptureStopsAndRemovesThePreviewSoTheNextStartBuildsANewOne() throws Exception {
		call("initFUAgora", "{}");
		call("startCapture", "{}");
		View first = webView.getChildAt(0);
		assertEquals("stopCapture success", call("stopCapture", "{}").getString("msg"));
		assertTrue(log("CameraVideoManager").endsWith("stopCapture\n"));
		assertEquals(0, webView.getChildCount());
		call("startCapture", "{}");
		assertNotSame(first, webView.getChildAt(0));
	}

	@Test
	public void switchCameraAlternatesTheCameraAndFaceUnityFacing() throws Exception {
		call("initFUAgora", "{}");
		assertEquals("switchCamera success", call("switchCamera", "{}").getString("msg"));
		call("switchCamera", "{}");
		assertEquals("switchCamera facing=back\nswitchCamera facing=front\n", log("CameraVideoManager"));
		// The setup line is dropped so only the facing changes remain, alternating back then front
		// as the camera does.
		assertEquals("setCameraFacing CAMERA_BACK\nsetCameraFacing CAMERA_FRONT\n", log("FURenderer").replaceFirst("setup.*\n", ""));
	}

	@Test
	public void joinAndLeaveTheFixedChannelWithTheConfigAppIdWhenTheCallGivesNone() throws Exception {
		// An empty appid in the call falls back to the config's App ID. The channel "123" and uid
		// 10 are fixed in the module.
		call("initFUAgora", "{\"appid\":\"\"}");
		assertNotNull(call("joinChannel", "{}"));
		call("leaveChannel", "{}");
		assertTrue(log("RtcEngine").endsWith("joinChannel appId=example-app-id channel=123 uid=10\nleaveChannel appId=example-app-id channel=123\n"));
	}

	@Test
	public void withoutAnyAppIdNoEngineIsMadeAndTheChannelCallsDoNothing() throws Exception {
		// The missing file makes getFeatureValue return null, so there is no App ID. Init still
		// reports success, the channel calls still answer, and the engine never logs.
		start("example/missing.xml");
		assertEquals("initFUAgora success", call("initFUAgora", "{}").getString("msg"));
		assertNotNull(call("joinChannel", "{}"));
		assertNotNull(call("leaveChannel", "{}"));
		assertEquals("", log("RtcEngine"));
	}

}
