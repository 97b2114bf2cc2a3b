/*
 * Describes each kind of row: which layout to inflate, which may depend on the template, and how
 * to gather its child views into a holder. buildView inflates a layout only when no view is given
 * for reuse. getViewHolder builds the holder once per view, stores it in the view's tag and
 * returns the stored one after that. The dispatcher numbers these constants for ListView recycling
 * and calls buildView before a delegate fills the row.
 */
package com.alsadex.libs.delegateadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.AudioguideViewHolder;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.EditTextViewHolder;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.GalleryViewHolder;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.ImageViewHolder;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.TagViewHolder;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.TextViewHolder;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.TextViewImageViewHolder;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.TextViewLockedContentHolder;
import com.alsadex.sforl.R;
import com.alsadex.utils.InformationsContent;

public enum ViewType {
	TEXT {

		@Override
		public TextViewHolder buildHolder(View view) {
			TextViewHolder viewHolder = new TextViewHolder();
			// The cast requires the inflated layout's root to be a TextView itself.
			viewHolder.textView = (TextView) view;
			return viewHolder;
		}

		@Override
		public int getViewResourceId(Integer template) {
			// When InformationsContent.isICS() is true, the layout is lns_details_list_item_text;
			// otherwise it is the selectabletext variant.
			return InformationsContent.isICS() ? R.layout.lns_details_list_item_text : R.layout.lns_details_list_item_selectabletext;
		}

	},
	EDIT_TEXT {

		@Override
		public EditTextViewHolder buildHolder(View view) {
			EditTextViewHolder viewHolder = new EditTextViewHolder();
			// Children are found by id, so an id absent from the layout leaves its field null
			// instead of failing here.
			viewHolder.label = (TextView) view.findViewById(R.id.EditText_lns_details_label);
			viewHolder.textView = (EditText) view.findViewById(R.id.EditText_lns_details_edittext);
			viewHolder.moreLayout = (RelativeLayout) view.findViewById(R.id.EditText_lns_details_more);
			return viewHolder;
		}

		@Override
		public int getViewResourceId(Integer template) {
			return R.layout.lns_details_list_item_edittext;
		}

	},
	TEXT_ICON {

		@Override
		public TextViewHolder buildHolder(View view) {
			TextViewHolder viewHolder = new TextViewHolder();
			viewHolder.textView = (TextView) view;
			return viewHolder;
		}

		@Override
		public int getViewResourceId(Integer template) {
			return R.layout.textview_list_item;
		}

	},
	TEXT_LINEARLAYOUT {

		@Override
		public TextViewLockedContentHolder buildHolder(View view) {
			TextViewLockedContentHolder viewHolder = new TextViewLockedContentHolder();
			viewHolder.textView = (SubtitableTextView) view
					.findViewById(R.id.textview);
			viewHolder.relativeLayout = (RelativeLayout) view
					.findViewById(R.id.relativelayout);
			viewHolder.imageView = (ImageView) view
					.findViewById(R.id.imageview);
			return viewHolder;
		}

        @Override
        public int getViewResourceId(Integer template) {
            int res;
            // A null template counts as 0, which avoids unboxing null. Only 1 selects the
            // template_1 layout. Example: template 2 or null gives
            // textview_linearlayout_list_item.
            switch (template == null ? 0 : template) {

                case 1:
                    res = R.layout.textview_linearlayout_list_item_template_1;
                    break;

                default:
                    res = R.layout.textview_linearlayout_list_item;
                    break;
            }


            return res;
        }

    },

	TEXT_IMAGEVIEW {

		@Override
		public TextViewImageViewHolder buildHolder(View view) {
			TextViewImageViewHolder viewHolder = new TextViewImageViewHolder();
			viewHolder.textView = (SubtitableTextView) view
					.findViewById(R.id.textview);
			viewHolder.imageView = (ImageView) view
					.findViewById(R.id.imageview);
			return viewHolder;
		}

		@Override
		public int getViewResourceId(Integer template) {
			return R.layout.textview_imageview_list_item;
		}

	},
	TAGVIEW {

		@Override
		public TagViewHolder buildHolder(View view) {
			TagViewHolder tagViewHolder = new TagViewHolder();
			tagViewHolder.mTagViewContainer = (TagViewContainer) view;
			return tagViewHolder;
		}

		@Override
		public int getViewResourceId(Integer template) {
			return R.layout.widget_taglistview;
		}

	},
    GALLERY{
        @Override
        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            GalleryViewHolder viewHolder = new GalleryViewHolder();
            viewHolder.linearLayout = (LinearLayout) view.findViewById(R.id.LinearLayout_lns_details_gallery);
            return (T) viewHolder;
        }

