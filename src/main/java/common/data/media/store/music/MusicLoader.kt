/*
 * Wraps queryFiles for audio: the IS_MUSIC filter with the argument 0 keeps rows not marked as
 * non-music, and each row becomes an unselected MusicItem.
 */
package common.data.media.store.music

import android.content.Context
import android.provider.MediaStore

import app.media.common.model.loader.queryFiles

/** Reads the phone's songs from the MediaStore (audio marked as music). */
class MusicLoader private constructor(private val context: Context) {

    /** Every song, newest first; read anew on each access. */
    val musics: MutableList<MusicItem>
        get() = queryFiles(
            context,
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Audio.Media.IS_MUSIC + " != ?",
            arrayOf("0")
        ) { path, name, size -> MusicItem(path, name, size) }

    companion object {
        /**
         * Holding the application context keeps activities from leaking; each call makes a new
         * loader.
         */
        @JvmStatic
        fun getInstance(context: Context): MusicLoader = MusicLoader(context.applicationContext)
    }
}
