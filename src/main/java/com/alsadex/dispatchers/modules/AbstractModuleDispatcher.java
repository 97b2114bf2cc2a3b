/*
 * Base for dispatchers that send the user to a module or to one element inside it. Callers
 * configure an instance through chained setters, then call tryDispatch, which each subclass
 * converts into dispatch with its typed target. dispatch asks the subclass for the element screen
 * and falls back to the module screen. startActivity adds the shared flags and extras to every
 * intent the subclasses start through it.
 */
package com.alsadex.dispatchers.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;

public abstract class AbstractModuleDispatcher<A> implements IModuleDispatcher<A> {

    protected Context mContext;	
	protected boolean mIsNFC;
	protected boolean mIsQRCODE;
    private boolean mFromModuleHandler;
    private boolean mLaunchModuleIfNoTarget;
    private long mEventID;
    private boolean mClearStack;
    private boolean mForceNewTask;

	protected String mAction;
    /**
     * Empty until setModuleID is called.
     */
    private String mModuleID = "";

    public AbstractModuleDispatcher(Context context, long eventId) {
		mContext = context;
		mIsNFC = false;
		mIsQRCODE = false;
		mFromModuleHandler = false;
		mLaunchModuleIfNoTarget = false;
		mEventID = eventId;
        mClearStack = true;
        mForceNewTask = false;
	}

	/**
	 * A null target opens the module only when launch-if-no-target is set, and otherwise returns
	 * false. A non-null target tries the element first. The module is then opened if the element
	 * failed and launch-if-no-target is set, or always when the module-handler flag is set, even
	 * after an element was shown.
	 */
	public final boolean dispatch(A target) {
        boolean dispatched = false;
        if (target == null) {
            if (isLaunchModuleIfNoTarget()) {
                return dispatchToModule();
            }
            return false;
        } else {
            dispatched = dispatchToElement(target);
            if (Application.getInstance().getCurrentDaoSession().getLnsCategoryDao().load(String.valueOf(target)) != null) {
            }
        }
        if ((!dispatched && isLaunchModuleIfNoTarget()) || (isFromModuleHandler())) {
            dispatched = dispatchToModule();
        }
        return dispatched;
	}

    protected abstract boolean dispatchToElement(A a);
    protected abstract boolean dispatchToModule();

    protected void startActivity(Intent intent) {
        intent.putExtra("key_clear_stack", mClearStack);
        intent.putExtra("key_nfc", mIsNFC);
        intent.putExtra("key_qrcode", mIsQRCODE);
        intent.putExtra("key_nfcqrcode_action", mAction);
        intent.putExtra("key_event_id", mEventID);
        // A non-activity context, such as an application or service, cannot start an activity
        // without FLAG_ACTIVITY_NEW_TASK; setForceNewTask adds the flag even from an activity.
        if (!(mContext instanceof Activity) || mForceNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * Only valid when mContext is an Activity; otherwise the cast throws ClassCastException.
     */
    protected void finishActivity(Intent intent) {
        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
        ((Activity) mContext).finish();
    }

    public boolean isFromModuleHandler() {
        return mFromModuleHandler;
    }

    public AbstractModuleDispatcher<A> setFromModuleHandler(boolean fromModuleHandler) {
        mFromModuleHandler = fromModuleHandler;
        return this;
    }

    public boolean isLaunchModuleIfNoTarget() {
        return mLaunchModuleIfNoTarget;
    }

    public AbstractModuleDispatcher<A> setLaunchModuleIfNoTarget(boolean launchModuleIfNoTarget) {
        mLaunchModuleIfNoTarget = launchModuleIfNoTarget;
        return this;
    }

    /**
     * Say to dispatch that it's a NFC.
     */
    public AbstractModuleDispatcher<A> setNFC(boolean value) {
        mIsNFC = value;
        return this;
    }

    /**
     * Say to dispatch that it's a QR Code.
     */
    public AbstractModuleDispatcher<A> setQRCODE(boolean value) {
        mIsQRCODE = value;
        return this;
    }
    
    public AbstractModuleDispatcher<A> action(String action) {
    	mAction = action;
    	return this;
    }

    public AbstractModuleDispatcher<A> setModuleID(String moduleID) {
        this.mModuleID = moduleID;
        return this;
    }

    public AbstractModuleDispatcher<A> setClearStack(boolean clearStack) {
        mClearStack = clearStack;
        return this;
    }

    public AbstractModuleDispatcher<A> setForceNewTask(boolean value) {
        mForceNewTask = value;
        return this;
    }

    public String getModuleID() {
        return mModuleID;
    }

    public long getEventID() {
        return mEventID;
    }
}
