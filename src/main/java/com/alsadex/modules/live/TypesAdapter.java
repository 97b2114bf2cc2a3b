/*
 * Pager adapter that maps each type string in a list to a page. news and twitter become
 * WebViewFragments of that type. Page titles use LiveModuleProvider's names for those two types
 * and the raw string for any other. Returning POSITION_NONE from getItemPosition makes refresh
 * recreate every page.
 */
package com.alsadex.modules.live;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alsadex.providers.moduleproviders.LiveModuleProvider;

import java.util.List;

public class TypesAdapter extends FragmentStatePagerAdapter
{
	private List<String> mTypes;
	private int mCurrentPosition;

	public TypesAdapter(FragmentManager fm, List<String> types)
	{
		super(fm);
		mTypes = types;
		mCurrentPosition = 0;
	}

	@Override
	public Fragment getItem(int position)
	{
		Fragment fragment = null;
		String key = null;

		// A position past the end, or a type other than news or twitter, yields a null fragment.
		if (mTypes.size() > position)
		{
			key = mTypes.get(position);
		}

		if (key != null)
		{
			if (key.equals("news"))
			{
				fragment = WebViewFragment.newInstance(key);
			}
			else if (key.equals("twitter"))
			{
				fragment = WebViewFragment.newInstance(key);
			}
		}
		return fragment;
	}

	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}

	public void setCurrentPosition(final int position)
	{
		mCurrentPosition = position;
	}

	public void refresh()
	{
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return (mTypes == null ? 0 : mTypes.size());
	}

	@Override
	public CharSequence getPageTitle(final int position)
	{
		// With no types the title is an empty string. For example, types [news, foo] give position
		// 0 the provider's news name and position 1 the title foo.
		return getCount() == 0 ? "" :
				mTypes.get(position).equals("news") ?
						LiveModuleProvider.getInstance().getNewsName() :
						mTypes.get(position).equals("twitter") ?
								LiveModuleProvider.getInstance().getTwitterName() :
								mTypes.get(position);
	}

	public String getType(int position)
	{
		return mTypes.get(position);
	}

}
