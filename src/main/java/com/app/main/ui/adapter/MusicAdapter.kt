/*
 * Binds song rows from MusicItem. formatFileSize turns the byte count into a readable size for the
 * context's locale, and the check view's selected state follows the item's flag, which the
 * layout's selector draws.
 */
package com.app.main.ui.adapter

import android.content.Context
import android.text.format.Formatter
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yt.transmit.ami.R

import common.data.media.store.music.MusicItem

/** Rows of songs: name, size and a check mark for the item's selected flag. */
class MusicAdapter(private val ctx: Context) :
    BaseQuickAdapter<MusicItem, BaseViewHolder>(R.layout.item_music) {

    override fun convert(holder: BaseViewHolder, item: MusicItem) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_info, Formatter.formatFileSize(ctx, item.size))
        holder.getView<View>(R.id.iv_check).isSelected = item.selected
    }
}
