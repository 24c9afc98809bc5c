package common.model.core.data.entity

import app.media.common.model.MediaItem
import app.share.transfer.data.model.AppItem
import app.share.transfer.data.model.ContactEntry
import common.data.media.store.music.MusicItem
import core.data.shared.model.document.Document

/**
 * The selection a select screen posts (EventBus) when it is confirmed. type says which list it
 * carries: 1 photos, 2 videos, 3 docs, 4 appList, 5 musicList, 6 contacts.
 */
class MessageEvent(
    val type: Int,
    val photos: MutableList<MediaItem>? = null,
    val videos: MutableList<MediaItem>? = null,
    val docs: MutableList<Document>? = null,
    val appList: MutableList<AppItem>? = null,
    val musicList: MutableList<MusicItem>? = null,
    val contacts: MutableList<ContactEntry>? = null
)
