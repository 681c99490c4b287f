/*
 * Draws falling, fading stars using a star image from XML attributes, prescaled once into
 * orderCount sizes. A handler message loop keeps the animation going. Message 2 spawns a star
 * above the top edge and reposts itself about every cycleTime/showCount ms. Message 1 reposts
 * itself every flickerInterval ms. Each handled message calls invalidate, and onDraw moves every
 * active star down and right by moveStep and lowers its alpha. moveStep stays 0 until
 * onSizeChanged has run, so stars do not move before the view has a size.
 */
package com.dorsario.component.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.dorsario.component.R;

import java.util.LinkedList;
import java.util.Random;

public class MeteorShowerView extends View implements com.dorsario.baselib.util.WeakHandler.MessageHandler {
    private Drawable starDrawable;//用于显示的星星(会有缩放)

    private int cycleTime;//循环时间
    private int viewWidth;//该view的宽度
    private int viewHeight;//该view的高度
    private int moveStep;//每次移动的距离
    private int flickerInterval;//闪烁的时间间隔
    /**
     * Oldest star first; once showCount stars exist, the first is reused at the tail instead of
     * allocating. Stays null when no attributes are given, which stops handleMessage from doing
     * anything.
     */
    private LinkedList<AlphaPoint> activePoints;//活跃的点

    private int orderCount;//星星级差数目
    private int showCount;//屏幕最大同时显示点的个数
    private int[][] starSizes;//星星的各个大小,分别为宽和高
    private boolean flicker;//是否继续
    private com.dorsario.baselib.util.WeakHandler handler;//用于闪烁的handler
    private Bitmap[] starBitmaps;//星星的图片,个数等于orderCount,缩放不应入绘图
    private int bigStarHeight;//最大星星的高,以便于确定初始位置
    private Paint paint;//画笔

    private Random random;//随机

    public MeteorShowerView(Context context) {
        this(context, null);
    }

