/*
 * A concrete advert configuration entity; its constructors only pass their arguments on to
 * AdvertConfigBase.
 */
package com.alsadex.models;

import java.util.List;

public class AdvertConfig extends AdvertConfigBase {

    public AdvertConfig() {
    }

    public AdvertConfig(Long id) {
        super(id);
    }

    public AdvertConfig(Long id, String loc, String module, String moduleId) {
        super(id, loc, module, moduleId);
    }

}
