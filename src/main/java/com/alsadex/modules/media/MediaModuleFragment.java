/*
 * Loads the module's name and its media off the main thread, then lists them with a name and a
 * thumbnail per row. doInBackgroundLoadData fills mTitle and returns the media list. postLoadData
 * wraps that list in MediaAdapter and puts the title on the action bar. A tap passes the row's
 * path to IntentUtils.launchWebIntent.
 */
package com.alsadex.modules.media;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.models.Media;
import com.alsadex.models.MediaModule;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.MediaModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.query.LazyList;

/**
 * Media module screen: the module's pictures, then movies, then other files, each in priority
 * order. A tap opens the media's file.
 */
public class MediaModuleFragment extends GEBasicFragment<MediaModuleProvider, MediaModuleDesignProvider>
        implements AdapterView.OnItemClickListener {

    private static final String ARGS_MODULE_ID = "bundle_module_id";

    private ListView mListView;
    private MediaAdapter mAdapter;
    private String mTitle;

    public static MediaModuleFragment newInstance(String moduleId) {
        MediaModuleFragment fragment = new MediaModuleFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_MODULE_ID, moduleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_media_fragment;
    }

    @Override
    protected MediaModuleDesignProvider initDesignProvider() {
        return MediaModuleDesignProvider.getInstance();
    }

    @Override
    protected MediaModuleProvider initProvider() {
        // The module id comes from the arguments set by newInstance; without them it is null.
        return new MediaModuleProvider(getEventID(), getOrCreateArguments().getString(ARGS_MODULE_ID));
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return true;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mListView = (ListView) view.findViewById(R.id.listview_media);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        MediaModule module = getProvider().getModule();
        // Written here on the background thread and read after the load by postLoadData and
        // getActionBarTitle. A missing module leaves it null.
        mTitle = module == null ? null : module.getName();
        List<Media> media = new ArrayList<Media>();
        // Media are appended type by type, in the order getTypes returns, so all items of one type
        // sit together.
        for (String type : getProvider().getTypes()) {
            LazyList<Media> ofType = getProvider().getMedia(null, type);
            try {
                media.addAll(ofType);
            } finally {
                // Each lazy list is closed in finally once copied, even when copying fails, so its
                // cursor is not left open.
                ofType.close();
            }
        }
        return media;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        // The cast relies on the result being the list built by doInBackgroundLoadData.
        mAdapter = new MediaAdapter(getActivity(), (List<Media>) result);
        mListView.setAdapter(mAdapter);
        // The title replaces the action bar text only when the activity, its bar and a loaded
        // title all exist.
        if (mActivity != null && mActivity.getSupportActionBar() != null && mTitle != null) {
            mActivity.getSupportActionBar().setTitle(mTitle);
        }
    }

    @Override
    protected String getActionBarTitle() {
        // Null until a load has finished.
        return mTitle;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every type is opened the same way, from the row's path.
        IntentUtils.launchWebIntent(getActivity(), mAdapter.getItem(position).getPath());
    }

    @Override
    protected AdapterView getCurrentListView() {
        return mListView;
    }

    private static class MediaAdapter extends ArrayAdapter<Media> {

        private final LayoutInflater mInflater;

        MediaAdapter(Context context, List<Media> media) {
            super(context, 0, media);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is given.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.module_media_item, parent, false);
            }
            Media media = getItem(position);
            ImageView thumb = (ImageView) convertView.findViewById(R.id.imageview_media_thumb);
            ((TextView) convertView.findViewById(R.id.textview_media_name)).setText(media.getName());
            // A picture with no thumbnail of its own uses its full image instead; other types with
            // no thumbnail get none. Example: type "picture" with an empty thumb uses the path,
            // while type "movie" with an empty thumb gives an empty url.
            String thumbUrl = TextUtils.isEmpty(media.getThumb()) && "picture".equals(media.getType()) ? media.getPath() : media.getThumb();
            if (TextUtils.isEmpty(thumbUrl)) {
                // Cleared so a recycled row does not keep the previous media's image.
                thumb.setImageDrawable(null);
            } else {
                GEPicasso.loadWithPlaceHolder(getContext(), thumbUrl).into(thumb);
            }
            return convertView;
        }
    }
}
