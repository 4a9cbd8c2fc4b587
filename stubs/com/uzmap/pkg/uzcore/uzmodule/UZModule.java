package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.UZWebView;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the APICloud engine's module base class, a host program that is not rebuilt here.
 */
public class UZModule {

	private final UZWebView mWebView;

	public UZModule(UZWebView webView) {
		mWebView = webView;
	}

	public Context context() {
		return mWebView.getContext();
	}

	public Activity activity() {
		return (Activity) mWebView.getContext();
	}

	/**
	 * The value of <param name=key> inside <feature name=feature> of the app's config.xml, or
	 * null when there is none.
	 */
	public String getFeatureValue(String feature, String key) {
		try {
			NodeList features = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(mWebView.config).getElementsByTagName("feature");
			for (int i = 0; i < features.getLength(); i++) {
				Element element = (Element) features.item(i);
				if (!feature.equals(element.getAttribute("name"))) {
					continue;
				}
				NodeList params = element.getElementsByTagName("param");
				for (int j = 0; j < params.getLength(); j++) {
					Element param = (Element) params.item(j);
					if (key.equals(param.getAttribute("name"))) {
						return param.getAttribute("value");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void insertViewToCurWindow(View view, ViewGroup.LayoutParams params, String fixedOn, boolean fixed, boolean needVerScroll) {
		mWebView.addView(view, params);
	}

	public void removeViewFromCurWindow(View view) {
		mWebView.removeView(view);
	}

}
