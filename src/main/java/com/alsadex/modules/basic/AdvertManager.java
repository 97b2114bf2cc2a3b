/*
 * Shows a rotating series of advert campaigns in an image view for a fragment's location.
 * refreshAdverts loads the config on a shared background thread and posts it to a main-looper
 * handler. The handler orders the adverts and then steps through them with delayed messages. A
 * finish message hides the view. init must be called before refreshAdverts. mIsStopped is checked
 * before each step, so onPause halts the rotation but leaves the current advert visible.
 */
package com.alsadex.modules.basic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alsadex.common.ui.views.imageviews.AdvertImageView;
import com.alsadex.models.Advert;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.models.AdvertConfig;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.InformationsContent;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AdvertManager
{
	private static final int MSG_NEW_CONFIG = 1;
	private static final int MSG_NEW_AD = 2;
	private static final int MSG_FINISHED = 3;

	/**
	 * One executor is shared by every instance, so config loads from all screens run one after
	 * another.
	 */
	private static final Executor mSingleThreadExecutor = Executors.newSingleThreadExecutor();

	private ModuleProvider mModuleProvider;
	private WeakReference<GEBasicFragment> mFragment;
	private WeakReference<AdvertImageView> mImageView;
	private String mLoc;

	private boolean mIsStopped;

	/**
	 * Orders adverts by ascending priority, with null priorities first; for example, priorities 2,
	 * null, 1 sort to null, 1, 2.
	 */
	private Comparator<Advert> mAdvertPrioComparator = new Comparator<Advert>()
	{
		@Override
		public int compare(Advert object1, Advert object2)
		{
			Integer prio1 = object1.getPrio();
			Integer prio2 = object2.getPrio();

			if (prio1 == null && prio2 == null)
				return 0;

			if (prio1 == null)
				return -1;

			if (prio2 == null)
				return 1;

			return prio1 - prio2;
		}
	};

	/**
	 * This handler runs on the main looper, so every view update and state change happens on the
	 * UI thread.
	 */
	private final Handler fHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			AdvertManager.this.handleMessage(msg);
		}
	};

	public void init(GEBasicFragment fragment, ModuleProvider module, AdvertImageView imageView, String loc)
	{
		mFragment = new WeakReference<>(fragment);
		mModuleProvider = module;
		mImageView = new WeakReference<>(imageView);
		mLoc = loc;
	}

	public void refreshAdverts()
	{
		start();
		mSingleThreadExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				final AdvertConfig config = mModuleProvider.getAdvertConfig(mLoc);
				// If the manager was stopped while the config loaded, the result is dropped and
				// nothing is posted.
				if (!mIsStopped)
				{
					final Message msg = fHandler.obtainMessage();
					msg.obj = config;
					msg.what = MSG_NEW_CONFIG;
					fHandler.sendMessage(msg);
				}
			}
		});
	}

	public void onPause()
	{
		stop(false);
	}

	public void start()
	{
		mIsStopped = false;
	}

	/**
	 * Only config and advert messages are removed, so a finish message that was already posted
	 * still hides the view.
	 */
	private void stop(boolean hideView)
	{
		mIsStopped = true;
		fHandler.removeMessages(MSG_NEW_CONFIG);
		fHandler.removeMessages(MSG_NEW_AD);

		if (hideView)
		{
			final ImageView imageView = mImageView.get();
			if (imageView != null)
				imageView.setVisibility(View.GONE);
		}
	}

	private void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case MSG_NEW_CONFIG:
				handleNewConfig((AdvertConfig) msg.obj);
				break;
			case MSG_NEW_AD:
				handleNextAdvert((List<Advert>) msg.obj, msg.arg1);
				break;
			case MSG_FINISHED:
				stop(true);
				break;
		}
	}

	private void handleNewConfig(AdvertConfig config)
	{
		if (!mIsStopped)
		{
			fHandler.removeMessages(MSG_NEW_AD);
			if (config == null)
				sendFinishMessage();
			else
			{
				final List<Advert> preProcessedAdverts = config.getAdverts();
				if (CollectionsUtils.isEmpty(preProcessedAdverts))
				{
					sendFinishMessage();
					return;
				}

				// The shuffle comes first, and because Collections.sort is stable, adverts with
				// equal priority keep that random order.
				Collections.shuffle(preProcessedAdverts);
				Collections.sort(preProcessedAdverts, mAdvertPrioComparator);

				sendNextMessage(preProcessedAdverts, 0, 0);
			}
		}
	}

	private void handleNextAdvert(final List<Advert> adverts, final int startIndex)
	{
		if (!mIsStopped)
		{
			Integer rotate = 0;
			AdvertCampaign campaign = null;
			boolean firstLoop = true;
			int newNext = startIndex;

			// Recherche de la prochaine pub ayant une campagne et des rotations restantes
			Advert advert = null;
			// The loop scans circularly from startIndex for an advert that has a campaign and
			// rotations left. Example with three adverts and start 0: advert 0 has rotate 0, so
			// the scan moves to advert 1. Advert 1 has rotate 2, so the loop exits with newNext 2.
			// If the scan comes back to startIndex, no advert qualifies and the rotation finishes.
			while (rotate == 0 || campaign == null)
			{
				advert = adverts.get(newNext);
				try
				{
					campaign = advert.getCampaign();
				}
				catch (Exception e)
				{
					// A failing campaign lookup ends the rotation silently, without a finish
					// message or a further advert message.
					return;
				}

				rotate = advert.getRotate();
				rotate = rotate == null ? 0 : rotate;
				if (newNext == startIndex && !firstLoop)
				{
					sendFinishMessage();
					return;
				}
				newNext = (newNext + 1) % adverts.size();
				firstLoop = false;
			}

			final int finalNewNext = newNext;
			// One rotation is used up each time an advert is shown; at zero the scan skips it.
			advert.setRotate(rotate - 1);
			final long delay = advert.getTimeInMillis();
			final AdvertImageView imageView = mImageView.get();
			if (imageView != null)
			{
				imageView.setNewCampaign(campaign, new AdvertImageView.Callback()
				{
					@Override
					public void onBitmapSetted(AdvertImageView view, AdvertCampaign campaign)
					{
						if (!mIsStopped)
						{
							performAdvertShowAction(campaign);
							view.setVisibility(View.VISIBLE);
							// A negative display time leaves this advert showing and schedules no
							// next one.
							if (delay >= 0)
								sendNextMessage(adverts, finalNewNext, delay);
						}
					}

					@Override
					public void onCampaignClicked(AdvertImageView view, final AdvertCampaign campaign)
					{
						performAdvertClickAction(campaign);
						final GEBasicFragment fragment = mFragment.get();
						if (fragment != null)
							fragment.onAdvertCampaignClicked(campaign);
					}
				});
			}
		}
	}

	private void sendNextMessage(final List<Advert> preProcessedAdverts, final int next, final long delay)
	{
		final Message nextMsg = fHandler.obtainMessage(MSG_NEW_AD);
		nextMsg.obj = preProcessedAdverts;
		nextMsg.arg1 = next;
		fHandler.sendMessageDelayed(nextMsg, delay);
	}

	private void sendFinishMessage()
	{
		fHandler.sendEmptyMessage(MSG_FINISHED);
	}

	/**
	 * Records a shown advert for the event, menu, module and campaign, and sends a shown hit that
	 * includes the screen orientation.
	 */
	public void performAdvertShowAction(AdvertCampaign campaign)
	{
		if (campaign != null)
		{
			final GEBasicFragment fragment = mFragment.get();
			if (fragment != null)
			{
				StatsManager.getInstance().saveAdvertShown(fragment.getEventID(), mModuleProvider.getMenuId(), mModuleProvider.getModuleId(), campaign.getId());
				XitiManager.getInstance(fragment.getTopParentFragment().getActivity()).sendAdvert(mModuleProvider.getMenuId(), true, InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Portrait, campaign.getName(), campaign.getTargetType(), campaign.getTarget());
			}
		}
	}

	/**
	 * Same as the show action but records a click and sends false for the shown flag.
	 */
	public void performAdvertClickAction(AdvertCampaign campaign)
	{
		if (campaign != null)
		{
			final GEBasicFragment fragment = mFragment.get();
			if (fragment != null)
			{
				StatsManager.getInstance().saveAdvertClick(fragment.getEventID(), mModuleProvider.getMenuId(), mModuleProvider.getModuleId(), campaign.getId());
				XitiManager.getInstance(fragment.getTopParentFragment().getActivity()).sendAdvert(mModuleProvider.getMenuId(), false, InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Portrait, campaign.getName(), campaign.getTargetType(), campaign.getTarget());
			}
		}
	}
}
