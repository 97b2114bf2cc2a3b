/*
 * Shows one row per LNS entity that has notes, in a sticky-header list fed by a cursor. newView
 * inflates a row, caches its child views in a ViewHolder kept as the view tag, and tints the title
 * and icons with the design provider's text colour. It also picks the row background from the view
 * type of the cursor's current position. bindView then rebuilds the entity from the cursor row
 * through the DAO, attaches the DAO session, sets the title, and shows one icon per kind of note
 * found on the entity's single visit.
 */
package com.alsadex.modules.lns.notes.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLns;
import com.alsadex.modules.lns.base.LnsEntityBaseCursorAdapter;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.sforl.R;

import java.util.List;

public class LnsNotesListAdapter extends LnsEntityBaseCursorAdapter implements StickyListHeadersAdapter {


    /**
     * Just linking the holders with the views
     */
    static class ViewHolder {
        public TextView name;
        public ImageView iconNote5;
        public ImageView iconStabilo;
        public ImageView iconWrittenNote;
        public ImageView iconCamera;
        public ImageView iconVideo;
        public ImageView iconAudio;
        public View iconsContainer;
    }

    /**
     * Used in bindView both to rebuild an LnsEntity from the current cursor row and to supply the
     * session that the entity's relation getters query through.
     */
    private LnsEntityDao mDao;

    public LnsNotesListAdapter(Context context, Cursor c, LnsEntityDao dao, boolean highlightsFirst) {
        // The shared ModuleDesignProvider instance goes to the base class, which exposes it as
        // mModuleDesignProvider for the colours and backgrounds used in newView.
        super(context, c, ModuleDesignProvider.getInstance(), highlightsFirst);
        mDao = dao;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        // attachToRoot is false because the ListView adds the returned row to the parent itself;
        // the parent is still passed so the layout params of the row resolve.
        final View view = mLayoutInflater.inflate(R.layout.lns_notes_list_item, parent, false);
        // Just linking the holders with the views
        final ViewHolder holder = new ViewHolder();
        assert view != null;
        holder.name = (TextView) view.findViewById(R.id.textview_lns_notes_item_name);
        holder.iconAudio = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_audio);
        holder.iconNote5 = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_note5);
        holder.iconWrittenNote = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_writtennote);
        holder.iconVideo = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_video);
        holder.iconStabilo = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_stabilo);
        holder.iconCamera = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_camera);
        holder.iconsContainer = view.findViewById(R.id.linearlayout_lns_notes_item_iconscontainer);
        // Storing the holder as the tag lets bindView reach the child views of recycled rows
        // without repeating the findViewById lookups.
        view.setTag(holder);
        final int textColor = mModuleDesignProvider.getTextColor();
        holder.name.setTextColor(textColor);
        // Applying the text color to the icons by filtering their pixel colors
        holder.iconStabilo.setColorFilter(textColor);
        holder.iconWrittenNote.setColorFilter(textColor);
        holder.iconCamera.setColorFilter(textColor);
        holder.iconAudio.setColorFilter(textColor);
        holder.iconCamera.setColorFilter(textColor);
        holder.iconNote5.setColorFilter(textColor);
        holder.iconVideo.setColorFilter(textColor);


        //  Setting up the background of the list item from its view type (pair, impair, highlight)
        final int position = cursor.getPosition();
        final int itemViewType = getItemViewType(position);

        Drawable d = null;

        // Any view type other than 0, 1 or 2 leaves d null, so the row gets no background
        // drawable.
        switch (itemViewType) {

            case 0:
                d = mModuleDesignProvider.getPairListDrawable();
                break;
            case 1:
                d = mModuleDesignProvider.getImpairListDrawable();
                break;
            case 2:
                d = mModuleDesignProvider.getHighlightListDrawable();
                break;
        }
        view.setBackgroundDrawable(d);

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();

        // Retrieve the object
        LnsEntity entity = mDao.readEntity(cursor, 0);
        // Attaching the session gives relation getters such as getSingleVisit, used below, a
        // session to query through.
        entity.__setDaoSession((DaoSession) mDao.getSession());

        holder.name.setText(entity.getTitle());

        setupIconsVisibility(entity, holder);

    }

    /**
     * With no single visit the whole icon container is hidden. Otherwise each icon is checked on
     * its own. For example, a visit with two photo notes and no audio notes shows the camera icon
     * and hides the audio icon.
     */
    private void setupIconsVisibility(LnsEntity entity, ViewHolder holder) {

        final MvLns mv = entity.getSingleVisit();

        if (mv == null)
            holder.iconsContainer.setVisibility(View.GONE);
        else {
            holder.iconsContainer.setVisibility(View.VISIBLE);
            setupNote5Visibility(holder.iconNote5, mv.getNote5());
            setupIconVisibility(holder.iconStabilo, mv.getNonDeletedAnnotationNotes());
            setupIconVisibility(holder.iconCamera, mv.getNonDeletedPhotoNotes());
            setupIconVisibility(holder.iconVideo, mv.getNonDeletedVideoNotes());
            setupIconVisibility(holder.iconAudio, mv.getNonDeletedAudioNotes());
            setupIconVisibility(holder.iconWrittenNote, mv.getNonDeletedWrittenNotes());
        }

    }


    /**
     * Used to setup the visibility of the 0-5 notes images based on the note5 values of the LNS Entity.
     *
     * @param icon  The imageview in which to set the icons
     * @param note5 The note5 value to process
     */
    private void setupNote5Visibility(ImageView icon, Integer note5) {

        // Values outside 0..5, and null, hide the star. Inside the range the mapping is 0 or 1 to
        // the empty star, 2 or 3 to the half star kept as the default below, and 4 or 5 to the
        // full star. For example, note5 = 3 passes neither test and keeps the half star.
        if (note5 == null || note5 < 0 || note5 > 5)
            icon.setVisibility(View.GONE);
        else {
            // The integer returned by the entity needs to be switched into a file ID
            int res = R.drawable.ic_action_star_5_holo_dark;
            if (note5 == 0 || note5 == 1)
                res = R.drawable.ic_action_star_0_holo_dark;
            else if (note5 == 5 || note5 == 4)
                res = R.drawable.ic_action_star_10_holo_dark;

            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(res);
        }
    }

    private void setupIconVisibility(ImageView icon, List values) {

        // A null list and an empty list are treated the same: both hide the icon.
        if (values == null || values.isEmpty())
            icon.setVisibility(View.GONE);
        else
            icon.setVisibility(View.VISIBLE);
    }

}
