/*
 * A vertical A–Z index strip that draws the 26 letters evenly down its height and maps a touch's y
 * position to a letter. Each time a touch moves onto a different letter, it calls the listener,
 * shows that letter in the optional TextView and redraws with the letter bold. On release or
 * cancel it clears the selection, hides the TextView and makes the background transparent. The
 * text size is fitted once, on the first measure, from the measured height.
 */
package com.beltevo.clock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.beltevo.clock.R;

public class SideBar extends View {

	// 触摸事件
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	// 26个字母
	public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	// 选中
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;
	/**
	 * Stays 0 until the first onMeasure. Once it is nonzero, init is not run again.
	 */
	private int textSize = 0;
	private int viewHight;
	private int viewWidth;


	public SideBar(Context context) {
		super(context);
	}


	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 为SideBar设置显示字母的TextView
	 * @param mTextDialog
	 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	/**
	 * Scales the text so that twice the width of "A" fills one of 26 height slices. For example, a
	 * height of 1300 gives a starting size of 21 and slices of 50; if "A" measures 12, then li is
	 * 24 and the size becomes 21 × 50 / 24 ≈ 43.75.
	 */
	void init() {
		paint.setTypeface(Typeface.DEFAULT);
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		paint.setColor(Color.parseColor("#" + "000000"));
		float li = paint.measureText(LETTERS[0]) * 2;
		int containerHeight = viewHight / 26;
		float sp = containerHeight / li;
		paint.setTextSize(paint.getTextSize() * sp);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 获得高和宽
		int height = getHeight();
		int width = getWidth();
		
		// Uses integer division, so any leftover pixels stay blank at the bottom. Letter i's
		// baseline sits at the bottom of slot i; for example, a height of 520 gives 20-pixel slots
		// and puts "C" at y=60.
		int singleHeight = height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			
			if (i == choose) {
				paint.setFakeBoldText(true);
			}

			float posX = width / 2 - paint.measureText(LETTERS[i]) / 2f;
			float posY = (i * singleHeight + singleHeight);
			// y轴坐标=已经绘制的文本个数x每次绘制文本的高度(i * singleHeight)+每次绘制文本的高度
			canvas.drawText(LETTERS[i], posX, posY, paint);
			// Reset after every letter so that only the chosen one is drawn bold.
			paint.setFakeBoldText(false);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// 侧边栏的监听触摸事件
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// 点击y坐标所占总高度的比例*LETTERS数组的长度就等于点击LETTERS中的个数
		final int c = (int) (y / getHeight() * LETTERS.length);
		
		// A touch above or below the strip gives c below 0 or at least 26, and the range check
		// below drops it.
		switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The background is transparent while no finger is down, and the sidebar drawable
				// is shown during a touch.
				setBackgroundDrawable(new ColorDrawable(0x00000000));
				choose = -1;// 把选中处设为没有选中过
				invalidate();// 刷新视图
				if (mTextDialog != null) {
					mTextDialog.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				setBackgroundResource(R.drawable.sidebar_background);
				if (oldChoose != c) {// 选中处有变化并且选中处要大于等于0并且选中处要小于LETTERS的长度
					// An out-of-range c leaves choose unchanged, fires no callback and skips the
					// redraw.
					if (c >= 0 && c < LETTERS.length) {
						if (listener != null) {
							listener.onTouchingLetterChanged(LETTERS[c]);
						}
						if (mTextDialog != null) {
							mTextDialog.setText(LETTERS[c]);
							mTextDialog.setVisibility(View.VISIBLE);
						}
						choose = c;// 把选中处设为当前选中处
						invalidate();// 刷新视图
					}	
				}
				break;
		}	
		// Consumes every event so the view keeps receiving the rest of the gesture.
		return true;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHight = MeasureSpec.getSize(heightMeasureSpec);
		if (textSize == 0) {
			// For example, a measured height of 1200 gives 20 before init rescales it. A height
			// under 60 leaves this at 0, so init runs again on the next measure.
			textSize = viewHight / 60;
			init();
		}
	}
	
	/**
	 * 用回调函数返回当前字母
	 * 向外公开的方法
	 * @param onTouchingLetterChangedListener
	 */
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * 接口回调,反馈触摸字母的改变
	 *
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
