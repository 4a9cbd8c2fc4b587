package com.faceunity.nama.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.faceunity.nama.data.FaceUnityDataFactory;

/**
 * Stand-in for FaceUnity's beauty menu: a plain bar with the word "Beauty", bound to the data
 * factory it is given.
 */
public class FaceUnityView extends TextView {

	private static final String TAG = "FaceUnityView";

	private FaceUnityDataFactory mDataFactory = null;

	public FaceUnityView(Context context) {
		super(context);
		setText("Beauty");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF37474F);
		setHeight((int) (160 * getResources().getDisplayMetrics().density));
	}

	public void bindDataFactory(FaceUnityDataFactory dataFactory) {
		mDataFactory = dataFactory;
		Log.i(TAG, "bindDataFactory " + dataFactory);
	}

}
