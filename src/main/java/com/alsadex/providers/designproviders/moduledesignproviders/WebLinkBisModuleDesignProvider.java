/*
 * A cached design provider that overrides no styling, so every answer comes from inherited
 * ModuleDesignProvider code. getInstance rebuilds it under the class lock when instanceNullOrOld
 * is true.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

public class WebLinkBisModuleDesignProvider extends ModuleDesignProvider {
	private static WebLinkBisModuleDesignProvider instance = null;
	
	public static WebLinkBisModuleDesignProvider getInstance(){
		// Double check locking pattern
		if(instanceNullOrOld(instance)) {
			synchronized (WebLinkBisModuleDesignProvider.class) {
				if(instanceNullOrOld(instance)) {
					instance = new WebLinkBisModuleDesignProvider();
				}
			}
		}
		
		return instance;
	}
}
