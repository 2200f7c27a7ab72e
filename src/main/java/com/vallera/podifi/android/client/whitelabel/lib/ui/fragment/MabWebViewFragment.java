/*
 * Web view fragment that hosts a payments page and connects it to the client in paymentsClient.
 * onViewCreated enables JavaScript and exposes a GooglePayWebViewHelper to the page under the name
 * "GooglePayHelper". It also installs a GooglePayWebViewClient and builds the client with an
 * environment chosen from the configured base URL. proxyRequest sends a page action to either a
 * readiness check or a payment data request. callPaymentDataResponse turns an activity result into
 * a loadPaymentData response that gPayHelper.proxyResponse returns to the page. onDestroyView
 * stores the web view in the app's WebViewCache when the fragment was opened for a stored menu
 * item.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebSettings;

import androidx.annotation.Keep;

import com.google.android.gms.common.api.Status;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.GooglePayWebViewClient;
import com.vallera.podifi.android.client.whitelabel.lib.utils.GooglePayWebViewHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WebViewCache;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;

import java.util.Iterator;

import listeners.TaskCompleteListener;
import app.rewards.ObjectHolder;

@Keep
public class MabWebViewFragment extends WebViewFragment {

	/**
	 * Passed as the requestCode argument of the headless fragment that callPaymentDataRequest
	 * adds.
	 */
	public static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 200;
	public r4.p_2 paymentsClient;
	public GooglePayWebViewHelper gPayHelper;
	/**
	 * Set in onViewCreated from the base URL; it selects the environment given to paymentsClient.
	 */
	private boolean production = false;
	private boolean swipeRefreshEnabled = false;
	/**
	 * Optional URL from the fragment arguments; when set, it is loaded instead of the base class's
	 * content.
	 */
	private String returnUrl;
	/**
	 * Optional menu key from the arguments; onDestroyView uses it to find the stored menu item to
	 * cache the web view under.
	 */
	private String menuKey;

	/**
	 * Wraps the page's JSON in a request, issues it through paymentsClient and reports completion
	 * to a TaskCompleteListener of kind 1. A null request fails the precondition before any call
	 * is made.
	 */
	private void callIsReadyToPay(String request) {
		final r4.g_2 isReadyToPayRequest;

		isReadyToPayRequest = new r4.g_2();
		com.google.android.gms.common.internal.Preconditions.checkNotNull(request, "isReadyToPayRequestJson cannot be null!");
		isReadyToPayRequest.q = request;

		E3.q_2 apiCall = new E3.q_2();
		apiCall.b = 23705;
		apiCall.d = new r4.f_2(isReadyToPayRequest);
		paymentsClient.c(0, apiCall.a()).m(new TaskCompleteListener(this, 1));
	}

	/**
	 * Builds a payment data request from the page's JSON, issues it through paymentsClient and
	 * passes the returned task to a resolver registered under a new call id.
	 */
	public void callPaymentDataRequest(String request) {
		r4.m_2 mEmitAdditionalPaymentDataRequest = new r4.m_2();
		mEmitAdditionalPaymentDataRequest.x = true;
		com.google.android.gms.common.internal.Preconditions.checkNotNull(request,
				"paymentDataRequestJson cannot be null!");
		mEmitAdditionalPaymentDataRequest.y = request;
		final r4.m_2 paymentDataRequest = mEmitAdditionalPaymentDataRequest;

		E3.q_2 apiCall = new E3.q_2();
		apiCall.d = new r4.l_2(paymentDataRequest);
		apiCall.e = new com.google.android.gms.common.Feature[]{r4.u_2.b};
		apiCall.c = true;
		apiCall.b = 23707;
		n4.u_2 task = paymentsClient.c(1, apiCall.a());
		// getContext() must return an Activity here, or the cast throws ClassCastException.
		Activity activity = (Activity) getContext();

		// Registers the pending call and hands the task to a headless resolver fragment
		r4.y_2 resolver = new r4.y_2();
		// Each call takes a new id from a shared counter. The same id keys the resolver map, the
		// fragment's resolveCallId argument and the fragment tag, which links all three together.
		int callId = resolver.d = r4.y_2.q.incrementAndGet();
		r4.y_2.p.put(callId, resolver);
		r4.y_2.n.postDelayed(resolver, r4.b_2.a);
		task.m(resolver);
		FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putInt("resolveCallId", resolver.d);
		bundle.putInt("requestCode", LOAD_PAYMENT_DATA_REQUEST_CODE);
		bundle.putLong("initializationElapsedRealtime", r4.b_2.b);
		Fragment fragment = new r4.z_2(0);
		fragment.setArguments(bundle);
		// The tag ends with the call id, so concurrent requests add fragments with distinct tags.
		transaction.add(fragment, "com.google.android.gms.wallet.AutoResolveHelper" + resolver.d).commit();
	}

	/**
	 * RESULT_OK forwards the raw payment data, RESULT_CANCELED sends a CANCELED error, and result
	 * code 1 sends a DEVELOPER_ERROR with the status message. Any other code sends nothing to the
	 * page.
	 */
	public void callPaymentDataResponse(int resultCode, Intent data) {
		switch (resultCode) {

			case Activity.RESULT_OK:
				Parcelable.Creator<r4.k_2> creator = r4.k_2.CREATOR;
				// The payment data arrives as marshalled parcel bytes; they are unmarshalled into
				// a parcel, rewound to position 0 and read back with the creator.
				byte[] paymentDataBytes = data.getByteArrayExtra("com.google.android.gms.wallet.PaymentData");
				r4.k_2 paymentData = null;
				if (paymentDataBytes != null) {
					com.google.android.gms.common.internal.Preconditions.checkNotNull(creator);
					Parcel parcel = Parcel.obtain();
					parcel.unmarshall(paymentDataBytes, 0, paymentDataBytes.length);
					parcel.setDataPosition(0);
					paymentData = creator.createFromParcel(parcel);
					parcel.recycle();
				}
				String rawResponse = paymentData.r;

				gPayHelper.proxyResponse("loadPaymentData", rawResponse);
				break;
			case Activity.RESULT_CANCELED:
				gPayHelper.proxyResponse("loadPaymentData",
						gPayHelper.getPaymentsError("CANCELED", "Request cancelled"));

				break;
			case 1:
				Status status = null;
				if (data != null) {
					status = (Status) data.getParcelableExtra("com.google.android.gms.common.api.AutoResolveHelper.status");
				}
				gPayHelper.proxyResponse("loadPaymentData",
						gPayHelper.getPaymentsError("DEVELOPER_ERROR", status.getStatusMessage()));
				break;
		}
	}

	public boolean getRefreshable() {
		return refreshable;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Returns the value last passed to setSwipeRefreshEnabled, or false until that is called.
	 */
	public boolean isSwipeRefreshEnabled() {
		return swipeRefreshEnabled;
	}

	@Override
	public void loadWebViewContent() {
		// A return URL from the arguments takes precedence over the base class's own load.
		if (returnUrl != null) {
			WhiteLabelUtils.loadWebViewContent(webView, returnUrl, usePost, getApp());
		} else {
			super.loadWebViewContent();
		}
	}

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// Missing arguments count as an empty bundle, which leaves returnUrl and menuKey null.
		BaseBundle args = WhiteLabelUtils.orEmptyBundle(getArguments());

		returnUrl = args.getString(WebViewArgumentKey.RETURNURL.getKey());
		menuKey = args.getString(WebViewArgumentKey.MENUKEY.getKey());
	}

	@Override
	public void onDestroyView() {
		// Caching is tried only for fragments opened with a menu key; the first stored menu item
		// whose key matches is used.
		if (this.menuKey != null) {
			ObjectHolder stuffHolder = getApp().objectHolder;
			String menuKey = this.menuKey;
			MabResource resource = null;
			Iterator iterator = stuffHolder.getStoredList("list.aemMenuItems").iterator();
			while (iterator.hasNext()) {
				MabResource item = (MabResource) iterator.next();
				if (menuKey.equals(item.getMenuKey())) {
					resource = item;
					break;
				}
			}

			// Caching needs a live web view and a matched item with a non-blank key; the view is
			// stored under that item's resource.
			if (webView != null && resource != null
					&& !AppUtils.isStringBlank(resource.getMenuKey())) {
				WebViewCache webViewCache = getApp().webViewCache;
				webViewCache.put(webView, resource.getResource());
			}
		}
		super.onDestroyView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// production is true only when the configured base URL contains the fixed host string
		// below.
		this.production = getApp()
				.getString(R.string.whitelabel_baseurl)
				.contains("https://api.service.example");
		WebSettings settings = webView.getSettings();
		// Pages always load from the network, and JavaScript must be on for the page to reach the
		// interface added below.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);
		gPayHelper = new GooglePayWebViewHelper(this);
		webView.addJavascriptInterface(gPayHelper, "GooglePayHelper");

		GooglePayWebViewClient client = new GooglePayWebViewClient(getAct(), url,
				"file:///android_asset/error.htm", this, this);
		webView.setWebViewClient(client);

		Context context = getContext();
		r4.s_2 walletOptionsBuilder = new r4.s_2();
		// 1 selects the production environment, 3 the test environment
		int environment = this.production ? 1 : 3;
		if (environment != 0 && environment != 2 && environment != 1 && environment != 23 && environment != 3) {
			throw new IllegalArgumentException(kotlin.jvm.internal.Intrinsics.stringPlus("Invalid environment value ", environment));
		}
		walletOptionsBuilder.a = environment;
		r4.t_2 walletOptions = new r4.t_2(walletOptionsBuilder);
		// paymentsClient is assigned only here, so both request methods need onViewCreated to have
		// run first.
		this.paymentsClient =
				new r4.p_2(context, r4.u_2.a, walletOptions, D3.f_2.c);

		// A return URL is loaded once setup is done, so the page can use the payments client from
		// its first load.
		if (returnUrl != null) {
			WhiteLabelUtils.loadWebViewContent(webView, returnUrl, usePost, getApp());
		}
	}

	/**
	 * Matching ignores case, so "loadPaymentData" and "isReadyToPay" both match. Unknown actions
	 * are ignored, and a null action throws.
	 */
	public void proxyRequest(String action, String request) {
		switch (action.toLowerCase()) {
			case "loadpaymentdata":
				callPaymentDataRequest(request);
				break;
			case "isreadytopay":
				callIsReadyToPay(request);
				break;
		}
	}

	@Override
	public void setSwipeRefreshEnabled(boolean swipeRefreshEnabled) {
		super.setSwipeRefreshEnabled(swipeRefreshEnabled);
		this.swipeRefreshEnabled = swipeRefreshEnabled;
	}

}
