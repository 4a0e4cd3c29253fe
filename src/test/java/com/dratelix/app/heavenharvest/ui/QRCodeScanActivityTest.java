/*
 * Feeds preview frames into QRCodeScanActivity's camera callback. A blank frame starts nothing,
 * while a frame carrying a QR code of a URL opens that URL and finishes the scanner.
 */
package com.dratelix.app.heavenharvest.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.dratelix.app.AppTestSupport;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QRCodeScanActivityTest extends AppTestSupport {

    /** A preview frame without a code is passed over; one holding a link's QR code opens the link. */
    @Test
    public void previewFrameWithQrCodeOpensItsLink() throws Exception {
        QRCodeScanActivity scan = Robolectric.setupActivity(QRCodeScanActivity.class);
        // mCamera is private, so it is read by reflection to reach its shadow and preview size.
        Camera camera = ReflectionHelpers.getField(scan, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The buffer has YUV 4:2:0 size: width*height luminance bytes plus half as many chroma
        // bytes, for example 640x480 gives 460800. Filling it with 128 makes a flat grey frame
        // with no code.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        shadowOf(camera).invokePreviewCallback(frame);
        assertNull(shadowOf(scan).getNextStartedActivity());
        String url = ROOT + "/mobile/goods?id=7";
        BitMatrix code = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size.width, size.height);
        // Overwrites only the luminance plane. Byte i maps to column i % width and row i / width,
        // and set modules become dark 16 while the rest become light 235.
        for (int i = 0; i < size.width * size.height; i++) {
            frame[i] = (byte) (code.get(i % size.width, i / size.width) ? 16 : 235);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals(url, opened(scan));
        assertTrue(scan.isFinishing());
    }
}
