package common.data.media.store.music

import java.io.Serializable

/**
 * A song of the phone's MediaStore (audio), as the music screen lists it and the transfer sends
 * it. Screens match items by path.
 */
class MusicItem(
    var path: String = "",
    var name: String = "",
    var size: Long = 0L,
    var selected: Boolean = false
) : Serializable
