/*
 * Binds one page of home buttons, held in a fixed array, to grid cells. Each getView reads the
 * current event's design, menu template and auth design profile from its DAO session to get the
 * menu font and the locked-button colors. It then sets the title, the icon (remote through
 * GEPicasso or a default drawable), the icon color filter and the locked overlay. A button is
 * locked when its display value is "lock", or when it is a leads module in "profil" mode while the
 * profile is not connected. Cells are recycled through ViewHolder, so every visual property is set
 * in both branches.
 */
package com.alsadex.modules.home.designs.dashboarddesign;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;
import com.alsadex.models.MenuTemplate;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.ui.GEDesignConfig;
import com.alsadex.utils.DrawableUtils;

import java.io.IOException;
import java.io.InputStream;

public class DashboardAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private HomeButton[] mButtonsList;
    /**
     * Text color applied to every title, supplied by the design that creates the adapter.
     */
    private int mTxtColor;

    public DashboardAdapter(Context context, HomeButton[] homeButtons, int txtColor) {
        this.mContext = context;
        this.mButtonsList = homeButtons;
        this.mTxtColor = txtColor;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null array counts as zero items.
        return mButtonsList== null ? 0 : mButtonsList.length;
    }

    @Override
    public HomeButton getItem(int position) {
        return mButtonsList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        GEDesignConfig designConfig = null;
        Typeface tfLocked = null;

        // Any exception here is printed and leaves designConfig and tfLocked null, so the title
        // keeps the layout's typeface.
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
        } catch (Exception e){
            e.printStackTrace();
        }

        // New cells are inflated and their child views cached in a ViewHolder tag; recycled cells
        // reuse the cached views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_event_dashboard_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView_dashboard_item);
            holder.title = (TextView) convertView.findViewById(R.id.textView_dashboard_item);
            holder.locked_module_layout = (RelativeLayout) convertView.findViewById(R.id.locked_module_icon);
            holder.background_locked = convertView.findViewById(R.id.background_locked);
            holder.icon_locked = (ImageView) convertView.findViewById(R.id.imageview_locked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }        

        HomeButton homeButton = mButtonsList[position];
        // Concatenation turns the title into a String; a null title shows as the text "null".
        holder.title.setText(homeButton.getTitle() + "");
        if(tfLocked!=null)
            holder.title.setTypeface(tfLocked);

        holder.title.setTextColor(mTxtColor);

        if (TextUtils.isEmpty(homeButton.getIcon()))
        {
            // Buttons with no icon URL fall back to the app icon drawable.
            holder.icon.setImageResource(R.drawable.icon);
        }
        else
        {
            GEPicasso.with(mContext).load(homeButton.getIcon()).into(holder.icon);
        }
        // The filter is cleared explicitly because a recycled cell would otherwise keep the
        // previous button's tint.
        if (homeButton.getColorFilter() != null) {
            holder.icon.setColorFilter(homeButton.getColorFilter(), PorterDuff.Mode.MULTIPLY);
        } else {
            holder.icon.clearColorFilter();
        }

        // && binds tighter than ||, so the condition reads as (display non-empty and equal to
        // "lock") or the leads check.
        if (!TextUtils.isEmpty(homeButton.getDisplay()) && homeButton.getDisplay().equals("lock") || isLeadsConnectedToProfileAndNotConnected(homeButton)) {
            holder.background_locked.setBackground(DrawableUtils.withColorFilter(holder.background_locked.getBackground(), designConfig.getLockedButtonHeader()));
            holder.icon_locked.setImageDrawable(DrawableUtils.withColorFilter(holder.icon_locked.getDrawable(), designConfig.getIconLockedButtonHeader()));
            holder.locked_module_layout.setVisibility(View.VISIBLE);
            // The icon is dimmed to a third of its opacity under the lock overlay, and reset to
            // full opacity in the other branch for recycled cells.
            holder.icon.setAlpha(.33f);
        } else {
            holder.locked_module_layout.setVisibility(View.GONE);
            holder.icon.setAlpha(1.0f);
        }

        return convertView;
    }

    /**
     * Precondition: getModule() must be non-null. For "leads" buttons, the leads module is loaded
     * by module id from the current DAO session, and the button counts as locked when its settings
     * mode is "profil" and the event's profile module reports not connected.
     */
    public boolean isLeadsConnectedToProfileAndNotConnected(HomeButton homeButton){
        if(homeButton.getModule().equals("leads")){
            return  Application.getInstance().getCurrentDaoSession().getLeadsModuleDao().load(homeButton.getModuleId()).getLeadsSettings().getMode().equals("profil") && !ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).isConnected();
        }
        return false;
    }

    /**
     * Caches the child views of one cell so recycling skips repeated findViewById calls.
     */
    static class ViewHolder {
        public View background_locked;
        public ImageView icon;
        public TextView title;
        public RelativeLayout locked_module_layout;
        public ImageView icon_locked;

    }
}
