/*
 * Shows a horizontal strip of day tabs built from cursor rows and reports the chosen day to a
 * listener. setGroup reads each row's group timestamp through the adapter, merges timestamps from
 * the same calendar day into one ';'-joined entry, and adds one item view per entry. It then waits
 * for a layout pass to size the tabs, attach click handlers and select a default tab. Tab clicks,
 * the prev/next arrows and the default selection all go through performClick, which updates
 * currentIndex and scrolls the chosen tab toward the center. mScrollAnim is a one-shot flag:
 * performClick sets it before the click, and scrollToCenter sets it back to true after a jump
 * without animation.
 */
package com.alsadex.modules.lns.list;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.common.ui.views.layouts.LnsGroupItemView;
import com.alsadex.modules.lns.list.adapters.LnsListGenericAdapter;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.MeasuresUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class LnsGroupContainer extends FrameLayout {

	private LinearLayout mGroupItemContainer;
	private LayoutInflater mLayoutInflater;
	private GroupItemClickListener mListener;
	private LnsModuleDesignProvider mDesignProvider;
	private ImageView mImageViewPrev, mImageViewNext;
	/**
	 * Stays -1 until a tab is clicked; at -1 the prev arrow does nothing and the next arrow clicks
	 * tab 0.
	 */
	private int currentIndex = -1;
	private HorizontalScrollView mScrollView;
    private boolean mScrollAnim = true;

	/**
	 * Timestamp of the group to preselect on the next layout; any click that reaches the listener
	 * sets it to "", so later defaults are based on the current time.
	 */
	private String mCurrentGroup;

	public LnsGroupContainer(Context context) {
		this(context, null);
	}

	public LnsGroupContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LnsGroupContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setDesignProvider(LnsModuleDesignProvider design) {
		mDesignProvider = design;
	}

	private void init(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		mLayoutInflater.inflate(R.layout.lns_group_container, this);

		mScrollView = (HorizontalScrollView) this
				.findViewById(R.id.horizontalscrollview_group_item_container);
		mGroupItemContainer = (LinearLayout) this
				.findViewById(R.id.linearLayout_group_item_container);
		mImageViewPrev = (ImageView) this.findViewById(R.id.imageview_prev);
		mImageViewNext = (ImageView) this.findViewById(R.id.imageview_next);

		mImageViewPrev.setOnClickListener(new OnPrevClickListener());
		mImageViewNext.setOnClickListener(new OnNextClickListener());
	}

	public void setGroup(Cursor cursor, LnsModuleDesignProvider design,
			LnsListGenericAdapter adapter, GroupItemClickListener listener,
			String currentGroup) {

		this.mListener = listener;
		mDesignProvider = design;

		List<String> itemList = getGroupList(cursor, adapter);

		if (!CollectionsUtils.isEmpty(itemList)) {

			mGroupItemContainer.removeAllViews();

			// "EEE dd" gives two space-separated tokens, such as a short weekday and a two-digit
			// day, which become the tab's two texts; the app's time zone decides which day a
			// timestamp falls on.
			SimpleDateFormat sdfTimestamp = new SimpleDateFormat("EEE dd");
			sdfTimestamp.setTimeZone(Application.getInstance()
					.getCurrentTimeZone());

			for (String item : itemList) {

				LnsGroupItemView itemView = new LnsGroupItemView(getContext());
				itemView.setDesign(mDesignProvider);

				// Only the first timestamp of a merged entry sets the label, while the tag keeps
				// the whole entry.
				String[] dateSplit = item.split(";");
				String[] split = sdfTimestamp.format(
						new Date(Long.parseLong(dateSplit[0]))).split(" ");

				itemView.setTexts(split[0], split[1]);
				itemView.setTag(item);
				mGroupItemContainer.addView(itemView);
			}

			mGroupItemContainer.setVisibility(View.VISIBLE);
			// Tab widths depend on the scroll view's size, which is unknown until layout, so
			// sizing and default selection wait for a global layout callback.
			mGroupItemContainer.getViewTreeObserver()
					.addOnGlobalLayoutListener(
							new GroupItemLayoutObserver(itemList));

		} else {
			mGroupItemContainer.setVisibility(View.GONE);
		}

		mCurrentGroup = currentGroup;
	}

	public void removeGroups() {
		mGroupItemContainer.removeAllViews();
	}

	private class GroupItemLayoutObserver implements
			ViewTreeObserver.OnGlobalLayoutListener {

		/**
		 * No more than five tabs share the visible width at once.
		 */
		int MAX_VISIBLE_ITEMS = 5;
		private List<String> itemList;

		public GroupItemLayoutObserver(List<String> itemList) {
			this.itemList = itemList;
		}

		@Override
		public void onGlobalLayout() {

			HorizontalScrollView scrollView = (HorizontalScrollView) mGroupItemContainer
					.getParent();
			int height = scrollView.getHeight();
			int width = scrollView.getWidth();

			// Passes where the scroll view still has no size are skipped; the listener stays
			// registered until a sized pass, then removes itself, so sizing and the default click
			// run once per setGroup.
			if (height != 0 && width != 0) {
				final int nbChild = Math.min(
						mGroupItemContainer.getChildCount(), MAX_VISIBLE_ITEMS);

				// If there are five entries or fewer and they fit, every tab gets weight 1 and
				// width 0 so they split the width equally; fillViewport lets the container stretch
				// to the scroll view's width.
				if (itemList.size() <= MAX_VISIBLE_ITEMS
						&& mGroupItemContainer.getMeasuredWidth() <= width) {
					scrollView.setFillViewport(true);

					for (int i = 0; i < mGroupItemContainer.getChildCount(); i++) {
						View view = mGroupItemContainer.getChildAt(i);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
								.getLayoutParams();

						params.width = 0;
						params.height = LayoutParams.MATCH_PARENT;
						params.weight = 1f;
						view.setLayoutParams(params);

						// The listener receives only the first timestamp of the entry.
						setOnClickListener(view, itemList.get(i).split(";")[0]);
					}

				} else {
					for (int i = 0; i < mGroupItemContainer.getChildCount(); i++) {
						View view = mGroupItemContainer.getChildAt(i);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
								.getLayoutParams();
						// Otherwise each tab gets a fixed width so that five fill the view, minus
						// 1dp each; with width 1000px, 5 tabs and 1dp = 2px, each is (1000 - 10) /
						// 5 = 198px.
						params.width = (width - nbChild
								* MeasuresUtils.DpToPx(1))
								/ nbChild;
						params.height = LayoutParams.MATCH_PARENT;
						view.setLayoutParams(params);
						setOnClickListener(view, itemList.get(i).split(";")[0]);
					}
				}

				setDefaultItem(itemList);
				mGroupItemContainer.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
			}

		}

        private void setOnClickListener(final View itemView, final String item) {
            itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Walks every tab so that only the clicked one stays selected, and records its
					// index for the arrows.
					for (int i = 0; i < mGroupItemContainer.getChildCount(); i++) {
						View view = mGroupItemContainer.getChildAt(i);
						if (view == v) {
							currentIndex = i;
							((LnsGroupItemView) view).select();
						} else {
							((LnsGroupItemView) view).unselect();
						}
					}
					// Without a listener the selection changes but there is no scroll and
					// mCurrentGroup is kept.
					if (mListener != null) {
						mCurrentGroup = "";
                        if (mScrollAnim) {
                            scrollToCenter(v);
                        } else {
                            // A click made without animation (the default selection) has its jump
                            // posted 300 ms later on the main thread instead of run at once.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollToCenter(v);
                                }
                            }, 300);
                        }
						mListener.onItemClicked(item);
					}
				}
			});

        }
	}

    /**
     * Chooses the tab to select after layout. When mCurrentGroup is set, entries are scanned from
     * last to first for one whose first timestamp is on that day. Failing that, ref ends at the
     * lowest index that holds any future timestamp, because the downward scan overwrites it; if
     * none exists it stays 0. For example, with entries [past, future A, future B] and no match,
     * ref becomes 1.
     */
    private void setDefaultItem(List<String> itemList) {
        if (!TextUtils.isEmpty(mCurrentGroup)) {
            int ref = 0;
            for (int i=itemList.size()-1; i>=0; i--) {
                if (DateUtils.isSameDay(itemList.get(i).split(";")[0], mCurrentGroup)) {
                    performClick(i);
                    return;
                } else {
                    String[] dates = itemList.get(i).split(";");
                    for(String timestamp : dates) {
                        if (System.currentTimeMillis() < Long.parseLong(timestamp)) {
                            ref = i;
                            break;
                        }
                    }
                }
            }
            performClick(ref);
            return;
        }

        // With no group to restore: if now is before the first entry, pick the first; if after the
        // last entry's first timestamp, pick the last; otherwise today's entry, or else the
        // earliest entry holding a future timestamp.
        if (System.currentTimeMillis() < Long.parseLong(itemList.get(0).split(";")[0])) {
            performClick(0);
        } else if(System.currentTimeMillis() > Long.parseLong(itemList.get(itemList.size()-1).split(";")[0])) {
            performClick(itemList.size()-1);
        } else {
            int ref = 0;
            for (int i=itemList.size()-1; i>=0; i--) {
                String[] split = itemList.get(i).split(";");
                if (DateUtils.isSameDay(Long.parseLong(split[0]), System.currentTimeMillis())) {
                    performClick(i);
                    return;
                } else {
                    for (String timestamp : split) {
                        if (System.currentTimeMillis() < Long.parseLong(timestamp)) {
                            ref = i;
                            break;
                        }
                    }
                }
            }
            performClick(ref);
        }
    }

    private void performClick(int index) {
        performClick(index, false);
    }

    /**
     * mScrollAnim is set before the click is triggered because the click handler and
     * scrollToCenter read it.
     */
    private void performClick(int index, boolean scrollAnim) {
        mScrollAnim = scrollAnim;

        View v = mGroupItemContainer.getChildAt(index);

        v.performClick();

    }

	public int getGroupCount() {
		return mGroupItemContainer.getChildCount();
	}

    /**
     * Centers the tab: target = tab midpoint minus half the viewport, clamped to between 0 and
     * content width minus viewport. With content 1200, viewport 500, tab x 900, width 100: 950 -
     * 250 = 700, and the maximum is 700, so the scroll is 700.
     */
    private void scrollToCenter(View v) {
        int scrollX = mGroupItemContainer.getMeasuredWidth() - mScrollView
                .getMeasuredWidth();

        int center = mScrollView.getMeasuredWidth() / 2;
        int margin = (int) v.getX() + v.getMeasuredWidth() / 2;
        scrollX = Math.max(0, Math.min(scrollX, margin - center));

        if (mScrollAnim) {
            mScrollView.smoothScrollTo(scrollX, mScrollView.getScrollY());
        } else {
            mScrollView.scrollTo(scrollX, mScrollView.getScrollY());
            // Resets the flag so that later clicks animate again.
            mScrollAnim = true;
        }

    }

	public interface GroupItemClickListener {
		/**
		 * Receives the first timestamp string of the clicked entry.
		 */
		void onItemClicked(String item);
	}

	// Same-day timestamps are merged into one ';'-separated entry.
	private List<String> getGroupList(Cursor data, LnsListGenericAdapter adapter) {
		// Reads each row's group text through the adapter and skips empty values. A value on the
		// same day as an entry's first timestamp is appended to that entry unless it is already
		// there; otherwise it starts a new entry.
		List<String> dates = new ArrayList<>();

		if (data != null && data.getCount() > 0 && data.moveToFirst()) {

			String currentGroup;

			data.moveToFirst();

			data.moveToFirst();
			while (!data.isAfterLast()) {

				currentGroup = String
						.valueOf(adapter.getGroupText(data));

				if (!TextUtils.isEmpty(currentGroup)) {

					if (dates.size() == 0) {
						dates.add(currentGroup);
					} else {
						boolean inList = false;

						for (int i = 0; i < dates.size(); i++) {
							String entry = dates.get(i);
							String[] split = entry.split(";");
							// inList keeps a value from being merged into more than one entry.
							if (!inList && split.length > 0
									&& isSameDay(split[0], currentGroup)) {
								if (!Arrays.asList(split).contains(currentGroup)) {
									dates.set(i, dates.get(i) + ";"
											+ currentGroup);
								}
								inList = true;
							}

						}

						if (!inList) {
							dates.add(currentGroup);
						}
					}

				}
				data.moveToNext();
			}
		}

		if (!CollectionsUtils.isEmpty(dates)) {
			// Entries are ordered by case-insensitive string comparison of their text.
			Collections.sort(dates, new Comparator<String>() {

				@Override
				public int compare(String lhs, String rhs) {

					return lhs.compareToIgnoreCase(rhs);
				}
			});
		}

		return dates;
	}

	private boolean isSameDay(String time1, String time2) {
		// Both strings are parsed as epoch milliseconds; non-numeric group text throws
		// NumberFormatException.
		return DateUtils.isSameDay(new Date(Long.parseLong(time1)), new Date(
				Long.parseLong(time2)));
	}

	public class OnPrevClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (currentIndex > 0) {
				performClick(currentIndex - 1, true);
			}
		}
	}

	public class OnNextClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (currentIndex < mGroupItemContainer.getChildCount() - 1) {
				performClick(currentIndex + 1, true);

			}
		}
	}
}
