/*
 * Base for the actions shown on an entity's detail screen, and the factory that creates them.
 * buildLnsDetailAction looks up the action's type in a fixed map, fills the new instance's shared
 * state, then calls parseParams and then initData. Any parse failure or validation exception makes
 * it return null instead of an action. Once an action is built, attach binds a view: it unhooks
 * the previous view's click listener, sets the icon and label on a TargetTextView, and routes
 * clicks to the subclass's performClick.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.content.Context;
import android.util.TypedValue;
import android.view.SubMenu;
import android.view.View;

import com.alsadex.common.actions.Actionnable;
import com.alsadex.common.actions.Iconable;
import com.alsadex.common.ui.views.textviews.TargetTextView;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

@SuppressWarnings("serial")
public abstract class LnsDetailAction implements View.OnClickListener, Actionnable, Iconable {
	/**
	 * Keys are LnsAction types; a type missing here is logged and gets no action, so each new
	 * subclass needs an entry.
	 */
	private static final Map<String, LnsDetailActionFactory> BUILDERS = Collections.unmodifiableMap(new HashMap<String, LnsDetailActionFactory>() {{
		put("note", new LnsDetailActionFactory() {
			@Override
			public LnsDetailAction build() {
				return new NoteLnsDetailActionView();
			}
		});
		put("fav", new LnsDetailActionFactory() {
			@Override
			public LnsDetailAction build() {
				return new FavouriteLnsDetailAction();
			}
		});
		put("share2", new LnsDetailActionFactory() {
			@Override
			public LnsDetailAction build() {
				return new ShareActionView();
			}
		});
		put("toc", new LnsDetailActionFactory() {
			@Override
			public LnsDetailAction build() {
				return new TableOfContentActionView();
			}
		});
		put("mapLoc", new LnsDetailActionFactory() {
			@Override
			public LnsDetailAction build() {
				return new MapLocationActionView();
			}
		});
		put("addCont", new LnsDetailActionFactory() {
			@Override
			public LnsDetailAction build() {
				return new AddToContactsActionView();
			}
		});
		put("addCal", new LnsDetailActionFactory() {
			@Override
			public LnsDetailAction build() {
				return new AddToCalendarActionView();
			}
		});
		put("field", new LnsDetailActionFactory() {
			@Override
			public LnsDetailAction build() {
				return new FieldActionView();
			}
		});
		put("guideMe", new LnsDetailActionFactory() {
			@Override
			public LnsDetailAction build() {
				return new GuideMeView();
			}
		});
    }});

	private Integer mTemplate;
	private LnsAction mLnsAction;
	private LnsModuleProvider mLnsModuleProvider;
	private LnsEntity mLnsEntity;
	private long mEventId;
	private Context mContext;
	/**
	 * Held weakly so a retained action doesn't keep a detached view alive; getView returns null
	 * once the view is collected.
	 */
	private WeakReference<View> mView;

	public static LnsDetailAction buildLnsDetailAction(Context context,
			LnsAction lnsAction,
			LnsModuleProvider lnsProvider,
			LnsEntity lnsEntity,
			long eventId,
			Integer template) {
		LnsDetailAction action = null;

		if (lnsAction == null) {
			throw new IllegalArgumentException("Action is null");
		}

		// An unknown type logs an error with a stack trace and yields null rather than throwing.
		LnsDetailActionFactory builder = BUILDERS.get(lnsAction.getType());
		if (builder == null) {
			Timber.e(new Exception(), "Unknown Lns Action %s", lnsAction.getType());
			action = null;
		} else {
			// Shared state is filled before parseParams and initData because subclasses read the
			// context, entity and provider inside them.
			action = builder.build();
			action.mContext = context;
			action.mLnsAction = lnsAction;
			action.mLnsModuleProvider = lnsProvider;
			action.mLnsEntity = lnsEntity;
			action.mEventId = eventId;
			action.mTemplate = template;

			try {
				// parseParams must run first, since FieldActionView's initData reads the parsed
				// params.
				action.parseParams(lnsAction.getJsonParams());
				action.initData();
			} catch (IOException e) {
				Timber.e(e, "Error while parsing Action params JSON %s", lnsAction.getJsonParams());
				action = null;
			} catch (LnsActionNotValidException e) {
				Timber.w(e, "LnsActionNotValid");
				action = null;
			} catch (SevereLnsActionNotValidException e) {
				Timber.e(e, "LnsActionNotValid");
				action = null;
			}
		}

		return action;
	}

	interface LnsDetailActionFactory {
		LnsDetailAction build();
	}

	protected abstract void initData() throws LnsActionNotValidException, SevereLnsActionNotValidException;

	protected abstract void parseParams(String jsonParams) throws IOException;

	class SevereLnsActionNotValidException extends Exception {
		public SevereLnsActionNotValidException(String message) {
			super(message);
		}
	}

	class LnsActionNotValidException extends Exception {
		public LnsActionNotValidException() {

		}

		public LnsActionNotValidException(String message) {
			super(message);
		}
	}

	/**
	 * Always true here; no subclass shown overrides it.
	 */
	public boolean isRelevant() {
		return true;
	}

	public abstract CharSequence getText();

	public Context getContext() {
		return mContext;
	}

	public LnsAction getLnsAction() {
		return mLnsAction;
	}

	public LnsEntity getLnsEntity() {
		return mLnsEntity;
	}

	public LnsModuleProvider getLnsModuleProvider() {
		return mLnsModuleProvider;
	}

	/**
	 * Unlike attach, this neither unhooks the previous view's listener nor sets an icon, label or
	 * listener on the new one.
	 */
	public void setView(View view) {
		mView = new WeakReference<View>(view);
	}

	public View getView() {
		return mView == null ? null : mView.get();
	}

	public long getEventId() {
		return mEventId;
	}

	public boolean hasSubMenu() {
		return false;
	}

	public void setupSubMenu(SubMenu subMenu) {

	}

	/**
	 * Looks the attribute up in the context's theme and returns the resource it points to; attach
	 * skips the icon when the result is 0.
	 */
	protected int resolveAttribute(int attrId) {
		TypedValue typedValue = new TypedValue();
		getContext().getTheme().resolveAttribute(attrId, typedValue, true);
		return typedValue.resourceId;
	}

	public void refreshData() {

	}

	public void attach(View view) {
		// The previous view's listener is cleared so that view stops triggering this action once
		// another view is bound.
		if (mView != null) {
			View prevView = mView.get();
			if (prevView != null) {
				prevView.setOnClickListener(null);
			}
		}

		mView = new WeakReference<View>(view);
		if (view != null) {
			// Only a TargetTextView gets the icon and label; template 1 draws the icon on a circle
			// background.
			if (view instanceof TargetTextView) {
				int iconResId = getIconResId();
				if (iconResId != 0) {
					if (mTemplate != null && mTemplate == 1) {
						((TargetTextView)getView()).setCompoundDrawableWithCircleBackground(mContext, iconResId, 0);
					} else {
						((TargetTextView)getView()).setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
					}
				}
				((TargetTextView)view).setText(getText());
			}
		}
		// Any non-null view, TargetTextView or not, routes its clicks to onClick and from there to
		// performClick.
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		performClick();
	}

	public Integer getTemplate() {
		return mTemplate;
	}
}
