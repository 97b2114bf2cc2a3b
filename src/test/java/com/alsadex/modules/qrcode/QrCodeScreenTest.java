/*
 * Stores a leads QR code of type "vcard" for the test event, grants the camera permission and
 * opens the "qrcode" module. The module starts QrCodeActivity, so the test polls for the started
 * intent and builds the scanner from it. It then checks the code type the scanner took and the
 * prompt its barcode view shows.
 */
package com.alsadex.modules.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.sforl.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The "qrcode" module starts the scanner from the main activity with the event's leads QR code type, and the scanner shows its prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class QrCodeScreenTest {

    @Test
    public void qrcodeModuleOpensScannerWithEventCodeType() throws Exception {
        MainActivityScreens.initEvent();
        // The "vcard" type in this row is what the scanner later holds in its static qrCodeType.
        Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getLeadsQRCodeDao().insertOrReplace(
                new LeadsQRCode(1L, "vcard", null, null, null, null, false, null, null, null, "leads1", null));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        MainActivityScreens.open("qrcode", null, null);
        Intent started = null;
        // Up to 150 tries, each idling the main looper, checking for a started activity and
        // sleeping 20 ms, so at most about 3 s pass before the assert fails.
        for (int i = 0; i < 150 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }

        assertNotNull(started);
        assertEquals(QrCodeActivity.class.getName(), started.getComponent().getClassName());
        // Built from the intent the module started, so the scanner receives the same extras.
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class, started).setup().get();
        assertEquals("vcard", QrCodeActivity.qrCodeType);
        // The barcode view is the first child of the activity's content view.
        DecoratedBarcodeView barcodeView = (DecoratedBarcodeView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(scanner.getString(R.string.qrcode), barcodeView.getStatusView().getText().toString());
    }
}
