/*
 * Concrete top bar item entity that adds integer codes for item kinds; its constructors pass every
 * column unchanged to TopBarItemBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopBarItem extends TopBarItemBase {

	/**
	 * Codes 0 through 10 are all distinct; a new kind needs an unused number, and existing values
	 * should stay the same wherever they have already been saved.
	 */
	public static final int			TYPE_UNKNWON				= 0;
	public static final int			TYPE_SEARCH_IN_MODULE		= 1;
	public static final int			TYPE_SEARCH_IN_WHOLE_APP	= 2;
	public static final int			TYPE_FILTER					= 3;
	public static final int			TYPE_SORT					= 4;
	public static final int			TYPE_PROFILE				= 5;
	public static final int			TYPE_BACK					= 6;
	public static final int			TYPE_HOME					= 7;
	public static final int			TYPE_QRCODE					= 8;
	public static final int			TYPE_SEARCH					= 9;
	public static final int			TYPE_LNS_TITLE				= 10;

    public TopBarItem() {
    }

    public TopBarItem(Long id) {
        super(id);
    }

    /**
     * Arguments must stay in this order, because they are forwarded by position to the
     * TopBarItemBase constructor.
     */
    public TopBarItem(Long id, String bg, String bgSel, String icon, String selIcon, Integer tp, String fg, Long idRedirect, Long idTopBar) {
        super(id, bg, bgSel, icon, selIcon, tp, fg, idRedirect, idTopBar);
    }

}
