/*
 * Stand-in for JsBridge's BridgeWebView, which no registry serves. The app uses it as a plain WebView for pop-up
 * windows, so it is one; the bridge to the page's JavaScript is left out.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.webkit.WebView;

public class BridgeWebView extends WebView {
	public BridgeWebView(Context context) {
		super(context);
	}
}
