/*
 * Photo picker built on BaseActivity. initData queries MediaStore for image ids, turns each into a
 * content uri and shows them in a three-column grid, where a tap ends the activity with that uri.
 * The query runs on the main thread, once per creation.
 */
package com.quavifen.ffvgfr.photo.manage

import android.content.ContentUris
import android.content.Intent
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavifen.ffvgfr.dddsqa.BaseActivity
import com.yt.transmit.ami.R

/** Lists the phone's photos; a tap returns result code 9001 with the photo's uri as "imageUri". */
class PhotoPickerActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_picker
    }

    override fun initData() {
        val list = findViewById<RecyclerView>(R.id.photo_picker_list)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = PickerAdapter(loadPhotos())
    }

    private fun loadPhotos(): List<String> {
        val uris = ArrayList<String>()
        val base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // Only the _ID column is read; the sort puts the newest photos first, and a null cursor
        // leaves the list empty.
        contentResolver.query(base, arrayOf(MediaStore.Images.Media._ID), null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                // Each uri is the images table uri with the row id appended, so id 42 gives the
                // base uri ending in /42.
                uris.add(ContentUris.withAppendedId(base, cursor.getLong(0)).toString())
            }
        }
        return uris
    }

    private fun pick(uri: String) {
        // The custom code 9001 is returned instead of RESULT_OK, so the caller must check for
        // 9001.
        setResult(9001, Intent().putExtra("imageUri", uri))
        finish()
    }

    private inner class PickerAdapter(private val uris: List<String>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            // The height is a third of the screen width, matching the three columns, so cells come
            // out about square.
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                resources.displayMetrics.widthPixels / 3)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val uri = uris[position]
            Glide.with(this@PhotoPickerActivity).load(uri).into(holder.itemView as ImageView)
            // The click captures this position's uri, so a recycled cell gets both a new image and
            // a new click target.
            holder.itemView.setOnClickListener { pick(uri) }
        }

        override fun getItemCount(): Int = uris.size
    }
}
