/*
 * A TextView that skips requestLayout() while its own setText() is running, so replacing the text
 * does not force the parent hierarchy to re-measure. The flag set by all three constructors
 * enables the blocking. setText raises the block, delegates to TextView, then lowers it again.
 */
package com.alsadex.common.ui.views.blockingviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that ignores layout requests while its text is being set
 */
public class BlockingTextView extends TextView {
	
	/**
	 * If true, layout requests are blocked while setText() runs
	 */
	private boolean mIsFixedSize;
	/**
	 * If true, requestLayout() is ignored
	 */
	private boolean mBlockLayout;
	
	/**
	 * Before init() has run, for example during the superclass constructor, mIsFixedSize is still
	 * false, so text set at that point does not block layout.
	 */
	private void blockLayoutIfPossible() {
		if(mIsFixedSize)
			mBlockLayout = true;
	}
	
	private void init() {
		mIsFixedSize = true;
	}
	
	@Override
	public void requestLayout() {
		if(!mBlockLayout)
			super.requestLayout();
	}
	
	public BlockingTextView(Context context) {
		super(context);
		init();
	}
	
	public BlockingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public BlockingTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// The changed flag is always passed as false, whatever the caller reported.
		super.onLayout(false, left, top, right, bottom);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		blockLayoutIfPossible();
		super.setText(text, type);
		// Cleared right after the delegate returns, so only layout requests made inside setText
		// are dropped.
		mBlockLayout = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
