/*
 * The setters store the transformation and the placeholder and error resource ids, and loadImage
 * builds one Glide request from them, so the setters take effect only for later loads. Glide ties
 * the request to this view's lifecycle, and into(this) replaces any earlier request on the view.
 */
package com.jalveza.app.pet

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * An ImageView that loads a picture URL with Glide, with a default image while loading, an error
 * image and an optional transformation.
 */
class PetImageLoaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /**
     * null means no transformation is added to the request.
     */
    private var transformation: BitmapTransformation? = null
    private var defaultImageResource = 0
    private var errorImageResource = 0

    fun setTransformation(transformation: BitmapTransformation) {
        this.transformation = transformation
    }

    fun setDefaultImageResource(resId: Int) {
        defaultImageResource = resId
    }

    fun setErrorImageResource(resId: Int) {
        errorImageResource = resId
    }

    /** Loads url at size x size pixels. */
    fun loadImage(url: String?, size: Int) {
        // override(size) makes Glide decode at size by size pixels instead of the view's measured
        // size.
        var request = Glide.with(this).load(url).override(size).placeholder(defaultImageResource).error(errorImageResource)
        transformation?.let { request = request.transform(it) }
        request.into(this)
    }
}
