/*
 * Carries a Serializable summary of a transfer: a peer address, a total size, and counts for six
 * categories.
 */
package app.share.transfer.data.model

import java.io.Serializable

data class MediaSummary(
    var ipadress: String? = null,
    var sumSize: Long = 0L,
    var photoListSize: Int = 0,
    var videoList: Int = 0,
    var documentsList: Int = 0,
    var appList: Int = 0,
    var audioList: Int = 0,
    var contactList: Int = 0
) : Serializable {
    /**
     * The six Int counts are photos, videos, documents, apps, audio and contacts; sumSize is the
     * only Long, with no unit stated.
     */
    override fun toString(): String {
        return "MediaSummary(ipadress=$ipadress, sumSize=$sumSize, photoListSize=$photoListSize, videoList=$videoList, documentsList=$documentsList, appList=$appList, audioList=$audioList, contactList=$contactList)"
    }
}