        @Override
        protected int getViewResourceId(Integer template) {
            return R.layout.lns_details_list_item_gallery;
        }
    },
    AUDIOGUIDE {
        @Override
        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            AudioguideViewHolder viewHolder = new AudioguideViewHolder();
            viewHolder.linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout_field_audioguide);
            return (T) viewHolder;
        }

        @Override
        protected int getViewResourceId(Integer template) {
            return R.layout.lns_details_list_item_audioguide;
        }
    },
	/**
	 * The note types and WEBVIEW build no holder. For these, getViewHolder stores null in the tag,
	 * calls buildHolder again on every call and returns null.
	 */
	ANNOTATION_NOTE {

		@Override
		protected <T extends AbstractViewHolder> T buildHolder(View view) {
			return null;
		}

		@Override
		protected int getViewResourceId(Integer template) {
			return R.layout.widget_notecard;
		}

	},
	AUDIO_NOTE {

		@Override
		protected <T extends AbstractViewHolder> T buildHolder(View view) {
			return null;
		}

		@Override
		protected int getViewResourceId(Integer template) {
			return R.layout.widget_notecard;
		}

	},
	PHOTO_NOTE {

		@Override
		protected <T extends AbstractViewHolder> T buildHolder(View view) {
			return null;
		}

		@Override
		protected int getViewResourceId(Integer template) {
			return R.layout.widget_notecard;
		}

	},
	/**
	 * STAR_NOTE is the only note type with its own layout; the other note types share
	 * widget_notecard.
	 */
	STAR_NOTE {

		@Override
		protected <T extends AbstractViewHolder> T buildHolder(View view) {
			return null;
		}

		@Override
		protected int getViewResourceId(Integer template) {
			return R.layout.widget_note5;
		}

	},
	VIDEO_NOTE {

		@Override
		protected <T extends AbstractViewHolder> T buildHolder(View view) {
			return null;
		}

		@Override
		protected int getViewResourceId(Integer template) {
			return R.layout.widget_notecard;
		}

	},
	WRITTEN_NOTE {

		@Override
		protected <T extends AbstractViewHolder> T buildHolder(View view) {
			return null;
		}

		@Override
		protected int getViewResourceId(Integer template) {
			return R.layout.widget_notecard;
		}

	},
	WEBVIEW {

		@Override
		protected <T extends AbstractViewHolder> T buildHolder(View view) {
			return null;
		}

		@Override
		protected int getViewResourceId(Integer template) {
			return R.layout.widget_webview;
		}

	},
   MAPVIEW {

        @Override
        protected ImageViewHolder buildHolder(View view) {
            ImageViewHolder viewHolder = new ImageViewHolder();
            viewHolder.imageView = (ImageView) view
                    .findViewById(R.id.imageview);
            return viewHolder;
        }

        @Override
        protected int getViewResourceId(Integer template) {
            return R.layout.widget_mapview_image;
        }

    };

	/**
	 * getViewHolder calls this when the view's tag holds no holder.
	 */
	protected abstract <T extends AbstractViewHolder> T buildHolder(View view);

	/**
	 * template may be null; TEXT_LINEARLAYOUT is the only constant that reads it.
	 */
	protected abstract int getViewResourceId(Integer template);

	@SuppressWarnings({ "unchecked", "hiding" })
	public <T extends AbstractViewHolder> T getViewHolder(View view) {
		// A view whose tag holds an object that is not an AbstractViewHolder fails here with a
		// ClassCastException.
		AbstractViewHolder viewHolder = (AbstractViewHolder) view.getTag();
		if (viewHolder == null) {
			viewHolder = buildHolder(view);
			view.setTag(viewHolder);
		}
		// T is inferred from the assignment, e.g. EditTextViewHolder h =
		// EDIT_TEXT.getViewHolder(v). The cast is unchecked, so a mismatch only shows up at the
		// caller.
		return (T) viewHolder;
	}

	public View buildView(LayoutInflater inflater, View convertView,
			ViewGroup parent, Integer template) {
		View view = convertView;
		if (view == null) {
			// attachToRoot is false, so the parent's layout params are applied while ListView
			// still attaches the row itself.
			view = inflater.inflate(getViewResourceId(template), parent, false);
		}
		return view;
	}

}
