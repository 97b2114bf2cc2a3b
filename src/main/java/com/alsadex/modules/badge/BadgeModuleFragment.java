/*
 * Shows the user's stored badge for the current event as a QR or Code 39 image with a short
 * caption, and lets the user submit a badge id through an edit menu item. initViews starts
 * refreshUITask, which reads six badge fields from per-event preference keys in doInBackground,
 * builds the bitmap, and fills the image and caption in onPostExecute. The edit dialog hands the
 * entered text to SendBadgeIdTask, whose refresh listener runs refreshUI again, and whose error
 * listener shows the exception's title and message. mGenericBadge is the state shared between the
 * background step and onPostExecute.
 */
package com.alsadex.modules.badge;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.ContactEncoder;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code39Writer;
import com.alsadex.Application;
import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.common.ui.dialogs.BadgeDialog;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.models.Badge;
import com.alsadex.modules.badge.tasks.SendBadgeIdTask;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.BadgeModuleDesignProvider;
import com.alsadex.providers.moduleproviders.BadgeModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.StringUtils;

import timber.log.Timber;

public class BadgeModuleFragment extends GEBasicFragment<BadgeModuleProvider, BadgeModuleDesignProvider> {

    private ImageView mImageView;
    private TextView mTextView;
    /**
     * Replaced by a new instance on every refresh in doInBackground and read back in
     * onPostExecute, so the caption always matches the badge that produced the bitmap.
     */
    private GenericBadge mGenericBadge;

    /**
     * Loads the badge from preferences and encodes it; a null result means nothing is displayed or
     * changed.
     */
    class refreshUITask extends GoomeoAsyncTask<Void, Void, Bitmap> {

        @SuppressWarnings("deprecation")
        @Override
        protected Bitmap doInBackground(Void... arg0) {
            mGenericBadge = new GenericBadge();
            SharedPreferences sp = Application.getInstance().getPreferences();
            // Keys carry the event id as a suffix, e.g. badge_code_evt12 for event 12, the same
            // keys GenericBadge.saveInSharedPreferences writes; a missing key gives null.
            mGenericBadge.setCode(sp.getString(
                    String.format("badge_code_evt%1$s", Application.getInstance().getEventId()), null));
            mGenericBadge.setFirstName(sp.getString(
                    String.format("badge_firstname_evt%1$s", Application.getInstance().getEventId()), null));
            mGenericBadge.setMail(sp.getString(String.format("badge_mail_evt%1$s", Application.getInstance().getEventId()),
                    null));
            mGenericBadge.setName(sp.getString(String.format("badge_name_evt%1$s", Application.getInstance().getEventId()),
                    null));
            mGenericBadge.setTel(sp.getString(String.format("badge_tel_evt%1$s", Application.getInstance().getEventId()),
                    null));
            mGenericBadge.setType(sp.getString(String.format("badge_type_evt%1$s", Application.getInstance().getEventId()),
                    null));

            // A bitmap is built only when StringUtils.isNullOrEmpty reports false for the six
            // fields; otherwise null is returned.
            if (!StringUtils.isNullOrEmpty(mGenericBadge.getCode(), mGenericBadge.getFirstName(), mGenericBadge.getMail(), mGenericBadge.getName(), mGenericBadge.getTel(), mGenericBadge.getType())) {
                Badge b = getProvider().getBadge();
                // Code 39 is chosen only when the provider's badge exists and names CODE39
                // exactly; a missing badge or code type falls back to a QR code.
                if(b != null && b.getCodetype() != null && b.getCodetype().equals("CODE39"))
                    return generateCode39(sp);
                else
                    return generateQRCode(sp);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null bitmap, from no stored badge or a failed encoding, leaves the image and
            // caption as they were.
            if (result != null) {
                mImageView.setImageBitmap(result);

                // Null parts are skipped; e.g. code "A1", first name "Ann", name "Lee" give
                // "A1\nAnn Lee\n", and a null code gives "Ann Lee\n".
                String text = "";
                if (mGenericBadge.getCode() != null)
                {
                    text += mGenericBadge.getCode() + "\n";
                }
                if (mGenericBadge.getFirstName() != null)
                {
                    text += mGenericBadge.getFirstName() + " ";
                }
                if (mGenericBadge.getName() != null)
                {
                    text += mGenericBadge.getName() + "\n";
                }
                mTextView.setText(text);
            }
        }
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        mImageView = (ImageView) view.findViewById(R.id.imageView_badge_QR);
        mTextView = (TextView) view.findViewById(R.id.textView_badge_QR);
    }

    @Override
    protected void initViews() {
        refreshUI();

        super.initViews();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        //Edit button
        MenuItem editBadgeItem = menu.add(Menu.NONE, R.id.menu_edit, Menu.NONE, getSpannableStringWithActionBarDesign(getString(R.string.edit)));
        // The host activity must be a GEBaseActivity, or this cast throws; it picks the dark or
        // light edit icon for the theme.
        editBadgeItem.setIcon(((GEBaseActivity)getActivity()).getThemedDrawable(R.drawable.ic_action_edit_holo_dark, R.drawable.ic_action_edit_holo_light));

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the edit item is handled here; every other id is passed to the superclass and its
        // result returned.
        boolean result = false;

        switch(item.getItemId()) {
            //Edit badge
            case R.id.menu_edit:
                showBadgeDialog();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected String getActionBarTitle() {
        // The title comes from the home module registered under "badge".
        return HomeProvider.getInstance().getHomeTopButtonModule("badge").getTitle();
    }

    private void showBadgeDialog() {
        // Prefills the dialog with the stored badge id for this event, or an empty string when
        // none was saved.
        final BadgeDialog dialog = BadgeDialog.newInstance("Badge", Application.getInstance().getPreferences().
                getString(String.format("badge_id_evt%1$s", Application.getInstance().getEventId()), ""));
        dialog.setKeyboardVisible(true);
        dialog.setNegativeButton(Application.getInstance().getString(R.string.cancel), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog confirmDialog) {
                confirmDialog.dismiss();
            }
        });

        dialog.setPositiveButton(Application.getInstance().getString(R.string.submit), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog confirmDialog) {
                // Empty or null input keeps the dialog open and sends nothing.
                if (dialog.getText() != null && dialog.getText().length() > 0){
                    sendBadgeId(getActivity(),dialog.getText().toString());
                    confirmDialog.dismiss();
                }
            }
        });

