/*
 * Asks QRCodeWriter for a UTF-8 matrix with a one-module margin, then copies it into an ARGB
 * bitmap of the matrix's own size.
 */
package qrkit.core.encode.bitmap

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Draws [text] as a black-on-white QR code (zxing core), [size] pixels square or larger when the
 * text needs more modules.
 */
object QrCodeHelper {
    fun createQrCode(text: String, size: Int): Bitmap {
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints)
        val w = matrix.width
        val h = matrix.height
        // Index i maps to column i % w and row i / w, so with w 3, i 7 is column 1 of row 2.
        val pixels = IntArray(w * h) { i -> if (matrix.get(i % w, i / w)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }
}
