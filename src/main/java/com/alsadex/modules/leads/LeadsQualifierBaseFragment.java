/*
 * Abstract base that binds GEBasicFragment to the leads module provider and design provider types,
 * adding no members.
 */
package com.alsadex.modules.leads;

import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.LeadsModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;

public abstract class LeadsQualifierBaseFragment extends GEBasicFragment<LeadsModuleProvider, LeadsModuleDesignProvider> {

}
