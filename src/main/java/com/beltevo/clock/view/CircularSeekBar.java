/*
 * Draws a circular dial with a progress arc, a draggable mark, time text in the middle and an
 * optional dimmed overlay that leaves the time and the mark visible. All angles are measured
 * clockwise from twelve o'clock. onMeasure derives every size from the smaller side of the view,
 * and onDraw paints from those cached rects and text widths. A drag runs through moved, which
 * snaps the finger angle to a step, counts passes over twelve o'clock and then feeds setAngle and
 * setProgress, which store the angle and notify the seek listener. A Handler on the constructing
 * thread posts messages to itself to spin the mark one full turn and to make the mark blink.
 */
package com.beltevo.clock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvivel.umlibrary.UMPostUtils;
import com.beltevo.clock.R;
import com.beltevo.clock.constant.ClockGlobal;

/**
 * mProgressAngle, in degrees, is the shared state read by onDraw and resetMarkPoint and written by
 * the touch, setter and animation paths; mCurProgress holds the matching progress only for calls
 * that do not come from the animation.
 */
public class CircularSeekBar extends View {
    /**
     * 当前时间是AM or PM
     */
    private int isAMorPM = 0;
    /**
     * The paint of the progress-circle drawn in the background.
     * outer circle inner color
     */
    private Paint mCircleLineBgPaint = new Paint();
    /**
     * The paint of the progress-circle
     * outer circle
     */
    private Paint mCircleProgressPaint = new Paint();
    /**
     * Paint used to cut holes into the indicate overlay
     */
    private Paint mPiercedPaint = new Paint();
    //刻度条位图
    private Bitmap mProgressMarkNormal, mProgressMarkPressed;
    //刻度盘上指示圆点未选中位图
    private Bitmap mWhitePoint;
    /**
     * Decoded again on each onDraw while the indicator is shown, then stretched over
     * mIndicateRectF.
     */
    private Bitmap mIndicateBm_3;
    private TextPaint mTextPaint = new TextPaint();//数字
    private TextPaint mLabelPaint = new TextPaint();
    private TextPaint mTopTextPaint = new TextPaint();
    private TextPaint mIndicateTextPaint = new TextPaint();
    private Paint mBitmapPaint = new Paint();
    /**
     * Both indicator texts are drawn only when neither is empty.
     */
    private String mIndicateTopTxt;
    private String mIndicateBottomTxt;
    /**
     * The width of the circle (in pixels).
     * outer circle width
     */
    private int mCircleLineWidth = 10;
    /**
     * The Radius of the circle (in pixels).
     */
    private float mRadius;
    /**
     * The Angle of progress
     */
    private float mProgressAngle = 0;
    private float mMaxProgress = 100;
    /**
     * mProgressMark x y position
     */
    private float mMarkPointCenterX;
    private float mMarkPointCenterY;
    /**
     * mProgressMark Size
     */
    private int mMarkNormalSize;
    private int mMarkPressSize;
    /**
     * mProgressMark status
     * 是否按下
     */
    private boolean IS_PRESSED = false;
    /**
     * Set by setAngle just before it calls setProgress, and cleared again inside setProgress.
     */
    private boolean CALLED_FROM_ANGLE = false;
    /**
     * Is SeekBar Show
     */
    private boolean SHOW_SEEKBAR = true;
    /**
     * Set if the circular SeekBar view can be interacted with.
     */
    private boolean mTouchable;
    private AnimFinshedListener mAnimFinshedListener;
    /**
     * Set in onMeasure from integer halves of the measured size, so an odd width of 1081 gives
     * 540.
     */
    private float mCenterX;
    private float mCenterY;
    //for circlerect
    private RectF mCircleRect = new RectF();
    /**
     * Besides placing the unpressed mark, this rect gives the center and size of the mark hole in
     * the overlay.
     */
    private RectF mMarkNormalRectF = new RectF();
    private RectF mMarkPressRectF = new RectF();
    private RectF mIndicateRectF = new RectF();
    /**
     * Serves both as the origin for the centered time text and as the tap target for the click
     * listener.
     */
    private RectF mTimeRect = new RectF();
    private RectF mTimeOuterRect = new RectF();
    //mTextPaint textsize
    private int mCenterTextSize = 0;
    /**
     * Snapping step in degrees; 2.5 gives 360 / 2.5 = 144 mark positions. A value of 0 makes the
     * float remainder in moved NaN.
     */
    private float mMoveRatio = 2.5f;
    /**
     * last quadrant of the mark, for judging PM/AM Time
     */
    private int mLastQuadrant;
    /**
     * top text
     */
    private String mTextTop = "";
    /**
     * time text
     */
    private String mCenterTxt = "00:00";
    private String mLabelTxt1 = "";
    private String mLabelTxt2 = "";
    /**
     * Measured only in onMeasure, so onDraw centers later text with these widths.
     */
    private float mTopTextWidth, mCenterWidth;
    /**
     * A no-op default, so setProgress has a listener to call before one is set; setProgress still
     * checks for null.
     */
    private OnSeekChangeListener mSeekChangeListener = new OnSeekChangeListener() {
        @Override
        public void onProgressChange(CircularSeekBar view, float newProgress) {
        }
    };
    private OnCircleCountChangeListener mCircleCountChangeListener;
    private OnViewClickListerer mViewClickListener;
    private OnFinishDrawListener mOnFinishDrawListener;
    private OnShowBarListener mOnShowBarListener;
    private boolean isShowIndicate;
    private boolean isShowLabel;
    private IndicateContorl mIndicateContorl;
    private int mViewMargin;
    private int[] location = new int[2];
    /**
     * Flipped by each MSG_TWINKLE; while true, the unpressed mark is drawn with the white point
     * bitmap.
     */
    private boolean TWINKLE_CONTURL = false;
    /**
     * DARKEN draws the 2 px borders of the overlay holes, and CLEAR then erases their insides.
     */
    private PorterDuffXfermode mBorderXfer;
    private PorterDuffXfermode mClearXfer;

