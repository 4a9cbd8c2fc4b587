package io.agora.rtc;

import android.content.Context;
import android.util.Log;
import android.view.TextureView;

import io.agora.rtc.mediaio.IVideoSource;

/**
 * Stand-in for Agora's RTC engine, whose cloud and native code can't run here: it keeps what it
 * is given and logs each call.
 */
public class RtcEngine {

	private static final String TAG = "RtcEngine";

	private final String mAppId;
	private IVideoSource mVideoSource = null;
	private String mChannel = null;

	private RtcEngine(String appId) {
		mAppId = appId;
	}

	/** There is no engine without an App ID. */
	public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
		if (appId == null || appId.isEmpty()) {
			throw new IllegalArgumentException("RtcEngine needs an App ID");
		}
		Log.i(TAG, "create appId=" + appId);
		return new RtcEngine(appId);
	}

	public void removeHandler(IRtcEngineEventHandler handler) {
		Log.i(TAG, "removeHandler");
	}

	public void setVideoSource(IVideoSource source) {
		mVideoSource = source;
		Log.i(TAG, "setVideoSource " + source.getClass().getSimpleName());
	}

	public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
		mChannel = channelName;
		Log.i(TAG, "joinChannel appId=" + mAppId + " channel=" + channelName + " uid=" + uid);
		return 0;
	}

	public int leaveChannel() {
		Log.i(TAG, "leaveChannel appId=" + mAppId + " channel=" + mChannel);
		mChannel = null;
		return 0;
	}

	public static TextureView CreateTextureView(Context context) {
		return new TextureView(context);
	}

}
