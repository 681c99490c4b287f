/*
 * Draws a rounded button with a translucent halo ring around it, beneath the RelativeLayout's
 * children, and animates the halo on touch. Colors, sizes, placement and status come from the
 * HaloButton attributes. onSizeChanged turns them into buttonRect, innerRadius and the halo
 * limits, and refreshStatus picks the paint colors for status 0, 1 or 2. A press posts message 0,
 * which handleMessage reposts every 32 ms, each frame moving haloOffset, fading the halo and
 * rebuilding haloRect. A release posts message 1 to reset it, and movement past touchSlop drops
 * the pending frames. haloOffset, haloRadius and haloRect are shared by all these paths and read
 * by onDraw.
 */
package com.dorsario.component.views;

import android.animation.FloatEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsario.baselib.util.WeakHandler;
import com.dorsario.component.R;

/**
 * 带光晕效果的按钮
 */
public class HaloButton extends RelativeLayout
        implements WeakHandler.MessageHandler {
    /**
     * 默认的按钮背景色、光晕色
     */
    private static final int DEFAULT_BUTTON_COLOR = 0xff00d9d3;
    private static final int DEFAULT_HALO_COLOR = 0x3300d9d3;

    /**
     * 当前的状态信息
     */
    private int status;

    /**
     * 自定义按钮color
     */
    private int customButtonColor;

    /**
     * 前一个状态信息
     */
    private int lastStatus;
    /**
     * HaloButton各项颜色、RoundRect半径、按钮高宽信息；没有特殊需要的话不用设置
     */
    private float density;
    /**
     * Color pairs per status: buttonColor and haloColor for 0, the unClick pair for 1, the disable
     * pair for 2. refreshStatus copies the matching pair into the paints.
     */
    private int buttonColor, haloColor;
    private int unClickButtonColor, unClickHaloColor;
    private int disableButtonColor, disableHaloColor;
    /**
     * Resting halo thickness: how far the halo reaches past the button edge in statuses 0 and 2,
     * and the lower bound of the animated offset.
     */
    private float haloWidth;
    /**
     * -1 means unset. onSizeChanged then derives the button size from the view size minus twice
     * the padding, or minus twice haloWidth when the padding is unset too.
     */
    private float horizontalPadding, verticalPadding;
    private float buttonWidth, buttonHeight;
    /**
     * A buttonRadius of -1 means half the shorter button side.
     */
    private float buttonRadius, haloRadius;
    /**
     * innerRadius is the button's corner radius. outerRadius = innerRadius + haloWidth is the
     * halo's resting corner radius.
     */
    private float innerRadius, outerRadius;
    /**
     * Alpha of haloColor at construction; each frame scales it by the resting ring area over the
     * current ring area.
     */
    private int haloAlpha;
    /**
     * Pixels added to haloOffset per frame when no evaluator is set. Its sign flips at each bounce
     * in reverse mode.
     */
    private float haloStep;

    /**
     * 按钮高宽、光晕半径
     */
    private int width, height;
    /**
     * Current distance from the button edge to the halo edge. haloRadius is kept equal to
     * innerRadius plus this value.
     */
    private float haloOffset;
    /**
     * Largest haloOffset in the frame loop: half the smaller gap between view size and button
     * size. A 200x60 view with a 140x20 button gives min(60, 40)/2 = 20.
     */
    private float maxRadius;

    /**
     * 点击效果是否开启、是否反向
     */
    private boolean clickEffects, effectsReverse;
    /**
     * 当前演变数、总演变数，-1为无限演变，其他数表示演变次数
     */
    private int cycleCount;
    /**
     * Number of bounces after which reverse mode stops, with -1 meaning no limit. cycleCount
     * counts the bounces.
     */
    private int maxCycles = -1;

    /**
     * 按钮方位、热区
     */
    private int gravity;
    /**
     * A value of 1 accepts presses only inside haloRect; any other value accepts the whole view.
     */
    private int hotArea;

    /**
     * 按下时触摸事件的坐标记录、touchSlop
     */
    private float touchDownX, touchDownY;
    private int touchSlop;
    /**
     * Result of the latest onTouchEvent, also used to gate performLongClick.
     */
    private boolean consumed;

    /**
     * 绘图用的画笔、范围、颜色值、RoundRect的弯曲程度、渐变动画的Evaluator
     */
    private Paint haloPaint, buttonPaint;
    private RectF buttonRect;
    private RectF haloRect;

    /**
     * Built with this view as its MessageHandler. It carries what 0 (one animation frame) and what
     * 1 (stop and reset).
     */
    private WeakHandler handler;
    /**
     * frameStep is the share of an evaluator animation covered per 32 ms frame; animProgress runs
     * from 0 to 1.
     */
    private float frameStep, animProgress;
    /**
     * When an evaluator is set, frames interpolate haloOffset from outerRadius down to haloWidth
     * instead of stepping by haloStep.
     */
    private FloatEvaluator evaluator;
    private long duration;

    public HaloButton(Context context) {
        this(context, null);
    }

    public HaloButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setWillNotDraw(false);
        handler = new WeakHandler(this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HaloButton);
        buttonColor = ta.getColor(R.styleable.HaloButton_buttonColor,
                DEFAULT_BUTTON_COLOR);
        haloColor = ta.getColor(R.styleable.HaloButton_haloColor,
                DEFAULT_HALO_COLOR);
        unClickButtonColor = ta.getColor(R.styleable.HaloButton_unClickButtonColor,
                Color.WHITE);
        unClickHaloColor = ta.getColor(R.styleable.HaloButton_unClickHaloColor,
                DEFAULT_BUTTON_COLOR);
        disableButtonColor = ta.getColor(R.styleable.HaloButton_disableButtonColor,
                0xffbac6d5);
        disableHaloColor = ta.getColor(R.styleable.HaloButton_disableHaloColor,
                0x33bac6d5);
        haloWidth = ta.getDimension(R.styleable.HaloButton_haloWidth,
                getResources().getDimension(R.dimen.length_8dp));
        buttonRadius = ta.getDimension(R.styleable.HaloButton_buttonRadius, -1);
        buttonWidth = ta.getDimension(R.styleable.HaloButton_buttonWidth, -1);
        buttonHeight = ta.getDimension(R.styleable.HaloButton_buttonHeight, -1);
        verticalPadding = ta.getDimension(R.styleable.HaloButton_verticalPadding, -1);
        horizontalPadding = ta.getDimension(R.styleable.HaloButton_horizontalPadding, -1);
        gravity = ta.getInt(R.styleable.HaloButton_android_gravity, Gravity.CENTER);
        hotArea = ta.getInt(R.styleable.HaloButton_hotArea, 0);
        // With no status attribute, the view's current enabled state picks 0 or 2.
        status = ta.getInt(R.styleable.HaloButton_status, isEnabled() ? 0 : 2);
        clickEffects = ta.getBoolean(R.styleable.HaloButton_clickEffects, false);
        effectsReverse = ta.getBoolean(R.styleable.HaloButton_effectsReverse, false);
        ta.recycle();

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = getResources().getDisplayMetrics().density;
        haloAlpha = Color.alpha(haloColor);
        haloStep = 1f;
        haloPaint = new Paint();
        haloPaint.setDither(true);
        haloPaint.setAntiAlias(true);
        haloPaint.setStyle(Paint.Style.FILL);
        buttonPaint = new Paint();
        buttonPaint.setDither(true);
        buttonPaint.setAntiAlias(true);
        buttonPaint.setStyle(Paint.Style.FILL);
        // Calls the superclass directly because the overridden setEnabled maps true to status 0
        // and would overwrite a status of 1 read from attributes.
        super.setEnabled(status != 2);
        refreshStatus();
    }

    /**
     * Applies the status to the paints and the resting offset, then rebuilds haloRect. Before the
     * first size change innerRadius is still 0 and buttonRect is null, so only the colors take
     * effect until onSizeChanged recomputes the geometry.
     */
    private void refreshStatus() {
        switch (status) {
            case 0: // 正常
                haloPaint.setColor(haloColor);
                buttonPaint.setColor(buttonColor);
                haloOffset = haloWidth;
                break;

            case 1: // 不可点击
                haloPaint.setColor(unClickHaloColor);
                buttonPaint.setColor(unClickButtonColor);
                // The unclickable state shows only a hairline halo one density unit wide, which is
                // 1 dp.
                haloOffset = density;
                break;

            case 2: // 禁用
                haloPaint.setColor(disableHaloColor);
                buttonPaint.setColor(disableButtonColor);
                haloOffset = haloWidth;
                break;
        }
        haloRadius = innerRadius + haloOffset;
        updateHaloRect();
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        status = enabled ? 0 : 2;
        setStatus(status);
    }

    /**
     * @param status 0表示正常、1表示不可点击、2表示禁用
     */
    public void setStatus(int status) {
        // Values outside 0..2 throw before any state changes.
        if (status < 0 || status > 2) {
            throw new IllegalArgumentException("status must be one of the status");
        }
        this.status = status;
        super.setEnabled(this.status != 2);
        refreshStatus();
    }

    /**
     * 设置按钮背景色
     *
     * @param color Button背景颜色
     */
    public void setButtonColor(@ColorInt int color) {
        // Paints the button at once; a later status change resets buttonPaint to that status's
        // color.
        customButtonColor = color;
        buttonPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置光晕颜色
     *
     * @param color 光晕颜色
     */
    public void setHaloColor(@ColorInt int color) {
        haloColor = color;
        haloPaint.setColor(haloColor);
        invalidate();
    }

    /**
     * Frame loop. what 0 advances the halo one step and reposts itself 32 ms later. what 1 removes
     * pending frames and restores the resting halo at full haloAlpha.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (evaluator != null) {
                    animProgress += frameStep;
                    // The evaluator interpolates from outerRadius at progress 0 to haloWidth at
                    // progress 1; setDuration(320) gives a frameStep of 0.1, so ten frames.
                    // Without setDuration, frameStep stays 0 and progress never advances.
                    haloOffset = evaluator.evaluate(animProgress, outerRadius, haloWidth);
                    haloRadius = innerRadius + haloOffset;

                    if (animProgress >= 1) {
                        animProgress = 0;
                        // Posted with no delay, ahead of this frame's 32 ms repost, so message 1
                        // runs first and its removeMessages(0) cancels that repost.
                        handler.sendEmptyMessageDelayed(1, 0);
                    }
                } else {
                    haloOffset += haloStep;
                    haloRadius = innerRadius + haloOffset;

                    if (effectsReverse) {
                        // Reverse mode bounces haloOffset between haloWidth and maxRadius,
                        // counting one cycle per bounce.
                        if (haloOffset >= maxRadius || haloOffset <= haloWidth) {
                            haloStep = -haloStep;
                            cycleCount++;

                            // While maxCycles is -1 this stop never triggers, so bouncing lasts
                            // until message 1 arrives.
                            if (maxCycles == cycleCount && maxCycles != -1) {
                                cycleCount = 0;
                                maxCycles = -1;
                                handler.sendEmptyMessageDelayed(1, 0);
                            }

                            Log.i("HaloButton", "count = " + maxCycles);
                        }
                    } else {
                        if (haloOffset >= maxRadius) {
                            // Forward mode snaps back to the resting halo once maxRadius is
                            // reached and grows again, repeating until release.
                            haloOffset = haloWidth;
                            haloRadius = outerRadius;
                        }
                    }
                }

                Log.i("HaloButton", "mDrawHaloRadius = " + haloRadius);
                // Alpha falls as the ring grows: haloAlpha times the resting ring area over the
                // current ring area. With innerRadius 20 and haloWidth 8, a haloRadius of 28 gives
                // a ratio of 1. A haloRadius of 36 gives (784-400)/(1296-400) ≈ 0.43, so an alpha
                // of 51 becomes 21.
                int alpha = (int) (haloAlpha * (outerRadius * outerRadius - innerRadius * innerRadius)
                        / (haloRadius * haloRadius - innerRadius * innerRadius));
                haloPaint.setAlpha(alpha);
                updateHaloRect();
                invalidate();
                handler.sendEmptyMessageDelayed(0, 32);
                break;

            case 1:
                handler.removeMessages(0);
                haloOffset = haloWidth;
                haloRadius = outerRadius;
                haloPaint.setAlpha(haloAlpha);
                updateHaloRect();
                invalidate();
                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Geometry is recomputed only on a real size change. A button size left at -1 is derived
        // on the first pass and then keeps that value, since it is no longer -1.
        if (w != oldw || h != oldh) {
            width = w;
            height = h;

            if (buttonWidth == -1) {
                if (horizontalPadding == -1) {
                    buttonWidth = width - haloWidth * 2;
                } else {
                    buttonWidth = width - horizontalPadding * 2;
                }
            }

            if (buttonHeight == -1) {
                if (verticalPadding == -1) {
                    buttonHeight = height - haloWidth * 2;
                } else {
                    buttonHeight = height - verticalPadding * 2;
                }
            }

            if (buttonRadius == -1) {
                // Without buttonRadius the ends are fully rounded: half the shorter button side,
                // so 184x44 gives 22.
                innerRadius = Math.min(buttonWidth, buttonHeight) / 2;
            } else {
                innerRadius = buttonRadius;
            }
            outerRadius = innerRadius + haloWidth;
            // The resting offset matches refreshStatus: 1 dp for status 1 and haloWidth otherwise.
            haloOffset = status == 1 ? density : haloWidth;
            haloRadius = innerRadius + haloOffset;
            maxRadius = Math.min(width - buttonWidth, height - buttonHeight) / 2;

            float top, bottom, left, right;
            // gravity is matched by exact value, so other combinations such as START or END fall
            // into the centered default. Edge placements are inset by haloWidth, not by the
            // padding attributes.
            switch (gravity) {
                case Gravity.LEFT:
                case Gravity.CENTER_VERTICAL | Gravity.LEFT:
                    left = haloWidth;
                    top = (height - buttonHeight) / 2;
                    right = left + buttonWidth;
                    bottom = (height + buttonHeight) / 2;
                    break;

                case Gravity.RIGHT:
                case Gravity.CENTER_VERTICAL | Gravity.RIGHT:
                    left = width - buttonWidth - haloWidth;
                    top = (height - buttonHeight) / 2;
                    right = width - haloWidth;
                    bottom = (height + buttonHeight) / 2;
                    break;

                case Gravity.TOP:
                case Gravity.TOP | Gravity.CENTER_HORIZONTAL:
                    left = (width - buttonWidth) / 2;
                    top = haloWidth;
                    right = (width + buttonWidth) / 2;
                    bottom = top + buttonHeight;
                    break;

                case Gravity.BOTTOM:
                case Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL:
                    left = (width - buttonWidth) / 2;
                    top = height - buttonHeight - haloWidth;
                    right = (width + buttonWidth) / 2;
                    bottom = height - haloWidth;
                    break;

                default:
                case Gravity.CENTER:
                    left = (width - buttonWidth) / 2;
                    top = (height - buttonHeight) / 2;
                    right = (width + buttonWidth) / 2;
                    bottom = (height + buttonHeight) / 2;
                    break;
            }

            // The rects are created only here, so before the first size change updateHaloRect and
            // onDraw have none to use.
            buttonRect = new RectF(left, top, right, bottom);
            haloRect = new RectF();
            updateHaloRect();
        }
    }

    /**
     * Grows buttonRect by haloOffset on each side. It is skipped until onSizeChanged has created
     * both rects.
     */
    private void updateHaloRect() {
        if (buttonRect != null && haloRect != null) {
            haloRect.left = buttonRect.left - haloOffset;
            haloRect.top = buttonRect.top - haloOffset;
            haloRect.right = buttonRect.right + haloOffset;
            haloRect.bottom = buttonRect.bottom + haloOffset;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In status 0 an enabled view takes every touch from its children and handles it in
        // onTouchEvent. In status 1 touches go to the children.
        return isEnabled() && (status == 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Consumption starts from View's own handling, which claims the event when the view is
        // clickable; otherwise none of the branches below run.
        consumed = super.onTouchEvent(e);

        if (consumed) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = e.getX();
                    touchDownY = e.getY();
                    // With hotArea 1, a down outside haloRect is declined. Returning false on a
                    // down stops the rest of that gesture reaching this view, and performLongClick
                    // then declines as well.
                    if (hotArea == 1 && !haloRect.contains(touchDownX, touchDownY)) {
                        consumed = false;
                    }
                    if (consumed) {
                        if (clickEffects) {
                            handler.removeMessages(0);
                            handler.removeMessages(1);
                            // Any running or pending animation is cleared first so presses do not
                            // stack; the first frame follows 32 ms after the press.
                            handler.sendEmptyMessageDelayed(0, 32);
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    float moveX = e.getX();
                    float moveY = e.getY();

                    float offsetX = moveX - touchDownX;
                    offsetX *= offsetX;

                    float offsetY = moveY - touchDownY;
                    offsetY *= offsetY;

                    // Straight-line distance from the down point: moves of 6 and 8 px give 10.
                    // Past touchSlop the pending frames are dropped, freezing the halo until the
                    // release resets it.
                    double offsetD = Math.sqrt(offsetX + offsetY);
                    if (offsetD > touchSlop) {
                        handler.removeMessages(0);
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (consumed) {
                        if (clickEffects) {
                            // Resets the halo 320 ms after release, so the growth animation plays
                            // on briefly.
                            handler.sendEmptyMessageDelayed(1, 320);
                        }
                    }
                    break;
            }
        }

        return consumed;
    }

    @Override
    public boolean performLongClick() {
        // A long click fires only when the latest touch was accepted.
        if (consumed) {
            return super.performLongClick();
        } else {
            return consumed;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // width and height stay 0 until onSizeChanged, which also creates the rects drawn here.
        // The halo is drawn first so the button covers its middle.
        if ((this.width * this.height) != 0) {
            canvas.drawRoundRect(haloRect, haloRadius, haloRadius, haloPaint);
            canvas.drawRoundRect(buttonRect, innerRadius, innerRadius, buttonPaint);
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports the view to accessibility services as a Button.
        return Button.class.getName();
    }

    /**
     * Returns the first TextView child, Button included, or null when there is none.
     */
    public TextView getButton() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v instanceof TextView) {
                return (TextView) v;
            }
        }
        return null;
    }

    public int getStatus() {
        return status;
    }

    public void setEvaluator(FloatEvaluator evaluator) {
        this.evaluator = evaluator;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        // Turns a duration in ms into a per-frame progress share at the fixed 32 ms frame
        // interval.
        this.frameStep = 32f / this.duration;
    }

    public static int getDefaultButtonColor() {
        return DEFAULT_BUTTON_COLOR;
    }

    public static int getDefaultHaloColor() {
        return DEFAULT_HALO_COLOR;
    }
}
