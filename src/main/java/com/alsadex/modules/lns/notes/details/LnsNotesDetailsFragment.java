/*
 * Shows the notes attached to one LNS entity as a staggered grid of cards, one card per note kind
 * listed in the entity's notes action. doInBackgroundLoadData resolves the entity, parses the
 * activated note kinds and reloads five note lists from LnsModuleProvider. postLoadData then
 * builds the adapter, whose delegate adapters read those lists through its getters. User input
 * arrives through NoteCardView listeners or through the onEventMainThread handlers for the nested
 * event classes, and leads to dialogs, the gallery, camera or video intents, or a details
 * fragment, with saves going through LnsManager and StatsManager. A contextual action mode
 * collects selected notes in mEditingNotes, deletes them, and then reloads every list.
 */
package com.alsadex.modules.lns.notes.details;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.NoteMDialog;
import com.alsadex.common.ui.dialogs.RateDialog;
import com.alsadex.common.ui.dialogs.audio.AudioDialog;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.common.ui.views.Note5View;
import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdaptersClasses;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.LnsManager;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.IntentUtils;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

public class LnsNotesDetailsFragment extends GELnsBasicFragment implements NoteCardView.OnAnnotationNoteClickListener, NoteCardView.OnWrittenNoteClickListener {
    /**
     * Cached by getLnsEntity on first successful lookup; subclasses reading the field directly see
     * null until that call has run.
     */
    protected LnsEntity mLnsEntity;
    private StaggeredGridView mStaggeredGridView;
    private StaggeredGridViewAdapter mAdapter;
    private LnsManager mLnsManager;

    //Attributes
    private String[] mPossibleNotes;
    /**
     * Each of the five lists is replaced, never modified in place, by its refresh method, so the
     * adapter must be notified afterwards to show the new content.
     */
    private List<MvLnsPhotoNote> mMvLnsPhotoNotes;
    private List<MvLnsVideoNote> mMvLnsVideoNotes;
    private List<MvLnsAudioNote> mMvLnsAudioNotes;
    private List<MvLnsAnnotationNote> mMvLnsAnnotationNotes;
    private List<MvLnsWrittenNote> mMvLnsWrittenNotes;

