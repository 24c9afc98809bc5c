package app.media.common.model

import java.io.Serializable

/**
 * A photo or video of the phone's MediaStore, as the picker lists it and the transfer sends it.
 * Screens match items by path.
 */
class MediaItem(
    var path: String = "",
    var name: String = "",
    var size: Long = 0L,
    var selected: Boolean = false
) : Serializable
