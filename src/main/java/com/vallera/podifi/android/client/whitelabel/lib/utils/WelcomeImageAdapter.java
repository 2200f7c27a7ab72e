/*
 * RecyclerView adapter that shows one welcome image per path string. Each bound path gets a width
 * parameter, is joined to the base URL, and is loaded through the fragment while it is still
 * reachable, or through the inflater's context once it is not. The paths are copied once in the
 * constructor and are never changed afterwards.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.AspectRatioPointedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import timber.log.Timber;

/**
 * Adapter showing the welcome images.
 */
public final class WelcomeImageAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
  /**
   * Weak, so the adapter does not keep the fragment reachable after it is gone.
   */
  public final WeakReference<Fragment> fragmentRef;
  public final ArrayList<String> items;
  public final String baseUrl;
  public final LayoutInflater inflater;

  public WelcomeImageAdapter(WelcomeFragment welcomeFragment, java.util.List<String> items, String baseUrl) {
    this.fragmentRef = new WeakReference<>(welcomeFragment);
    // The context is taken once here; it is also the fallback for image loading when the fragment
    // has been collected.
    this.inflater = LayoutInflater.from(welcomeFragment.getContext());
    this.items = new ArrayList<>();
    this.baseUrl = baseUrl;
    // Fill the dataset and notify the registered observers
    synchronized (this) {
      this.items.clear();
      this.items.addAll(items);
      this.notifyDataSetChanged();
    }
  }

  @Override
  public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(final android.view.ViewGroup parent, final int viewType) {
    // welcome image item layout
    return new ImageViewHolder(inflater.inflate(2131558507, parent, false));
  }

  @Override
  public void onBindViewHolder(final androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, final int position) {
    // onCreateViewHolder only creates ImageViewHolder instances, so this cast holds.
    final ImageViewHolder holder = (ImageViewHolder) viewHolder;
    final String item = items.get(position);
    // A null path binds nothing, so a recycled holder keeps the image it showed before.
    if (item == null) {
      return;
    }

    Fragment fragment = fragmentRef.get();
    final AspectRatioPointedImageView imageView = holder.image;
    if (fragment != null) {
      // Both branches build the same URL and differ only in whether the fragment or the stored
      // context is passed to the loader.
      WhiteLabelUtils.loadImageFromFragmentUrl(fragment, WhiteLabelUtils.createImageUrl(baseUrl, WhiteLabelUtils.addImageWidthParam(item, 1.0)), imageView);
    } else {
      WhiteLabelUtils.loadImageByUrl(inflater.getContext(), WhiteLabelUtils.createImageUrl(baseUrl, WhiteLabelUtils.addImageWidthParam(item, 1.0)), imageView);
    }

    Timber.d("Adding view to welcome image adapter container", new Object[0]);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

}