        dialog.show(getFragmentManager(), "badge_dialog");
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_badge_fragment;
    }

    @Override
    protected Object doInBackgroundLoadData() {
        // Badge data is read from preferences by refreshUITask, so no loaded data is returned
        // here.
        super.doInBackgroundLoadData();

        return null;
    }

    @Override
    public BadgeModuleDesignProvider initDesignProvider() {
        return BadgeModuleDesignProvider.getInstance();
    }

    @Override
    public BadgeModuleProvider initProvider() {
        return BadgeModuleProvider.getInstance();
    }


    /**
     * Called from initViews and from SendBadgeIdTask's refresh listener; each call starts a new
     * task.
     */
    public void refreshUI() {
        refreshUITask task = new refreshUITask();
        task.goomeoExecute();
    }

    @Override
    protected void statsAction() {
        super.statsAction();
        // Records a visit to the badge module for the current event, after the superclass stats.
        StatsManager.getInstance().saveBadgeModule(getEventID());
    }

    /**
     * Generates a QR code of the badge code, sized to 7/8 of the smaller screen side.
     * @param pref preferences holding the badge data
     * @return a bitmap, or null if encoding failed
     */
    private Bitmap generateQRCode(SharedPreferences pref) {
        Bitmap bm = null;

        // Screen size in pixels; the QR side is 7/8 of the smaller side, e.g. 1080×1920 gives 1080
        // and then 945.
        Display display = ((WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        int smallerDimension = width < height ? width : height;
        int lastDimension = smallerDimension * 7 / 8;

        // The stored badge code is logged to stats before encoding, so it is recorded even when
        // encoding then fails.
        StatsManager.getInstance().saveBadge(getEventID(),
                pref.getString(String.format("badge_code_evt%1$s", Application.getInstance().getEventId()), null));

        try {
            // Only the badge code is encoded, not the name, mail or other fields.
            bm = ContactEncoder.encodeAsBitmap(this.mGenericBadge.getCode(), BarcodeFormat.QR_CODE, lastDimension, lastDimension);
        } catch (WriterException e) {
            // Every failure leaves bm null, which onPostExecute treats as nothing to show.
            e.printStackTrace();
        } catch (IllegalArgumentException iae) {
            Timber.e(iae, "Could not encode barcode");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bm;
    }

    /**
     * Renders the badge code as a Code 39 bar code requested at 7/8 of the screen width and a
     * third of that tall, e.g. width 1080 gives 945×315; unlike the QR path it uses the width, not
     * the smaller side.
     */
    private Bitmap generateCode39(SharedPreferences pref) {
        Bitmap bm = null;

        Display display = ((WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int lastDimension = display.getWidth() * 7 / 8;

        StatsManager.getInstance().saveBadge(getEventID(),
                pref.getString(String.format("badge_code_evt%1$s", Application.getInstance().getEventId()), null));

        Code39Writer writer = new Code39Writer();
        try {
            BitMatrix result = writer.encode(mGenericBadge.getCode(), BarcodeFormat.CODE_39, lastDimension, lastDimension / 3);
            // The writer's matrix can differ from the requested size, so the bitmap takes its size
            // from the matrix rather than from lastDimension.
            int matrixWidth = result.getWidth(), matrixHeight = result.getHeight();
            int[] pixels = new int[matrixWidth * matrixHeight];
            for (int y = 0; y < matrixHeight; y++) {
                // Row-major layout: pixel (x, y) sits at y * matrixWidth + x.
                int offset = y * matrixWidth;
                for (int x = 0; x < matrixWidth; x++) {
                    // Set modules become black bars, unset ones white background.
                    pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            bm = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
            // Stride equals matrixWidth because the pixel array has no row padding.
            bm.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        } catch (Exception e) {
            // Any failure, such as characters Code 39 cannot encode, is logged and yields a null
            // bitmap.
            Timber.e(e, "Could not encode barcode");
        }

        return bm;
    }

    /**
     * Sends the entered badge id in the background; on refresh the badge view is rebuilt from
     * preferences, on error a dialog shows the exception's title and message.
     */
    public void sendBadgeId(FragmentActivity activity,String code) {
        SendBadgeIdTask sendBadgeIdTask = new SendBadgeIdTask(activity, true);
        sendBadgeIdTask.setErrorListener(new SendBadgeIdTask.Listener<GoomeoException>() {
            @Override
            public void execute(GoomeoException exception) {
                showError(exception.getTitle(), exception.getMessage());
            }
        });

        sendBadgeIdTask.setRefreshListener(new SendBadgeIdTask.Listener<Void>() {
            @Override
            public void execute(Void output) {
                refreshUI();
            }
        });

        sendBadgeIdTask.goomeoExecute(code);
    }
}
