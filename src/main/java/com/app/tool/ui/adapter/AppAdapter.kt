/*
 * Binds grid cells of installed apps from AppItem: the icon drawable is set directly, the label as
 * text, and the check view's selected state follows isSelect, which the layout's selector draws.
 */
package com.app.tool.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yt.transmit.ami.R

import app.share.transfer.data.model.AppItem

/** Grid cells of installed apps: icon, label and a check mark for isSelect. */
class AppAdapter(context: Context) :
    BaseQuickAdapter<AppItem, BaseViewHolder>(R.layout.item_app) {

    override fun convert(holder: BaseViewHolder, item: AppItem) {
        holder.getView<ImageView>(R.id.iv_icon).setImageDrawable(item.icon)
        holder.setText(R.id.tv_name, item.label)
        holder.getView<View>(R.id.iv_check).isSelected = item.isSelect
    }
}
