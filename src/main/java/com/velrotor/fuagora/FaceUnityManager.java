/*
 * Sets up the FaceUnity renderer and its beauty menu overlay as a single shared instance.
 * initFaceUnity sets up FURenderer once, with license bytes either decoded from Base64 input or
 * taken from a bundled source. It then builds the data factory and caches the default face beauty.
 * The menu is a full-screen FrameLayout added to the activity's root view, with a FaceUnityView
 * pinned to its bottom edge. Three entry points create it on demand and bind the data factory only
 * if initFaceUnity has already run. mContainer is shared by all of them: hideBeautyMenuView
 * detaches it and sets it to null so the next show rebuilds it, while the visibility variant only
 * toggles it.
 */
package com.velrotor.fuagora;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.data.FaceUnityDataFactory;
import com.faceunity.nama.ui.FaceUnityView;

public class FaceUnityManager {

	private static FaceUnityManager instance = null;
	private FaceUnityDataFactory mFaceUnityDataFactory = null;
	/**
	 * The overlay that holds the menu; null means no overlay is currently built.
	 */
	private FrameLayout mContainer = null;
	private FaceUnityView mFaceUnityView = null;
	private FaceBeauty mFaceBeauty = null;

	private FaceUnityManager() {
	}

	public static FaceUnityManager getInstance() {
		if (instance == null) {
			synchronized (FaceUnityManager.class) {
				if (instance == null) {
					instance = new FaceUnityManager();
				}
			}
		}
		return instance;
	}

	/**
	 * The null check on the factory means repeated calls skip renderer setup. A null or empty
	 * authpack uses the bundled bytes; any other value is decoded as Base64 with DEFAULT flags.
	 */
	public void initFaceUnity(Context act, String authpack) {
		if (mFaceUnityDataFactory == null) {
			if (TextUtils.isEmpty(authpack)) {
				FURenderer.getInstance().setup(act, com.velrotor.fuagora.authpack.A());
			} else {
				FURenderer.getInstance().setup(act, Base64.decode(authpack, Base64.DEFAULT));
			}
			mFaceUnityDataFactory = new FaceUnityDataFactory(0);
			// The factory is bound only after FURenderer setup, so it attaches to a configured
			// renderer.
			mFaceUnityDataFactory.bindCurrentRenderer();
		}

		// getFaceBeauty returns null until this assignment runs.
		if (mFaceBeauty == null && mFaceUnityDataFactory != null) {
			if (mFaceUnityDataFactory.mBodyBeautyDataFactory != null) {
				mFaceBeauty = mFaceUnityDataFactory.mFaceBeautyDataFactory.defaultFaceBeauty;
			}
		}

	}

	/**
	 * The overlay is built but left hidden (GONE), and only when act is an Activity. The bind
	 * below runs on every call.
	 */
	public void initFaceUnityView(Context act) {
		if (mContainer == null) {
			if (act instanceof Activity) {
				Activity activity = (Activity) act;
				mContainer = new FrameLayout(act);
				mContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// The overlay goes into the first child of the content frame, so it sits above the
				// page's existing views.
				getRootView(activity).addView(mContainer);
				mContainer.setVisibility(View.GONE);

				mFaceUnityView = new FaceUnityView(act);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.BOTTOM;
				mFaceUnityView.setLayoutParams(lp);
				mContainer.addView(mFaceUnityView);
			}
		}
		if (mFaceUnityView != null && mFaceUnityDataFactory != null) {
			mFaceUnityView.bindDataFactory(mFaceUnityDataFactory);
		}
	}

	public FaceBeauty getFaceBeauty(){
		return mFaceBeauty;
	}

	/**
	 * This builds and shows the overlay only when none exists. If initFaceUnityView already
	 * created a hidden container, this call leaves it unchanged.
	 */
	public void showBeautyMenuView(Activity activity) {
		if (mContainer == null) {
			mContainer = new FrameLayout(activity);
			mContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			getRootView(activity).addView(mContainer);

			mFaceUnityView = new FaceUnityView(activity);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.BOTTOM;
			mFaceUnityView.setLayoutParams(lp);
			mContainer.addView(mFaceUnityView);
			// Without a prior initFaceUnity, the menu appears with no data bound.
			if (mFaceUnityView != null && mFaceUnityDataFactory != null) {
				mFaceUnityView.bindDataFactory(mFaceUnityDataFactory);
			}
		}
	}

	/**
	 * After this, the FaceUnityView field still points at the detached view until the next build
	 * replaces it.
	 */
	public void hideBeautyMenuView() {
		if (mContainer != null) {
			ViewGroup parent = (ViewGroup) mContainer.getParent();
			parent.removeView(mContainer);
			mContainer = null;
		}
	}

	/**
	 * A true flag builds the overlay if missing, rebinds it and shows it. A false flag only hides
	 * it, so the next true reuses the same views.
	 */
	public void showBeautyMenuView(Context act, boolean visible) {
		if (visible) {
			if (mContainer == null) {
				if (act instanceof Activity) {
					Activity activity = (Activity) act;
					mContainer = new FrameLayout(act);
					mContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					getRootView(activity).addView(mContainer);

					mFaceUnityView = new FaceUnityView(act);
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.gravity = Gravity.BOTTOM;
					mFaceUnityView.setLayoutParams(lp);
					mContainer.addView(mFaceUnityView);
				}
			}
			if (mFaceUnityView != null && mFaceUnityDataFactory != null) {
				mFaceUnityView.bindDataFactory(mFaceUnityDataFactory);
			}
			mContainer.setVisibility(View.VISIBLE);
		} else {
			if (mContainer != null) {
				mContainer.setVisibility(View.GONE);
			}
		}

	}

	public void switchCamera(boolean front){
		FURenderer.getInstance().setCameraFacing(front?CameraFacingEnum.CAMERA_FRONT:CameraFacingEnum.CAMERA_BACK);
	}

	/**
	 * Takes child 0 of android.R.id.content, so the activity must already have set its content
	 * view.
	 */
	private ViewGroup getRootView(Activity activity) {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

}
