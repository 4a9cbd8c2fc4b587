package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.widget.FrameLayout;

import java.io.File;

/**
 * Stand-in for the APICloud engine's web view, a host program that is not rebuilt here: the
 * window that modules insert their views into, knowing the app's config.xml.
 */
public class UZWebView extends FrameLayout {

	public final File config;

	public UZWebView(Context context, File config) {
		super(context);
		this.config = config;
	}

}
