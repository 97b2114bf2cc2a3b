/*
 * A vertically scrolling one-day agenda, drawn as 24 hour rows of height mLineHeight with the hour
 * labels in a left margin. setEvents inflates one tagged child per event into an inner FrameLayout
 * and computes the column count and column assignment. The frame's own onMeasure, onLayout and
 * draw then place each child by start time and duration, draw the grid, and grey out past time.
 * setCurrentTabDate must be called before setEvents or smartScroll, because mCurrentTabDate is
 * read without a null check, and onFinishInflate creates the paints the grid is drawn with. A
 * vertical two-finger pinch rescales mLineHeight and the scroll position together.
 */
package com.alsadex.common.ui.views.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.providers.designproviders.moduledesignproviders.MyAgendaModuleDesignProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MeasuresUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailyCalendarLayout extends ScrollView implements View.OnClickListener {

	/**
	 * The 24 entries fix the number of rows, and the array length is also used in the pinch floor
	 * and in the frame height.
	 */
	private static final String[] HOURS = { "00h", "01h", "02h", "03h", "04h",
			"05h", "06h", "07h", "08h", "09h", "10h", "11h", "12h", "13h",
			"14h", "15h", "16h", "17h", "18h", "19h", "20h", "21h", "22h",
			"23h" };
	private static final int DEFAULT_LINE_HEIGHT = MeasuresUtils.DpToPx(75);
	private static final int DEFAULT_HOUR_SIZE = MeasuresUtils.DpToPx(12);
	private static final int DEFAULT_MARGINLEFT = MeasuresUtils.DpToPx(30);
	private static final int DEFAULT_TEXT_MARGINTOP = MeasuresUtils.DpToPx(4);
	private static final int DEFAULT_TEXT_MARGINRIGHT = MeasuresUtils.DpToPx(6);
	private static final int DEFAULT_ITEM_MARGIN = MeasuresUtils.DpToPx(4);
	/**
	 * A single scratch Rect shared by all instances, reused to measure each hour label instead of
	 * allocating one per label while drawing.
	 */
	private static final Rect fRect = new Rect();
	private Paint mPaintText;
	private Paint mPaintLines;
	private int mLineHeight;
	private int mTextHourSize;
	private int mMarginLeft;
	private int mTextMarginTop;
	private int mTextMarginRight;
	private int mItemMargin;
	private FrameLayout mFrameLayout;
	/**
	 * Stored as passed; its order decides the column assignment made in sortEvents.
	 */
	private List<MyAgendaEvent> mEvents;
	/**
	 * Always at least 1 once computed, because the frame divides the usable width by it.
	 */
	private int mNbColumns;
	/**
	 * Each inner list is one column, and the frame uses the index of the list holding a child's
	 * event as its column.
	 */
	private List<List<MyAgendaEvent>> mColumns;
	private OnEventClickListener mListener;
	private Paint mLightGreyPaint;
	private Paint mDarkPaint;
	private DateType mDateType;
	/**
	 * Set only in initCtor, so "now" means the moment the view was constructed.
	 */
	private Calendar mNowDate;
	private Calendar mCurrentTabDate;

	/**
	 * AFTER is chosen for a tab day earlier than today and greys the whole grid; NOW is today and
	 * greys up to the current time; BEFORE is a later day with no shading.
	 */
	private enum DateType {
		BEFORE, NOW, AFTER
	}


	public interface OnEventClickListener {
		void onEventClick(MyAgendaEvent event);
	}

	public DailyCalendarLayout(final Context context, final AttributeSet attrs,
							   final int defStyle) {
		super(context, attrs, defStyle);
		initCtor(context, attrs, defStyle);
	}

	private void initCtor(final Context context, final AttributeSet attrs,
						  final int defStyle) {
		// Set members to default value
		mLineHeight = DEFAULT_LINE_HEIGHT;
		mMarginLeft = DEFAULT_MARGINLEFT;
		mTextHourSize = DEFAULT_HOUR_SIZE;
		mTextMarginTop = DEFAULT_TEXT_MARGINTOP;
		mTextMarginRight = DEFAULT_TEXT_MARGINRIGHT;
		mItemMargin = DEFAULT_ITEM_MARGIN;
		mNowDate = Calendar.getInstance();
		mDateType = DateType.BEFORE;
		// Start and end both snapshot the scroll offset and line height, so each onPinch factor
		// scales from the state at the gesture's start.
		mPinchDetector = new VerticalReversePinchDetector();
		mPinchDetector
				.setPinchListener(new VerticalReversePinchDetector.OnPinchListener() {
					@Override
					public void onPinchStart() {
						mInitialScroll = getScrollY();
						mInitLineHeight = mLineHeight;
					}

					@Override
					public void onPinchEnd() {
						mInitialScroll = getScrollY();
						mInitLineHeight = mLineHeight;
					}

					@Override
					public void onPinch(float factor) {
						// If no start was recorded, the current state is snapshotted before
						// scaling.
						if (mInitLineHeight == 0) {
							onPinchStart();
						}
						// The floor of getHeight()/24 stops the 24 rows from getting shorter than
						// the viewport. For example, a 1200px view gives a 50px floor, so a 75px
						// line with factor 0.5 becomes 50, not 37.
						mLineHeight = Math.max(
								(int) (mInitLineHeight * factor), getHeight()
										/ HOURS.length);
						// Scaling the scroll by the same factor keeps roughly the same hour at the
						// top: an initial scroll of 600 with factor 1.5 scrolls to 900.
						scrollTo(0, (int) (mInitialScroll * factor));
						mFrameLayout.requestLayout();
					}
				});
	}

	public DailyCalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCtor(context, attrs, 0);
	}

	public DailyCalendarLayout(Context context) {
		super(context);
		initCtor(context, null, 0);
	}

	public void setCurrentTabDate(Calendar date) {
		this.mCurrentTabDate = date;
		// Compare the days as yyyymmdd values
		int nowDay = mNowDate.get(Calendar.YEAR) * 10000
				+ mNowDate.get(Calendar.MONTH) * 100
				+ mNowDate.get(Calendar.DAY_OF_MONTH);
		int tabDay = mCurrentTabDate.get(Calendar.YEAR) * 10000
				+ mCurrentTabDate.get(Calendar.MONTH) * 100
				+ mCurrentTabDate.get(Calendar.DAY_OF_MONTH);
		if (nowDay > tabDay) {
			mDateType = DateType.AFTER;
		} else if (nowDay == tabDay) {
			mDateType = DateType.NOW;
		}
		else

		{
			mDateType = DateType.BEFORE;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Initialize and customize Paint Texts
		mPaintText = new Paint();
		mPaintText.setAntiAlias(true);
		mPaintText.setTextSize(mTextHourSize);
		mPaintText.setColor(Application.getInstance().getResources()
				.getColor(R.color.semitransparent_dark));

		// Initialize and customize Paint Lines
		mPaintLines = new Paint();
		mPaintLines.setColor(Application.getInstance().getResources()
				.getColor(R.color.semitransparent_grey));

		mLightGreyPaint = new Paint();
		mLightGreyPaint.setColor(Application.getInstance().getResources()
				.getColor(R.color.semitransparent_grey_light));

		mDarkPaint = new Paint();
		mDarkPaint.setColor(Application.getInstance().getResources()
				.getColor(R.color.calendar_today_line));

		// smartScroll reads mCurrentTabDate, so this branch needs the tab date already set.
		if (mEvents != null && mEvents.size() != 0) {
			smartScroll(false);
		} else {
			addEmptyView();
		}
	}

	private void addFrame() {
		mFrameLayout = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(final int widthMeasureSpec,
									 final int heightMeasureSpec) {
				// We re-measure all children to reset their dimensions
				if (mEvents != null && mEvents.size() > 0) {
					// The content height is the 24 rows at the current line height, which is what
					// lets pinching grow or shrink the scrollable area.
					setMeasuredDimension(
							widthMeasureSpec,
							MeasureSpec.makeMeasureSpec(mLineHeight
									* HOURS.length, MeasureSpec.EXACTLY));
					// Column width is the screen width minus the label margin, divided evenly:
					// 1080px minus 90px over 3 columns gives 330px each.
					final int width = (InformationsContent.getScreenWidth() - mMarginLeft)
							/ mNbColumns;
					for (int i = 0, length = getChildCount(); i < length; i++) {
						final View child = getChildAt(i);
						final MarginLayoutParams lp = (MarginLayoutParams) child
								.getLayoutParams();
						final int childWidthSpec = MeasureSpec
								.makeMeasureSpec(
										width - lp.leftMargin - lp.rightMargin,
										MeasureSpec.EXACTLY);
						final float lineHeight = mLineHeight;
						// Height follows the duration: 1.5 hours at a 225px line gives 337px.
						final int childHeightSpec = MeasureSpec
								.makeMeasureSpec(
										(int) (((MyAgendaEvent) child.getTag())
												.getNbHours() * lineHeight),
										MeasureSpec.EXACTLY);
						child.measure(childWidthSpec, childHeightSpec);
					}
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}

			@Override
			protected void onLayout(final boolean changed, final int left,
									final int top, final int right, final int bottom) {
				if (mEvents != null && mEvents.size() > 0) {
					final int width = (InformationsContent.getScreenWidth() - mMarginLeft)
							/ mNbColumns;
					for (int i = 0, length = getChildCount(); i < length; i++) {
						final View child = getChildAt(i);
						final MarginLayoutParams lp = (MarginLayoutParams) child
								.getLayoutParams();
						boolean found = false;
						int j = 0;
						// The column index is the sublist in mColumns that holds this event. A
						// child with no matching sublist is not laid out.
						while (!found && (j < mColumns.size())) {
							if (mColumns.get(j).contains(child.getTag())) {
								found = true;
							} else {
								j++;
							}
						}
						if (found) {
							// The left edge is column index times width plus the margin, so column
							// 2 at 330px with a 90px margin starts at 750.
							final int l = j * width + mMarginLeft;
							MyAgendaEvent event = (MyAgendaEvent) child
									.getTag();
							// The top is recomputed from the start time instead of taken from
							// lp.topMargin, so children follow mLineHeight after a pinch.
							final int t = getMarginTop(event.getStartDate());
							final int r = l + width;
							final int b = t
									+ (int) (mLineHeight * event.getNbHours());
							child.layout(l + lp.leftMargin, t,
									r - lp.rightMargin, b - lp.bottomMargin);
						}
					}
				} else {
					super.onLayout(changed, left, top, right, bottom);
				}
			}

			@Override
			public void draw(final Canvas canvas) {
				if (mEvents != null && mEvents.size() > 0) {
					canvas.drawLine(mMarginLeft, 0, mMarginLeft,
							mLineHeight * HOURS.length, mPaintLines);
					// We draw all the texts (the hours of the day: "00h",
					// "01h", etc)
					int textY = mTextMarginTop + mTextHourSize;
					int lineY = 0;
					for (int i = 0, length = HOURS.length; i < length; i++) {
						// lineY is advanced before drawing, so each horizontal line marks the
						// bottom of its hour row.
						lineY += mLineHeight;
						// And the horizontal line below each hour
						canvas.drawLine(0, lineY, canvas.getWidth(), lineY,
								mPaintLines);

						// Measurement of the text
						final Rect textRect = DailyCalendarLayout.fRect;
						mPaintText.getTextBounds(HOURS[i], 0,
								HOURS[i].length(), textRect);

						// Labels are right-aligned against the vertical separator: x is the margin
						// minus the text width minus the right gap.
						int offsetX = mTextMarginRight + textRect.width();
						canvas.drawText(HOURS[i], mMarginLeft - offsetX, textY,
								mPaintText);

						textY += mLineHeight;
					}
				}

				// The shading is painted before super.draw, so event children are drawn over the
				// grey.
				if (mEvents != null && mEvents.size() > 0) {
					if (mDateType == DateType.AFTER) {
						canvas.drawRect(mMarginLeft, 0,
								InformationsContent.getScreenWidth(),
								mLineHeight * HOURS.length, mLightGreyPaint);
					} else if (mDateType == DateType.NOW) {
						int top = getMarginTop(mNowDate.getTime());
						canvas.drawRect(mMarginLeft, 0,
								InformationsContent.getScreenWidth(), top,
								mLightGreyPaint);
						// A 4px dark band centred on the current time, using the construction-time
						// mNowDate.
						canvas.drawRect(mMarginLeft, top - 2,
								InformationsContent.getScreenWidth(), top + 2,
								mDarkPaint);
					}
				}
				super.draw(canvas);
			}
		};
		mFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mFrameLayout.setWillNotDraw(false);
		addView(mFrameLayout);
	}

	private void addEmptyView() {
		// Every child, including any event frame, is replaced by the info_top layout.
		this.removeAllViews();
		View child = LayoutInflater.from(getContext()).inflate(
				R.layout.info_top, null);
		TextView txtView = (TextView) child.findViewById(R.id.textView_info_top);
		this.addView(child);
	}

	public void setEvents(List<MyAgendaEvent> events) {
		// A null or empty list is ignored, so whatever was shown before stays.
		if (events != null && events.size() > 0) {
			this.removeAllViews();
			this.addFrame();
			mEvents = events;
			MyAgendaModuleDesignProvider agendaDesignProvider = MyAgendaModuleDesignProvider
					.getInstance();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			for (MyAgendaEvent event : events) {
				// Inflated without a parent; the margins and height set below come from this
				// view's FrameLayout-based LayoutParams, which the frame casts to
				// MarginLayoutParams.
				LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.myagenda_event_item, null);
				TextView txt_name = (TextView) linearLayout.findViewById(R.id.textview_myagenda_event_item_title);
				TextView txt_hour = (TextView) linearLayout.findViewById(R.id.textview_myagenda_event_item_hour);
				if (event.getName() != null && event.getName().length() > 0) {
					txt_name.setText(event.getName());
					txt_name.setTextColor(agendaDesignProvider
							.getActionBarTitleColor());
				} else {
					txt_name.setVisibility(View.GONE);
				}
				txt_hour.setText(DateUtils.getScreenHours(event.getStartDate(),event.getEndDate(), Application.getInstance().getCurrentTimeZone()));
				txt_hour.setTextColor(agendaDesignProvider
						.getActionBarTitleColor());
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
						(int) (mLineHeight * event.getNbHours()));
				lp.setMargins(mItemMargin, getMarginTop(event.getStartDate()),
						mItemMargin, 0);
				linearLayout.setLayoutParams(lp);
				linearLayout.setBackgroundColor(agendaDesignProvider
						.getActionBarAvgColor());
				// The tag carries the event to the frame's measure and layout and to onClick.
				linearLayout.setTag(event);
				linearLayout.setOnClickListener(this);
				this.mFrameLayout.addView(linearLayout);
			}

			// Both mNbColumns and mColumns must be ready before the next layout pass, because
			// onMeasure divides by mNbColumns.
			calculateNbColumns();
			sortEvents();
			smartScroll(false);
		}
	}

	/**
	 * Greedy placement: each event goes into the first column whose last event
	 * DateUtils.areSameTime does not match against it, otherwise into a new column. For example,
	 * if A matches B and C matches B but not A, then A goes to column 0, B to column 1 and C to
	 * column 0.
	 */
	private void sortEvents() {
		if (mColumns != null) {
			mColumns.clear();
		} else {
			mColumns = new ArrayList<List<MyAgendaEvent>>();
		}

		for (int i = 0; i < mEvents.size(); i++) {
			boolean isSet = false;
			int j = 0;

			while (!isSet && j < mColumns.size()) {
				// Only the last event of a column is compared, not the earlier ones.
				if (!DateUtils.areSameTime(
						mColumns.get(j).get(mColumns.get(j).size() - 1)
								.getStartDate(),
						mColumns.get(j).get(mColumns.get(j).size() - 1)
								.getEndDate(), mEvents.get(i).getStartDate(),
						mEvents.get(i).getEndDate())) {
					mColumns.get(j).add(mEvents.get(i));
					isSet = true;
				} else {
					j++;
				}
			}

			if (!isSet) {
				mColumns.add(new ArrayList<MyAgendaEvent>());

				// After a full unsuccessful scan j equals the old size, so it indexes the list
				// just added.
				mColumns.get(j).add(mEvents.get(i));
			}
		}
	}

	private void calculateNbColumns() {
		int nbColumns = 1;
		// Starting from 1 keeps the divisor non-zero even when no events overlap.
		for (int i = 0; i < mEvents.size(); i++) {
			int nb = getNbEventsSameTime(mEvents.get(i), mEvents);
			if (nb > nbColumns) {
				nbColumns = nb;
			}
		}
		this.mNbColumns = nbColumns;
	}

	/**
	 * Counts fromEvent plus every event matching it (localCount). Then, for each of those others,
	 * it counts itself plus the set members it matches, keeping the largest (localMax). The result
	 * is the smaller of the two. If A matches B and C but B and C don't match, localCount is 3 and
	 * localMax is 2, so it returns 2. A lone event returns 0. Matching is by identity, so equal
	 * but distinct objects count separately.
	 */
	private int getNbEventsSameTime(MyAgendaEvent fromEvent,
									List<MyAgendaEvent> otherEvents) {
		List<MyAgendaEvent> sameDate = new ArrayList<MyAgendaEvent>();
		sameDate.add(fromEvent);
		int localCount = 1;
		for (MyAgendaEvent event : otherEvents) {
			if (event != fromEvent
					&& DateUtils.areSameTime(event.getStartDate(),
							event.getEndDate(), fromEvent.getStartDate(),
							fromEvent.getEndDate())) {
				localCount++;
				sameDate.add(event);
			}
		}

		int localMax = 0;
		for (MyAgendaEvent event : sameDate) {
			if (event != fromEvent) {
				int intersectCount = 1;
				for (MyAgendaEvent event2 : sameDate) {
					if (event != event2
							&& DateUtils.areSameTime(event.getStartDate(),
							event.getEndDate(),
							event2.getStartDate(),
							event2.getEndDate())) {
						intersectCount++;
					}
				}
				if (intersectCount > localMax) {
					localMax = intersectCount;
				}
			}
		}

		return Math.min(localMax, localCount);
	}

	/**
	 * Converts a time, in the application's current time zone, to a pixel offset from the top of
	 * the grid. Only the day of month is compared with the tab date, and a different day maps to
	 * 0. For example, 14:30 with a 225px line gives 14*225 + 112 = 3262.
	 */
	private int getMarginTop(Date myAgendaTime) {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(Application.getInstance().getCurrentTimeZone());
		c.setTime(myAgendaTime);
		if (c.get(Calendar.DAY_OF_MONTH) != mCurrentTabDate
				.get(Calendar.DAY_OF_MONTH)) {
			return 0;
		}
		return c.get(Calendar.HOUR_OF_DAY) * mLineHeight
				+ (int) (c.get(Calendar.MINUTE) / 60f * mLineHeight);
	}


	private VerticalReversePinchDetector mPinchDetector;

	private int mInitLineHeight;

	private int mInitialScroll;

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		if (mFrameLayout != null) {
			// While events are shown, the pinch detector sees each touch first, and a consumed
			// two-finger move never reaches the ScrollView's own scrolling.
			if (mPinchDetector.onTouchEvent(ev)) {
				return true;
			}
		} else {
			return super.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Tracks only the vertical distance between pointers 0 and 1, and reports it as a ratio to the
	 * distance at the gesture's start.
	 */
	public static class VerticalReversePinchDetector {
		private float initialDistance;
		private OnPinchListener pinchListener;

		public interface OnPinchListener {
			void onPinchStart();

			void onPinchEnd();

			void onPinch(float factor);
		}

		public boolean onTouchEvent(final MotionEvent ev) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
				// getAction() is not masked, so a second finger going down arrives with
				// pointer-index bits set and matches ACTION_POINTER_2_DOWN rather than
				// ACTION_POINTER_DOWN.
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_POINTER_2_DOWN:
					if (ev.getPointerCount() >= 2) {
						initialDistance = Math.abs(ev.getY(0) - ev.getY(1));
						if (pinchListener != null) {
							pinchListener.onPinchStart();
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_POINTER_2_UP:
					if (ev.getPointerCount() < 2) {
						if (pinchListener != null) {
							pinchListener.onPinchEnd();
							// The start distance is reset only when a listener is set.
							initialDistance = 0;
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (ev.getPointerCount() >= 2) {
						final float newDistance = Math.abs(ev.getY(0) - ev.getY(1));
						// With no recorded start, the first move becomes the baseline and reports
						// a factor of 1.
						if (initialDistance <= 0) {
							initialDistance = newDistance;
						}
						if (pinchListener != null) {
							// Fingers that started 200px apart and are now 300px apart give a
							// factor of 1.5.
							pinchListener.onPinch(newDistance / initialDistance);
						}
						return true;
					}
					break;
			}
			return false;
		}

		public void setPinchListener(final OnPinchListener pinchListener) {
			this.pinchListener = pinchListener;
		}

	}

	/**
	 * Targets the current time when the tab is today, otherwise the first event's start. It lifts
	 * the target by 30px when that stays above 0, so 3262 becomes 3232 while 20 stays 20. The
	 * scroll is posted with a 10ms delay, not applied immediately.
	 */
	public void smartScroll(boolean isAnimated) {
		int value = -1;
		if (mNowDate.get(Calendar.YEAR) == mCurrentTabDate.get(Calendar.YEAR)
				&& mNowDate.get(Calendar.MONTH) == mCurrentTabDate
				.get(Calendar.MONTH)
				&& mNowDate.get(Calendar.DAY_OF_MONTH) == mCurrentTabDate
				.get(Calendar.DAY_OF_MONTH)) {
			value = getMarginTop(mNowDate.getTime());
		} else if (mEvents != null && mEvents.size() > 0) {
			value = getMarginTop(mEvents.get(0).getStartDate());
		}

		if (value >= 0) {
			final int finalFirst;
			if (value - 30 > 0) {
				finalFirst = value - 30;
			} else {
				finalFirst = value;
			}
			final ScrollView scrollView = this;
			if (isAnimated) {
				postDelayed(new Runnable() {
					public void run() {
						scrollView.smoothScrollTo(0, finalFirst);
					}
				}, 10);
			} else {
				postDelayed(new Runnable() {
					public void run() {
						scrollView.scrollTo(0, finalFirst);
					}
				}, 10);
			}
		}
	}

	public void setOnEventClickListener(OnEventClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View view) {
		// Clicks with no listener set are dropped; otherwise the tagged event from setEvents is
		// passed on.
		if (mListener != null) {
			MyAgendaEvent event = (MyAgendaEvent) view.getTag();
			mListener.onEventClick(event);
		}
	}

}
