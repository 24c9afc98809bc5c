/*
 * Draws the source bitmap through a clamped shader into a pooled bitmap of the same size as one
 * rounded rectangle, and gives Glide a key built from radius, margin and cornerType, so equal
 * settings share cache entries.
 */
package image.transform.rounded

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * A Glide transformation that rounds the picture's corners by radius pixels, drawn margin pixels
 * inside its edges.
 */
class RoundedTransformation(private val radius: Int, private val margin: Int, private val cornerType: CornerType) :
    BitmapTransformation() {

    enum class CornerType {
        ALL
    }

    /**
     * outWidth and outHeight are ignored: the result keeps the source's size.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        // Nothing is drawn outside the rounded rectangle, so the corners and the margin band stay
        // transparent only while the bitmap keeps alpha.
        bitmap.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // Inset by margin on every side: with width 100 and margin 4 it spans 4 to 96. The shader
        // maps source pixel x to x, so the inset crops the edges rather than shrinking the
        // picture.
        val rect = RectF(margin.toFloat(), margin.toFloat(), (width - margin).toFloat(), (height - margin).toFloat())
        Canvas(bitmap).drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        return bitmap
    }

    private fun key(): String = "image.transform.rounded.RoundedTransformation($radius,$margin,$cornerType)"

    /**
     * One key string feeds the disk-cache digest, equals and hashCode, which keeps all three in
     * agreement.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(key().toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is RoundedTransformation && other.key() == key()

    override fun hashCode(): Int = key().hashCode()
}
