/*
 * Keeps one lazily built MediaModuleDesignProvider per process. It adds nothing to the base module
 * design, so it serves the design row that ModuleDesignProvider.initData loads.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

public class MediaModuleDesignProvider extends ModuleDesignProvider {
	
	//Instance on MediaProvider
	private static MediaModuleDesignProvider instance = null;
	
	/**
	 * Get instance of MediaProvider
	 */
	public static MediaModuleDesignProvider getInstance(){
    	if (instanceNullOrOld(instance)) {
    		synchronized (MediaModuleDesignProvider.class) {
    			if (instanceNullOrOld(instance)) {
					instance = new MediaModuleDesignProvider();
				}
			}
    	}
    	return instance;
    }

	//Singleton
	protected MediaModuleDesignProvider(){
		super();
	}

	/**
	 * Clearing the field makes the next getInstance construct a fresh provider, which reruns
	 * initData.
	 */
	public static void resetSingleton(){
		instance = null;
	}

    

}
