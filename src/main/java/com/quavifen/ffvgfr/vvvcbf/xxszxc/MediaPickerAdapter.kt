/*
 * Unlike DocumentAdapter, selection lives on each MediaItem, so toggling an item means changing
 * its flag and redrawing that row.
 */
package com.quavifen.ffvgfr.vvvcbf.xxszxc

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yt.transmit.ami.R

import app.media.common.model.MediaItem

/** Grid cells of photos/videos: the thumbnail and a check mark for the item's selected flag. */
class MediaPickerAdapter(private val ctx: Context) :
    BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.item_media) {

    override fun convert(holder: BaseViewHolder, item: MediaItem) {
        // centerCrop fills the icon view and cuts off the longer side of the image.
        Glide.with(ctx).load(item.path).centerCrop().into(holder.getView<ImageView>(R.id.iv_icon))
        holder.getView<View>(R.id.iv_check).isSelected = item.selected
    }
}
