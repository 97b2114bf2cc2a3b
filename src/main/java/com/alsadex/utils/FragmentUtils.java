/*
 * Pops one entry from the deepest nested child back stack, moving down through the fragment tagged
 * with each top entry's name. It returns false only when the given fragment is null or its child
 * back stack is empty.
 */
package com.alsadex.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentUtils
{
	public static boolean tryPopBackStack(Fragment fragment)
	{
		boolean ok = false;
		if (fragment != null)
		{
			FragmentManager manager = fragment.getChildFragmentManager();
			manager.getBackStackEntryCount();
			if (manager.getBackStackEntryCount() != 0)
			{
				int index = manager.getBackStackEntryCount() - 1;
				Fragment fragmentOfTabToClose = manager.findFragmentByTag(manager.getBackStackEntryAt(index).getName());
				if(tryPopBackStack(fragmentOfTabToClose))
				{
					ok = true;
				}
				else
				{
					manager.popBackStack();
					ok = true;
				}
			}
		}
		return ok;
	}
}
