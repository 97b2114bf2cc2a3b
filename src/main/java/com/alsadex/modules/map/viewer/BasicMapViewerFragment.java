/*
 * Builds the map screen's buttons and panel in code on top of an inflated layout, and passes their
 * clicks to the MapListeners set by the caller. onCreateView inflates and binds the layout unless
 * a subclass already set root and passes it back. bindViews creates the buttons and the panel once
 * for each new layout, then reapplies colors and listeners every time. Subclasses decide which
 * action buttons are visible and then call updateMenuButtonVisibility; the panel is driven by
 * updateActionContainer and hideViews. Methods without a null check need bindViews to have run
 * first.
 */
package com.alsadex.modules.map.viewer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.maphdm.map.datamanager.model.FilterItem;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.sforl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Common screen of the map viewers: the map fills the screen, a bar of round buttons sits at the
 * bottom (search, 3D, maps, POIs, route, location, pins, behind a menu button), and a panel above
 * it shows one set of views at a time (route, lists...) under a title. The layout holds the map
 * container and the bottom container; the buttons and panels are made here, and their clicks go
 * to the MapListeners.
 */
public abstract class BasicMapViewerFragment<T extends ModuleProvider, V extends ModuleDesignProvider> extends GEBasicFragment<T, V> {

    /**
     * What the map screen's buttons and panels ask for.
     */
    public interface MapListeners {
        void onQRCodeClicked();

        void onActiveBoothClicked(boolean isChecked);

        void onClickOnMapClicked(boolean isChecked);

        void onExhibitorListClicked(boolean isStart);

        void onWaypointAdapterClicked(AdapterView<?> parent, View view, int position, long id);

        void onSearchClicked();

        void on3DClicked();

        void onMapChangeAdapterClicked(AdapterView<?> parent, View view, int position, long id);

        void onColorPlanAdapterClicked(AdapterView<?> parent, View view, int position, long id);

        void onFloorLevelClicked();

        void onJumpToClicked();

        void onJumpToAdapterClicked(AdapterView<?> parent, View view, int position, long id);

        void onDirectionClicked();

        void onPOISClicked();

        void onTourClicked();

        void onFilterClicked();

        void onFilterCheckedChanged(CompoundButton buttonView, boolean isChecked, FilterItem filterItem, int position);

        void onGeolocClicked();

        void onMapPinClicked();

        void onActionCloseClicked();

        void onWayStartOpenDialogClicked();

        void onWayEndOpenDialogClicked();

        void onResetSelectedBoothsClicked();

        void stopAllAsyncTasks();
    }

    /**
     * Set by a subclass or by onCreateView, and kept across onCreateView calls.
     */
    protected ViewGroup root;
    protected Context mContext;
    private MapListeners mMapListeners;

    /**
     * Subclasses may change these before setDesign runs. mButtonHighlightColor is derived from
     * mButtonColor there.
     */
    protected int mButtonColor = Color.DKGRAY;
    protected int mButtonIconColor = Color.WHITE;
    protected int mButtonHighlightColor = Color.GRAY;

    protected boolean mCanSearch, mHas3D, mHasManyMaps, mHasPOIs, mHasRouting, mHasGeoloc, mHasMapPin;
    protected HashMap<String, Integer> mWalkTimeMap;

    protected ImageButton mButtonMenu, mButtonSearch, mButton3D, mButtonJumpTo, mButtonPOIS, mButtonDirection, mButtonGeoloc, mButtonMapPin;
    /**
     * The seven action buttons, in bar order, without the menu button. These are the buttons
     * counted by updateMenuButtonVisibility and colored by resetButtonsColor and setDesign.
     */
    private List<ImageButton> mActionButtons = new ArrayList<ImageButton>();
    /**
     * Null until the first bindViews. It also records which layout the buttons were built for, and
     * methods that touch the buttons return early while it is null.
     */
    private LinearLayout mButtonsBar;
    private LinearLayout mActionButtonsLayout;
    /**
     * Starts true, so the action buttons layout is visible until the menu button is first clicked.
     */
    private boolean mMenuOpened = true;

