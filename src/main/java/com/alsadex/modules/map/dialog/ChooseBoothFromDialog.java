/*
 * Asks which way a booth should be picked as the start or arrival point: QR code, active booth,
 * tapping the map, or the exhibitor list. newInstance writes the event id and the start flag into
 * static fields, so the values from the latest call apply to every instance. getContentView
 * inflates the layout and sets the title from the start flag. It shows the QR button only for a
 * start point when a qrcode home button exists, and wires all four buttons. Each button's handler
 * dismisses the dialog and forwards the choice, with the start flag, to the listener registered
 * through setOnChooseBoothFromListener.
 */
package com.alsadex.modules.map.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.sforl.R;

public class ChooseBoothFromDialog extends CustomDialog {

    /**
     * May stay null. Three of the four handlers then do nothing at all, and the QR handler only
     * dismisses.
     */
    private OnChooseBoothFromListener mOnChooseBoothFromListener;

    private TextView mTextViewTitle;
    private Button mButtonQRCode;
    private Button mButtonActiveBooth;
    private Button mButtonClickOnMap;
    private Button mButtonExhibitorList;

    private static boolean mIsStart;
    private static long mEventId;

    /**
     * Create the dialog
     */
    public static ChooseBoothFromDialog newInstance(long eventId, boolean isStart) {
        final ChooseBoothFromDialog dialog = new ChooseBoothFromDialog();
        // The event id and the start flag are not put into these arguments; they live only in the
        // static fields set just below.
        final Bundle args = initArguments(TYPE_VIEW, null, -1, -1, null, false);
        mEventId = eventId;
        mIsStart = isStart;
        dialog.setArguments(args);
        return dialog;
    }

    public interface OnChooseBoothFromListener {
        public void onQRCodeClicked();

        public void onActiveBoothClicked(boolean isStart);

        public void onClickOnMapClicked(boolean isStart);

        public void onExhibitorListClicked(boolean isStart);
    }

    @Override
    protected View getContentView() {

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_booth_from, null);

        mTextViewTitle = (TextView) view.findViewById(R.id.textview_dialog_title);
        mButtonQRCode = (Button) view.findViewById(R.id.button_dialog_qrcode);
        mButtonActiveBooth = (Button) view.findViewById(R.id.button_dialog_active_booth);
        mButtonClickOnMap = (Button) view.findViewById(R.id.button_dialog_click_on_map);
        mButtonExhibitorList = (Button) view.findViewById(R.id.button_dialog_exhibitor_list);

        // In every other case the QR button keeps whatever visibility the layout gives it.
        if (mIsStart && hasQRCodeModuleAvailable()) {
            mButtonQRCode.setVisibility(View.VISIBLE);
        }
        // The title text depends only on whether the start point is being chosen, with or without
        // a QR module.
        if (mIsStart) {
            mTextViewTitle.setText(getResources().getString(R.string.edit_choose_departure_help));
        } else {
            mTextViewTitle.setText(getResources().getString(R.string.edit_choose_arrival_help));
        }

        // These three buttons are made visible in every case, whatever the start flag and the QR
        // check give.
        mButtonClickOnMap.setVisibility(View.VISIBLE);
        mButtonActiveBooth.setVisibility(View.VISIBLE);
        mButtonExhibitorList.setVisibility(View.VISIBLE);

        // The QR button gets its listener even when it was not made visible above.
        mButtonQRCode.setOnClickListener(new OnQRCodeListener());
        mButtonActiveBooth.setOnClickListener(new OnActiveBoothListener());
        mButtonClickOnMap.setOnClickListener(new OnClickOnMapListener());
        mButtonExhibitorList.setOnClickListener(new OnExhibitorListListener());

        return view;
    }

    public void setOnChooseBoothFromListener(OnChooseBoothFromListener onChooseBoothFromListener) {
        mOnChooseBoothFromListener = onChooseBoothFromListener;
    }

    /**
     * Check if a qrcode module is among the home top buttons of the current session
     */
    public boolean hasQRCodeModuleAvailable() {
        // Loads every home top button whose module is "qrcode" and checks whether the list is
        // non-empty. The query runs on the calling thread, which in getContentView is the UI
        // thread.
        return Application.getInstance().getCurrentDaoSession()
                .getHomeTopButtonDao()
                .queryBuilder()
                .where(HomeTopButtonDao.Properties.Module.eq("qrcode"))
                .list().size() > 0;
    }

    class OnQRCodeListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // This handler dismisses before checking the listener, so a QR click always closes the
            // dialog.
            dismiss();
            if (mOnChooseBoothFromListener != null) {
                mOnChooseBoothFromListener.onQRCodeClicked();
            }
        }
    }

    class OnActiveBoothListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Without a listener the click is ignored and the dialog stays open, unlike the QR
            // handler.
            if (mOnChooseBoothFromListener != null) {
                dismiss();
                mOnChooseBoothFromListener.onActiveBoothClicked(mIsStart);
            }
        }
    }

    class OnClickOnMapListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (mOnChooseBoothFromListener != null) {
                dismiss();
                mOnChooseBoothFromListener.onClickOnMapClicked(mIsStart);
            }
        }
    }

    class OnExhibitorListListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (mOnChooseBoothFromListener != null) {
                dismiss();
                mOnChooseBoothFromListener.onExhibitorListClicked(mIsStart);
            }
        }
    }
}
