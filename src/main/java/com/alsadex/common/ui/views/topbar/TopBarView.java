/*
 * Lays out TopBarItemView entries in a horizontal row and keeps, for each added child, its
 * TopBarItem and type in two lists indexed like the children. Items must be added through
 * addView(view, item) for those indexes to line up, and reset clears the children and both lists
 * together. Type lookups drive toggling, and the first title-type child receives title text and
 * supplies the title colours.
 */
package com.alsadex.common.ui.views.topbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alsadex.models.TopBarItem;

import java.util.ArrayList;

public class TopBarView extends LinearLayout {
	private Context context;
	private ArrayList<Integer> typeList;
	private ArrayList<TopBarItem> itemList;

	public TopBarView(Context context) {
		this(context, null);
	}

	public TopBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		this.setOrientation(HORIZONTAL);

		this.typeList = new ArrayList<Integer>();
		this.itemList = new ArrayList<TopBarItem>();

		if (attrs != null) {
			getResources();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * The type is read from the view at this moment, so setType must be called before the view is
	 * added.
	 */
	public void addView(TopBarItemView view, TopBarItem item) {
		itemList.add(item);
		typeList.add(view.getType());
		super.addView(view);
	}

	public ArrayList<Integer> getTypeList() {
		return typeList;
	}

	public ArrayList<TopBarItem> getItemList() {
		return itemList;
	}

	public void reset() {
		removeAllViews();
		this.typeList = new ArrayList<Integer>();
		this.itemList = new ArrayList<TopBarItem>();
	}
	
	/**
	 * Toggles only the first child whose recorded type equals type, and does nothing if none
	 * matches.
	 */
	public void toggleState(int type) {
		for(int i = 0 ; i< getChildCount(); i++) {
			if(typeList.get(i) != null && typeList.get(i).equals(type)) {

				TopBarItemView child = (TopBarItemView)this.getChildAt(i);
				child.toggleState();
				break;
			}
		}
	}

	public void setTitle(String title) {
		setTitle(title,null);
	}
	
	public void setTitle(String title, final Integer color) {
		TopBarItemView item = getLnsTitleItem();

		if (item != null) {
			item.setTitle(title, color);
		}
	}

	public String getLnsTitleColor() {
		TopBarItemView item = getLnsTitleItem();

		if (item == null) {
			return null;
		} else {
			return item.getTextColor();
		}
	}

	/**
	 * Without a title item it returns a transparent drawable rather than null.
	 */
	public ColorDrawable getLnsTitleBackground() {
		TopBarItemView item = getLnsTitleItem();

		if (item == null) {
			return new ColorDrawable(Color.TRANSPARENT);
		} else {
			return item.getBackgroundColorDrawable();
		}
	}

	/**
	 * Casts every child to TopBarItemView, so the bar must hold only those views; returns the
	 * first title-type item, or null if there is none.
	 */
	public TopBarItemView getLnsTitleItem() {
		for (int i = 0; i < getChildCount(); i++) {
			if (((TopBarItemView) getChildAt(i)).getType() != null && ((TopBarItemView) getChildAt(i)).getType().equals(TopBarItem.TYPE_LNS_TITLE)) {
				return ((TopBarItemView) getChildAt(i));
			}
		}
		return null;
	}
}
