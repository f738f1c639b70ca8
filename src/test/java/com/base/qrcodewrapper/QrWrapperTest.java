/*
 * Tests QrWrapper.encodeQRCode with a callback that records its outcome in a buffer. Non-empty
 * content must give a bitmap of the requested width, one success report, and an image that ZXing's
 * QRCodeReader decodes back to the same text. Empty content must give null and one failure report
 * carrying the code the test expects.
 */
package com.base.qrcodewrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.base.qrcodeinterface.IResultCallback;
import com.base.qrcodeinterface.QrException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrWrapperTest {

    private final StringBuilder outcome = new StringBuilder();

    /**
     * JUnit creates a new test instance per method, so outcome starts empty in each test. The
     * equality checks therefore also prove the callback fired exactly once.
     */
    private final IResultCallback<String> callback = new IResultCallback<String>() {
        @Override
        public void onSuccess(String result) {
            outcome.append("success");
        }

        @Override
        public void onFailed(QrException exception) {
            outcome.append("failed:").append(exception.getCode());
        }
    };

    @Test
    public void encodeGivesABitmapThatReadsBackAsTheContent() throws Exception {
        String content = "gameportal://portal.example/auth/login/qrcode?ticket-42";
        Bitmap bitmap = QrWrapper.encodeQRCode(content, 240, callback);

        assertNotNull(bitmap);
        assertEquals(240, bitmap.getWidth());
        assertEquals("success", outcome.toString());
        // getPixels yields ARGB ints that RGBLuminanceSource turns into luminance, and
        // HybridBinarizer turns that into black and white modules. decode throws if it finds no
        // code, so a bitmap that is not a readable QR code fails the test before the text
        // comparison.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        assertEquals(content, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void emptyContentFailsWithUnknownError() {
        // The method returns null instead of throwing, and the failure reaches the callback once.
        assertNull(QrWrapper.encodeQRCode("", 240, callback));
        assertEquals("failed:-4", outcome.toString());
    }
}
