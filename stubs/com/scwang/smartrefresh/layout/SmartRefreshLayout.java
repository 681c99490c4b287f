// Small replacement for SmartRefreshLayout 1.x: holds one content view; a pull down refreshes, a pull up or reaching the end loads more.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.internal.ClassicsAbstract;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * SmartRefreshLayout also implements the nested-scrolling parent and child interfaces, but this
 * stub does not, so a pull starts only from touches it takes over in onInterceptTouchEvent.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final long FINISH_DELAY = 300;

    private View content;
    private ClassicsAbstract header;
    private ClassicsAbstract footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean enableRefresh = true;
    private Boolean enableLoadMore;          // null until set: then on when a load-more listener is given
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollDrag = true;
    private boolean enableOverScrollBounce = true;

    private boolean refreshing;
    private boolean loading;
    private int spinner;                     // > 0 shows the header, < 0 the footer
    private ValueAnimator animator;
    private RecyclerView watchedList;         // the content's list, watched for reaching its end

    private final int touchSlop;
    private float downY;
    private float lastY;
    private int dragDirection;               // 1 pulling down, -1 pulling up, 0 not dragging

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            onContentScrolled();
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    public void setRefreshHeader(ClassicsHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header);
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        addView(footer);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /** Whether reaching the end of the content starts loading by itself (else only a pull up does). */
    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    /** Whether the content can be dragged past its ends where refresh or load-more is off. */
    public void setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
    }

    /** Whether the content springs a little when a scroll runs into its end. */
    public void setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
    }

    @Override
    public void finishRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (header != null) {
            header.setState(ClassicsAbstract.STATE_DONE);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing && spinner > 0) {
                    animateSpinner(0);
                }
            }
        }, FINISH_DELAY);
    }

    @Override
    public void finishLoadMore() {
        if (!loading) {
            return;
        }
        loading = false;
        if (footer != null) {
            footer.setState(ClassicsAbstract.STATE_DONE);
        }
        // By default SmartRefreshLayout also scrolls the content up by the footer's height once
        // loading ends, so the new rows come into view; this stub only slides everything back to
        // rest.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loading && spinner < 0) {
                    animateSpinner(0);
                }
            }
        }, FINISH_DELAY);
    }

    private boolean isLoadMoreOn() {
        return enableLoadMore != null ? enableLoadMore : loadMoreListener != null;
    }

    private void startRefresh() {
        refreshing = true;
        if (header != null) {
            header.setState(ClassicsAbstract.STATE_BUSY);
        }
        animateSpinner(headerHeight());
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loading = true;
        if (footer != null) {
            footer.setState(ClassicsAbstract.STATE_BUSY);
        }
        animateSpinner(-footerHeight());
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    // ---- content and its scrolling -------------------------------------------------------

    private View content() {
        if (content == null || content.getParent() != this) {
            content = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header && child != footer) {
                    content = child;
                    break;
                }
            }
        }
        return content;
    }

    /** The view inside the content that scrolls: a list, a scroll view or a web page; else the content. */
    private View scrollable() {
        View root = content();
        View found = findScrollable(root);
        return found != null ? found : root;
    }

    private static View findScrollable(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void onContentScrolled() {
        View scrollable = scrollable();
        if (scrollable == null || refreshing || loading || dragDirection != 0) {
            return;
        }
        boolean atEnd = scrollable.canScrollVertically(-1) && !scrollable.canScrollVertically(1);
        if (atEnd && isLoadMoreOn() && enableAutoLoadMore) {
            startLoadMore();
        } else if (atEnd && enableOverScrollBounce && spinner == 0 && (animator == null || !animator.isRunning())) {
            bounce();
        }
    }

    private void bounce() {
        final int depth = -footerHeight() / 3;
        animator = ValueAnimator.ofInt(0, depth, 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(b - t);
        View scrollable = scrollable();
        if (scrollable instanceof RecyclerView && scrollable != watchedList) {
            watchedList = (RecyclerView) scrollable;
            watchedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    onContentScrolled();
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    // ---- touch ---------------------------------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragDirection == 0 && Math.abs(dy) > touchSlop) {
                    View scrollable = scrollable();
                    if (dy > 0 && canPullDown() && (scrollable == null || !scrollable.canScrollVertically(-1))) {
                        dragDirection = 1;
                    } else if (dy < 0 && canPullUp() && (scrollable == null || !scrollable.canScrollVertically(1))) {
                        dragDirection = -1;
                    }
                }
                lastY = ev.getY();
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    onInterceptTouchEvent(ev);
                    return true;
                }
                // Here the pull follows half the finger's travel with no limit, whereas
                // SmartRefreshLayout damps it so the header cannot be dragged past a maximum
                // height.
                int next = spinner + Math.round((ev.getY() - lastY) * DRAG_RATE);
                lastY = ev.getY();
                moveSpinner(dragDirection > 0 ? Math.max(0, next) : Math.min(0, next));
                showPullState();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    dragDirection = 0;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canPullDown() {
        return !refreshing && !loading && (enableRefresh || enableOverScrollDrag);
    }

    private boolean canPullUp() {
        return !refreshing && !loading && (isLoadMoreOn() || enableOverScrollDrag);
    }

    private void showPullState() {
        if (spinner > 0 && enableRefresh && header != null) {
            header.setState(spinner >= headerHeight() ? ClassicsAbstract.STATE_RELEASE : ClassicsAbstract.STATE_PULL);
        } else if (spinner < 0 && isLoadMoreOn() && footer != null) {
            footer.setState(-spinner >= footerHeight() ? ClassicsAbstract.STATE_RELEASE : ClassicsAbstract.STATE_PULL);
        }
    }

    private void release() {
        if (spinner > 0 && enableRefresh && spinner >= headerHeight()) {
            startRefresh();
        } else if (spinner < 0 && isLoadMoreOn() && -spinner >= footerHeight()) {
            startLoadMore();
        } else {
            animateSpinner(0);
        }
    }

    // ---- offset of header, content and footer --------------------------------------------

    private int headerHeight() {
        return header != null && header.getMeasuredHeight() > 0 ? header.getMeasuredHeight()
                : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private int footerHeight() {
        return footer != null && footer.getMeasuredHeight() > 0 ? footer.getMeasuredHeight()
                : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void animateSpinner(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void moveSpinner(int offset) {
        spinner = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        if (offset == 0 && !refreshing && !loading) {
            if (header != null) {
                header.setState(ClassicsAbstract.STATE_PULL);
            }
            if (footer != null) {
                footer.setState(ClassicsAbstract.STATE_PULL);
            }
        }
    }

    // ---- measure and layout --------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        View content = content();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        setMeasuredDimension(width, height);
    }

    private void layoutChildren(int height) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = height - getPaddingBottom();
        View content = content();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == header) {
                child.layout(left, top - h, left + w, top);
            } else if (child == footer) {
                child.layout(left, bottom, left + w, bottom + h);
            } else if (child == content) {
                child.layout(left, top, left + w, top + h);
            } else {
                // Extra children get an empty box here, whereas SmartRefreshLayout throws when it
                // holds more than three children.
                child.layout(left, top, left, top);
            }
        }
    }
}
