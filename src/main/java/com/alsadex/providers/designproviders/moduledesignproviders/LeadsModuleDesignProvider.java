/*
 * Lazily built singleton for the leads module that adds no design values of its own; its
 * constructor does nothing beyond the implicit base constructor, so every value comes from
 * ModuleDesignProvider.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

public class LeadsModuleDesignProvider extends ModuleDesignProvider
{
	private static LeadsModuleDesignProvider instance = null;
	
	public static LeadsModuleDesignProvider getInstance()
	{
		if (instanceNullOrOld(instance))
		{
			synchronized (LeadsModuleDesignProvider.class)
			{
				if (instanceNullOrOld(instance))
				{
					instance = new LeadsModuleDesignProvider();
				}
			}
		}
		return instance;
	}
	
	protected LeadsModuleDesignProvider()
	{
		
	}
}
