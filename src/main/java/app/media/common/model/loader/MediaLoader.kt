/*
 * Reads the device's images and videos from MediaStore into MediaItem lists, newest added first.
 * getLoader binds a loader to ContextHolder.instance, so that must be set before the first call.
 * Both loaders pass no selection and so get every row; queryFiles runs on the calling thread and
 * maps each row through create.
 */
package app.media.common.model.loader

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

import app.media.common.model.MediaItem
import app.sdk.core.base.context.ContextHolder

/** The loader of the phone's photos and videos, on the app context. */
fun getLoader(): MediaLoader = MediaLoader(ContextHolder.instance)

class MediaLoader(private val context: Context) {

    /** Every image of the MediaStore, newest first. */
    fun photos(): MutableList<MediaItem> =
        queryFiles(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null) { path, name, size ->
            MediaItem(path, name, size)
        }

    /** Every video of the MediaStore, newest first. */
    fun videos(): MutableList<MediaItem> =
        queryFiles(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null) { path, name, size ->
            MediaItem(path, name, size)
        }
}

/**
 * Reads path, display name and size of the files a MediaStore uri lists (newest first) and makes
 * one item of each. Rows without a path are skipped; a row without a name takes the file's name.
 */
fun <T> queryFiles(
    context: Context,
    uri: Uri,
    selection: String?,
    selectionArgs: Array<String>?,
    create: (path: String, name: String, size: Long) -> T
): MutableList<T> {
    val list = mutableListOf<T>()
    // Columns are read by index below, so this order (0 path, 1 name, 2 size) must stay in step
    // with the getString and getLong calls.
    val projection = arrayOf(
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.SIZE
    )
    // A null cursor skips the block and yields an empty list. The use call closes the cursor even
    // if create throws.
    context.contentResolver.query(
        uri, projection, selection, selectionArgs, MediaStore.MediaColumns.DATE_ADDED + " DESC"
    )?.use { cursor ->
        while (cursor.moveToNext()) {
            val path = cursor.getString(0) ?: continue
            val name = cursor.getString(1) ?: File(path).name
            list.add(create(path, name, cursor.getLong(2)))
        }
    }
    return list
}
