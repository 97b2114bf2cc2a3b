/*
 * Turns the stored module design row into Android colors and drawables for the action bar, list
 * rows, tabs and screen background, and serves one shared instance of itself. Construction runs
 * initData, which loads the design row and event id. The color getters then parse hex strings from
 * that row by prefixing "#", and fall back to fixed colors when no row was found. A comma in a
 * color field marks a two-color gradient, which the gradient helpers check before the single-color
 * path is taken. Subclasses such as MyAgendaModuleDesignProvider reuse these fields, replacing
 * mDesign or mButtonModule after super() to point the getters at their own row.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.common.ResourceNameBuilder;
import com.alsadex.common.asynctasks.ImageRessourceLoader;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.statedrawables.StateDrawable;
import com.alsadex.dao.DesignDao;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;
import com.alsadex.models.TopBar;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.providers.designproviders.DesignProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.ColorUtils;
import com.squareup.picasso.Target;

import timber.log.Timber;

public class ModuleDesignProvider extends DesignProvider {
	

	// Instance
	private static ModuleDesignProvider instance = null;
	
	// Infos sur le module
	// HL = Highlight
	protected int mPairSelectedColor = -1;
	/**
	 * The cached list colors start at -1, and the list drawable builders refill each one from the
	 * design whenever it is below zero.
	 */
	protected int mPairColor = -1;
	protected int mImpairColor = -1;
	protected int mImpairSelectedColor = -1;
	protected int mHighlightColor = -1;
	protected int mHighlightSelectedColor = -1;
	protected Context mContext;
	protected long mEvtId;
	
	/**
	 * Design row with Mod_id 0 and Type 1, or null when no such row exists; getBackgroundType and
	 * setBackgroundDrawable retry initData while it is null.
	 */
	protected Design mDesign;
	/**
	 * Home button whose title overrides the action bar and module titles; this class never assigns
	 * it, so it stays null unless a subclass sets it.
	 */
	protected HomeButton mButtonModule;
	/**
	 * Null until getAccentColor first computes it, then reused for the life of this instance.
	 */
	protected Integer mAccentColor = null;
	
	
	public static ModuleDesignProvider getInstance(){
    	// Double-checked creation: the outer test avoids locking once an instance exists, and the
    	// inner test stops two threads from each building one. The lock is DesignProvider.class,
    	// not this class.
    	if (instanceNullOrOld(instance)) {
    		synchronized (DesignProvider.class) {
    			if (instanceNullOrOld(instance)) {
					instance = new ModuleDesignProvider();
				}
			}
    	}
		return instance;
	}

	public String getButtonIcon(){
		// Null when no home button is attached.
		return mButtonModule == null ? null : mButtonModule.getIcon();
	}
	
	// Singleton
	protected ModuleDesignProvider() {
		super();
		// initData runs inside the constructor, so subclass constructors that requery mDesign
		// after super() overwrite the row loaded here.
		initData();
	}
	
	public void initData(){
		this.mEvtId = Application.getInstance().getEventId();
		this.mContext = Application.getInstance();
		// Loads the single design row with Mod_id 0 and Type 1; a null result leaves the
		// design-based getters on their fallback colors.
		mDesign = Application.getInstance().getCurrentDaoSession().getDesignDao().
		queryBuilder().where(
				DesignDao.Properties.Mod_id.eq(0),
				DesignDao.Properties.Type.eq(1)
				).unique();
	}
	
	public int getAccentColor(){
		// Computed once under this instance's lock. Example: if ColorUtils.isColorLight reports
		// the title color as light, the accent becomes the action bar end color, so a header of
		// "112233,445566" gives #445566; otherwise the accent is the title color itself.
		if( mAccentColor == null ){
			synchronized (this) {
				if( mAccentColor == null ){
					int titleColor = getActionBarTitleColor();
					if( ColorUtils.isColorLight(titleColor)){
						mAccentColor = getActionBarEndColor();
					}
					else{
						mAccentColor = titleColor;
					}
				}
			}
		}
		return mAccentColor;
	}
	
	public String getActionBarTitle() {
		// Falls back to DesignProvider's title when no home button is set.
		return mButtonModule != null ? mButtonModule.getTitle() : super.getActionBarTitle();
	}
	
	public String getModuleTitle() {
		return mButtonModule != null ? mButtonModule.getTitle() : super.getActionBarTitle();
	}
	
	@Override
	public boolean hasActionBar() {
		return true;
	}

	/**********************************************
	*** ACTION BAR DESIGN METHODS FOR A MODULE ****
	**********************************************/
	protected boolean hasActionBarGradient() {
		// A gradient is any header color containing a comma, such as "112233,445566"; a single
		// value like "112233" is a plain color.
		return mDesign != null && mDesign.getHbgColor() != null && mDesign.getHbgColor().split(",").length > 1;
		
	}
	
	protected int[] getActionBarGradient(){
		int[] colors = null;
		// Only the first two comma-separated parts are used and any further ones are ignored;
		// returns null when the header is missing or single-colored.
		if (mDesign != null && mDesign.getHbgColor() != null && mDesign.getHbgColor().split(",").length > 1){
			String actionBarBackground = mDesign.getHbgColor();
			String splitActionBarBackground[] = actionBarBackground.split(",");
			colors = new int[] { Color.parseColor("#"+splitActionBarBackground[0]), Color.parseColor("#"+splitActionBarBackground[1]) };
		}
		return colors;
	}
	
	protected int getActionBarBackgroundColor(){
		// Parses the whole header string as one color, so callers in this class reach it only
		// after hasActionBarGradient is false; with no design or no header it returns Color.RED.
		return mDesign != null && mDesign.getHbgColor() != null ? Color.parseColor("#"+mDesign.getHbgColor()) : Color.RED;
	}
	
	/**
	 * Get last color of action bar background
	 * @return Color
	 */
	public int getActionBarEndColor(){
		// Without a design the color comes from the app's actionbar_background resource instead of
		// Color.RED.
		if( mDesign != null ){
			if( hasActionBarGradient() ){
				String actionBarBackground = mDesign.getHbgColor();
				String splitActionBarBackground[] = actionBarBackground.split(",");
				// The second part is the bottom color of the top-to-bottom gradient.
				return Color.parseColor("#"+splitActionBarBackground[1]);
			}
			else{
				return getActionBarBackgroundColor();
			}
		} 
		else{
			// Ceci ne devrait pas arriver
			return Application.getInstance().getResources().getColor(R.color.actionbar_background);
		}
	}
	
	public Drawable getActionBarBackgroundDrawable(){
		Drawable background;
    	if (hasActionBarGradient()){
    		// The gradient runs from the first header color at the top to the second at the
    		// bottom; dithering smooths visible banding.
    		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,getActionBarGradient());
    		gradientDrawable.setDither(true);
    		background = gradientDrawable;
    	}else{
    		background = new ColorDrawable(getActionBarBackgroundColor());
    	}
    	return background;
	}
	
	public int getActionBarAvgColor(){
		if (hasActionBarGradient()){
			String actionBarBackground = mDesign.getHbgColor();
			String splitActionBarBackground[] = actionBarBackground.split(",");
			// Blends both gradient ends through ColorUtils.getAVGColor; a single header color is
			// returned unchanged.
			return ColorUtils.getAVGColor(Color.parseColor("#"+splitActionBarBackground[0]), Color.parseColor("#"+splitActionBarBackground[1]));
		}else{
			return getActionBarBackgroundColor();
		}
	}
	
	public int getActionBarTitleColor(){
		// The title color comes from the header text field and is white when no design is loaded.
		return mDesign != null ? Color.parseColor("#"+mDesign.getHtxtColor()) : Color.WHITE ;
	}
	
	/**********************************************
	*** COLOR METHODS FOR A MODULE ****************
	**********************************************/
	
	public int getTextColor(){
		// Each content color getter parses one design field and falls back to a fixed color
		// (black, white, gray, light gray, yellow) when no design row exists.
		return mDesign != null ? Color.parseColor("#"+mDesign.getCtxtColor()) : Color.BLACK ;
	}
	
	public int getListPairColor(){
		return mDesign != null ? Color.parseColor("#"+mDesign.getCevenColor()) : Color.WHITE;
	}
	
	public int getListImpairColor(){
		return mDesign != null ? Color.parseColor("#"+mDesign.getCoddColor()) : Color.GRAY ;
	}
	
	public int getListHighlightColor(){
		return mDesign != null ? Color.parseColor("#"+mDesign.getChColor()) : Color.LTGRAY ;
	}
	
	public int getListSelectionColor(){
		return mDesign != null ? Color.parseColor("#"+mDesign.getCselColor()) : Color.YELLOW ;
	}
	
	public Drawable getTabBgDrawable(){
		// Fixed white, independent of the design row.
		return new StateDrawable(new Drawable[] { new ColorDrawable(Color.WHITE) });
	}
	
	public int getTabTxtColor(){
		return Color.BLACK;
	}
	
	public int getTabFooterColor(){
		// The tab footer follows the action bar's average color, so it tracks gradient headers.
		return getActionBarAvgColor();
	}

	/**********************************************
	*** BACKGROUND DESIGN METHODS FOR A MODULE ****
	**********************************************/
	
	/**
	 * Background : Color = 0 ; Gradient = 1 ; Image = 2
	 */
	public int getBackgroundType(){
		if (mDesign == null){
			// Retries the database load when the constructor found no row.
			this.initData();
		}
		// An image wins over any background color, and an empty string counts as absent. Example:
		// cbgColor "AABBCC,DDEEFF" with no image returns 1, "AABBCC" returns 0, and no design at
		// all also returns 0.
		if (mDesign != null && mDesign.getCbgImage() != null && mDesign.getCbgImage().length() > 0){ // Image
			return 2;
		}else if(mDesign != null && mDesign.getCbgColor() != null && mDesign.getCbgColor().length() > 0){ // Color || gradient
			if(mDesign.getCbgColor().split(",").length > 1){ // Gradient
				return 1;
			}else{ // Color
				return 0;
			}
		}
		return 0;
	}
	
	// Recuperation de background color
	protected int getBackgroundUni() {
		// Falls back to 0xFFE3E3E3 when the content background color is missing or empty.
		return mDesign != null && mDesign.getCbgColor() != null && mDesign.getCbgColor().length() > 0 ? 
				Color.parseColor("#"+mDesign.getCbgColor()) : 0xFFE3E3E3 ;
	}

	// Pour le background image
	protected void setBackgroundImage(View content,final Context context, final Target target){
		Timber.d("setBackgroundImage");
		String path = getImageBackground();
		// Null when no design row is loaded; in that case the plain background color is set
		// instead.
		if (path == null) {
			setDrawableRessource(content, new ColorDrawable(getBackgroundUni()));
		}
		else if (content.getHeight() > 0 && content.getWidth() > 0 ){
			GEPicasso
			.loadWithPlaceHolder(context, path)
					.resize(content.getWidth(), content.getHeight())
					.centerCrop().into(target);
		}
	}
	
	// Recuperation de background gradient
	public int[] getBackgroundGradient(){
		// Assumes a loaded design whose cbgColor holds at least two comma-separated parts, as
		// getBackgroundType returning 1 guarantees.
		String back = mDesign.getCbgColor();
		String[] backs = back.split(",");
		return new int[] { Color.parseColor("#"+backs[0]), Color.parseColor("#"+backs[1]) };
	}
	
	public String getImageBackground() {
		
		String urlImage = null;
		if (mDesign == null){
			return null;
		}
		
		String imageBG = mDesign.getCbgImage();
		urlImage = ResourceNameBuilder.makeSplashBackgroundUrlWithoutRatio(imageBG);

		return  urlImage;
		
	}

	// Recuperation du background
	@SuppressWarnings("deprecation")
	public void setBackgroundDrawable(View content,final Context context, final Target target) {
		if (mDesign == null){
			this.initData();
		}
		// Dispatch by type: 0 sets a solid color, 1 a vertical gradient, and anything else takes
		// the image path, which may finish later through the Target.
		int bgType = this.getBackgroundType();
		if (bgType == 0){
			Timber.d("setBackgroundDrawable new ColorDrawable");
			setDrawableRessource(content, new ColorDrawable(getBackgroundUni()));
		}else if(bgType == 1){
			Timber.d("setBackgroundDrawable new GradientDrawable");
			GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,getBackgroundGradient());
			gradientDrawable.setDither(true);
			setDrawableRessource(content, gradientDrawable);
    	}else{
    		this.setBackgroundImage(content,context,target);
    	}
	}

	public int getTitleBlockBgColor() {
		return getActionBarEndColor();
	}
	
	public int getTitleBlockTxtColor() {
		return getActionBarTitleColor();
	}
	

	
	public void setViewDrawable(View mViewToDraw, String mUrl, ImageRessourceProvider.ResType mType){
		new ImageRessourceLoader().start(mViewToDraw,mUrl,mType);
	}

	public Drawable getPairListDrawable(){
		
		// (Listes + Boutons) + SeparatorBlock
		ShapeDrawable pairRectShapeDrawableSelected = new ShapeDrawable(new RectShape());
		ShapeDrawable pairRectShapeDrawable = new ShapeDrawable(new RectShape()); 
		
		// These checks refill the cached fields from the design when they are below zero; each
		// call still builds new ShapeDrawables and a new StateListDrawable.
		if (mPairSelectedColor < 0){
			mPairSelectedColor = getListSelectionColor();
		}
		if (mPairColor < 0){
			mPairColor = getListPairColor();
		}
		
		pairRectShapeDrawableSelected.getPaint().setColor(mPairSelectedColor);
        pairRectShapeDrawable.getPaint().setColor(mPairColor);

		StateListDrawable stateListDrawable = new StateListDrawable();
		// StateListDrawable picks the first entry whose states match, so selected and pressed must
		// come before the empty-state default, which matches everything.
		stateListDrawable.addState(new int[] { android.R.attr.state_selected }, pairRectShapeDrawableSelected);
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pairRectShapeDrawableSelected);
		stateListDrawable.addState(new int[] {}, pairRectShapeDrawable);
		// setExitFadeDuration exists only from API 11, so the 400 ms fade-out is skipped on older
		// devices.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            stateListDrawable.setExitFadeDuration(400);
        }
		return stateListDrawable;
	}
	
	public Drawable getImpairListDrawable(){
		
		ShapeDrawable impairRectShapeDrawableSelected = new ShapeDrawable(new RectShape());
		ShapeDrawable impairRectShapeDrawable = new ShapeDrawable(new RectShape());
		
		// Same as the pair drawable, but the unselected state uses the impair list color.
		if (mImpairSelectedColor < 0){
			mImpairSelectedColor = getListSelectionColor();
		}
		if (mImpairColor < 0){
			mImpairColor = getListImpairColor();
		}
		
		impairRectShapeDrawableSelected.getPaint().setColor(mImpairSelectedColor);
        impairRectShapeDrawable.getPaint().setColor(mImpairColor);

		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_selected }, impairRectShapeDrawableSelected);
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, impairRectShapeDrawableSelected);
		stateListDrawable.addState(new int[] {}, impairRectShapeDrawable);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            stateListDrawable.setExitFadeDuration(400);
        }
		return stateListDrawable;
	}
	
	public Drawable getHighlightListDrawable(){
		
		ShapeDrawable highlightRectShapeDrawableSelected = new ShapeDrawable(new RectShape());
		ShapeDrawable highlightRectShapeDrawable = new ShapeDrawable(new RectShape());
		
		// Highlight rows share the selection color and use the highlight list color for the
		// default state.
		if (mHighlightSelectedColor < 0){
			mHighlightSelectedColor = getListSelectionColor();
		}
		if (mHighlightColor < 0){
			mHighlightColor = getListHighlightColor();
		}
		
		highlightRectShapeDrawableSelected.getPaint().setColor(mHighlightSelectedColor);		
        highlightRectShapeDrawable.getPaint().setColor(mHighlightColor);

		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_selected }, highlightRectShapeDrawableSelected);
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, highlightRectShapeDrawableSelected);
		stateListDrawable.addState(new int[] {}, highlightRectShapeDrawable);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            stateListDrawable.setExitFadeDuration(400);
        }
		return stateListDrawable;
	}

	public Drawable getDefaultDrawable(){
		// Uses the app's icon drawable, independent of the design row.
		return ContextCompat.getDrawable(Application.getInstance(),R.drawable.icon);
	}
	
	public static void resetSingleton(){
		// The next getInstance builds a new provider, which reloads the design and drops the
		// cached accent and list colors held by the old one.
		instance = null;
	}

	public TopBar getTopBar() {
		// Queries the single TopBar row again on every call; nothing is cached.
		return Application.getInstance().getCurrentDaoSession().getTopBarDao().queryBuilder().unique();
	}
}