    /**
     * Non-null exactly while the contextual delete bar is shown; the adapter's getView uses a null
     * value to force cards out of editing mode.
     */
    private ActionMode mActionMode;
    /**
     * Selection state shared by all cards: the flag tells cards whether a selection is running,
     * and the list holds the selected note objects of any note type.
     */
    private boolean mEditingModeStarted;
    private List<Object> mEditingNotes;
    /**
     * A single listener instance is handed to every card in getView, so all cards feed the same
     * selection.
     */
    private NoteCardView.OnEditingModeListener mOnEditingModeListener = new NoteCardView.OnEditingModeListener() {
        @Override
        public void onEditingModeStarted() {
            // Created once and afterwards only cleared in onDestroyActionMode, so it stays
            // non-null for the rest of the fragment's life.
            if (mEditingNotes == null) {
                mEditingNotes = new ArrayList<>();
            }
            mEditingModeStarted = true;
            // Several cards can report a start, but only the first starts an action mode while one
            // is already shown.
            if (mActionMode == null) {
                mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(mActionModeCallback);
            }
        }

        @Override
        public void onEditingModeAddedNote(Object object) {
            // Assumes onEditingModeStarted ran first, since both the list and mActionMode are set
            // only there; the title uses the count for both plural selection and formatting, e.g.
            // a second selected note gives quantity 2.
            mEditingNotes.add(object);
            mActionMode.setTitle(getResources().getQuantityString(R.plurals.plural_selected_elements, mEditingNotes.size(), mEditingNotes.size()));
        }

        @Override
        public void onEditingModeRemovedNote(Object object) {
            // Removal uses equals on the note object, and the title is recomputed with the smaller
            // count.
            mEditingNotes.remove(object);
            mActionMode.setTitle(getResources().getQuantityString(R.plurals.plural_selected_elements, mEditingNotes.size(), mEditingNotes.size()));
        }

        @Override
        public boolean isOnEditingMode() {
            return mEditingModeStarted;
        }
    };
    /**
     * A null note opens the written-note dialog empty, for a new note.
     */
    private NoteCardView.OnNewClickListener mOnNewWrittenNoteClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            launchWrittenNoteDialog(null);
        }
    };
    /**
     * A null field id opens the details fragment without key_field_id, for a new annotation.
     */
    private NoteCardView.OnNewClickListener mOnNewAnnotationClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            launchLnsDetailsFragment(null);
        }
    };
    /**
     * Photo and video capture both go through the camera permission check before any intent is
     * launched.
     */
    private NoteCardView.OnNewClickListener mOnNewPhotoClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            checkPermissionToTakePhoto();
        }
    };
    private NoteCardView.OnNewClickListener mOnNewVideoClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            checkPermissionToTakeVideo();
        }
    };
    private NoteCardView.OnPhotoNoteClickListener mOnPhotoNoteClickListener = new NoteCardView.OnPhotoNoteClickListener() {
        @Override
        public void onPhotoNoteClick(MvLnsPhotoNote note) {
            launchGallery(note);
        }
    };
    /**
     * With at least one photo, opens the gallery at the first one; with no photos, or a list not
     * yet loaded, it acts like the new-photo card.
     */
    private View.OnClickListener mOnPhotoGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mMvLnsPhotoNotes != null && !mMvLnsPhotoNotes.isEmpty()) {
                launchGallery(mMvLnsPhotoNotes, 0);
            } else {
                mOnNewPhotoClickListener.onNewClick();
            }

        }
    };

    private NoteCardView.OnVideoNoteClickListener mOnVideoNoteClickListener = new NoteCardView.OnVideoNoteClickListener() {
        @Override
        public void onVideoNoteClick(MvLnsVideoNote note) {
            // Plays the stored note through IntentUtils after parsing its saved URI string.
            IntentUtils.launchVideo(LnsNotesDetailsFragment.this, Uri.parse(note.getUri()));
        }
    };

    /**
     * Both branches end in capturing or picking a video, but only the empty-list branch passes
     * through checkPermissionToTakeVideo.
     */
    private View.OnClickListener mOnVideoGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mMvLnsVideoNotes != null && !mMvLnsVideoNotes.isEmpty()) {
                launchVideo();
            } else {
                mOnNewVideoClickListener.onNewClick();
            }
        }
    };

    private NoteCardView.OnNewClickListener mOnNewAudioClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            launchAudioDialog(null);
        }
    };

    private View.OnClickListener mOnAudioGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };
    /**
     * Tapping an existing audio note reopens the audio dialog on that note's file.
     */
    private NoteCardView.OnAudioNoteClickListener mOnAudioNoteClickListener = new NoteCardView.OnAudioNoteClickListener() {
        @Override
        public void onAudioNoteClick(MvLnsAudioNote note) {
            launchAudioDialog(note);
        }
    };


    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        // Called when the action mode is created; startSupportActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Clearing first leaves the single delete item, id 0, as the only entry that
            // onActionItemClicked handles.
            menu.clear();
            // The trash icon is chosen by the activity's theme from a dark and a light drawable.
            menu.add(Menu.NONE, 0, Menu.NONE, R.string.delete)
                    .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_trash_holo_dark, R.drawable.ic_action_trash_holo_light))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case 0:
                    // Deletion must run before finish, because finishing calls
                    // onDestroyActionMode, which clears mEditingNotes; reversing the two calls
                    // would delete nothing.
                    deleteAllSelectedItems();
                    mActionMode.finish();
                    return true;
                default:
                    return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // mActionMode is nulled before the adapter is notified so that getView, rebinding each
            // card, sees null and calls stopEditingMode on it.
            mEditingNotes.clear();
            mEditingModeStarted = false;
            mActionMode = null;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Both ids go into the arguments bundle; key_entityid is read back by getLnsEntity and
     * getLnsEntityId, while key_lns_module_id is not read in this class.
     */
    public static LnsNotesDetailsFragment newInstance(String moduleID, String lnsEntityId) {
        LnsNotesDetailsFragment fragment = new LnsNotesDetailsFragment();

        Bundle bundle = new Bundle();

        bundle.putString("key_lns_module_id", moduleID);
        bundle.putString("key_entityid", lnsEntityId);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The manager is bound to this fragment's event id, which all later saves and deletes go
        // through.
        mEditingModeStarted = false;
        mLnsManager = new LnsManager(getEventID());
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.lns_notes_details;
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);

        mStaggeredGridView = (StaggeredGridView) rootView.findViewById(R.id.gridview_lns_notes_details);
    }

    /**
     * Looks up the entity through the provider once and caches it; a null result is not cached, so
     * the lookup is retried on the next call.
     */
    protected LnsEntity getLnsEntity() {
        if (mLnsEntity == null) {
            mLnsEntity = getProvider().getLnsEntity(getArguments().getString("key_entityid"));
        }
        return mLnsEntity;
    }

    /**
     * Reads the id straight from the arguments, without a provider lookup, so it works even when
     * the entity itself cannot be found.
     */
    protected String getLnsEntityId() {
        return getArguments().getString("key_entityid");
    }

    /**
     * Any rotation or other configuration change ends the action mode, which also drops the
     * current selection.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mActionMode != null) {
            mActionMode.finish();
        }
        if (mStaggeredGridView != null) {
            // Two columns are used in portrait and three in landscape, as reported by
            // InformationsContent.
            int columnNumber = 2;
            if (InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Landscape) {
                columnNumber = 3;
            }
            mStaggeredGridView.setColumnCount(columnNumber);
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getLnsEntity().getTitle();
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return true;
    }

    /**
     * When the entity cannot be found nothing is loaded, so mPossibleNotes stays null on a first
     * load and the grid shows no items.
     */
    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();

        if (getLnsEntity() != null) {
            // The note kinds come from the notes action of the module's structure, not from the
            // entity itself.
            setActivatedNotes(getProvider().getNotesAction(getModule().getIdStructure()));
            // The visit is ensured before the lists are read, on the same background pass.
            getLnsEntity().createVisitIfNeeded();

            refreshAnnotationsList();
            refreshAudioList();
            refreshPhotosList();
            refreshVideosList();
            refreshWrittenNotesList();
        }
        return null;
    }

    /**
     * A missing action or missing params becomes an empty string, and String.split then returns
     * one empty token, giving a count of 1; params of the form x,y give two items, x and y.
     */
    private void setActivatedNotes(LnsAction action) {
        String json = null;
        if (action != null) {
            json = action.getJsonParams();
        }
        if (json == null) {
            json = "";
        }
        mPossibleNotes = json.split(",");
    }

    @Override
    protected void postLoadData(Object object) {
        // The adapter is built only after loading, so getCount sees the parsed mPossibleNotes;
        // each load installs a fresh adapter.
        super.postLoadData(object);
        mAdapter = new StaggeredGridViewAdapter();
        mStaggeredGridView.setAdapter(mAdapter);
    }

    /**
     * Each refresh re-queries the provider by event id and entity id; none of them notifies the
     * adapter.
     */
    private void refreshAnnotationsList() {
        mMvLnsAnnotationNotes = LnsModuleProvider.getAnnotationNotes(getEventID(), getLnsEntityId());
    }

    private void refreshPhotosList() {
        mMvLnsPhotoNotes = LnsModuleProvider.getPhotoNotes(getEventID(), getLnsEntityId());
    }

    private void refreshVideosList() {
        mMvLnsVideoNotes = LnsModuleProvider.getVideoNotes(getEventID(), getLnsEntityId());
    }

    private void refreshAudioList() {
        mMvLnsAudioNotes = LnsModuleProvider.getAudioNotes(getEventID(), getLnsEntityId());
    }

    private void refreshWrittenNotesList() {
        mMvLnsWrittenNotes = LnsModuleProvider.getWrittenNotes(getEventID(), getLnsEntityId());
    }

    @Override
    public void onWrittenNoteClick(MvLnsWrittenNote note) {
        launchWrittenNoteDialog(note);
    }

    /**
     * A null note opens an empty dialog for a new note; an existing note is shown with its current
     * text, and the keyboard is raised at once.
     */
    private void launchWrittenNoteDialog(final MvLnsWrittenNote note) {
        final NoteMDialog dialog = NoteMDialog.newInstance(getString(R.string.written_note), note == null ? null : note.getWrittenNote());
        dialog.setKeyboardVisible(true);
        dialog.setPositiveButton(getString(R.string.submit), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog d) {
                // The original note, or null for a new one, is passed along with the dialog's text
                // so the manager receives both.
                saveNote(note, dialog.getText());
                d.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog d) {
                d.dismiss();
            }
        });
        // The keyboard is closed on every dismissal, whether it came from submit or from cancel.
        dialog.setOnDismissListener(new CustomDialog.OnDismissListener() {
            @Override
            public void onDismiss(Dialog d) {
                closeKeyboard();
            }
        });
        dialog.show(getFragmentManager(), "writingDialog");
    }

    private void saveNote(MvLnsWrittenNote note, CharSequence writtenNote) {
        // A null text is forwarded as null instead of being turned into a string.
        mLnsManager.saveWrittenNote(getLnsEntity(), note, writtenNote == null ? null : writtenNote.toString());
        // The statistics event is recorded after the save call returns.
        StatsManager.getInstance().saveWrittenNote(getEventID(), getLnsEntityId());
    }

    /**
     * Stores the integer rating for the entity and records a matching statistics event.
     */
    private void saveNote5(int note) {
        mLnsManager.setNote5(getLnsEntity(), note);
        StatsManager.getInstance().saveNote5(getEventID(), getLnsEntityId());
    }

    private void saveAudioNote(MvLnsAudioNote note, String fileURI) {
        mLnsManager.saveAudioNote(getLnsEntity(), note, fileURI);
        StatsManager.getInstance().saveAudioNote(getEventID(), getLnsEntityId());
    }

    @Override
    public void onAnnotationNoteClick(MvLnsAnnotationNote note) {
        // Tapping an annotation opens the details fragment on that annotation's field; a null note
        // opens it with no field.
        launchLnsDetailsFragment(note == null ? null : note.getFieldId());
    }

    /**
     * The bundle comes from the factory for this entity; key_field_id is added only when a field
     * id is given.
     */
    private void launchLnsDetailsFragment(Long fieldId) {
        Bundle bundle = LnsDetailsFragmentFactory.buildArguments(getLnsEntity());
        if (fieldId != null) {
            bundle.putLong("key_field_id", fieldId);
        }
        LnsDetailsFragment lnsDetailsFragment = LnsDetailsFragment.newInstance(bundle);
        ((GEMainActivity) getActivity()).addFragment(lnsDetailsFragment, "lnsnotesdetails");
    }

    private void launchCamera() {
        // IntentUtils returns the URI for the capture, or null, and the URI is kept in the
        // fragment's arguments so handleCameraResult can use it when the result intent carries no
        // data.
        Uri uri = IntentUtils.launchCameraOrPick(this, getResources().getInteger(R.integer.requestcode_camera));
        if (uri != null) {
            getOrCreateArguments().putString("image_uri", uri.toString());
        }
    }

    private void launchVideo() {
        IntentUtils.launchVideoOrPick(this, getResources().getInteger(R.integer.requestcode_video));
    }

    private void launchGallery(MvLnsPhotoNote note) {
        // indexOf returns -1 for a note not in the list, and max turns that into 0, so the gallery
        // then starts at the first photo.
        int index = Math.max(0, mMvLnsPhotoNotes.indexOf(note));
        launchGallery(mMvLnsPhotoNotes, index);
    }

    private void launchGallery(List<MvLnsPhotoNote> notes, int initialIndex) {
        // URIs are copied in list order, so initialIndex points at the same photo in the array.
        String[] notesUri = new String[notes.size()];

        int i = 0;
        for (MvLnsPhotoNote note : notes) {
            notesUri[i++] = note.getUri();
        }

        launchGallery(notesUri, initialIndex);
    }

    /**
     * The gallery receives the full URI array, the entity title and the start position as extras.
     */
    private void launchGallery(String[] notesUri, int initialIndex) {
        Intent intent = new Intent(getActivity(), GEGalleryActivity.class);
        intent.putExtra("key_images", notesUri);
        intent.putExtra("key_title", getLnsEntity().getTitle());
        intent.putExtra("key_start_position", initialIndex);
        startActivity(intent);
    }

    private void launchAudioDialog(final MvLnsAudioNote note) {
        // The service name is derived from the entity id; a null note passes a null file URL so
        // the dialog records a new note.
        String serviceName = "Audio_Note_" + getLnsEntityId();
        String fileUrl = note != null ? note.getUri() : null;
        final AudioDialog dialog = AudioDialog.newInstance(getString(R.string.audio_note), serviceName, fileUrl);
        dialog.setNegativeButton(getString(R.string.cancel), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog d) {
                d.dismiss();
            }
        });
        dialog.setPositiveButton(getString(R.string.submit), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog d) {

                // Playback or recording is stopped before the file is read, and nothing is saved
                // when the file path is empty, although the dialog is still dismissed.
                dialog.stopAll();
                if (!TextUtils.isEmpty(dialog.getFile())) {
                    saveAudioNote(note, dialog.getFile());
                }
                d.dismiss();
            }
        });
        dialog.show(getFragmentManager(), "audio_dialog");
    }

    private void launchNote5Dialog(int initialNote) {
        // An initial value of -1 is what callers pass when no rating exists yet.
        final RateDialog dialog = RateDialog.newInstance(getString(R.string.rating), initialNote);
        dialog.setPositiveButton(getString(R.string.submit), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog d) {
                // The float rating is truncated by the cast, e.g. 3.5 becomes 3.
                int note = (int) ((RatingBar) d.findViewById(R.id.visit_rating)).getRating();
                saveNote5(note);
                d.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog d) {
                d.dismiss();
            }
        });
        dialog.show(getFragmentManager(), "ratingDialog");
    }

    /**
     * Each selected object is dispatched on its runtime type; objects of any other type are
     * skipped, and a null list skips the whole block.
     */
    private void deleteAllSelectedItems() {
        if (mEditingNotes != null) {
            for (Object note : mEditingNotes) {
                if (note instanceof MvLnsAudioNote) {
                    mLnsManager.deleteAudio((MvLnsAudioNote) note);
                } else if (note instanceof MvLnsAnnotationNote) {
                    mLnsManager.deleteAnnotation((MvLnsAnnotationNote) note);
                } else if (note instanceof MvLnsPhotoNote) {
                    mLnsManager.deletePhoto((MvLnsPhotoNote) note);
                } else if (note instanceof MvLnsVideoNote) {
                    mLnsManager.deleteVideo((MvLnsVideoNote) note);
                } else if (note instanceof MvLnsWrittenNote) {
                    mLnsManager.deleteWritten((MvLnsWrittenNote) note);
                }
            }
            // After deleting, the entity is refreshed and every note collection on its visit is
            // reset before the five lists are re-queried; the adapter itself is notified later, by
            // onDestroyActionMode.
            getLnsEntity().refresh();
            getLnsEntity().createVisitIfNeeded().resetAudioNotes();
            getLnsEntity().createVisitIfNeeded().resetPhotos();
            getLnsEntity().createVisitIfNeeded().resetWrittenNotes();
            getLnsEntity().createVisitIfNeeded().resetVideos();
            getLnsEntity().createVisitIfNeeded().resetAnnotations();

            refreshAnnotationsList();
            refreshAudioList();
            refreshPhotosList();
            refreshVideosList();
            refreshWrittenNotesList();
        }
    }

    private void refreshAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Request codes come from resources, so they are compared with if/else rather than a switch;
     * results that are not RESULT_OK skip the handlers, the adapter refresh and the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == getResources().getInteger(R.integer.requestcode_camera)) {
                handleCameraResult(data);

            } else if (requestCode == getResources().getInteger(R.integer.requestcode_video)) {

                handleVideoResult(data);
            }

            refreshAdapter();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleCameraResult(Intent data) {
        String imageUri;
        // A picked image arrives as the intent's data; a camera capture instead uses the URI saved
        // by launchCamera, which is removed from the arguments so a later result cannot reuse it.
        if (data != null && !TextUtils.isEmpty(data.getDataString())) {
            imageUri = data.getDataString();
        } else {
            Bundle arguments = getOrCreateArguments();
            imageUri = arguments.getString("image_uri");
            arguments.remove("image_uri");
        }
        // Nothing is saved or counted when neither source gives a URI.
        if (!TextUtils.isEmpty(imageUri)) {

            StatsManager.getInstance().savePhotoNote(getEventID(), getLnsEntityId());

            mLnsManager.addPhoto(getLnsEntity(), imageUri);

            refreshPhotosList();
        }
    }

    private void handleVideoResult(Intent data) {
        // A video is saved only when the result intent carries a data URI.
        if (data != null && !TextUtils.isEmpty(data.getDataString())) {
            LnsEntity entity = getLnsEntity();
            StatsManager.getInstance().saveVideoNote(getEventID(), getLnsEntityId());

            mLnsManager.addVideo(entity, data.getDataString());

            refreshVideosList();
        }
    }

    /**
     * Only CAMERA is checked; when it is already granted the camera launches at once, otherwise
     * camera and storage permissions are requested together.
     */
    private void checkPermissionToTakePhoto() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] requestedPermissions = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Photo and video have their own request codes; onRequestPermissionsResult routes
            // on these same constants.
            requestPermissions(requestedPermissions, GEMainActivity.MY_PERMISSIONS_REQUEST_NOTE_PHOTO);
        } else {
            launchCamera();
        }
    }

    /**
     * Same pattern as the photo check, but with its own request code and launching video capture
     * or picking.
     */
    private void checkPermissionToTakeVideo() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] requestedPermissions = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(requestedPermissions, GEMainActivity.MY_PERMISSIONS_REQUEST_NOTE_VIDEO);
        } else {
            launchVideo();
        }
    }

    /**
     * Only the first grant result, CAMERA, is checked, and a denial simply does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case GEMainActivity.MY_PERMISSIONS_REQUEST_NOTE_PHOTO: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The check is run again instead of launching directly, so the camera starts
                    // only once CAMERA is really granted.
                    checkPermissionToTakePhoto();

                }
                break;
            }
            case GEMainActivity.MY_PERMISSIONS_REQUEST_NOTE_VIDEO: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    checkPermissionToTakeVideo();
                }
                break;
            }
        }
    }

    /**
     * Adds a note-screen view statistic on top of the base class's statistics.
     */
    @Override
    protected void statsAction() {
        super.statsAction();

        StatsManager.getInstance().saveNoteScreen(getEventID(), getLnsEntityId());
    }

    //Subclasses
    public static class OnGlobalNote5ClickEvent {
        Note5View mNote5View;

        public OnGlobalNote5ClickEvent(View v) {
            mNote5View = (Note5View) v;
        }
    }

    /**
     * These marker events carry no data; each one only selects which onEventMainThread handler
     * runs.
     */
    public static class OnNewWrittenNoteClickEvent {

    }

    public static class OnNewAnnotationClickEvent {

    }

    public static class OnNewAudioClickEvent {

    }

    public static class OnNewPhotoClickEvent {

    }

    public static class OnNewVideoClickEvent {

    }

    public static class OnGlobalWrittenNoteClickEvent {

    }

    public static class OnGlobalAnnotationClickEvent {

    }

    public static class OnGlobalAudioClickEvent {

    }

    public static class OnGlobalVideoClickEvent {

    }

    public static class OnGlobalPhotoClickEvent {

    }

    /**
     * These events carry the tapped note, and each handler passes it on to the matching listener.
     */
    public static class OnSpecificWrittenNoteClickEvent {
        MvLnsWrittenNote note;

        public OnSpecificWrittenNoteClickEvent(MvLnsWrittenNote note) {
            this.note = note;
        }
    }

    public static class OnSpecificAnnotationClickEvent {
        MvLnsAnnotationNote note;

        public OnSpecificAnnotationClickEvent(MvLnsAnnotationNote note) {
            this.note = note;
        }
    }

    public static class OnSpecificAudioClickEvent {
        MvLnsAudioNote note;

        public OnSpecificAudioClickEvent(MvLnsAudioNote note) {
            this.note = note;
        }
    }

    public static class OnSpecificVideoClickEvent {
        MvLnsVideoNote note;

        public OnSpecificVideoClickEvent(MvLnsVideoNote note) {
            this.note = note;
        }
    }

    public static class OnSpecificPhotoClickEvent {
        MvLnsPhotoNote note;

        public OnSpecificPhotoClickEvent(MvLnsPhotoNote note) {
            this.note = note;
        }
    }

    /**
     * The annotation lists the delegate adapters for this dispatcher, and getItemViewTypeStr
     * supplies each position's type string from mPossibleNotes.
     */
    @DelegateAdaptersClasses(delegateAdapters = {
            PhotoNotesDelegateAdapter.class,
            VideoNotesDelegateAdapter.class,
            AudioNotesDelegateAdapter.class,
            AnnotationsNotesDelegateAdapter.class,
            WrittenNotesDelegateAdapter.class,
            StarNoteDelegateAdapter.class
    })
    class StaggeredGridViewAdapter extends DelegateAdapterDispatcher<Void> {

        public StaggeredGridViewAdapter() {
            super(getActivity(), false);
        }

        @Override
        public int getCount() {
            // Zero until loading has set mPossibleNotes.
            return mPossibleNotes == null ? 0 : mPossibleNotes.length;
        }

        @Override
        public Void getItem(int location) {
            // Items carry no data; the delegates read the note lists through the getters below.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        protected String getItemViewTypeStr(int position) {
            // Returns the raw note-kind token from the params, which may be empty.
            return mPossibleNotes[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every card gets the shared editing listener; when no action mode is active, the card
            // is taken out of editing mode, which matters after a delete or a cancel.
            View v = super.getView(position, convertView, parent);
            if (v instanceof NoteCardView) {
                NoteCardView noteCardView = (NoteCardView) v;
                noteCardView.setOnEditingModeListener(mOnEditingModeListener);
                if (mActionMode == null) {
                    noteCardView.stopEditingMode();
                }
            }
            return v;
        }

        @Override
        protected View getNullView() {
            // The base null view is hidden with GONE so it takes no space in the grid.
            View v = super.getNullView();
            v.setVisibility(View.GONE);
            return v;
        }

        // These getters expose the fragment's current lists, which are replaced on every refresh,
        // so delegates should read them again rather than keep a reference.
        public List<MvLnsPhotoNote> getPhotosList() {
            return mMvLnsPhotoNotes;
        }

        public List<MvLnsVideoNote> getVideosList() {
            return mMvLnsVideoNotes;
        }

        public List<MvLnsAudioNote> getAudiosList() {
            return mMvLnsAudioNotes;
        }

        public List<MvLnsWrittenNote> getWrittenNotesList() {
            return mMvLnsWrittenNotes;
        }

        public List<MvLnsAnnotationNote> getAnnotationsList() {
            return mMvLnsAnnotationNotes;
        }

        // Returns -1 when there is no single visit or no stored rating; otherwise it returns the
        // stored value.
        public int getNote5() {
            MvLns entity = getLnsEntity().getSingleVisit();
            int note5 = -1;
            if (entity != null) {
                Integer theNote = entity.getNote5();
                if (theNote != null) {
                    note5 = theNote;
                }
            }
            return note5;
        }
    }

    /**
     * These handlers route bus events to the same listeners the cards use, so both entry points
     * behave identically.
     */
    public void onEventMainThread(OnNewPhotoClickEvent event) {
        mOnNewPhotoClickListener.onNewClick();
    }

    public void onEventMainThread(OnNewVideoClickEvent event) {
        mOnNewVideoClickListener.onNewClick();
    }

    public void onEventMainThread(OnNewAnnotationClickEvent event) {
        mOnNewAnnotationClickListener.onNewClick();
    }

    public void onEventMainThread(OnNewAudioClickEvent event) {
        mOnNewAudioClickListener.onNewClick();
    }

    public void onEventMainThread(OnNewWrittenNoteClickEvent event) {
        mOnNewWrittenNoteClickListener.onNewClick();
    }

    /**
     * Finds the current rating the same way as the adapter's getNote5, defaulting to -1, and opens
     * the rating dialog with it.
     */
    public void onEventMainThread(OnGlobalNote5ClickEvent event) {
        int initialNote = -1;
        MvLns entity = getLnsEntity().getSingleVisit();

        if (entity != null) {
            Integer theNote = entity.getNote5();
            if (theNote != null) {
                initialNote = theNote;
            }
        }
        launchNote5Dialog(initialNote);
    }

    public void onEventMainThread(OnGlobalPhotoClickEvent event) {
        // The listener does not use the view, so passing null is harmless.
        mOnPhotoGlobalClickListener.onClick(null);
    }

    public void onEventMainThread(OnGlobalVideoClickEvent event) {
        mOnVideoGlobalClickListener.onClick(null);
    }

    public void onEventMainThread(OnGlobalAudioClickEvent event) {
        mOnAudioGlobalClickListener.onClick(null);
    }

    public void onEventMainThread(OnGlobalWrittenNoteClickEvent event) {

    }

    public void onEventMainThread(OnGlobalAnnotationClickEvent event) {

    }

    public void onEventMainThread(OnSpecificPhotoClickEvent event) {
        mOnPhotoNoteClickListener.onPhotoNoteClick(event.note);
    }

    public void onEventMainThread(OnSpecificVideoClickEvent event) {
        mOnVideoNoteClickListener.onVideoNoteClick(event.note);
    }

    public void onEventMainThread(OnSpecificAudioClickEvent event) {
        mOnAudioNoteClickListener.onAudioNoteClick(event.note);
    }

    public void onEventMainThread(OnSpecificWrittenNoteClickEvent event) {
        onWrittenNoteClick(event.note);
    }

    public void onEventMainThread(OnSpecificAnnotationClickEvent event) {
        onAnnotationNoteClick(event.note);
    }

    /**
     * Only changes for this fragment's event id are handled; all five lists are reloaded and then
     * the adapter is notified so the grid redraws.
     */
    public void onEventMainThread(LnsManager.LnsVisitChangedEvent event) {
        if (event.getEventId() == getEventID()) {
            refreshPhotosList();
            refreshVideosList();
            refreshAudioList();
            refreshAnnotationsList();
            refreshWrittenNotesList();
            refreshAdapter();
        }
    }
}
