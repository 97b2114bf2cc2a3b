/*
 * Renders an audio-guide field as a vertical list of tappable tiles, one for each file attached to
 * the field. getView rebuilds the tiles only when the holder is bound to a different field.
 * setNewData clears the container, then either hides it or fills it through addViews, which calls
 * generateObjectView once per file. Tapping a tile opens the audio dialog directly when a wired
 * headset is connected. Otherwise it asks LnsDetailsFragment to show its headphone view with the
 * file's URL. launchAudioDialog is static so that other code can open the dialog for a URL later.
 */
package com.alsadex.modules.lns.details.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.audio.AudioGuideDialog;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.Util;
import com.alsadex.models.FileObject;
import com.alsadex.models.LnsField;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.NumberUtils;

import java.util.List;

@DelegateAdapterType(type = "audioguide", viewType = ViewType.AUDIOGUIDE)
public class AudioguideDelegateAdapter implements DelegateAdapter<LnsField>{

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String extra, int position, boolean isEditable, Integer template) {
        AbstractViewHolder.AudioguideViewHolder holder = (AbstractViewHolder.AudioguideViewHolder)ViewType.AUDIOGUIDE.getViewHolder(convertView);
        // Rebuilding only when the holder has no field or a field with another id keeps the
        // existing tiles when the same field is bound again.
        if (holder.lnsField == null || !NumberUtils.equals(holder.lnsField.getId(), item.getId())){
            holder.lnsField = item;
            setNewData(inflater, convertView, holder.linearLayout, item, inflater.getContext(), holder);
            // The row itself is made non-clickable; taps are handled by each tile's own listener.
            convertView.setClickable(false);
        }
        return convertView;
    }

    private void setNewData(LayoutInflater inflater, View convertView, LinearLayout layout, LnsField lnsField, Context ctx, AbstractViewHolder.AudioguideViewHolder holder){
        // Tiles from a previous field are removed first, because the container is reused between
        // bindings.
        layout.removeAllViews();
        List<FileObject> list = lnsField.getFileObjectList();
        // A null or empty file list hides the whole container instead of showing an empty block.
        if (list != null && !list.isEmpty()) {
            layout.setVisibility(View.VISIBLE);
            addViews(inflater, layout, ctx, list, holder);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    private void addViews(LayoutInflater inflater, LinearLayout layout, Context ctx, List<FileObject> list, final AbstractViewHolder.AudioguideViewHolder holder){
        int i = 0;
        for (FileObject fileObject : list) {
            FrameLayout fileView = generateObjectView(ctx, inflater, layout, fileObject, holder, i);
            layout.addView(fileView);
            i++;
        }
    }

    private FrameLayout generateObjectView(Context ctx, LayoutInflater inflater, ViewGroup root, final FileObject fileObject, AbstractViewHolder.AudioguideViewHolder holder, int i) {
        // Each tile stacks a faint full-size background image under a horizontal row that holds a
        // circular play button and the file label.
        final FrameLayout frameLayout = new FrameLayout(ctx);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The theme's selectableItemBackground gives the tile pressed-state feedback. The
        // TypedArray must be recycled after the resource id is read.
        TypedArray a = ctx.obtainStyledAttributes(new int[] { R.attr.selectableItemBackground });
        frameLayout.setBackgroundResource(a.getResourceId(0, 0));
        a.recycle();

        ImageView imageView = new ImageView(ctx);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imgParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imgParams);
        imageView.setAdjustViewBounds(true);
        // At 10% opacity the background image serves only as texture behind the button and label.
        imageView.setAlpha(0.1f);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(com.alsadex.sforl.R.drawable.audioguide_background);
        frameLayout.addView(imageView);

        LinearLayout linearLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llParams.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(llParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(10,10,10,10);

        ImageView imageViewPlay = new ImageView(ctx);
        LinearLayout.LayoutParams imgPlayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imgPlayParams.gravity = Gravity.CENTER;
        imgPlayParams.setMargins(10, 10, 10, 10);
        imageViewPlay.setLayoutParams(imgPlayParams);
        // Combined with adjustViewBounds, the dimension caps the play icon at the same maximum
        // width and height.
        imageViewPlay.setMaxHeight((int) ctx.getResources().getDimension(com.alsadex.sforl.R.dimen.audioguide_play_button_size));
        imageViewPlay.setMaxWidth((int)ctx.getResources().getDimension(com.alsadex.sforl.R.dimen.audioguide_play_button_size));
        imageViewPlay.setAdjustViewBounds(true);
        imageViewPlay.setBackgroundResource(com.alsadex.sforl.R.drawable.audioguide_play_button_circle);
        imageViewPlay.setImageResource(com.alsadex.sforl.R.drawable.audioguide_play_button);

        int colorEnd = ModuleDesignProvider.getInstance().getActionBarEndColor();
        // The circle background is a GradientDrawable, whose stroke and fill are recoloured here
        // to a 1 dp white outline and the theme's action-bar end colour.
        GradientDrawable drawable = (GradientDrawable)  imageViewPlay.getBackground();
        drawable.setStroke(Util.dpToPx(Application.getInstance().getResources(), 1), Color.WHITE);
        // Very light theme colors fall back to black so the button stays visible
        if (ColorUtils.getLuminescence(colorEnd) > 0.8){
            drawable.setColor(Color.BLACK);
        } else {
            drawable.setColor(ModuleDesignProvider.getInstance().getActionBarEndColor());
        }

        linearLayout.addView(imageViewPlay);

        String desc = fileObject.getLabel();
        TextView textViewDesc = new TextView(ctx);
        LinearLayout.LayoutParams tvDescLLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvDescLLParams.gravity = Gravity.CENTER;
        tvDescLLParams.setMargins(20,10,10,10);
        textViewDesc.setLayoutParams(tvDescLLParams);
        textViewDesc.setText(desc);
        textViewDesc.setTextColor(Color.BLACK);
        // The dimension resource is in pixels, while setTextSize takes sp, so the value is
        // converted first.
        textViewDesc.setTextSize(MeasuresUtils.PxToSp(ctx.getResources().getDimension(com.alsadex.sforl.R.dimen.audioguide_desc_textsize)));
        linearLayout.addView(textViewDesc);

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioManager audioManager = (AudioManager) Application.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                // Playback starts at once only with a wired headset connected; otherwise the
                // fragment shows its headphone view and receives the URL for later.
                if (audioManager.isWiredHeadsetOn()){
                    launchAudioDialog(fileObject.getUrl());
                } else {
                    LnsDetailsFragment.setHeadphoneViewVisibility(true, fileObject.getUrl());
                }
            }
        });
        frameLayout.addView(linearLayout);
        return frameLayout;
    }

    public static void launchAudioDialog(String url){
        String filename = url.split("/")[url.split("/").length -1];
        final AudioGuideDialog dialog = AudioGuideDialog.newInstance(Application.getInstance().getString(com.alsadex.sforl.R.string.audio_note), filename, url);
        dialog.setNegativeButton(Application.getInstance().getApplicationContext().getResources().getString(com.alsadex.sforl.R.string.back), new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog d) {
                        // Playback is stopped before the dialog is dismissed, so that leaving with
                        // Back also ends playback.
                        dialog.stopAll();
                        d.dismiss();
                    }
                });
        // The dialog is shown through the fragment manager that LnsDetailsFragment holds
        // statically, so that manager must be set before a tile can be tapped.
        dialog.show(LnsDetailsFragment.mFragmentManager, "audio_dialog");
    }



}