    /**
     * mContext must be assigned before initDrawable, which reads resources through it. When
     * ClockGlobal.sTextFace is null, only the center and top paints fall back to serif. The
     * no-argument Handler binds to the looper of the thread running the constructor, so the view
     * has to be built on a looper thread such as the UI thread.
     */
    public CircularSeekBar(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        mCircleProgressPaint.setColor(Color.parseColor("#000000"));
        mCircleLineBgPaint.setColor(Color.parseColor("#F7F7F7"));
        mTextPaint.setColor(Color.parseColor("#000000"));
        mTopTextPaint.setColor(Color.parseColor("#000000"));
        mIndicateTextPaint.setColor(Color.parseColor("#000000"));
        mLabelPaint.setColor(Color.parseColor("#000000"));
        mPiercedPaint.setColor(Color.parseColor("#000000"));
        if (ClockGlobal.sTextFace != null) {
            mTextPaint.setTypeface(ClockGlobal.sTextFace);
            mTopTextPaint.setTypeface(ClockGlobal.sTextFace);
            mIndicateTextPaint.setTypeface(ClockGlobal.sTextFace);
        } else {
            mTextPaint.setTypeface(Typeface.SERIF);
            mTopTextPaint.setTypeface(Typeface.SERIF);
        }
        mTextPaint.setAntiAlias(true);
        mTopTextPaint.setAntiAlias(true);
        mIndicateTextPaint.setAntiAlias(true);
        mLabelPaint.setAntiAlias(true);
        mCircleLineBgPaint.setAntiAlias(true);
        mCircleProgressPaint.setAntiAlias(true);
        mBitmapPaint.setAntiAlias(true);
        mPiercedPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTopTextPaint.setDither(true);
        mIndicateTextPaint.setDither(true);
        mLabelPaint.setDither(true);
        mPiercedPaint.setDither(true);
        mBitmapPaint.setDither(true);
        mCircleLineBgPaint.setStyle(Paint.Style.STROKE);
        mCircleProgressPaint.setStyle(Paint.Style.STROKE);

        mCircleLineBgPaint.setStrokeWidth(mCircleLineWidth);
        mCircleProgressPaint.setStrokeWidth(mCircleLineWidth);

        mBorderXfer = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
        mClearXfer = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        // MSG_TWINKLE reschedules itself every 500 ms, so the blinking runs until stopTwinkle,
        // startTwinkle or startAnmi removes the pending message.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_ANIM:
                        executeAnim(msg);
                        break;
                    case MSG_TWINKLE:
                        TWINKLE_CONTURL = !TWINKLE_CONTURL;
                        postInvalidate();
                        handler.sendEmptyMessageDelayed(MSG_TWINKLE, 500);
                        break;
                }
            }
        };
        mContext = context;

        initDrawable();
    }

    /**
     * Performs the same setup as the three-argument constructor.
     */
    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCircleProgressPaint.setColor(Color.parseColor("#000000"));
        mCircleLineBgPaint.setColor(Color.parseColor("#F7F7F7"));
        mTextPaint.setColor(Color.parseColor("#000000"));
        mTopTextPaint.setColor(Color.parseColor("#000000"));
        mIndicateTextPaint.setColor(Color.parseColor("#000000"));
        mLabelPaint.setColor(Color.parseColor("#000000"));
        mPiercedPaint.setColor(Color.parseColor("#000000"));
        if (ClockGlobal.sTextFace != null) {
            mTextPaint.setTypeface(ClockGlobal.sTextFace);
            mTopTextPaint.setTypeface(ClockGlobal.sTextFace);
            mIndicateTextPaint.setTypeface(ClockGlobal.sTextFace);
        } else {
            mTextPaint.setTypeface(Typeface.SERIF);
            mTopTextPaint.setTypeface(Typeface.SERIF);
        }
        mTextPaint.setAntiAlias(true);
        mTopTextPaint.setAntiAlias(true);
        mIndicateTextPaint.setAntiAlias(true);
        mLabelPaint.setAntiAlias(true);
        mCircleLineBgPaint.setAntiAlias(true);
        mCircleProgressPaint.setAntiAlias(true);
        mBitmapPaint.setAntiAlias(true);
        mPiercedPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTopTextPaint.setDither(true);
        mIndicateTextPaint.setDither(true);
        mLabelPaint.setDither(true);
        mPiercedPaint.setDither(true);
        mBitmapPaint.setDither(true);
        mCircleLineBgPaint.setStyle(Paint.Style.STROKE);
        mCircleProgressPaint.setStyle(Paint.Style.STROKE);

        mCircleLineBgPaint.setStrokeWidth(mCircleLineWidth);
        mCircleProgressPaint.setStrokeWidth(mCircleLineWidth);

        mBorderXfer = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
        mClearXfer = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_ANIM:
                        executeAnim(msg);
                        break;
                    case MSG_TWINKLE:
                        TWINKLE_CONTURL = !TWINKLE_CONTURL;
                        postInvalidate();
                        handler.sendEmptyMessageDelayed(MSG_TWINKLE, 500);
                        break;
                }
            }
        };
        mContext = context;

        initDrawable();

    }

    /**
     * Performs the same setup as the three-argument constructor.
     */
    public CircularSeekBar(Context context) {
        super(context);
        mCircleProgressPaint.setColor(Color.parseColor("#000000"));
        mCircleLineBgPaint.setColor(Color.parseColor("#F7F7F7"));
        mTextPaint.setColor(Color.parseColor("#000000"));
        mTopTextPaint.setColor(Color.parseColor("#000000"));
        mIndicateTextPaint.setColor(Color.parseColor("#000000"));
        mLabelPaint.setColor(Color.parseColor("#000000"));
        mPiercedPaint.setColor(Color.parseColor("#000000"));
        if (ClockGlobal.sTextFace != null) {
            mTextPaint.setTypeface(ClockGlobal.sTextFace);
            mTopTextPaint.setTypeface(ClockGlobal.sTextFace);
            mIndicateTextPaint.setTypeface(ClockGlobal.sTextFace);
        } else {
            mTextPaint.setTypeface(Typeface.SERIF);
            mTopTextPaint.setTypeface(Typeface.SERIF);
        }
        mTextPaint.setAntiAlias(true);
        mTopTextPaint.setAntiAlias(true);
        mIndicateTextPaint.setAntiAlias(true);
        mLabelPaint.setAntiAlias(true);
        mCircleLineBgPaint.setAntiAlias(true);
        mCircleProgressPaint.setAntiAlias(true);
        mBitmapPaint.setAntiAlias(true);
        mPiercedPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTopTextPaint.setDither(true);
        mIndicateTextPaint.setDither(true);
        mLabelPaint.setDither(true);
        mPiercedPaint.setDither(true);
        mBitmapPaint.setDither(true);
        mCircleLineBgPaint.setStyle(Paint.Style.STROKE);
        mCircleProgressPaint.setStyle(Paint.Style.STROKE);

        mCircleLineBgPaint.setStrokeWidth(mCircleLineWidth);
        mCircleProgressPaint.setStrokeWidth(mCircleLineWidth);

        mBorderXfer = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
        mClearXfer = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_ANIM:
                        executeAnim(msg);
                        break;
                    case MSG_TWINKLE:
                        TWINKLE_CONTURL = !TWINKLE_CONTURL;
                        postInvalidate();
                        handler.sendEmptyMessageDelayed(MSG_TWINKLE, 500);
                        break;
                }
            }
        };
        mContext = context;

        initDrawable();
    }

    /**
     * The normal and pressed mark fields share one decoded bitmap, so pressing changes only the
     * rect, not the image.
     */
    public void initDrawable() {
        mProgressMarkNormal = mProgressMarkPressed = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.point_press);
        mWhitePoint = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.point_white);
    }


    private static final int MARK_RATE_OF_VIEW = 10;// mark宽度占整个View的十分之一
    private static final int LINE_RATE_OF_VIEW = 80;// circle线的宽度占整个View的（1/x）
    private static final int MARGIN_RATE = 10;// View的边距占View的十分之一
    /**
     * Milliseconds between spin steps; with ANIM_STEP of 10 degrees, a full turn takes 36 steps,
     * about 0.7 s after the first.
     */
    public static final int ANIM_INTERVAL = 20;
    public static final int ANIM_STEP = 10;

    /**
     * These codes are matched in handleMessage; messages with any other what value are ignored
     * there.
     */
    private static final int MSG_ANIM = 10001;
    private static final int MSG_TWINKLE = 10002;
    /**
     * End angle of the spin, the start angle plus 360, so it can exceed 360; executeAnim takes
     * arg1 modulo 360 before drawing.
     */
    private int startAnmiAngle;
    /**
     * Blocks a second startAnmi until executeAnim reaches the end angle.
     */
    private boolean isAnim = false;
    Handler handler;


    /**
     * Every size comes from minD, the smaller side, by integer division. For 1080 by 1200 px this
     * gives a margin of 108, a radius of 540 - 108 = 432, a stroke of 13 and a mark of 108.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        getLocationOnScreen(location);

        int minD = width > height ? height : width;

        mViewMargin = minD / MARGIN_RATE;
        mCenterX = width / 2;
        mCenterY = height / 2;
        mRadius = minD / 2 - mViewMargin;
        mCircleLineWidth = minD / LINE_RATE_OF_VIEW;
        mMarkNormalSize = minD / MARK_RATE_OF_VIEW;
        mMarkPressSize = minD / MARK_RATE_OF_VIEW;
        // The mark must be repositioned here because resetMarkPoint reads the center and radius
        // that were just changed.
        resetMarkPoint(mProgressAngle);// mMark的位置

        mCircleRect.set(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius);

        mCircleLineBgPaint.setStrokeWidth(mCircleLineWidth);
        mCircleProgressPaint.setStrokeWidth(mCircleLineWidth);

        // Scales the text so that "00:00" spans 0.8 of the diameter; measured width grows linearly
        // with text size, so the current size cancels out. For example, a diameter of 864 and a
        // width of 100 at size 40 give 864 / 100 * 40 * 0.8 = 276.
        mCenterTextSize = (int) (mRadius * 2 / mTextPaint.measureText("00:00") * mTextPaint.getTextSize() * 0.8);
        mTextPaint.setTextSize(mCenterTextSize);
        // With a size of 276, the top text gets 184, the label 55 and the indicator text 69.
        mTopTextPaint.setTextSize(mCenterTextSize * 2 / 3);
        mLabelPaint.setTextSize(mCenterTextSize / 5);

        mTopTextWidth = mTopTextPaint.measureText(mTextTop);
        mCenterWidth = mTextPaint.measureText(mCenterTxt);
        mIndicateTextPaint.setTextSize(mCenterTextSize / 4);


        // A box one text size tall around the center, padded by a quarter text size on each side
        // of the time text.
        mTimeRect.left = (int) (mCenterX - mCenterWidth / 2 - mCenterTextSize / 4);
        mTimeRect.top = (int) (mCenterY - mCenterTextSize / 2);
        mTimeRect.right = (int) (mCenterX + mCenterWidth / 2 + mCenterTextSize / 4);
        mTimeRect.bottom = (int) (mCenterY + mCenterTextSize / 2);

        // Is 2 px larger on each side, so a 2 px darkened ring stays around the hole that is
        // cleared from mTimeRect.
        mTimeOuterRect.left = mTimeRect.left - 2;
        mTimeOuterRect.top = mTimeRect.top - 2;
        mTimeOuterRect.right = mTimeRect.right + 2;
        mTimeOuterRect.bottom = mTimeRect.bottom + 2;


        // Reaches to the outer edge of the stroke, so the indicator bitmap lines up with the ring.
        mIndicateRectF.set(mCenterX - mRadius - mCircleLineWidth / 2, mCenterY - mRadius - mCircleLineWidth / 2, mCenterX + mRadius + mCircleLineWidth / 2,
                mCenterY + mRadius + mCircleLineWidth / 2);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mCircleLineBgPaint);//圆圈
        // Canvas angles start at three o'clock and run clockwise, so 270 is twelve o'clock, the
        // same zero that moved and resetMarkPoint use.
        canvas.drawArc(mCircleRect, 270, mProgressAngle, false, mCircleProgressPaint);//弧
        // Without top text, the time starts at the padded left edge of mTimeRect with its baseline
        // a tenth of the text size above the bottom; with top text, both lines are centered on
        // their cached widths.
        if (TextUtils.isEmpty(mTextTop)) {
            canvas.drawText(mCenterTxt, mTimeRect.left + mCenterTextSize / 4, mTimeRect.bottom - mCenterTextSize / 10, mTextPaint);
        } else {
            canvas.drawText(mTextTop, mCenterX - mTopTextWidth / 2, mCenterY - mCenterTextSize / 3, mTopTextPaint);
            canvas.drawText(mCenterTxt, mCenterX - mCenterWidth / 2, mCenterY + mCenterTextSize * 2 / 3, mTextPaint);
        }
        if (isShowLabel) {
            // Label 1 starts just left of the center, and label 2 starts near the right edge of
            // the time text.
            canvas.drawText(mLabelTxt1, mCenterX - mCenterTextSize / 5, mCenterY + (mCenterTextSize + mLabelPaint.getTextSize()) / 2, mLabelPaint);
            canvas.drawText(mLabelTxt2, mCenterX + mCenterWidth / 2 - mCenterTextSize / 10, mCenterY + (mCenterTextSize + mLabelPaint.getTextSize()) / 2, mLabelPaint);
        }
        if (SHOW_SEEKBAR) {
            drawMarkerAtProgress(canvas);
        }
        if (isShowIndicate) {

            // Drawing into an offscreen layer makes CLEAR erase only the dim fill, so after
            // restore the dial shows through the holes.
            canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            // An alpha of 153 out of 255 is a 60% black veil.
            canvas.drawColor(Color.argb(153, 0, 0, 0));

            mPiercedPaint.setColor(Color.parseColor("#000000"));
            mPiercedPaint.setXfermode(mBorderXfer);
            canvas.drawRoundRect(mTimeOuterRect, mCenterTextSize / 2, mCenterTextSize / 2, mPiercedPaint);
            // The mark hole radius is three quarters of the mark height; a 108 px mark gives 81
            // px, with the border out to 83. It uses mMarkNormalRectF, which drawMarkerAtProgress
            // updates only while the mark is unpressed and the seek bar is shown.
            canvas.drawCircle(mMarkNormalRectF.centerX(), mMarkNormalRectF.centerY(), mMarkNormalRectF.height() * 3 / 4 + 2, mPiercedPaint);
            mPiercedPaint.setColor(Color.parseColor("#000000"));
            mPiercedPaint.setXfermode(mClearXfer);
            canvas.drawRoundRect(mTimeRect, mCenterTextSize / 2, mCenterTextSize / 2, mPiercedPaint);
            canvas.drawCircle(mMarkNormalRectF.centerX(), mMarkNormalRectF.centerY(), mMarkNormalRectF.height() * 3 / 4, mPiercedPaint);

            mIndicateBm_3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.indicate_3);
            canvas.drawBitmap(mIndicateBm_3, null, mIndicateRectF, null);

            if (!TextUtils.isEmpty(mIndicateTopTxt) && !TextUtils.isEmpty(mIndicateBottomTxt)) {
                mIndicateTextPaint.setTextAlign(Paint.Align.CENTER);
                // Center alignment centers both lines on mCenterX; the top line sits half a radius
                // above the center and the bottom line a quarter text size lower.
                canvas.drawText(mIndicateTopTxt, 0, mIndicateTopTxt.length(), mCenterX, mCenterY - mRadius / 2, mIndicateTextPaint);
                canvas.drawText(mIndicateBottomTxt, 0, mIndicateBottomTxt.length(), mCenterX, mCenterY - mRadius / 2 + mCenterTextSize / 4, mIndicateTextPaint);
            }
            canvas.restore();
        }

        super.onDraw(canvas);
        // Runs after every draw, not just the first.
        if (mOnFinishDrawListener != null) {
            mOnFinishDrawListener.onFinshDraw();
        }
    }

    /**
     * Pressed and normal sizes are both minD / 10, so both branches draw the same rect. showBar is
     * called on each draw with the current pressed state.
     */
    public void drawMarkerAtProgress(Canvas canvas) {
        mBitmapPaint.setAntiAlias(true);

        if (IS_PRESSED) {
            mMarkPressRectF.set(mMarkPointCenterX - mMarkPressSize / 2, mMarkPointCenterY - mMarkPressSize / 2, mMarkPointCenterX + mMarkPressSize / 2,
                    mMarkPointCenterY + mMarkPressSize / 2);
            canvas.drawBitmap(mProgressMarkPressed, null, mMarkPressRectF, mBitmapPaint);
            if (mOnShowBarListener != null) {
                mOnShowBarListener.showBar(true);
            }
        } else {
            mMarkNormalRectF.set(mMarkPointCenterX - mMarkNormalSize / 2, mMarkPointCenterY - mMarkNormalSize / 2, mMarkPointCenterX + mMarkNormalSize / 2,
                    mMarkPointCenterY + mMarkNormalSize / 2);
            // Blinking applies only to the unpressed mark.
            if (TWINKLE_CONTURL) {
                canvas.drawBitmap(mWhitePoint, null, mMarkNormalRectF, mBitmapPaint);
            } else {
                canvas.drawBitmap(mProgressMarkNormal, null, mMarkNormalRectF, mBitmapPaint);
            }
            if (mOnShowBarListener != null) {
                mOnShowBarListener.showBar(false);
            }
        }
    }

    public void ShowLabel() {
        isShowLabel = true;
    }

    public void hideLabel() {
        isShowLabel = false;
    }

    /**
     * Disabling clears the pressed state so the mark redraws unpressed; onTouchEvent then returns
     * false for every event.
     */
    public void setTouchAble(boolean b) {
        mTouchable = b;
        if (!b) {
            IS_PRESSED = false;
        }
        postInvalidate();
    }

    /**
     * 设置上方文本
     *
     * @param top
     */
    public void setTopText(String top) {
        // Neither redraws nor remeasures; the text appears at the next draw, centered with the
        // width taken at the last onMeasure.
        this.mTextTop = top;
    }

    /**
     * 设置中心文本
     *
     * @param txt
     */
    public void setCenterText(String txt) {
        // Neither redraws nor remeasures; the new time is centered with the width measured for the
        // previous text.
        this.mCenterTxt = txt;
    }

    /**
     * 设置label文本
     *
     * @param txt
     */
    public void setLabelText1(String txt) {
        this.mLabelTxt1 = txt;
    }

    /**
     * 设置label文本
     *
     * @param txt
     */
    public void setLabelText2(String txt) {
        this.mLabelTxt2 = txt;
    }

    public String getCenterText() {
        return mCenterTxt;
    }

    /**
     * Called from every draw of the mark, with true while the mark is pressed.
     */
    public interface OnShowBarListener {

        void showBar(boolean bPress);
    }

    /**
     * Called on a touch-down inside mTimeRect that misses the mark's hit square.
     */
    public interface OnViewClickListerer {

        void onViewClickListener();
    }

    /**
     * Receives -1 when the mark passes twelve o'clock counterclockwise and +1 when it passes
     * clockwise.
     */
    public interface OnCircleCountChangeListener {

        void onCirCleCountChange(int count);
    }

    /**
     * Called once a spin started by startAnmi has completed its full turn.
     */
    public interface AnimFinshedListener {

        void onAnimFinshed();
    }

    public void setIndicateTopText(String txt) {
        this.mIndicateTopTxt = txt;
    }

    public String getIndicateTopText() {
        return mIndicateTopTxt;
    }

    public void setIndicateBottomText(String txt) {
        this.mIndicateBottomTxt = txt;
    }

    public String getIndicateBottomText() {
        return mIndicateBottomTxt;
    }

    /**
     * 设置步进
     */
    public void setMoveRadio(float n) {
        mMoveRatio = n;
    }

    public float getAngle() {
        return mProgressAngle;
    }

    /**
     * mProgressAngle's formula reduces to angle itself. CALLED_FROM_ANGLE makes the setProgress
     * call below keep this angle instead of converting the progress back to one. Example:
     * maxProgress 100 and angle 90 give progress 25.
     */
    public void setAngle(float angle) {
        mProgressAngle = (angle / 360f * 100 * 360 / 100);
        CALLED_FROM_ANGLE = true;
        float progress = angle * (mMaxProgress / 360f);
        setProgress(progress);
    }

    public interface OnSeekChangeListener {

        public void onProgressChange(CircularSeekBar view,
                                     float newProgress);

    }

    public void setSeekBarChangeListener(OnSeekChangeListener p) {
        mSeekChangeListener = p;
    }

    public OnSeekChangeListener getSeekBarChangeListener() {
        return mSeekChangeListener;
    }

    public void setCircleChangeListener(OnCircleCountChangeListener p) {
        mCircleCountChangeListener = p;
    }

    public float getMaxProgress() {
        return mMaxProgress;
    }

    /**
     * Does not move the mark; the stored angle stays, and the new maximum only affects later
     * setProgress and setAngle conversions.
     */
    public void setMaxProgress(int maxProgress) {
        this.mMaxProgress = maxProgress;
    }

    /**
     * circle进度
     */
    private float mCurProgress;

    /**
     * Updated only by setProgress calls that do not come from the animation.
     */
    public float getProgress() {
        return mCurProgress;
    }

    /**
     * Outside the animation, progress is turned into degrees: a maximum of 100 and progress 50
     * give 50 * 100 / 100 * 360 / 100 = 180. The listener runs before mCurProgress is updated, so
     * getProgress inside the callback still returns the old value.
     */
    public void setProgress(float progress, boolean bFromAnim) {
        if (!bFromAnim) {
            // The flag is set only while setAngle is on the stack, so this branch runs for an
            // external call, which sets the angle itself; the listener hears each change once.
            if (!CALLED_FROM_ANGLE) {
                float fAngle = progress * 100 / mMaxProgress * 360 / 100;
                mProgressAngle = fAngle;
                resetMarkPoint(fAngle);// mMark的位置
            }

            if (mSeekChangeListener != null) {
                mSeekChangeListener.onProgressChange(this, progress);
            }
            mCurProgress = progress;
            CALLED_FROM_ANGLE = false;
        } else {
            // From the animation, the value is already an angle in degrees; no listener is called
            // and mCurProgress is left as it is.
            mProgressAngle = progress;
            resetMarkPoint(progress);// mMark的位置
        }
        postInvalidate();
    }

    public void setProgress(float progress) {
        setProgress(progress, false);
    }

    public void setBackGroundColor(int color) {
        mCircleLineBgPaint.setColor(color);
    }

    public void setProgressColor(int color) {
        mCircleProgressPaint.setColor(color);
    }

    /**
     * Redraws only when the state actually changes.
     */
    public void ShowSeekBar() {
        if (!SHOW_SEEKBAR) {
            SHOW_SEEKBAR = true;
            invalidate();
        }

    }

    public void hideSeekBar() {
        if (SHOW_SEEKBAR) {
            SHOW_SEEKBAR = false;
            invalidate();
        }

    }

    private Context mContext;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchable) {
            return false;
        }
        // Any touch while the indicator shows asks the owner to dismiss it; this view does not
        // clear isShowIndicate itself.
        if (isShowIndicate && mIndicateContorl != null) {
            mIndicateContorl.dismissIndicate();
        }
        float x = event.getX();
        float y = event.getY();
        // 当手指按下的时候
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The hit area is a square reaching one mark size from the mark center in each
                // direction, so a 108 px mark gives a 216 px square.
                if (x > mMarkPointCenterX - mMarkNormalSize && x < mMarkPointCenterX + mMarkNormalSize && y > mMarkPointCenterY - mMarkNormalSize && y < mMarkPointCenterY + mMarkNormalSize) {
                    if (mTouchable) {
                        UMPostUtils.INSTANCE.onEvent(mContext, "slide circle");
                        moved(x, y, false, true);
                        // Keeps the parent from taking over the drag as a scroll.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Returning true claims the gesture, so the following MOVE and UP events reach
                    // this view.
                    return true;
                } else {
                    // Returning false here means no further events of this gesture arrive, so a
                    // tap on the time never starts a drag.
                    if (mTimeRect.contains((int) x, (int) y)) {
                        if (mViewClickListener != null) {
                            UMPostUtils.INSTANCE.onEvent(mContext, "click number");
                            mViewClickListener.onViewClickListener();
                        }
                    }
                    return false;
                }

            case MotionEvent.ACTION_MOVE:

                moved(x, y, false, false);
                break;

            case MotionEvent.ACTION_UP:


                // Lifting only clears the pressed state; the angle stays where the last move left
                // it.
                moved(x, y, true, false);

                break;
        }
        return true;
    }


    private void moved(float x, float y, boolean isUp, boolean isDown) {
        if (!isUp) {
            IS_PRESSED = true;// 按下
            // atan2(dx, -dy) measures clockwise from twelve o'clock with screen y pointing down,
            // and the +360 remainder maps the result into [0, 360). A touch right of center gives
            // 90, below gives 180, and left gives -90, which becomes 270.
            double degrees = ((Math.toDegrees(Math.atan2(x - mCenterX, mCenterY
                    - y)) + 360.0) % 360.0);// 整个圆的角度
            float angle = (float) degrees;
            // Always rounds down to the step: 47.3 with a step of 2.5 becomes 45.0.
            angle = angle - angle % mMoveRatio;// 按步进对齐角度
            // 圆周边同步发生变化
            resetMarkPoint(angle);// mMark的位置
            if (isDown) {
                // On touch-down the quadrant comes from the old angle, before setAngle runs, so a
                // jump from the old position across twelve o'clock still counts.
                mLastQuadrant = getQuadrant(mProgressAngle);
            }

            // This runs before setAngle, so the circle count listener hears about a crossing
            // before the seek listener hears the new angle.
            listenCircleCountChange(angle);

            if (angle < 0) {
                angle += Math.PI * 2;
            }
            setAngle(angle);
        } else {
            IS_PRESSED = false;
        }
        // 绘制view的新状态
        invalidate();
    }

    /**
     * Uses sin for x and minus cos for y to match the clockwise-from-top convention: 0 gives (cx,
     * cy - r) and 90 gives (cx + r, cy).
     */
    private void resetMarkPoint(double angle) {
        // 重置mMark的坐标
        mMarkPointCenterX = (float) (mCenterX + mRadius       //原点+半径*sin
                * Math.sin(angle * Math.PI / 180));
        mMarkPointCenterY = (float) (mCenterY - mRadius       //原点-半径*cos
                * Math.cos(angle * Math.PI / 180));
    }

    /**
     * Only a change between quadrants 1 and 4 counts as a pass over twelve o'clock; any other
     * change, such as 1 to 3, only records the new quadrant. The count and isAMorPM change only
     * while a circle count listener is set.
     */
    private void listenCircleCountChange(float angle) {
        int currentQuadrant = getQuadrant(angle);
        if (currentQuadrant != mLastQuadrant) {
            if (mLastQuadrant == 1) {
                if (currentQuadrant == 4) {
                    // 12 点逆时针划过
                    if (mCircleCountChangeListener != null) {
                        mCircleCountChangeListener.onCirCleCountChange(-1);
                        isAMorPM--;
                        isAMorPM = (isAMorPM + 2) % 2;
                    }
                }
                mLastQuadrant = currentQuadrant;
            } else if (mLastQuadrant == 4) {
                if (currentQuadrant == 1) {
                    // 12 顺时针划过
                    if (mCircleCountChangeListener != null) {
                        mCircleCountChangeListener.onCirCleCountChange(1);
                        isAMorPM++;
                        isAMorPM = (isAMorPM + 2) % 2;
                    }
                }
                mLastQuadrant = currentQuadrant;
            } else {
                mLastQuadrant = currentQuadrant;
            }
        }
    }

    public void setIsShowIndicate(boolean b) {
        this.isShowIndicate = b;
        postInvalidate();
    }

    public void setOnFinishDrawListener(OnFinishDrawListener l) {
        mOnFinishDrawListener = l;
    }

    public void setIndicateContorl(IndicateContorl c) {
        mIndicateContorl = c;
    }

    public void setOnShowBarListener(OnShowBarListener l) {
        mOnShowBarListener = l;
    }

    public void setOnViewClickListener(OnViewClickListerer l) {
        mViewClickListener = l;
    }

    /**
     * Does nothing while a spin runs or the seek bar is hidden. It cancels blinking and resets
     * TWINKLE_CONTURL so the normal bitmap spins. The start angle is truncated to an int, so a
     * spin from 47.5 ends at 47.
     */
    public void startAnmi() {
        if (isAnim || !SHOW_SEEKBAR) return;
        startAnmiAngle = (int) (mProgressAngle);
        Message msg = handler.obtainMessage();
        msg.what = MSG_ANIM;
        msg.arg1 = startAnmiAngle + ANIM_STEP;
        handler.removeMessages(MSG_ANIM);
        handler.removeMessages(MSG_TWINKLE);
        TWINKLE_CONTURL = false;
        isAnim = true;
        handler.sendMessage(msg);
        // The end angle is set after sendMessage; when called on the handler's thread, the message
        // is handled only after this method returns, so executeAnim sees the end angle.
        startAnmiAngle += 360;
    }

    /**
     * The first toggle comes after 200 ms and then every 500 ms; any pending spin steps are
     * removed.
     */
    public void startTwinkle() {
        handler.removeMessages(MSG_ANIM);
        handler.removeMessages(MSG_TWINKLE);
        handler.sendEmptyMessageDelayed(MSG_TWINKLE, 200);
    }

    /**
     * Leaves TWINKLE_CONTURL as it is, so the mark keeps whichever bitmap was shown last.
     */
    public void stopTwinkle() {
        handler.removeMessages(MSG_TWINKLE);
    }

    /**
     * Starting from 45, the steps run 55, 65, ..., 395, then 405, which equals the end angle, and
     * 405 % 360 draws the mark back at 45.
     */
    private void executeAnim(Message msg) {
        setProgress(msg.arg1 % 360, true);
        if (msg.arg1 == startAnmiAngle) {
            isAnim = false;
            if (mAnimFinshedListener != null) {
                mAnimFinshedListener.onAnimFinshed();
            }
        } else {
            Message newMsg = handler.obtainMessage();
            newMsg.what = msg.what;
            // Clamping the last step to the end angle guarantees the equality check above
            // eventually matches.
            if (msg.arg1 + ANIM_STEP < startAnmiAngle) {
                newMsg.arg1 = msg.arg1 + ANIM_STEP;
                handler.sendEmptyMessage(startAnmiAngle);
                handler.sendMessageDelayed(newMsg, ANIM_INTERVAL);
            } else {
                newMsg.arg1 = startAnmiAngle;
                handler.sendMessageDelayed(newMsg, ANIM_INTERVAL);
            }
        }
    }

    public void setAnimFinshedListener(AnimFinshedListener l) {
        mAnimFinshedListener = l;
    }

    public interface OnFinishDrawListener {
        void onFinshDraw();
    }

    public interface IndicateContorl {
        void dismissIndicate();
    }

    /**
     * 判断角度属于哪个象限
     *
     * @param angle (0~360)
     * @return 象限值(1~4)
     */
    private int getQuadrant(float angle) {
        // Quadrants run clockwise from twelve o'clock in 90-degree bands; any angle outside [0,
        // 270), including 360 and negative values, falls to 4.
        int quadrant = 1;
        if (angle < 90 && angle >= 0) {
            quadrant = 1;
        } else if (angle < 180 && angle >= 90) {
            quadrant = 2;
        } else if (angle < 270 && angle >= 180) {
            quadrant = 3;
        } else {
            quadrant = 4;
        }
        return quadrant;
    }
}
