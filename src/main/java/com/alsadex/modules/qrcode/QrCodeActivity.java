package com.alsadex.modules.qrcode;

import android.os.Bundle;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.dispatchers.QrCodeDispatcher;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.sforl.R;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import timber.log.Timber;

/**
 * Camera scanner: a scanned code goes to QrCodeDispatcher, as a lead when opened from the leads
 * module. The screen closes once the code is handled, unless the dispatcher asks to scan again.
 * Extras: "qrCodeType" (the leads QR code type), "fromLeads", "fromMapHD".
 */
public class QrCodeActivity extends GEBaseActivity implements BarcodeCallback {

    /** Leads QR code type of the running scan, read by QrCodeDispatcher. */
    public static String qrCodeType;

    /**
     * Static so other screens can read the origin after this activity is gone. The values stay
     * until the next scan screen starts.
     */
    private static boolean sFromLeads;
    private static boolean sFromMapHD;
    /** Set when a leads scan was handled, so the leads screen opens its details on return. */
    private static boolean sFromQRCodeActivity;
    private static boolean sRestartRequested;

    private DecoratedBarcodeView mBarcodeView;

    public static boolean getFromLeads() {
        return sFromLeads;
    }

    public static boolean getFromMapHD() {
        return sFromMapHD;
    }

    public static boolean getFromQRCodeActivity() {
        return sFromQRCodeActivity;
    }

    public static void setFromQRCodeActivity(boolean fromQRCodeActivity) {
        sFromQRCodeActivity = fromQRCodeActivity;
    }

    /**
     * Keeps the scanner open for another code instead of closing after the current one.
     */
    public static void restartScan() {
        sRestartRequested = true;
    }

    @Override
    protected void internalOnCreate(Bundle savedInstanceState) {
        super.internalOnCreate(savedInstanceState);
        // Each start overwrites the type of the previous scan.
        qrCodeType = getIntent().getStringExtra("qrCodeType");
        sFromLeads = getIntent().getBooleanExtra("fromLeads", false);
        sFromMapHD = getIntent().getBooleanExtra("fromMapHD", false);

        mBarcodeView = new DecoratedBarcodeView(this);
        mBarcodeView.setStatusText(getString(R.string.qrcode));
        setContentView(mBarcodeView);
        // decodeSingle reports one code per call, so every scan again must call it anew.
        mBarcodeView.decodeSingle(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBarcodeView.resume();
    }

    @Override
    protected void onPause() {
        // The camera is paused before the activity itself.
        mBarcodeView.pause();
        super.onPause();
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        Timber.d("Scanned %s", result.getText());
        // Cleared before dispatching, so only a restartScan() made during this dispatch keeps the
        // scanner open.
        sRestartRequested = false;
        boolean handled = new QrCodeDispatcher(this, Application.getInstance().getEventId()).dispatch(result.getResult(), sFromLeads);

        // A requested restart comes first, even when the code was handled.
        if (sRestartRequested) {
            sRestartRequested = false;
            mBarcodeView.decodeSingle(this);
        } else if (handled) {
            if (sFromLeads) {
                // Only a leads scan sets the flag and returns RESULT_OK.
                sFromQRCodeActivity = true;
                setResult(RESULT_OK);
            }
            finish();
        } else {
            // A code nothing can open: tell the user and keep scanning.
            Toast.makeText(this, result.getText(), Toast.LENGTH_SHORT).show();
            mBarcodeView.decodeSingle(this);
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }
}
