/*
 * WebView chrome client that opens new windows only for user gestures and ends the owning
 * fragment's swipe refresh when a page finishes loading.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import logging.AppLogger;

public final class LoyaltyWebChromeClient extends WebChromeClient {
	
	public final WebViewFragment owner;
	
	public LoyaltyWebChromeClient(WebViewFragment owner) {
		
		super();
		this.owner = owner;
	}
	
	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		
		// A fresh WebView is handed back through the WebViewTransport in the message, which is
		// then sent; returning true tells WebView the window was created, and otherwise the
		// default handling applies.
		if (isUserGesture) {
			
			WebView render = new WebView(view.getContext());
			((WebView.WebViewTransport) resultMsg.obj).setWebView(render);
			resultMsg.sendToTarget();
		}

		return (isUserGesture) ?
			true:
				super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}
	
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

		callback.invoke(origin, true, false);
	}
	
	@Override
	public void onProgressChanged (WebView view, int newProgress) {
		
		AppLogger.logger.info("onProgressChanged: %s", newProgress);
		
		// Progress is reported from 0 to 100, and reaching 100 means the load has finished.
		if (newProgress>=100) {
			
			owner.stopSwipeRefreshing();
		}
	}
}
