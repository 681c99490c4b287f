/*
 * Abstract tab strip: a horizontal row of tab views, built by the subclass's createTabView and
 * kept in step with an optional ViewPager. setTabs rebuilds the children from the TabInfo list. It
 * numbers their ids from a fixed base so onClick can recover the index, selects the default tab
 * and registers a page listener. Selection flows both ways: a click or focus calls selectTab,
 * which moves the pager, and the pager's onPageSelected calls selectTab back. That second call
 * stops early because displayedPage already matches. scrollOffset follows the pager's scroll
 * position in pixels, and every change invalidates the view.
 */
package com.dorsario.component.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.dorsario.baselib.util.AppEnv;
import com.dorsario.component.R;

import java.util.List;

/**
 * Mount to ViewPager,
 * provide a relative selected/unselected relationship between TitleIndicator and ViewPager
 * <p/>
 */
public abstract class TitleIndicator extends LinearLayout implements View.OnClickListener,
        View.OnFocusChangeListener {

    /**
     * Notified only when a click actually changes the selected tab.
     */
    private OnClickTabListener mOnClickTabListener;

    public interface OnClickTabListener {
        public void onTabClick(int index);
    }

    protected ViewPager mViewPager;

    /**
     * Read from styled attributes in the AttributeSet constructor; the Context-only constructor
     * leaves this and the fields below at zero or null.
     */
    protected int mFooterColor;

    protected ColorStateList mTextColor;

    protected float mTextSizeNormal;

    protected float mTextSizeSelected;

    protected float mFooterLineHeight;

    protected float mFooterTriangleHeight;

    /**
     * Offset animation used only when no ViewPager is attached; set to null when it ends or when
     * the view is detached.
     */
    private ValueAnimator mScroller;

    protected List<TabInfo> mTabs;

    private boolean mEnabledByDefault = AppEnv.isEnabled();

    /**
     * Pager scroll position in pixels: (page width plus page margin) times page index, plus the
     * offset within the current swipe.
     */
    protected int scrollOffset = 0;

    /**
     * Selected tab index; -1 means none, so the first selectTab after setTabs goes ahead even for
     * index 0.
     */
    protected int displayedPage = -1;

    private boolean changeOnClick = true;

    /**
     * Reset by setTabs so child ids run base+0, base+1, and so on, matching the child indexes.
     */
    private int tabIdCounter = 0;

    protected int tabCount = 0;

    /**
     * Passed to ViewPager.setCurrentItem as its smooth-scroll flag.
     */
    private boolean mSmoothScroll = true;


    /**
     * Returns the name of the tab at the given index, or a default title.
     */
    private String getTabName(int index){
        // For example, index 3 with only two tabs gives "title 3".
        String ret = "title "+index;
        if(mTabs!=null && mTabs.size()>index) {
            ret = mTabs.get(index).getName();
        }
        return ret;
    }

    /**
     * Returns the icon of the tab at the given index, or 0.
     */
    private int getTabIcon(int index){
        int ret = 0;
        if(mTabs!=null && mTabs.size()>index) {
            ret = mTabs.get(index).getIcon();
        }
        return ret;
    }

    /**
     * Returns whether the tab at the given index shows tips.
     */
    private boolean hasTabTips(int index){
        boolean ret = false;
        if(mTabs!=null && mTabs.size()>index) {
            ret = mTabs.get(index).getHasTips();
        }
        return ret;
    }

    private void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        invalidate();
    }

    public void setOnClickTabListener(OnClickTabListener onClickTabListener) {
        mOnClickTabListener = onClickTabListener;
    }

    /**
     * The tabs list must be non-null, since its size is read directly; resetting displayedPage to
     * -1 keeps selectTab(defCurrentItem) from being skipped.
     */
    public void setTabs(int defCurrentItem, List<TabInfo> tabs, final ViewPager viewPager){
        removeAllViews();
        displayedPage = -1;
        tabIdCounter = 0;
        mViewPager = viewPager;
        mTabs = tabs;
        tabCount = tabs.size();
        for(int i=0; i<tabCount; i++){
            addTab(i,getTabName(i), getTabIcon(i), hasTabTips(i));
        }
        // Runs before the page listener is added; with a pager attached it also moves the pager to
        // defCurrentItem.
        selectTab(defCurrentItem, false);
        invalidate();

        if(mViewPager!=null){
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Example: width 1080, margin 0, position 1 and 540 pixels into the swipe give
                    // 1620.
                    setScrollOffset((viewPager.getWidth() + viewPager.getPageMargin()) * position + positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int i) {
                    // When the change came from selectTab itself, displayedPage already equals i
                    // and this call returns at once.
                    selectTab(i,false);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

    }

    protected void addTab(int index, final String text, int iconResId, boolean hasTips) {
        final View view = createTabView(index, this, text, iconResId, hasTips);
        // onClick subtracts the same base to recover the index, so both constants must stay equal.
        view.setId(0x00FFFF00 + tabIdCounter++);
        view.setOnClickListener(this);
        addView(view);
    }

    /**
     * Only updates the displayed page index.
     * @param pageNum
     */
    public void setDisplayedPage(int pageNum){
        // Tab selection, text sizes and pager position are left alone, so the views may disagree
        // with displayedPage until the next selectTab.
        displayedPage = pageNum;
    }

    public void setChangeOnClick(boolean change){
        changeOnClick = change;
    }

    public boolean getChangeOnClick(){
        return changeOnClick;
    }

    /**
     * Hook for subclasses to veto a tab; only onClick consults it, so focus changes and pager
     * swipes bypass it.
     */
    protected boolean canSelectTab(int index){
        return true;
    }

    /**
     * Skips focus setup and styled attributes, so colours and sizes keep their zero or null
     * defaults.
     */
    public TitleIndicator(Context context) {
        super(context);
    }

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setOnFocusChangeListener(this);
        // Defaults are footer colour 0xFFFFC445, normal text size 0, and a selected size equal to
        // the normal one. The line height of 4 and triangle height of 10 are raw pixel values.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppTitleIndicator);
        mFooterColor = a.getColor(R.styleable.AppTitleIndicator_footerColor,
                0xFFFFC445);
        mTextColor = a.getColorStateList(R.styleable.AppTitleIndicator_textColor);
        mTextSizeNormal = a.getDimension(R.styleable.AppTitleIndicator_textSizeNormal, 0);
        mTextSizeSelected = a.getDimension(R.styleable.AppTitleIndicator_textSizeSelected,
                mTextSizeNormal);
        mFooterLineHeight = a.getDimension(R.styleable.AppTitleIndicator_footerLineHeight, 4);
        mFooterTriangleHeight = a.getDimension(R.styleable.AppTitleIndicator_footerTriangleHeight, 10);
        a.recycle();
    }

    @Override
    public void onClick(View v) {

        // For example, id base+2 gives index 2.
        int index = v.getId() - 0x00FFFF00;
        if(!canSelectTab(index))return;

        // The listener fires only when the selection changed, so clicking the current tab does
        // nothing.
        if(selectTab(index,true)){
            if (mOnClickTabListener != null){
                mOnClickTabListener.onTabClick(index);
            }
        }
    }

    /**
     * Counts child views, not mTabs, so it reflects only the tab views actually created.
     */
    public int getTabCount(){
        return getChildCount();
    }

    protected abstract View createTabView(int index, ViewGroup parent, String title, int iconResId, boolean hasTips);

    /**
     * Returns false and changes nothing for an out-of-range index or the tab already selected;
     * otherwise it moves the selection and returns true.
     */
    public synchronized boolean selectTab(int whichTab,boolean withAnimMove) {
        boolean ret = false;
        if(whichTab<0 || whichTab>=getTabCount() || displayedPage ==whichTab){
            return ret;
        }

        // On the first selection displayedPage is -1 and getChildAt returns null, so no old tab is
        // cleared.
        final View oldTab = getChildAt(displayedPage);
        if (oldTab != null) {
            oldTab.setSelected(false);
            updateTabTextSize(oldTab, false);
        }

        // Uses this view's own width without the pager margin. From tab 1 to tab 3 at width 720
        // the animation runs from 720 to 2160.
        final int oldScrollX = displayedPage * getWidth();
        displayedPage = whichTab;
        ret = true;

        final View newTab = getChildAt(displayedPage);

        newTab.setSelected(true);

        updateTabTextSize(newTab, true);

        // setCurrentItem leads back into onPageSelected, which returns early since displayedPage
        // is already updated.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(displayedPage, mSmoothScroll);
        } else {
            // Without a ViewPager, animate the scroll offset directly
            if (withAnimMove) {
                // Cancelling the running animation first keeps two animators from driving
                // scrollOffset at once.
                if (mScroller != null) {
                    mScroller.cancel();
                }
                mScroller = ValueAnimator.ofInt(oldScrollX, displayedPage * getWidth());
                mScroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        TitleIndicator.this.setScrollOffset((Integer) animation.getAnimatedValue());
                    }
                });
                mScroller.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Dropping the reference leaves nothing for onDetachedFromWindow to
                        // cancel.
                        mScroller = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                mScroller.setDuration(200L);
                mScroller.start();
            }
        }

        invalidate();

        return ret;
    }

    public void setSmoothScroll(boolean smooth) {
        mSmoothScroll = smooth;
    }

    private void updateTabTextSize(View selectedTab, boolean selected) {
        // Every view from createTabView must contain a TextView with id tab_title. Sizes are set
        // in pixels because the attributes were read with getDimension.
        TextView tabTitle = (TextView) selectedTab.findViewById(R.id.tab_title);
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                selected ? mTextSizeSelected : mTextSizeNormal);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the strip itself gains focus, focus is handed on to the selected tab view.
        if (v == this && hasFocus && getTabCount() > 0) {
            getChildAt(displayedPage).requestFocus();
            return;
        }
        // Otherwise, if v is one of the tab views, it is selected without animation; any other
        // view is ignored.
        if (hasFocus) {
            int i = 0;
            int numTabs = getTabCount();
            while (i < numTabs) {
                if (getChildAt(i) == v) {
                    selectTab(i,false);
                    break;
                }
                i++;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Fills in the offset from displayedPage when no scroll has set it yet. Width 1080, margin
        // 20 and page 2 give 2200. No invalidate follows here.
        if (scrollOffset == 0 && displayedPage != 0) {
            final int width = getWidth(); // + pageMargin
            scrollOffset = (width + (mViewPager != null ? mViewPager.getPageMargin() : 0)) * displayedPage;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running offset animation so it no longer updates a detached view.
        if (mScroller != null) {
            mScroller.cancel();
            mScroller = null;
        }

    }
}
