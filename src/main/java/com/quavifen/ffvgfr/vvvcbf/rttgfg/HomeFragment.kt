/*
 * Keeps the transfer selection in TransferManager's six lists and mirrors their sizes on the hub.
 * It stays registered with EventBus from onCreate to onDestroy, so selections confirmed while the
 * view is gone still update the lists. showCounts skips the UI until the view exists, and
 * initViews redraws it. Entry clicks pass copies, so only onMessageEvent changes the lists.
 */
package com.quavifen.ffvgfr.vvvcbf.rttgfg

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.app.main.ui.activity.MusicSelectActivity
import com.app.main.ui.contact.ContactSelectActivity
import com.app.tool.ui.activity.DocumentSelectActivity
import com.app.tool.ui.activity.QrCodeActivity
import com.app.tool.ui.activity.UninstallSelectActivity
import com.app.tool.ui.activity.WifiQrScanActivity
import com.quavifen.ffvgfr.dddsqa.BaseFragment
import com.quavifen.ffvgfr.vvvcbf.pppwed.MediaPickerActivity
import com.yt.transmit.ami.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.share.transfer.data.model.MediaSummary
import app.util.common.ClickBinder
import app.util.text.transfer.manager.TransferManager
import common.model.core.data.entity.MessageEvent

/**
 * The send/receive hub. Each entry opens its select screen with the current selection
 * ("selectList", a copy); the confirmed selection comes back as a MessageEvent and replaces the
 * matching list of TransferManager. "send" shows the QR code of the selection's summary,
 * "receive" opens the scanner.
 */
class HomeFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun setupViews() {
        // Photo and video share MediaPickerActivity and are told apart by file_type 2 or 3; the
        // other entries pass no file_type.
        bindEntry(R.id.home_photo, MediaPickerActivity::class.java, 2) { TransferManager.photoList() }
        bindEntry(R.id.home_video, MediaPickerActivity::class.java, 3) { TransferManager.videoList() }
        bindEntry(R.id.home_document, DocumentSelectActivity::class.java) { TransferManager.fileList() }
        bindEntry(R.id.home_app, UninstallSelectActivity::class.java) { TransferManager.appList() }
        bindEntry(R.id.home_music, MusicSelectActivity::class.java) { TransferManager.audioList() }
        bindEntry(R.id.home_contact, ContactSelectActivity::class.java) { TransferManager.contactList() }
        ClickBinder.bind(requireView().findViewById<View>(R.id.home_send)) { send() }
        ClickBinder.bind(requireView().findViewById<View>(R.id.home_receive)) {
            startActivity(Intent(requireContext(), WifiQrScanActivity::class.java))
        }
    }

    override fun initViews() {
        showCounts()
    }

    /**
     * selection is a lambda, so the list is read at click time, not when the click is bound; the
     * default fileType 0 means no extra is added.
     */
    private fun bindEntry(id: Int, screen: Class<*>, fileType: Int = 0, selection: () -> List<*>) {
        ClickBinder.bind(requireView().findViewById<View>(id)) {
            // The ArrayList copy is Serializable for the extra, and the select screen's edits
            // never touch TransferManager's own list.
            val intent = Intent(requireContext(), screen).putExtra("selectList", ArrayList(selection()))
            if (fileType != 0) intent.putExtra("file_type", fileType)
            startActivity(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Event types 1 to 6 map to photo, video, document, app, music and contact, a numbering
        // apart from the file_type extras. Any other type changes nothing but still refreshes the
        // counts.
        when (event.type) {
            1 -> replace(TransferManager.photoList(), event.photos)
            2 -> replace(TransferManager.videoList(), event.videos)
            3 -> replace(TransferManager.fileList(), event.docs)
            4 -> replace(TransferManager.appList(), event.appList)
            5 -> replace(TransferManager.audioList(), event.musicList)
            6 -> replace(TransferManager.contactList(), event.contacts)
        }
        showCounts()
    }

    /**
     * Replaces in place, so every holder of TransferManager's list sees the change; a null list
     * from the event empties the target.
     */
    private fun <T> replace(target: MutableList<T>, items: List<T>?) {
        target.clear()
        items?.let { target.addAll(it) }
    }

    private fun showCounts() {
        // Events may arrive while there is no view; initViews redraws the counts when it returns.
        val root = view ?: return
        root.findViewById<TextView>(R.id.home_photo_count).text = "${TransferManager.photoList().size}个"
        root.findViewById<TextView>(R.id.home_video_count).text = "${TransferManager.videoList().size}个"
        root.findViewById<TextView>(R.id.home_document_count).text = "${TransferManager.fileList().size}个"
        root.findViewById<TextView>(R.id.home_app_count).text = "${TransferManager.appList().size}个"
        root.findViewById<TextView>(R.id.home_music_count).text = "${TransferManager.audioList().size}个"
        root.findViewById<TextView>(R.id.home_contact_count).text = "${TransferManager.contactList().size}个"
    }

    /** The summary the receiver scans: this phone's IP (a setting), total size and the six counts. */
    private fun send() {
        // The total sums photos, videos, documents and music only, since apps and contacts add
        // only to their counts: two photos of 1000 and one song of 500 give 2500.
        val summary = MediaSummary(
            TransferManager.localIp(),
            TransferManager.photoList().sumOf { it.size } + TransferManager.videoList().sumOf { it.size } +
                TransferManager.fileList().sumOf { it.size } + TransferManager.audioList().sumOf { it.size },
            TransferManager.photoList().size,
            TransferManager.videoList().size,
            TransferManager.fileList().size,
            TransferManager.appList().size,
            TransferManager.audioList().size,
            TransferManager.contactList().size
        )
        startActivity(Intent(requireContext(), QrCodeActivity::class.java).putExtra("erCodeBean", summary))
    }
}
