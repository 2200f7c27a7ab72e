/*
 * Attaches the hero adapter to a ViewPager2 and starts the carousel. The pager keeps five pages on
 * each side alive. The constructor starts at page 0, sends message 0 to a CarouselHandler built on
 * this controller, and installs a CarouselTouchListener that also gets this controller.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import androidx.viewpager2.widget.ViewPager2;

public final class HeroCarouselController extends ViewPager2.OnPageChangeCallback {
    public CarouselHandler autoScrollHandler;
    public int currentPage;
    public final int delayMillis;
    public final ViewPager2 viewPager;

    public HeroCarouselController(ViewPager2 viewPager, HeroImageAdapter heroImageAdapter, int delayMillis) {
        this.viewPager = viewPager;
        this.delayMillis = delayMillis;
        viewPager.setAdapter(heroImageAdapter);
        viewPager.setOffscreenPageLimit(5);
        this.currentPage = 0;
        this.autoScrollHandler = new CarouselHandler(this);
        this.autoScrollHandler.sendEmptyMessage(0);
        viewPager.setOnTouchListener(new CarouselTouchListener(this));
    }
}