    private LinearLayout mActionPanel;
    private TextView mActionTitle;
    private FrameLayout mActionContent;
    /**
     * The six views hidden by updateActionContainer and hideViews. A view passed to
     * updateActionContainer that is not in this list is not hidden again later.
     */
    private List<View> mPanelViews = new ArrayList<View>();

    protected HorizontalScrollView mActionPOISHSVContent;
    protected LinearLayout mActionPOISContent;
    protected LinearLayout mWayPointContent;
    protected TextView mWayPointStart, mWayPointEnd;
    protected FrameLayout mFLWalkTime;
    protected TextView mWalkTime;
    protected LinearLayout mDirectionBottomBar;
    protected Button mDirectionStartButton, mDirectionEndButton;
    protected ListView mEntityPlanListView, mMultiMapListView, mColorPlanListView;

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.map_viewer_fragment;
    }

    /**
     * A subclass that built root itself passes it as container; otherwise the layout is inflated
     * and bound here. Either way the views are initialised and root is the fragment's view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSaveInstanceState = savedInstanceState;
        // The layout is inflated unless root exists and is passed back as container. hideViews
        // runs after bindViews, so a new panel starts hidden.
        if (root == null || container != root) {
            root = (ViewGroup) inflater.inflate(getFragmentLayoutResource(), container, false);
            bindViews(root);
            hideViews();
        }
        mFragmentContainer = root;
        // initViews runs on every call, even when root was reused.
        initViews();
        return root;
    }

    /**
     * Puts the map layout under everything else of the map container.
     */
    protected void addSurfaceView(int layoutId) {
        // Index 0 makes the map the first child, so the container's other children are drawn over
        // it.
        ViewGroup mapContainer = (ViewGroup) root.findViewById(R.id.content_dimensions_map_layout);
        // With attachToRoot false, the map gets layout params from mapContainer but is added
        // explicitly on the next line.
        View map = LayoutInflater.from(root.getContext()).inflate(layoutId, mapContainer, false);
        mapContainer.addView(map, 0);
    }

    @Override
    protected void bindViews(View container) {
        super.bindViews(container);
        mContext = container.getContext();
        // Compared by identity: a different bar object means a new layout.
        LinearLayout buttonsBar = (LinearLayout) container.findViewById(R.id.linearlayout_map_action_content);
        // A retained fragment gets a new layout on each onCreateView: its buttons and panel are
        // made again for it
        if (buttonsBar != mButtonsBar) {
            // Clearing first makes the lists hold only the new views. Otherwise old buttons would
            // still count in updateMenuButtonVisibility and old panel views would be hidden
            // instead of new ones.
            mActionButtons.clear();
            mPanelViews.clear();
            createButtons(buttonsBar);
            createPanel((ViewGroup) container.findViewById(R.id.actions_container));
        }
        // These run on every bindViews, even when nothing was rebuilt, so colors and listeners
        // follow the current fields.
        setDesign();
        setListeners();
    }

    /**
     * The menu button goes first, then a nested layout that holds the action buttons, so hiding
     * that one layout hides every action button. All buttons start GONE until a subclass shows
     * them.
     */
    private void createButtons(LinearLayout bar) {
        mButtonsBar = bar;
        mButtonsBar.setGravity(Gravity.CENTER_HORIZONTAL);
        mButtonMenu = button(android.R.drawable.ic_menu_more);
        mButtonSearch = button(android.R.drawable.ic_menu_search);
        mButton3D = button(android.R.drawable.ic_menu_view);
        mButtonJumpTo = button(android.R.drawable.ic_menu_mapmode);
        mButtonPOIS = button(android.R.drawable.ic_menu_myplaces);
        mButtonDirection = button(android.R.drawable.ic_menu_directions);
        mButtonGeoloc = button(android.R.drawable.ic_menu_mylocation);
        mButtonMapPin = button(android.R.drawable.ic_dialog_map);
        mButtonMenu.setVisibility(View.GONE);
        mButtonsBar.addView(mButtonMenu);
        mActionButtonsLayout = new LinearLayout(mContext);
        mButtonsBar.addView(mActionButtonsLayout);
        for (ImageButton actionButton : new ImageButton[]{mButtonSearch, mButton3D, mButtonJumpTo, mButtonPOIS, mButtonDirection, mButtonGeoloc, mButtonMapPin}) {
            actionButton.setVisibility(View.GONE);
            mActionButtons.add(actionButton);
            mActionButtonsLayout.addView(actionButton);
        }
    }

    private ImageButton button(int iconResId) {
        ImageButton button = new ImageButton(mContext);
        // At density 2, dp(48) is 96 px and each margin is 8 px.
        int size = dp(48);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(dp(4), dp(4), dp(4), dp(4));
        button.setLayoutParams(params);
        button.setImageDrawable(ContextCompat.getDrawable(mContext, iconResId));
        return button;
    }

    /**
     * Builds a title header with a close button, then a frame holding a vertical list of the six
     * panel views, all GONE.
     */
    private void createPanel(ViewGroup actionsContainer) {
        mActionPanel = new LinearLayout(mContext);
        mActionPanel.setOrientation(LinearLayout.VERTICAL);
        mActionPanel.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(mContext);
        header.setGravity(Gravity.CENTER_VERTICAL);
        mActionTitle = new TextView(mContext);
        mActionTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mActionTitle.setPadding(dp(16), dp(8), dp(16), dp(8));
        // Weight 1 on a zero width lets the title take the room the close button leaves.
        header.addView(mActionTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageButton close = new ImageButton(mContext);
        close.setImageDrawable(ContextCompat.getDrawable(mContext, android.R.drawable.ic_menu_close_clear_cancel));
        close.setBackgroundColor(Color.TRANSPARENT);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden even when no listener is set. Listeners are told afterwards.
                hideViews();
                if (mMapListeners != null) {
                    mMapListeners.onActionCloseClicked();
                }
            }
        });
        header.addView(close);
        mActionPanel.addView(header);

        mActionContent = new FrameLayout(mContext);
        LinearLayout panelViews = new LinearLayout(mContext);
        panelViews.setOrientation(LinearLayout.VERTICAL);
        mActionContent.addView(panelViews);
        mActionPanel.addView(mActionContent);

        mActionPOISContent = new LinearLayout(mContext);
        mActionPOISContent.setOrientation(LinearLayout.HORIZONTAL);
        mActionPOISHSVContent = new HorizontalScrollView(mContext);
        mActionPOISHSVContent.addView(mActionPOISContent);

        mWayPointContent = new LinearLayout(mContext);
        mWayPointContent.setOrientation(LinearLayout.VERTICAL);
        // routingText also stores the label as the tag, which setRoutingText falls back to.
        mWayPointStart = routingText(getString(R.string.departure));
        mWayPointEnd = routingText(getString(R.string.arrival));
        mWayPointContent.addView(mWayPointStart);
        mWayPointContent.addView(mWayPointEnd);
        Button reset = new Button(mContext);
        reset.setText(android.R.string.cancel);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first; both fields then go back to their labels, with or
                // without a listener.
                if (mMapListeners != null) {
                    mMapListeners.onResetSelectedBoothsClicked();
                }
                setRoutingText(mWayPointStart, null);
                setRoutingText(mWayPointEnd, null);
            }
        });
        mWayPointContent.addView(reset);

        mFLWalkTime = new FrameLayout(mContext);
        mWalkTime = new TextView(mContext);
        mWalkTime.setPadding(dp(16), dp(4), dp(16), dp(4));
        mFLWalkTime.addView(mWalkTime);
        // The walk time frame lives inside the waypoint content, so it shows only when that
        // content does.
        mWayPointContent.addView(mFLWalkTime);

        mDirectionBottomBar = new LinearLayout(mContext);
        mDirectionStartButton = new Button(mContext);
        mDirectionStartButton.setText(R.string.departure);
        mDirectionEndButton = new Button(mContext);
        mDirectionEndButton.setText(R.string.arrival);
        mDirectionBottomBar.addView(mDirectionStartButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mDirectionBottomBar.addView(mDirectionEndButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mEntityPlanListView = new ListView(mContext);
        mMultiMapListView = new ListView(mContext);
        mColorPlanListView = new ListView(mContext);

        // Only these six views can be picked in updateActionContainer. mFLWalkTime and mWalkTime
        // are not among them.
        for (View view : new View[]{mActionPOISHSVContent, mWayPointContent, mEntityPlanListView, mMultiMapListView, mColorPlanListView, mDirectionBottomBar}) {
            view.setVisibility(View.GONE);
            mPanelViews.add(view);
            panelViews.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // The panel sits above the buttons bar
        actionsContainer.addView(mActionPanel, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView routingText(String hint) {
        TextView textView = new TextView(mContext);
        textView.setText(hint);
        textView.setTag(hint);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setPadding(dp(16), dp(12), dp(16), dp(12));
        return textView;
    }

    /**
     * Shows the title and only the given views in the panel.
     */
    public void updateActionContainer(String title, View... views) {
        // Needs createPanel to have run. Every panel view is hidden first, so views shown by an
        // earlier call do not stay visible.
        mActionTitle.setText(title);
        for (View panelView : mPanelViews) {
            panelView.setVisibility(View.GONE);
        }
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
        mActionPanel.setVisibility(View.VISIBLE);
    }

    public void hideViews() {
        // Does nothing before the panel exists.
        if (mActionPanel != null) {
            for (View panelView : mPanelViews) {
                panelView.setVisibility(View.GONE);
            }
            mActionPanel.setVisibility(View.GONE);
        }
    }

    public void showRouting(boolean show) {
        // The bar is also one of the panel views, so a later updateActionContainer or hideViews
        // hides it again.
        mDirectionBottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
        mDirectionStartButton.setVisibility(show ? View.VISIBLE : View.GONE);
        mDirectionEndButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty title puts back the field's own label (departure or arrival).
     */
    public void setRoutingText(TextView textView, String title) {
        // With null or "", the tag set by routingText is shown again, for example the departure
        // label for mWayPointStart.
        textView.setText(TextUtils.isEmpty(title) ? (String) textView.getTag() : title);
    }

    /**
     * Opens or closes the menu: shows or hides the action buttons beside the menu button.
     */
    public void showHideMenuButton(boolean show) {
        mMenuOpened = show;
        updateButtonsVisibility();
    }

    /**
     * Shows the action buttons only while the menu is open; subclasses then choose which buttons
     * their map offers.
     */
    public void updateButtonsVisibility() {
        // Null before the first bindViews.
        if (mActionButtonsLayout != null) {
            mActionButtonsLayout.setVisibility(mMenuOpened ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The menu button is shown only when it has buttons to open.
     */
    public void updateMenuButtonVisibility() {
        // This reads each button's own visibility, not the menu's, so closing the menu does not
        // hide the menu button. For example, if only Search is visible, the menu button shows.
        boolean hasAction = false;
        for (ImageButton button : mActionButtons) {
            hasAction |= button.getVisibility() == View.VISIBLE;
        }
        mButtonMenu.setVisibility(hasAction ? View.VISIBLE : View.GONE);
    }

    public void setButtonsBackgroundColor(View button, int color) {
        // mutate keeps the tint off other views that share the same drawable state. SRC_IN paints
        // the background's shape in the color; with no background, the view gets a plain color.
        Drawable background = button.getBackground();
        if (background != null) {
            background = background.mutate();
            background.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            button.setBackgroundColor(color);
        }
    }

    public void resetButtonsColor() {
        if (mButtonsBar == null) {
            return;
        }
        // Every button goes back to the base color, including a highlighted one.
        setButtonsBackgroundColor(mButtonMenu, mButtonColor);
        for (ImageButton button : mActionButtons) {
            setButtonsBackgroundColor(button, mButtonColor);
        }
    }

    /**
     * Colors the buttons with mButtonColor and their icons with mButtonIconColor; the highlight
     * (a button that is on) is the button color lightened.
     */
    public void setDesign() {
        float[] hsv = new float[3];
        Color.colorToHSV(mButtonColor, hsv);
        // A brightness above half is multiplied by 0.7; a lower one gets 0.3 added, capped at 1.
        // DKGRAY has a brightness of 0x44/255, about 0.27, which becomes about 0.57, so the
        // highlight is a lighter grey. A brightness of 0.9 becomes 0.63, a darker color. Alpha is
        // kept.
        hsv[2] = hsv[2] > 0.5f ? hsv[2] * 0.7f : Math.min(1f, hsv[2] + 0.3f);
        mButtonHighlightColor = Color.HSVToColor(Color.alpha(mButtonColor), hsv);
        resetButtonsColor();
        if (mButtonsBar != null) {
            // The icon is mutated before tinting so the tint does not reach other uses of the same
            // drawable.
            mButtonMenu.getDrawable().mutate().setColorFilter(mButtonIconColor, PorterDuff.Mode.SRC_IN);
            for (ImageButton button : mActionButtons) {
                if (button.getDrawable() != null) {
                    button.getDrawable().mutate().setColorFilter(mButtonIconColor, PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }

    public void setMapListeners(MapListeners mapListeners) {
        mMapListeners = mapListeners;
    }

    /**
     * Sends the clicks of the buttons and lists to the MapListeners.
     */
    public void setListeners() {
        // Nothing is wired until the buttons exist.
        if (mButtonsBar == null) {
            return;
        }
        mButtonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu toggle bypasses ButtonListener: it never highlights and works without
                // listeners.
                showHideMenuButton(!mMenuOpened);
            }
        });
        mButtonSearch.setOnClickListener(new ButtonListener() {
            @Override
            void onClick(MapListeners listeners) {
                listeners.onSearchClicked();
            }
        });
        mButton3D.setOnClickListener(new ButtonListener() {
            @Override
            void onClick(MapListeners listeners) {
                listeners.on3DClicked();
            }
        });
        mButtonJumpTo.setOnClickListener(new ButtonListener() {
            @Override
            void onClick(MapListeners listeners) {
                listeners.onJumpToClicked();
            }
        });
        mButtonPOIS.setOnClickListener(new ButtonListener() {
            @Override
            void onClick(MapListeners listeners) {
                listeners.onPOISClicked();
            }
        });
        mButtonDirection.setOnClickListener(new ButtonListener() {
            @Override
            void onClick(MapListeners listeners) {
                listeners.onDirectionClicked();
            }
        });
        mButtonGeoloc.setOnClickListener(new ButtonListener() {
            @Override
            void onClick(MapListeners listeners) {
                listeners.onGeolocClicked();
            }
        });
        mButtonMapPin.setOnClickListener(new ButtonListener() {
            @Override
            void onClick(MapListeners listeners) {
                listeners.onMapPinClicked();
            }
        });
        // The routing fields use ButtonListener for the listener check and the color reset, but
        // are never highlighted.
        mWayPointStart.setOnClickListener(new ButtonListener() {
            @Override
            void onClick(MapListeners listeners) {
                listeners.onWayStartOpenDialogClicked();
            }
        });
        mWayPointEnd.setOnClickListener(new ButtonListener() {
            @Override
            void onClick(MapListeners listeners) {
                listeners.onWayEndOpenDialogClicked();
            }
        });
        // List clicks leave the button colors unchanged and are dropped without listeners.
        mEntityPlanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMapListeners != null) {
                    mMapListeners.onWaypointAdapterClicked(parent, view, position, id);
                }
            }
        });
        mMultiMapListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMapListeners != null) {
                    mMapListeners.onMapChangeAdapterClicked(parent, view, position, id);
                }
            }
        });
        mColorPlanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMapListeners != null) {
                    mMapListeners.onColorPlanAdapterClicked(parent, view, position, id);
                }
            }
        });
    }

    /**
     * Without MapListeners a click does nothing, not even a color change. Otherwise every button
     * is reset and the clicked one highlighted before the action runs, so at most one button stays
     * highlighted.
     */
    private abstract class ButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mMapListeners != null) {
                resetButtonsColor();
                if (v != mWayPointStart && v != mWayPointEnd) {
                    setButtonsBackgroundColor(v, mButtonHighlightColor);
                }
                onClick(mMapListeners);
            }
        }

        abstract void onClick(MapListeners listeners);
    }

    private int dp(int value) {
        // Truncates: dp(4) at density 1.5 is 6 px, and dp(3) would give 4 px, not 4.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }
}