    public MeteorShowerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeteorShowerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MeteorShowerView);
            starDrawable = a.getDrawable(R.styleable.MeteorShowerView_meteor_star);
            // Fractions are read with base 1, so the defaults mean half and double the star's
            // intrinsic size.
            float mMaxMultiple = a.getFraction(R.styleable.MeteorShowerView_maxMultiple, 1, 1, 2.0f);
            float mMinMultiple = a.getFraction(R.styleable.MeteorShowerView_minMultiple, 1, 1, 0.5f);
            cycleTime = a.getInt(R.styleable.MeteorShowerView_cycleTime, 2000);
            orderCount = a.getInt(R.styleable.MeteorShowerView_orderList, 2);
            showCount = a.getInt(R.styleable.MeteorShowerView_showNumbers, 2);
            // At most one star per size level at a time, e.g. showNumbers 5 with orderCount 2
            // gives showCount 2.
            showCount = showCount > orderCount ? orderCount : showCount;
            a.recycle();
            if (starDrawable != null) {
                int originWidth = starDrawable.getIntrinsicWidth();
                int originHeight = starDrawable.getIntrinsicHeight();
                //四舍五入
                int minWidth = (int) (originWidth * mMinMultiple + 0.5F);
                int maxWidth = (int) (originWidth * mMaxMultiple + 0.5F);
                int minHeight = (int) (originHeight * mMinMultiple + 0.5F);
                int maxHeight = (int) (originHeight * mMaxMultiple + 0.5F);
                //级差宽度
                int wOrderWidth = orderCount > 1 ? (maxWidth - minWidth) / (orderCount - 1) : 0;
                //级差高度
                int hOrderHeight = orderCount > 1 ? (maxHeight - minHeight) / (orderCount - 1) : 0;
                //参数分别为宽高　星星级数
                starSizes = new int[2][orderCount];
                //初始为最小值
                starSizes[0][0] = minWidth;
                starSizes[1][0] = minHeight;
                //中间为实施增加值
                for (int i = 1; i < orderCount - 1; i++) {
                    // Middle levels rise by an integer-divided step, e.g. intrinsic width 20,
                    // multiples 0.5 and 2.0, orderCount 4: min 10, max 40, step (40-10)/3 = 10, so
                    // widths 10, 20, 30, 40.
                    starSizes[0][i] = starSizes[0][i - 1] + wOrderWidth;
                    starSizes[1][i] = starSizes[1][i - 1] + hOrderHeight;
                }
                // The last level is set to the exact maximum, so the truncated step cannot shrink
                // the largest star; with orderCount 1 this overwrites the minimum.
                starSizes[0][orderCount - 1] = maxWidth;
                starSizes[1][orderCount - 1] = maxHeight;
                bigStarHeight = maxHeight;
            }

            // A missing meteor_star also fails this instanceof check, so attributes without a
            // bitmap star throw.
            if (starDrawable instanceof BitmapDrawable) {
                Bitmap originBitmap = ((BitmapDrawable) starDrawable).getBitmap();
                starBitmaps = new Bitmap[orderCount];
                for (int i = 0; i < orderCount; i++) {
                    // Scaling happens once here with filtering off, so onDraw only blits and never
                    // scales.
                    starBitmaps[i] = Bitmap.createScaledBitmap(originBitmap, starSizes[0][i], starSizes[1][i], false);
                }
            } else {
                throw new IllegalArgumentException("resource meteor_star must be image");
            }
            activePoints = new LinkedList<MeteorShowerView.AlphaPoint>();
        }
        // Without attributes showCount is still 0; the fallback keeps the division in the spawn
        // delay away from zero.
        if (showCount == 0) {
            showCount = 2;
        }
        flickerInterval = 25;
        random = new Random();
        flicker = true;
        paint = new Paint();
        handler = new com.dorsario.baselib.util.WeakHandler(this);
        handler.sendEmptyMessageDelayed(2, 0);
        handler.sendEmptyMessageDelayed(1, flickerInterval);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Scales speed so a star crosses the view's height in about cycleTime at one frame per
        // tick, e.g. height 800, interval 25, cycleTime 2000 gives 800*25/2000 = 10 px.
        // Multiplying before dividing avoids truncating to 0 early.
        moveStep = cycleTime > 0 ? viewHeight * flickerInterval / cycleTime : 0;
    }

    public void setFlicker(boolean flicker) {
        this.flicker = flicker;
    }

    @Override
    public void handleMessage(Message msg) {
        // With flicker false, or without a star (no attrs), messages are dropped without being
        // re-sent, so both loops end. Setting flicker back to true does not post new messages.
        if (flicker && activePoints != null) {

            switch (msg.what) {
                //闪烁
                case 1:
                    handler.sendEmptyMessageDelayed(1, flickerInterval);
                    break;
                //闪出星星
                case 2:
                    // x falls in [-2*bigStarHeight, viewWidth/2), e.g. width 1000 and star height
                    // 40 give nextInt(580)-80, so -80..499. Starting on the left leaves room for
                    // the down-right drift; y keeps the largest star fully above the top edge.
                    int x = random.nextInt(viewWidth / 2 + 2 * bigStarHeight) - 2 * bigStarHeight;
                    int y = -bigStarHeight;
                    int index = random.nextInt(orderCount);
                    if (activePoints.size() < showCount) {
                        AlphaPoint point = new AlphaPoint(x, y, 255);
                        point.index = index;
                        activePoints.addLast(point);
                    } else {
                        AlphaPoint point = activePoints.removeFirst();
                        point.set(x, y, 255);
                        point.index = index;
                        activePoints.addLast(point);
                    }
                    // Jitter of -4..4 ticks around cycleTime/showCount, e.g. 2000/2 + 25*(-4..4) =
                    // 900..1100 ms.
                    handler.sendEmptyMessageDelayed(2, (cycleTime / (showCount)) + flickerInterval * (random.nextInt(9) - 4));
                    break;
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth * viewHeight > 0 && starDrawable != null && starBitmaps != null) {
            for (AlphaPoint alphaPoint : activePoints) {
                alphaPoint.offset(moveStep, moveStep);
                // Integer fade per frame, e.g. 255*25/2000 = 3, so a star becomes invisible after
                // about 85 frames. The clamp below keeps alpha within Paint's 0..255 range.
                alphaPoint.alpha -= (255 * flickerInterval) / cycleTime;
                if (alphaPoint.alpha < 0) {
                    alphaPoint.alpha = 0;
                }
                paint.setAlpha(alphaPoint.alpha);
                canvas.drawBitmap(starBitmaps[alphaPoint.index], alphaPoint.x, alphaPoint.y, paint);
            }
        }
    }

    /**
     * A Point extended with the current alpha and an index into starBitmaps choosing the star's
     * size level.
     */
    private static class AlphaPoint extends Point {
        public int alpha;
        public int index;

        public AlphaPoint(int x, int y, int alpha) {
            super(x, y);
            this.alpha = alpha;
        }

        public void set(int x, int y, int alpha) {
            super.set(x, y);
            this.alpha = alpha;
        }
    }
}
