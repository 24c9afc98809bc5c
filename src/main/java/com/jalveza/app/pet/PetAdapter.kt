/*
 * Binds each PetData row to the item layout, showing the pet's name and loading its picture into
 * an image view with all corners rounded.
 */
package com.jalveza.app.pet

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.petdata.model.PetData
import com.yt.transmit.ami.R
import core.util.common.ScreenHelper
import image.transform.rounded.RoundedTransformation

// item layout resource id
class PetAdapter : BaseQuickAdapter<PetData, BaseViewHolder>(R.layout.item_pet) {

    /**
     * Called for every bound row, so the transformation is set again on each call because recycled
     * holders carry views from earlier items.
     */
    override fun convert(holder: BaseViewHolder, item: PetData) {
        holder.setText(R.id.nyz_fbki, item.name)
        val view = holder.getView<PetImageLoaderView>(R.id.eiag_umtwj)
        view.setTransformation(RoundedTransformation(15, 0, RoundedTransformation.CornerType.ALL))
        view.loadImage(item.pic, ScreenHelper.dp(80.0f))
    }
}
