/*
 * Shows the info module's description as HTML in a WebView under a title block, filling both views
 * from the InfoModuleDesignProvider and InfoModuleProvider singletons. initViews uses the two
 * fields that bindViews looks up, so the views must be bound before it runs. The fragment turns
 * off its own background loading, adverts and background image. statsAction records the
 * description view in StatsManager and sends a "Description" page to XitiManager.
 */
package com.alsadex.modules.info.description;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alsadex.common.ui.views.TitleBlock;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.InfoModuleDesignProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.sforl.R;

public class DescFragment extends GEBasicFragment<InfoModuleProvider, InfoModuleDesignProvider>{

    private TitleBlock mTitleBlock;
    private WebView mTextViewDesc;

    @Override
    protected void initViews() {
        // Design
        final InfoModuleDesignProvider design = InfoModuleDesignProvider.getInstance();
        // Data
        final InfoModuleProvider provider = InfoModuleProvider.getInstance();

        mTitleBlock.setDesign(design);
        mTitleBlock.setData(provider);
        mTextViewDesc.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The description text is placed between the body tags as it is, so any markup it holds is
        // rendered as HTML. The viewport meta fits the page to the device width and locks the zoom
        // at scale 1.
        mTextViewDesc.loadDataWithBaseURL(null, "<html><meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1' /><header><body>" + provider.getDescText() + "</body></html>", "text/html", "utf-8", null);

        // The WebView asks for focus when a press or release reaches it without focus. Any
        // exception from requestFocus is ignored.
        mTextViewDesc.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility", "NewApi"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    if (!v.hasFocus()) {
                        try {
                            v.requestFocus();
                        } catch (Exception e) {
                        }
                    }
                    break;
                }
                // Returning false leaves the event unconsumed, so the WebView still handles
                // scrolling and taps itself.
                return false;
            }
        });
    }

    @Override
    protected boolean isAMainFragment() {
        return false;
    }

    /**
     * The description is read straight from the provider in initViews, so this fragment has
     * nothing to load in the background.
     */
    @Override
    protected boolean shouldLaunchBgTask() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected void bindViews(View v) {
        mTitleBlock = (TitleBlock) v.findViewById(R.id.titleBlock);
        mTextViewDesc = (WebView) v.findViewById(R.id.textView_module_info_desc);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_info_desc_layout;
    }

    @Override
    public InfoModuleDesignProvider initDesignProvider() {
        return InfoModuleDesignProvider.getInstance();
    }

    @Override
    public InfoModuleProvider initProvider() {
        return InfoModuleProvider.getInstance();
    }

    @Override
    protected void statsAction() {
        // The base statistics run first, then the module-specific records below.
        super.statsAction();
        
        StatsManager.getInstance().saveInfoDescription(getEventID());
        XitiManager.getInstance(getTopParentFragment().getActivity()).sendPage("7", "Description");
    }
}
