/*
 * Binds NotebookEntry rows to item_photo. It sets the text fields, has Glide load the picture from
 * the entry's image path, and drives the check view from the entry's own editing and selected
 * flags.
 */
package com.quavifen.ffvgfr.ppddff

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yt.transmit.ami.R
import EcpmFormatter.data.common.notebook.NotebookEntry

/** The notebook list: title, content and picture; the check view shows only in edit mode. */
class PhotoAdapter : BaseQuickAdapter<NotebookEntry, BaseViewHolder>(R.layout.item_photo) {

    override fun convert(holder: BaseViewHolder, item: NotebookEntry) {
        holder.setText(R.id.item_photo_title, item.getTitle())
        holder.setText(R.id.item_photo_content, item.getContent())
        Glide.with(context).load(item.getImagePath()).into(holder.getView<ImageView>(R.id.item_photo_image))
        // Outside edit mode the check view is gone, not just hidden, and its icon still follows
        // isSelected.
        holder.setGone(R.id.bbvvdi_vvswj_owvpn, !item.isEditing)
        holder.setImageResource(R.id.bbvvdi_vvswj_owvpn, if (item.isSelected) R.mipmap.ic_check_on else R.mipmap.ic_check_off)
    }
}
