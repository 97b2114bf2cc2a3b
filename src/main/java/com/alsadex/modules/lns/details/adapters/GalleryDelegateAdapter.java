/*
 * Shows a field's attached files as a row of thumbnail buttons and opens them on tap. A recycled
 * row is rebuilt only when it last showed a field with a different ID. Each button carries the
 * view holder as its tag and its own index, so a tap reads the holder's current field. An image
 * opens an in-app gallery of the field's images, starting at the tapped one; any other file hands
 * its URL to the system viewer.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.common.ui.views.TouchHighlightImageButton;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.FileObject;
import com.alsadex.models.LnsField;
import com.alsadex.sforl.R;
import com.alsadex.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

@DelegateAdapterType(type = "gallery", viewType = ViewType.GALLERY)
public class GalleryDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher delegateAdapterDispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField field, String viewTypeStr, int pos, boolean isEditingMode, Integer template) {
        AbstractViewHolder.GalleryViewHolder holder = (AbstractViewHolder.GalleryViewHolder) ViewType.GALLERY.getViewHolder(convertView);
        // Rebuilding happens only on a first bind or a change of field ID; binding the same ID
        // again keeps the existing buttons and their loaded images.
        if (holder.lnsField == null || !NumberUtils.equals(holder.lnsField.getId(), field.getId())) {
            holder.lnsField = field;

            setNewData(inflater, convertView, holder.linearLayout, field, inflater.getContext(), holder);
            convertView.setClickable(false);
        }
        return convertView;
    }

    /**
     * Set up the {@link LinearLayout}
     *
     * @param layout   The {@link LinearLayout} to update
     * @param data     The items to add
     * @param context  The Application context
     * @param listener The listener
     */
    private void setNewData(LayoutInflater inflater, View convertView, LinearLayout layout, LnsField data, Context context, AbstractViewHolder.GalleryViewHolder listener) {
        // Old buttons are cleared first so a recycled layout never mixes thumbnails from two
        // fields; with no files the whole strip is hidden.
        layout.removeAllViews();

        List<FileObject> files = data.getFileObjectList();
        if (files != null && !files.isEmpty()) {
            layout.setVisibility(View.VISIBLE);
            addViews(inflater, layout, context, files, listener);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Add all image views in the {@link LinearLayout}
     *
     * @param layout   The {@link LinearLayout} to update
     * @param context  The Application context
     * @param files    The files to add
     * @param listener The listener
     */
    private void addViews(LayoutInflater inflater, LinearLayout layout, Context context, List<FileObject> files, AbstractViewHolder.GalleryViewHolder listener) {
        // The counter gives each button its index in the file list, which the click later uses to
        // look the file up again.
        int i = 0;
        for (FileObject file : files) {
            ImageView iv = generateImageView(context, inflater, layout, file, listener, i);
            layout.addView(iv);
            i++;
        }
    }

    private ImageView generateImageView(Context context, LayoutInflater inflater, ViewGroup parent, FileObject file, AbstractViewHolder.GalleryViewHolder listener, final int previousNumber) {
        TouchHighlightImageButton iv = (TouchHighlightImageButton) inflater.inflate(R.layout.touchhighlightbutton_lns_gallery, parent, false);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setAdjustViewBounds(true);
        // Add the right number to the OnClick listener.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the view holder set just below, so the file list is read from the
                // holder's field at click time.
                AbstractViewHolder.GalleryViewHolder tag = (AbstractViewHolder.GalleryViewHolder) v.getTag();
                if (tag != null) {
                    onItemClick(v.getContext(), tag, previousNumber);
                }
            }
        });
        iv.setTag(listener);
        // Set the image
        if (file != null) {
            // A non-empty thumbnail is loaded with a placeholder and scaled to fit inside the
            // button. A "file" type without one gets a download icon, and any other type keeps
            // whatever the inflated layout shows.
            String thumbId = file.getThumb();
            if (!TextUtils.isEmpty(thumbId)) {
                GEPicasso.loadWithPlaceHolder(context, thumbId)
                        .fit()
                        .centerInside()
                        .into(iv);
            } else if ("file".equals(file.getType())) {
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                iv.setImageResource(R.drawable.ic_action_file_download_light);
            }
        }
        return iv;
    }

    private void onItemClick(Context context, AbstractViewHolder.GalleryViewHolder viewHolder, int position) {
        List<FileObject> files = viewHolder.lnsField.getFileObjectList();
        // Out-of-range indexes are ignored; images go to the gallery and every other type goes to
        // its URL.
        if (position >= 0 && position < files.size()) {
            if (files.get(position).getType().equals("image")) {
                onImageClicked(context, files, position, viewHolder.lnsField);
            } else {
                onUrlClicked(context, files.get(position));
            }
        }
    }

    private void onUrlClicked(Context context, FileObject fileObject) {
        String url = fileObject.getUrl();
        if (!TextUtils.isEmpty(url)) {
            try {
                // Any exception from starting the viewer, such as no app handling the URL, is
                // swallowed, so the tap then does nothing.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception ignored) {
            }
        }
    }

    private void onImageClicked(Context context, List<FileObject> files, final int position, LnsField field) {
        ArrayList<String> urls = new ArrayList<>();
        // The gallery receives only image URLs, so the start index is the tapped position minus
        // the non-image files before it. Example: types file, image, file, image with position 3.
        // The first file drops the index to 2 and the second to 1, and urls holds two entries,
        // index 1 being the tapped image.
        int fixedPosition = position;
        // Files remaining before the clicked one; only non-image files among them shift the start position
        int remaining = position;
        for (FileObject file : files) {
            String type = file.getType();
            if (type.equals("image")) {
                urls.add(file.getUrl());
            } else if (remaining > 0) {
                fixedPosition--;
            }
            remaining--;
        }

        // The extras are the image URL array, the start index into it, and the field's section
        // name as title.
        String[] array = urls.toArray(new String[urls.size()]);
        final Intent intent = new Intent(context, GEGalleryActivity.class);
        intent.putExtra("key_images", array);
        intent.putExtra("key_start_position", fixedPosition);
        intent.putExtra("key_title", field.getSectionName());
        context.startActivity(intent);
    }

}
