/*
 * Renders a QR code into a square bitmap with ZXing. Each set module is painted in the given
 * colour and every other pixel is white, and an optional logo is drawn over the centre. The method
 * returns null if encoding fails.
 */
package com.elravo.article.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QRCodeUtils {

    private static final String TAG = "QRCodeUtils";

    /**
     * 生成 size x size 的二维码，码点为 color，背景白色；logo 不为空时画在中间（边长为二维码的 1/5）
     */
    public static Bitmap createColorQrCodeWithLog(String content, int size, int color, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A margin of 1 keeps the white border around the code narrow.
        hints.put(EncodeHintType.MARGIN, 1);
        // A logo covers the centre modules, so level H, the strongest error correction, is used
        // when there is one; codes without a logo use M.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo == null ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.H);
        BitMatrix matrix;
        try {
            // Encoding at size by size makes the matrix the same dimensions as the bitmap, so each
            // matrix cell maps to one pixel in the loop below.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            android.util.Log.e(TAG, "createColorQrCodeWithLog: " + e);
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The pixel array is row-major, so pixel (x, y) is stored at y * size + x; with
                // size 300, pixel (5, 2) lands at index 605.
                pixels[y * size + x] = matrix.get(x, y) ? color : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        if (logo != null) {
            // With size 500 the logo is 100 pixels square and left is 200, so it covers 200 to 300
            // on both axes; drawBitmap scales the logo to fill that rect.
            int logoSize = size / 5;
            int left = (size - logoSize) / 2;
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        }
        return bitmap;
    }
}
