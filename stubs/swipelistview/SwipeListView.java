// Small replacement for SwipeListView (47deg, repackaged as swipelistview): a ListView whose rows slide left to show what lies under them. A row's last child is its front view, the views before it its back.
package swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

public class SwipeListView extends ListView {

    private SwipeListViewListener swipeListViewListener;
    private int offsetLeft;
    private final int touchSlop;

    private View downRow;
    private int downPosition = INVALID_POSITION;
    private float downX;
    private float downY;
    private boolean swiping;
    private int openPosition = INVALID_POSITION;

    /**
     * The swipe attributes in attrs (front and back view ids, offset, animation time) are not read
     * here, unlike the library, which takes them from XML; offsetLeft starts at 0 and every
     * animation lasts 200 ms.
     */
    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListViewListener(SwipeListViewListener swipeListViewListener) {
        this.swipeListViewListener = swipeListViewListener;
    }

    /** How much of the front view stays in sight, from the left edge, when a row is open. */
    public void setOffsetLeft(int offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    /**
     * The front view is taken as the last child of the row here, unlike the library, which looks
     * it up by the id set as its front view.
     */
    private static View front(View row) {
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            ViewGroup group = (ViewGroup) row;
            return group.getChildAt(group.getChildCount() - 1);
        }
        return null;
    }

    private int openDistance(View row) {
        return Math.max(0, row.getWidth() - offsetLeft);
    }

    private View rowAt(int position) {
        return getChildAt(position - getFirstVisiblePosition());
    }

    private void close(int position) {
        View row = rowAt(position);
        View front = row != null ? front(row) : null;
        if (front != null) {
            front.animate().translationX(0).setDuration(200);
        }
        openPosition = INVALID_POSITION;
        if (swipeListViewListener != null) {
            swipeListViewListener.onClosed(position, false);
        }
    }

    private void open(int position, View row) {
        front(row).animate().translationX(-openDistance(row)).setDuration(200);
        openPosition = position;
        if (swipeListViewListener != null) {
            swipeListViewListener.onOpened(position, false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
            downRow = downPosition != INVALID_POSITION ? rowAt(downPosition) : null;
            swiping = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startsSwipe(MotionEvent ev) {
        if (!swiping && downRow != null && front(downRow) != null) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                swiping = true;
                if (openPosition != INVALID_POSITION && openPosition != downPosition) {
                    close(openPosition);
                }
            }
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsSwipe(ev)) {
                    View front = front(downRow);
                    float base = downPosition == openPosition ? -openDistance(downRow) : 0;
                    front.setTranslationX(Math.max(-openDistance(downRow), Math.min(0, base + ev.getX() - downX)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    View front = front(downRow);
                    if (-front.getTranslationX() > openDistance(downRow) / 2f) {
                        open(downPosition, downRow);
                    } else if (downPosition == openPosition) {
                        close(downPosition);
                    } else {
                        front.animate().translationX(0).setDuration(200);
                    }
                    return true;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION
                        && swipeListViewListener != null) {
                    if (downPosition == openPosition && downRow != null
                            && ev.getX() >= downRow.getWidth() - openDistance(downRow)) {
                        swipeListViewListener.onClickBackView(downPosition);
                    } else {
                        swipeListViewListener.onClickFrontView(downPosition);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
