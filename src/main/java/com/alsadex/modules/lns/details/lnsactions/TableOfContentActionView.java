/*
 * Builds a table of contents submenu listing the entity's sections, where picking a section posts
 * an OnSectionClickEvent on the EventBus. initData loads the sections and must run before
 * fillMenu, which adds nothing while the list is null or empty. performClick does nothing, so the
 * submenu is the only way this action acts.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import de.greenrobot.event.EventBus;
import com.alsadex.models.LnsSection;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;

import java.util.List;

public class TableOfContentActionView extends LnsDetailAction {

    private List<LnsSection> mLnsSections;

    @Override
    protected void parseParams(String params) {

    }

    @Override
    protected void initData() {
        mLnsSections = LnsModuleProvider.getSectionsForEntity(getLnsEntity().getId());

    }

    @Override
    public CharSequence getText() {
        return "Table of Content";
    }

    @Override
    public void performClick() {
    }

    @Override
    public int getIconResId() {
        return resolveAttribute(R.attr.ic_action_sections);
    }

    public void fillMenu(Menu menu, int id) {
        if(!CollectionsUtils.isEmpty(mLnsSections)) {
            // The caller's id becomes the submenu item id and the action's prio sets its order;
            // the item is always shown as an action.
            SubMenu subMenu = menu.addSubMenu(Menu.NONE, id, getLnsAction().getPrio(), getText());
            subMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            subMenu.setHeaderIcon(getIconResId());
            subMenu.setHeaderTitle(getText());
            subMenu.setIcon(getIconResId());
            // Each item gets its own listener holding its section, so a click needs no lookup by
            // position.
            for (LnsSection section : mLnsSections) {
                subMenu.add(section.getName()).setOnMenuItemClickListener(
                        new SectionListener(section));
            }
        }
    }

    /**
     * Wraps one section and posts it when its menu item is clicked, returning true to consume the
     * click.
     */
    class SectionListener implements MenuItem.OnMenuItemClickListener {
        private LnsSection mLnsSection;

        SectionListener(LnsSection lnsSection) {
            mLnsSection = lnsSection;
        }
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            EventBus.getDefault().post(new OnSectionClickEvent(mLnsSection));
            return true;
        }
    }

    public class OnSectionClickEvent {
        private LnsSection mLnsSection;

        public OnSectionClickEvent(LnsSection lnsSection) {
            mLnsSection = lnsSection;
        }

        public LnsSection getLnsSection() {
            return mLnsSection;
        }
    }
}
