/*
 * Collects optional values for a web view fragment and turns them into one: build creates a
 * MabWebViewFragment and stores in its argument Bundle only the fields that are not null, each
 * under its key from WebViewArgumentKey. equals and hashCode compare the seven fields while
 * keeping fixed slots for content and view, which are always null here and appear as null in
 * toString.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;

import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;

import java.util.Objects;

public final class WebViewFragmentBuilder {
  public String title = null;

  public String url = null;

  /**
   * Boxed, like usePost, so null can mean not set; a null value leaves the key out of the
   * arguments instead of storing false.
   */
  public Boolean refreshable = null;

  public Boolean usePost = null;

  public DisplayAttributes displayAttributes = null;

  public String returnUrl = null;

  public String menuKey = null;

  /**
   * Creates a new MabWebViewFragment with the values set here as its arguments.
   */
  public final MabWebViewFragment build() {
    // A fresh fragment and Bundle on each call, so every build gives a separate instance; with
    // only url set the Bundle holds a single entry.
    MabWebViewFragment _instance = new MabWebViewFragment();
    Bundle _arguments = new Bundle();
    if (title != null) {
      _arguments.putString(WebViewArgumentKey.TITLE.getKey(), title);
    }
    if (url != null) {
      _arguments.putString(WebViewArgumentKey.URL.getKey(), url);
    }
    if (refreshable != null) {
      _arguments.putBoolean(WebViewArgumentKey.REFRESHABLE.getKey(), refreshable);
    }
    if (usePost != null) {
      _arguments.putBoolean(WebViewArgumentKey.POST.getKey(), usePost);
    }
    if (displayAttributes != null) {
      _arguments.putParcelable(WebViewArgumentKey.DISPLAYATTRIBUTES.getKey(), displayAttributes);
    }
    if (returnUrl != null) {
      _arguments.putString(WebViewArgumentKey.RETURNURL.getKey(), returnUrl);
    }
    if (menuKey != null) {
      _arguments.putString(WebViewArgumentKey.MENUKEY.getKey(), menuKey);
    }
    // Arguments are attached here, before the caller can add the fragment.
    _instance.setArguments(_arguments);
    return _instance;
  }

  @Override
  public final String toString() {
    return "WebViewFragmentBuilder(title=" + title + ", url=" + url + ", content=null, refreshable=" + refreshable + ", usePost=" + usePost + ", view=null, displayAttributes=" + displayAttributes + ", returnUrl=" + returnUrl + ", menuKey=" + menuKey + ")";
  }

  @Override
  public final boolean equals(Object object) {
    // Two builders are equal when all seven fields match by Objects.equals, so null matches null.
    if (this == object) return true;
    if (!(object instanceof WebViewFragmentBuilder)) {
      return false;
    }
    WebViewFragmentBuilder that = (WebViewFragmentBuilder) object;
    if (!Objects.equals(title, that.title)) {
      return false;
    }
    if (!Objects.equals(url, that.url)) {
      return false;
    }
    // content is always null
    if (!Objects.equals(null, null)) {
      return false;
    }
    if (!Objects.equals(refreshable, that.refreshable)) {
      return false;
    }
    if (!Objects.equals(usePost, that.usePost)) {
      return false;
    }
    // view is always null
    if (!Objects.equals(null, null)) {
      return false;
    }
    if (!Objects.equals(displayAttributes, that.displayAttributes)) {
      return false;
    }
    if (!Objects.equals(returnUrl, that.returnUrl)) {
      return false;
    }
    if (!Objects.equals(menuKey, that.menuKey)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Fields are folded in the same order equals checks them, multiplying by 31 at each step; null
    // fields add 0, and the content and view slots still multiply so later fields keep their
    // weight. With every field null the result is 0.
    int result = 0;
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (url != null ? url.hashCode() : 0);
    result = 31 * result; // content is always null
    result = 31 * result + (refreshable != null ? refreshable.hashCode() : 0);
    result = 31 * result + (usePost != null ? usePost.hashCode() : 0);
    result = 31 * result; // view is always null
    result = 31 * result + (displayAttributes != null ? displayAttributes.hashCode() : 0);
    result = 31 * result + (returnUrl != null ? returnUrl.hashCode() : 0);
    result = 31 * result + (menuKey != null ? menuKey.hashCode() : 0);
    return result;
  }
}
