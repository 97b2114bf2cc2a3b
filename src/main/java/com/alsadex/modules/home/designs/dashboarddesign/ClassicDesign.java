/*
 * Shows the home buttons as swipeable pages of grids. setHomeButtons stores the list and splits it
 * into pages of buttonsPerLine × nbLines buttons. Each page becomes an inflated GridView backed by
 * a DashboardAdapter, and the page views feed a HomeButtonsAdapter on the ViewPager. setupViews
 * must run before the buttons are set, because the page build writes to mViewPager and
 * mCirclePageIndicator. Grid item clicks and top-bar button clicks are forwarded to the design
 * callbacks when callbacks are present.
 */
package com.alsadex.modules.home.designs.dashboarddesign;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alsadex.common.adapters.HomeButtonsAdapter;
import com.alsadex.libs.viewpagerindicator.CirclePageIndicator;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.home.designs.BlurryTopBarHomeDesign;
import com.alsadex.providers.designproviders.moduledesignproviders.HomeDesignProvider;
import com.alsadex.sforl.R;

import java.util.ArrayList;
import java.util.List;

public class ClassicDesign extends BlurryTopBarHomeDesign implements AdapterView.OnItemClickListener
{
   private ViewPager mViewPager;
   private CirclePageIndicator mCirclePageIndicator;
   private HomeButtonsAdapter mAdapter;
   /**
    * Last list passed to initButtons, kept so a configuration change can rebuild the pages from
    * it.
    */
   private List<HomeButton> mHomeButtonList;
   
   public ClassicDesign(Context context, boolean showTopBar)
   {
      super(context, showTopBar);
   }

   @Override
   public int getLayoutResourceId()
   {
      return R.layout.home_classic_design;
   }
   
   @Override
   public void setupViews(View rootView)
   {
      super.setupViews(rootView);
      
      mViewPager = (ViewPager)rootView.findViewById(R.id.viewpager);
      mCirclePageIndicator = (CirclePageIndicator)rootView.findViewById(R.id.viewflow_indicator_home_event);
   }

   @Override
   public void setHomeButtons(List<HomeButton> buttons, GEBasicFragment fragment)
   {
      initButtons(buttons);
   }
   
   @Override
   public void onConfigurationChanged(Configuration newConfig)
   {
      super.onConfigurationChanged(newConfig);
      // Pages are rebuilt only when a non-empty list was stored, so the per-line count is read
      // again from resources for the new configuration.
      if(mHomeButtonList != null && ! mHomeButtonList.isEmpty())
      {
         initButtons(mHomeButtonList);
      }
   }
   
   private void initButtons(List<HomeButton> buttons)
   {
      // Stored before the context check, so a list set while no context is available can still be
      // rebuilt on a later configuration change.
      mHomeButtonList = buttons;
      Context context = getContext();
      if(context != null)
      {
         HomeDesignProvider homeDesignProvider = HomeDesignProvider.getInstance();
         int nbLines = homeDesignProvider.getHomeButtonsNbLines();
         // Both counts must be positive; a zero makes the page division below throw
         // ArithmeticException.
         int buttonsPerLine = context.getResources().getInteger(R.integer.home_nb_buttons);
         
         //group them into pages
         List<List<HomeButton>> buttonsPerPages = new ArrayList<List<HomeButton>>();
         // A null or empty list produces no pages, so the pager gets an adapter with zero views
         // and the indicator is hidden.
         if(buttons != null && buttons.size() > 0)
         {
            int currentPage = -1;
            int index = 0;
            for (HomeButton homeButton : buttons)
            {
               // Chained integer division gives index / (buttonsPerLine × nbLines). For example,
               // with 3 per line and 2 lines, index 5 gives 5/3=1, 1/2=0 (page 0), and index 7
               // gives 7/3=2, 2/2=1 (page 1).
               int page = index / buttonsPerLine / nbLines;
               // start a new page when the index crosses into it
               if (page > currentPage)
               {
                  buttonsPerPages.add(new ArrayList<HomeButton>());
                  currentPage = page;
               }
               List<HomeButton> buttonsPerPage = buttonsPerPages.get(page);
               buttonsPerPage.add(homeButton);
               index++;
            }
         }
         //at this point, now we have all the home buttons grouped by page
         
         //convert them to arrays...
         List<HomeButton[]> arrayOfHomeButtons = new ArrayList<HomeButton[]>();
         for (List<HomeButton> list : buttonsPerPages) 
         {
             arrayOfHomeButtons.add(list.toArray(new HomeButton[list.size()]));
         }
         //arrayOfHomeButtons is one [] per page containing every button of the page...     
         //now we have to convert this into real view, one view per page with the buttons
         List<View> viewsList = new ArrayList<View>();
         LayoutInflater inflater  = LayoutInflater.from(context);
         
         //and now we can create real views out of that data
         for (HomeButton[] homeButtons : arrayOfHomeButtons)
         {
            //put each page into a grid layout
            View view = inflater.inflate(R.layout.home_event_dashboard_grid, mViewPager, false);
            GridView gridView = (GridView) view.findViewById(R.id.gridview_home_event_dashboard);
            gridView.setOnItemClickListener(this);
            //use the special adapter for that design
            DashboardAdapter adapter = new DashboardAdapter(context, homeButtons, homeDesignProvider.getHomeButtonsTxtColor());
            gridView.setAdapter(adapter);
            
            viewsList.add(view);
         }
         // The adapter is rebuilt from scratch on every call, so any earlier pages are discarded.
         mAdapter = new HomeButtonsAdapter(viewsList.toArray(new View[viewsList.size()]));
         
         mViewPager.setAdapter(mAdapter);
         // The indicator is hidden with zero or one page and shown, colored and bound to the pager
         // only when there are several pages.
         if (mAdapter.getCount() <= 1)
         {
            mCirclePageIndicator.setVisibility(View.GONE);
         }
         else
         {
            mCirclePageIndicator.setVisibility(View.VISIBLE);
            mCirclePageIndicator.setColors(homeDesignProvider.getCircleFlowIndicatorFillColor(), homeDesignProvider.getCircleFlowIndicatorStrokeColor());
            mCirclePageIndicator.setViewPager(mViewPager);
         }
      }
   }
   
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id)
   {
      // The adapter is the DashboardAdapter of the clicked page, so the position is relative to
      // that page's array.
      HomeButton homeButton = (HomeButton) parent.getAdapter().getItem(position);
      if(homeButton != null && getCallbacks() != null)
      {
         getCallbacks().onHomeButtonClick(homeButton);
      }
   }

   @Override
   public void onButtonClicked(HomeTopButton button)
   {
      if(button != null && getCallbacks() != null)
      {
         getCallbacks().onHomeTopButtonClick(button);
      }
   }
}
