/*
 * Exposes jsmethod_ entry points to the web layer through UZModule. Each call forwards to
 * AgoraRtcManager or FaceUnityManager, then reports success with a small JSON message. The
 * intended order is setVideoConfig (optional), then initFUAgora, which sets up FaceUnity before
 * the Agora engine, then startCapture and stopCapture. The only state kept here is the preview
 * TextureView; startCapture creates and inserts it, and stopCapture removes it.
 */
package com.velrotor.fuagora;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import io.agora.rtc.RtcEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleFUAgora extends UZModule {

	/**
	 * Non-null while a preview is inserted; this stops startCapture from adding a second view.
	 */
	private TextureView mTextureView = null;

	public UZModuleFUAgora(UZWebView webView) {
		super(webView);
	}

	public void jsmethod_initFUAgora(UZModuleContext moduleContext) {
		// Passing null selects the bundled FaceUnity license.
		FaceUnityManager.getInstance().initFaceUnity(context(), null);
		String appid = moduleContext.optString("appid");
		// When the call gives no appid, the value comes from the module's feature config under
		// "moduleFUAgora".
		if (TextUtils.isEmpty(appid)) {
			appid = getFeatureValue("moduleFUAgora", "appid");
		}
		AgoraRtcManager.getInstance().initVideoModule(context(), appid);
		JSONObject ret = new JSONObject();
		try {
			ret.put("msg", "initFUAgora success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	/**
	 * Missing keys read as 0, and only positive values overwrite. For example, {width:640} gives
	 * 640x720 at 30 fps. These values apply only at the next initFUAgora.
	 */
	public void jsmethod_setVideoConfig(UZModuleContext moduleContext) {
		int width = moduleContext.optInt("width");
		int height = moduleContext.optInt("height");
		int frameRate = moduleContext.optInt("frameRate");
		if (width > 0) {
			AgoraRtcManager.CAPTURE_WIDTH = width;
		}
		if (height > 0) {
			AgoraRtcManager.CAPTURE_HEIGHT = height;
		}
		if (frameRate > 0) {
			AgoraRtcManager.CAPTURE_FRAME_RATE = frameRate;
		}

		moduleContext.success(new JSONObject());
	}

	public void jsmethod_setBeautyEnable(UZModuleContext moduleContext) {
		// Defaults to true when the key is absent.
		boolean enable = moduleContext.optBoolean("enable", true);
		AgoraRtcManager.getInstance().setBeautyEnable(enable);
		JSONObject ret = new JSONObject();
		try {
			ret.put("msg", "setBeautyEnable success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	public void jsmethod_showBeautyMenuView(UZModuleContext moduleContext) {
		// activity() is passed because this overload needs an Activity to attach the overlay.
		FaceUnityManager.getInstance().showBeautyMenuView(activity());
		JSONObject ret = new JSONObject();
		try {
			ret.put("msg", "showBeautyMenuView success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	public void jsmethod_hideBeautyMenuView(UZModuleContext moduleContext) {
		FaceUnityManager.getInstance().hideBeautyMenuView();
		JSONObject ret = new JSONObject();
		try {
			ret.put("msg", "hideBeautyMenuView success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	public void jsmethod_startCapture(UZModuleContext moduleContext) {
		// If a preview already exists, everything below is skipped and success is still reported.
		if (mTextureView == null) {
			mTextureView = RtcEngine.CreateTextureView(context());
			String fixedOn = moduleContext.optString("fixedOn");
			boolean fixed = moduleContext.optBoolean("fixed", true);
			boolean needVerScroll = moduleContext.optBoolean("needVerScroll", false);

			// Layout is chosen in this order: "params" first, then "rect", and otherwise full
			// screen.
			if (!moduleContext.isNull("params")) {
				JSONObject objLayout = moduleContext.optJSONObject("params");
				// Size defaults to MATCH_PARENT; gravity and each margin are set only when their
				// key is present.
				int width = objLayout.optInt("width", ViewGroup.LayoutParams.MATCH_PARENT);
				int height = objLayout.optInt("height", ViewGroup.LayoutParams.MATCH_PARENT);
				FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(width, height);
				if (objLayout.has("gravity")) {
					viewParams.gravity = objLayout.optInt("gravity", Gravity.LEFT | Gravity.TOP);
				}
				if (objLayout.has("leftMargin")) {
					viewParams.leftMargin = objLayout.optInt("leftMargin", 0);
				}
				if (objLayout.has("topMargin")) {
					viewParams.topMargin = objLayout.optInt("topMargin", 0);
				}
				if (objLayout.has("rightMargin")) {
					viewParams.rightMargin = objLayout.optInt("rightMargin", 0);
				}
				if (objLayout.has("bottomMargin")) {
					viewParams.bottomMargin = objLayout.optInt("bottomMargin", 0);
				}

				insertViewToCurWindow(mTextureView, viewParams, fixedOn, fixed, needVerScroll);
			} else if (!moduleContext.isNull("rect")) {
				// x and y become left and top margins. {x:10,y:20,w:300,h:400} gives a 300x400
				// view offset 10 right and 20 down. Missing keys read as 0.
				JSONObject rect = moduleContext.optJSONObject("rect");
				int width = rect.optInt("w");
				int height = rect.optInt("h");
				int x = rect.optInt("x");
				int y = rect.optInt("y");
				FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(width, height);
				viewParams.leftMargin = x;
				viewParams.topMargin = y;
				insertViewToCurWindow(mTextureView, viewParams, fixedOn, fixed, needVerScroll);
			} else {
				ViewGroup.LayoutParams viewParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				insertViewToCurWindow(mTextureView, viewParam, fixedOn, fixed, needVerScroll);
			}

			// Capture starts only after the view is inserted, so the preview has a surface.
			AgoraRtcManager.getInstance().startCapture(mTextureView);
		}
		JSONObject ret = new JSONObject();
		try {
			ret.put("msg", "startCapture success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	public void jsmethod_stopCapture(UZModuleContext moduleContext) {
		// Capture stops before the view is removed, and nulling the field lets a later
		// startCapture rebuild it.
		if (mTextureView != null) {
			AgoraRtcManager.getInstance().stopCapture();
			removeViewFromCurWindow(mTextureView);
			mTextureView = null;
		}
		JSONObject ret = new JSONObject();
		try {
			ret.put("msg", "stopCapture success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	public void jsmethod_switchCamera(UZModuleContext moduleContext) {
		// This toggles both the physical camera and the FaceUnity facing flag.
		AgoraRtcManager.getInstance().switchCamera();
		JSONObject ret = new JSONObject();
		try {
			ret.put("msg", "switchCamera success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	public void jsmethod_joinChannel(UZModuleContext moduleContext) {
		// The channel arguments are fixed inside AgoraRtcManager. If no engine was created, this
		// does nothing but still reports success.
		AgoraRtcManager.getInstance().joinChannel();
		moduleContext.success(new JSONObject());
	}

	public void jsmethod_leaveChannel(UZModuleContext moduleContext) {
		AgoraRtcManager.getInstance().leaveChannel();
		moduleContext.success(new JSONObject());
	}

}
