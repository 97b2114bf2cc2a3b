/*
 * Base FrameLayout for page components. Its Activity constructor copies the header, footer,
 * rotation type, display count and data from a Component, records the current time, then calls
 * bindViews and init, which subclasses override. As a RotationUtils listener it receives the
 * rotation timer callbacks, which do nothing by default.
 */
package com.alsadex.modules.componentpage.components;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alsadex.common.actions.RedirectListener;
import com.alsadex.models.Component;
import com.alsadex.models.ComponentData;
import com.alsadex.models.ComponentFooter;
import com.alsadex.models.ComponentHeader;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.componentpage.RotationUtils;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public abstract class ComponentView extends FrameLayout implements RotationUtils.RotationUtilsListener {

    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected RedirectListener mRedirectListener;

    protected Component mComponent;
    protected ComponentHeader mHeader;
    protected ComponentFooter mFooter;
    protected Integer mRotationType;
    protected Integer mDataDisp;
    protected List<ComponentData> mDataList;
    protected ComponentData mData;

    protected boolean isImageChanging;
    /**
     * Set once at construction, so comparisons against it in subclasses use the time the view was
     * built, not the current time.
     */
    protected long mNow = 0;

    protected int currentIndex = -1;
    protected final List<Target> mTargetList = new ArrayList<>();

    public ComponentView(Context context) {
        super(context);
    }

    public ComponentView(Activity activity, Component cmp){
        super(activity);
        mContext = activity;
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mActivity);
        // The activity must be a GEMainActivity; otherwise this cast throws ClassCastException.
        mRedirectListener = (GEMainActivity)mActivity;

        mComponent = cmp;
        mHeader = mComponent.getComponentHeader();
        mFooter = mComponent.getComponentFooter();
        // Defaults when the component gives no value: rotation type 1 and a display count of 2.
        mRotationType = (mComponent.getRotation() != null ? mComponent.getRotation() : 1);
        mDataDisp = mComponent.getData_display();
        if (mDataDisp == null) {
            mDataDisp = 2;
        }

        switch (mComponent.getType()){
            case Component.TYPE_IMAGE:
            case Component.TYPE_TEXT_PLAIN:
                mDataList = mComponent.getComponentDataList();
                break;
            // Agenda components carry a single data item; types not listed leave both mDataList
            // and mData null.
            case Component.TYPE_AGENDA_V4:
                mData = mComponent.getComponentData();
            default:
                break;
        }
        mNow = System.currentTimeMillis();
        // These run inside this constructor, before any subclass field initializers execute.
        bindViews();
        init();
    }

    protected void bindViews() {}

    protected void init() {}

    @Override
    public void onTimerStarted(long rotation) {}

    @Override
    public void onTimerFinished() {}

}
