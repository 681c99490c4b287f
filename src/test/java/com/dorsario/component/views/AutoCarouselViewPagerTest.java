/*
 * Checks that AutoCarouselViewPager moves forward without any input. With a three-page adapter
 * set, the main looper's clock is moved on by ten seconds, which runs the pager's scheduled steps;
 * the pager must then stand on page 2, the last, two steps from the start.
 */
package com.dorsario.component.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The carousel turns its pages by itself. */
@RunWith(RobolectricTestRunner.class)
public class AutoCarouselViewPagerTest {

    @Test
    public void advancesToTheNextPageOnItsOwn() {
        AutoCarouselViewPager pager = new AutoCarouselViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a bare View that is added to the container and returned as its own
                // key, which isViewFromObject matches.
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, pager.getCurrentItem());
    }
}
