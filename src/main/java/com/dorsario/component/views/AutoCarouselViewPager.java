/*
 * Pager that advances one page every delayMillis while no touch is active and carousel is allowed.
 * A handler started in the constructor posts itself a message, and each message smoothly moves to
 * the next page and schedules the following one. The handler holds the pager only weakly, so the
 * loop ends once the pager is gone.
 */
package com.dorsario.component.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;

public class AutoCarouselViewPager extends FixedViewPager {

    /**
     * Cleared in onTouchActive and set again in onTouchRelease, so pages do not advance while a
     * touch is active.
     */
    private boolean resumed = true;//is play resumed or not
    private boolean canCarouse = true;//is carouse on the view pager allowed

    /**
     * Interval between advances, also used for the first tick.
     */
    private long delayMillis = 3000;

    private CarouselHandler carouselHandler;

    public AutoCarouselViewPager(Context context) {
        this(context, null);
    }

    public AutoCarouselViewPager(Context context, AttributeSet attr) {
        super(context,attr);
        initHandler(context);
    }

    private void initHandler(Context context) {
        carouselHandler = new CarouselHandler(this);
        carouselHandler.sendEmptyMessageDelayed(0, delayMillis);
    }

    @Override
    protected void onTouchActive() {
        super.onTouchActive();
        resumed = false;
    }

    @Override
    protected void onTouchRelease() {
        super.onTouchRelease();
        resumed = true;
    }

    public void setCanCarouse(boolean canCarouse) {
        this.canCarouse = canCarouse;
    }

    private static final class CarouselHandler extends Handler {

        private final WeakReference<AutoCarouselViewPager> pagerRef;

        public CarouselHandler(AutoCarouselViewPager pager) {
            pagerRef = new WeakReference<AutoCarouselViewPager>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AutoCarouselViewPager pager = pagerRef.get();
            if(pager != null) {
                if(pager.resumed && pager.canCarouse) {
                    // No wrap-around: the target is always the current item plus one.
                    final int nextIndex = pager.getCurrentItem() + 1;
                    pager.setCurrentItem(nextIndex, true);
                }
                // Rescheduled even while paused, so advancing resumes on the next tick after both
                // flags allow it.
                sendEmptyMessageDelayed(0, pager.delayMillis);
            }
        }

    }
}
