/*
 * Shows the home buttons as a vertical ModernDesignListView of title and subtitle rows. setupViews
 * wires the list's click and size listeners and passes it opacity and blur ranges from
 * HomeDesignProvider. setHomeButtons either swaps data on the existing inner adapter, which keeps
 * the scroll position, or creates a new adapter and asks the fragment to restore the list
 * position. Once the list has a measured size and the background type is 2, a blurred background
 * image sized to the list is loaded into it. The inner adapter builds two-line rows, styles the
 * subtitle with a translucent span and adds a lock overlay for buttons whose display value is
 * "lock".
 */
package com.alsadex.modules.home.designs.suchdesign;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.picasso.BlurTransformation;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.ModernDesignListView;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;
import com.alsadex.models.MenuTemplate;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.home.designs.BlurryTopBarHomeDesign;
import com.alsadex.providers.designproviders.moduledesignproviders.HomeDesignProvider;
import com.alsadex.sforl.R;
import com.alsadex.ui.GEDesignConfig;
import com.alsadex.utils.DrawableUtils;

import de.greenrobot.dao.query.LazyList;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ModernDesign extends BlurryTopBarHomeDesign implements AdapterView.OnItemClickListener, ModernDesignListView.OnSizeChangedListener
{
    private ModernDesignListView mListView;
    private View mContainer;
    /**
     * Static, so it is shared by every instance; once set to true it stays true for the process,
     * since nothing here resets it.
     */
    public static boolean hasLeads = false;
    /**
     * Per-instance guard so the scan for a leads button runs only on the first setHomeButtons
     * call.
     */
    private boolean checkHasLeads = false;
    
    public ModernDesign(Context context, boolean showTopBar)
    {
        super(context, showTopBar);
    }
    
    @Override
    public int getLayoutResourceId()
    {
        return R.layout.home_modern_design;
    }

    @Override
    public void setupViews(View rootView)
    {
        super.setupViews(rootView);
        
        HomeDesignProvider homeDesignProvider = HomeDesignProvider.getInstance();
        mContainer = rootView;
        mListView = (ModernDesignListView)rootView.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        mListView.setOnSizeChangedListener(this);
        mListView.setup(homeDesignProvider.getOpacityMin(), homeDesignProvider.getOpacityMax(), homeDesignProvider.getBlurMin(), homeDesignProvider.getBlurMax());
    }
    
    @Override
    public void setHomeButtons(List<HomeButton> buttons, GEBasicFragment fragment)
    {
        // Reusing the existing adapter swaps its data in place, so the list keeps its current
        // scroll position.
        if(mListView.getAdapter() != null && mListView.getAdapter() instanceof HomeButtonsListAdapter)
        {
            ((HomeButtonsListAdapter)mListView.getAdapter()).setNewData(buttons);
        }
        else
        {
            Context context = getContext();
            if(context != null)
            {
                HomeButtonsListAdapter adapter = new HomeButtonsListAdapter(context, buttons);
                mListView.setAdapter(adapter);
                // The saved position is restored only when a fresh adapter is attached.
                fragment.restoreListPosition(mListView);
            }
        }

        // buttons must be non-null and each button's module non-null here, since size() and equals
        // are called on them.
        if(!checkHasLeads){
            for(int i=0; i< buttons.size(); i++){
                if(buttons.get(i).getModule().equals("leads")){
                    hasLeads = true;
                    checkHasLeads = true;
                    break;
                }

            }
            // Set even when no leads button is found, so lists passed later are never scanned,
            // even if they contain one.
            checkHasLeads = true;
        }
    }
   
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id)
   {
      HomeButton homeButton = (HomeButton) parent.getItemAtPosition(position);
      if(homeButton != null && getCallbacks() != null)
      {
         getCallbacks().onHomeButtonClick(homeButton);
      }
   }

   @Override
   public void onSizeChanged()
   {
      // Size callbacks can arrive before measurement, so a zero width or height is skipped,
      // because the image is resized to these exact dimensions.
      if(mListView.getMeasuredWidth() > 0 && mListView.getMeasuredHeight() > 0)
      {
         HomeDesignProvider homeDesignProvider = HomeDesignProvider.getInstance();
         if(homeDesignProvider.getBackgroundType() == 2)
         {
            // The image is scaled to the list's measured size, center-cropped, blurred by
            // BlurTransformation and then loaded into the list view.
            GEPicasso.with(getContext()).load(homeDesignProvider.getImageBackground()).resize(mListView.getMeasuredWidth(), mListView.getMeasuredHeight()).centerCrop().transform(new BlurTransformation()).into(mListView);
         }
      }
   }
   
   @Override
   public AdapterView getCurrentListView()
   {
      return mListView;
   }
   
   /**
    * Non-static inner class, so getContext() of the enclosing design is reachable from its
    * methods.
    */
   class HomeButtonsListAdapter extends BaseAdapter
   {
      private LayoutInflater mLayoutInflater;
      private List<HomeButton> mData;
      private CharacterStyle mDateSpannable;
      
      public HomeButtonsListAdapter(Context context, List<HomeButton> data)
      {
         mLayoutInflater = LayoutInflater.from(context);
         mData = data;
         // The subtitle span applies the ModernDesignTextView style and then forces paint alpha to
         // 180 of 255, about 70% opacity. One instance is reused for every row.
         mDateSpannable = new TextAppearanceSpan(getContext(), R.style.ModernDesignTextView)
         {
            @Override
            public void updateDrawState(TextPaint ds)
            {
               super.updateDrawState(ds);
               ds.setAlpha(180);
            }
         };
      }
      
      @Override
      public int getCount()
      {
         return mData == null? 0 : mData.size();
      }

      @Override
      public HomeButton getItem(int position)
      {
         return mData.get(position);
      }

      @Override
      public long getItemId(int position)
      {
         return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent)
      {
         ViewHolder holder;
         GEDesignConfig designConfig = null;
         Typeface tfLocked = null;

         // Only IOException is caught here, so other exceptions from the queries reach the caller,
         // and a caught one leaves designConfig null.
         try {
             DaoSession daoSession = Application.getInstance().getDaoSession(Application.getInstance().getEventId());
             Design design= daoSession.getDesignDao().queryBuilder().unique();
             MenuTemplate menuTemplate = daoSession.getMenuTemplateDao().queryBuilder().unique();
             AuthDesignProfile authDesignProfile = daoSession.getAuthDesignProfileDao().queryBuilder().unique();
             designConfig = new GEDesignConfig(design, menuTemplate, authDesignProfile);
             if(designConfig.getMenuFont()!=null) {
                 AssetManager am = Application.getInstance().getResources().getAssets();
                 InputStream is = am.open(designConfig.getMenuFont());
                 tfLocked = Typeface.createFromAsset(Application.getInstance().getAssets(), designConfig.getMenuFont());
             }
         } catch (IOException e) {
             e.printStackTrace();
         }

          if(convertView == null)
          {
              convertView = mLayoutInflater.inflate(R.layout.home_modern_design_list_item, parent, false);
              holder = new ViewHolder();
              holder.name = (TextView)convertView.findViewById(R.id.textview);
              holder.icon = (ImageView)convertView.findViewById(R.id.imageview);
              // Typeface and text color are set only when a row is first inflated; recycled rows
              // keep them.
              if (tfLocked!=null)
                  holder.name.setTypeface(tfLocked);
              holder.locked_module_layout = (RelativeLayout) convertView.findViewById(R.id.locked_module_icon);
              holder.background_locked = convertView.findViewById(R.id.background_locked);
              holder.icon_locked = (ImageView) convertView.findViewById(R.id.imageview_locked);
              holder.name.setTextColor(HomeDesignProvider.getInstance().getHomeButtonsTxtColor());
              convertView.setTag(holder);
          }
          else
          {
              holder = (ViewHolder)convertView.getTag();
          }
         
         HomeButton homeButton = getItem(position);
         SpannableStringBuilder sb = new SpannableStringBuilder();
         // The title forms the first line. A subtitle goes after a newline, and only its
         // characters get the span; for example, with the title "Agenda" the newline makes the
         // length 7, so the span starts at 7.
         sb.append(homeButton.getTitle());
         if(!TextUtils.isEmpty(homeButton.getSubtitle()))
         {
            sb.append('\n');
            int start = sb.length();
            sb.append(homeButton.getSubtitle());
            sb.setSpan(mDateSpannable, start, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
         }
         
         holder.name.setText(sb);
         
         Context context = getContext();
         // An empty icon URL or a missing context clears the image, so a recycled row does not
         // show the previous button's icon.
         if(!TextUtils.isEmpty(homeButton.getIcon()) && context != null)
         {
            GEPicasso.with(context).load(homeButton.getIcon()).into(holder.icon);
         }
         else
         {
            holder.icon.setImageDrawable(null);
         }
           // The filter is cleared explicitly so a recycled row does not keep the previous tint.
           if (homeButton.getColorFilter() != null) {
               holder.icon.setColorFilter(homeButton.getColorFilter(), PorterDuff.Mode.MULTIPLY);
           } else {
               holder.icon.clearColorFilter();
           }
          if (isLockedModule(homeButton)) {
              holder.background_locked.setBackground(DrawableUtils.withColorFilter(holder.background_locked.getBackground(), designConfig.getLockedButtonHeader()));
              holder.icon_locked.setImageDrawable(DrawableUtils.withColorFilter(holder.icon_locked.getDrawable(), designConfig.getIconLockedButtonHeader()));
              holder.locked_module_layout.setVisibility(View.VISIBLE);
              // Locked icons are dimmed to a third of their opacity; the else branch restores full
              // opacity for recycled rows.
              holder.icon.setAlpha(.33f);
          } else {
              holder.locked_module_layout.setVisibility(View.GONE);
              holder.icon.setAlpha(1.0f);
          }

         return convertView;
      }

       public boolean isLockedModule(HomeButton homeButton){
           // Only the display value decides the lock state in this design.
           if(!TextUtils.isEmpty(homeButton.getDisplay()) && homeButton.getDisplay().equals("lock")){
               return true;
           }
           return false;
       }
      
      public void setNewData(List<HomeButton> data)
      {
         // The list is compared by reference, so passing the same list object does nothing and
         // does not trigger a refresh.
         if(mData != data)
         {
            // A replaced greenDAO LazyList is closed to release its underlying cursor before the
            // reference is dropped.
            if(mData != null && mData instanceof LazyList)
            {
               ((LazyList)mData).close();
            }
            mData = data;
            notifyDataSetChanged();
         }
      }
      
      class ViewHolder
      {
          TextView name;
          ImageView icon;
          RelativeLayout locked_module_layout;
          View background_locked;
          ImageView icon_locked;
      }
   }

}
