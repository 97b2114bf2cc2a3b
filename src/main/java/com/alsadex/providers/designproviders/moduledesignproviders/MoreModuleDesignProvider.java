/*
 * Lazily builds one shared MoreModuleDesignProvider that adds nothing to the base module design.
 * It has no resetSingleton of its own, so that name resolves to ModuleDesignProvider's, which
 * clears only the base instance.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

public class MoreModuleDesignProvider extends ModuleDesignProvider {
	
    // Instance
	private static MoreModuleDesignProvider instance = null;
    
    public static MoreModuleDesignProvider getInstance(){
    	if (instanceNullOrOld(instance)) {
    		synchronized (MoreModuleDesignProvider.class) {
    			if (instanceNullOrOld(instance)) {
    				instance = new MoreModuleDesignProvider();
				}
			}
    	}
    	return instance;
    }
    
    
	protected MoreModuleDesignProvider() {
		super();
	}
   
}
