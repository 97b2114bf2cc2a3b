/*
 * A LinearLayout that inflates a title layout with four text lines, an icon and a star toggle. It
 * fills them from a ModuleProvider or from direct setters, and colours them from a
 * ModuleDesignProvider. The inner block starts hidden and becomes visible on any text setter call
 * or on a non-null drawable. Star visibility comes from the first TitleBlock styleable attribute.
 * The constructors read it before calling init, because init uses it.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;

public class TitleBlock extends LinearLayout {

	private LinearLayout mLinearLayoutGlobal;
	private TextView mTextView1, mTextView2, mTextView3, mTextView4;
	private ImageView mImageView;
	private LayoutInflater mInflater;
	private FlipImageView mCheckBoxStar;
	private boolean mIsStarEnabled;
	
	public TitleBlock(Context context) {
		// With null attrs the star flag reads its default, false.
		this(context, null);
	}

    public TitleBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBlock);
        // Must be read before init, which uses this flag to show or hide the star.
        mIsStarEnabled = typedArray.getBoolean(0, false);
        init(context);
    }
    
    public TitleBlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBlock);
        mIsStarEnabled = typedArray.getBoolean(0, false);
        init(context);
    }

	private void init(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's own XML layout attributes are not applied;
		// addView then gives it default parameters.
		ViewGroup view = (ViewGroup) mInflater.inflate(com.alsadex.sforl.R.layout.widget_titleblock, null);
		mLinearLayoutGlobal = (LinearLayout) view.findViewById(R.id.textBlockView);
		addView(view);

		mTextView1 = (TextView) mLinearLayoutGlobal.findViewById(R.id.textView_widget_insert1);
		mTextView2 = (TextView) mLinearLayoutGlobal.findViewById(R.id.textView_widget_insert2);
		mTextView3 = (TextView) mLinearLayoutGlobal.findViewById(R.id.textView_widget_insert3);
		mTextView4 = (TextView) mLinearLayoutGlobal.findViewById(R.id.textView_widget_insert4);

		mImageView = (ImageView) mLinearLayoutGlobal.findViewById(R.id.imageView_widget_insert);
		mCheckBoxStar = (FlipImageView) mLinearLayoutGlobal.findViewById(R.id.checkBox_star);
		// The star is GONE, taking no space, unless the attribute enables it.
		mCheckBoxStar.setVisibility(mIsStarEnabled ? VISIBLE : GONE);

		// The block stays hidden until content is set through a text setter or a non-null
		// drawable.
		mLinearLayoutGlobal.setVisibility(View.GONE);
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLinearLayoutGlobal.setLayoutParams(p);

    }
	
	/**
	 * Null or empty text hides this line but still reveals the block. All four setters behave
	 * alike, so calling them with empty strings shows a block with no text.
	 */
	public void setTextView1(String textSubTitle1){
		mTextView1.setText(textSubTitle1);
		if(textSubTitle1 != null && textSubTitle1.length() > 0){
			mTextView1.setVisibility(View.VISIBLE);
		}else{
			mTextView1.setVisibility(View.GONE);
		}
		mLinearLayoutGlobal.setVisibility(View.VISIBLE);
	}
	
	public void setTextView2(String textSubTitle2){
		mTextView2.setText(textSubTitle2);
		if(textSubTitle2 != null && textSubTitle2.length() > 0){
			mTextView2.setVisibility(View.VISIBLE);
		}else{
			mTextView2.setVisibility(View.GONE);
		}
		mLinearLayoutGlobal.setVisibility(View.VISIBLE);
	}
	
	public void setTextView3(String textSubTitle3){
		mTextView3.setText(textSubTitle3);
		if(textSubTitle3 != null && textSubTitle3.length() > 0){
			mTextView3.setVisibility(View.VISIBLE);
		}else{
			mTextView3.setVisibility(View.GONE);
		}
		mLinearLayoutGlobal.setVisibility(View.VISIBLE);
	}
	
	public void setTextView4(String textSubTitle4){
		mTextView4.setText(textSubTitle4);
		if(textSubTitle4 != null && textSubTitle4.length() > 0){
			mTextView4.setVisibility(View.VISIBLE);
		}else{
			mTextView4.setVisibility(View.GONE);
		}
		mLinearLayoutGlobal.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A null drawable hides only the icon and leaves the block's visibility as it was.
	 */
	public void setDrawable(Drawable drawable){
		if(drawable != null){
			mImageView.setImageDrawable(drawable);
			mImageView.setVisibility(View.VISIBLE);
			mLinearLayoutGlobal.setVisibility(View.VISIBLE);
        }else{
            mImageView.setVisibility(View.GONE);
        }
	}
	
	public void setDrawable(ModuleDesignProvider designProvider, String imageUrl){
        // Loading is delegated to the design provider; this path never changes the block's
        // visibility.
        designProvider.setViewDrawable(mImageView, imageUrl, ImageRessourceProvider.ResType.Icon);
	}
	
	/**
	 * The provider sets the icon first, then the four text setters run, so the block ends up
	 * visible even when every text is empty.
	 */
	public void setData(ModuleProvider moduleProvider){
		moduleProvider.setTitleBlockDrawable(mImageView);
		setTextView1(moduleProvider.getTitleBlockTextView1());
		setTextView2(moduleProvider.getTitleBlockTextView2());
		setTextView3(moduleProvider.getTitleBlockTextView3());
		setTextView4(moduleProvider.getTitleBlockTextView4());
	}

	/**
	 * One colour serves all four texts and the star's tint; the background colour goes on the
	 * inner block only.
	 */
	public void setDesign(ModuleDesignProvider designProvider){
		int txtColor = designProvider.getTitleBlockTxtColor();
		mTextView1.setTextColor(txtColor);
		mTextView2.setTextColor(txtColor);
		mTextView3.setTextColor(txtColor);
		mTextView4.setTextColor(txtColor);
		mLinearLayoutGlobal.setBackgroundColor(designProvider.getTitleBlockBgColor());
		mCheckBoxStar.setColorFilter(txtColor);
	}

	public void setStarChecked(boolean checked) {
		mCheckBoxStar.setFlipped(checked, false);
	}
}
