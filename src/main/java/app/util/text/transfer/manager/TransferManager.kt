/*
 * Keeps six per-type selection lists that screens fill and read, and runs both ends of a
 * phone-to-phone transfer over plain sockets, with the ports and local IP read from SpStore.
 * startSend opens a command server; each ready command starts send on a new thread with a copy of
 * the items, and send closes that server when it ends, which ends the accept loop. startReceive
 * accepts one data connection and stores each item on disk or in the contacts provider until the
 * stream ends or fails. The interrupted flag, the interrupt listener and both callbacks are read
 * across threads, so they are volatile; clearing a callback silences a run without stopping it.
 */
package app.util.text.transfer.manager

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.Context
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import app.media.common.model.MediaItem
import app.share.transfer.data.model.AppItem
import app.share.transfer.data.model.ContactEntry
import app.share.transfer.data.model.ShareItem
import common.data.media.store.music.MusicItem
import core.data.shared.model.document.Document
import lib.common.util.SpStore
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * The selection to send (filled by the home screen) and the transfer between two phones.
 *
 * Protocol (TCP, ports are settings):
 * - commands go to the sender's command port, one int a connection: 3 the receiver is ready,
 *   4 cancel (the sender stops);
 * - the sender connects to the receiver's data port and writes each item as its type (int), name
 *   (UTF) and size (long), then its bytes; a contact is its name, and its phone as the bytes. The end
 *   of the stream ends the transfer.
 * The receiver writes files into the app's "received" folder and contacts into the contacts provider.
 */
object TransferManager {

    /**
     * Called from worker threads: onProgress after each item is fully written or stored,
     * onComplete once when a run stops after a normal end, an I/O error or a cancel.
     */
    interface ProgressCallback {
        /** [type] is the item type, [progress] how many of that type are done so far. */
        fun onProgress(type: Int, progress: Int)
        /**
         * Skipped when the run's callback was cleared first, as sendCommand does for a cancel and
         * startReceive does for an earlier run.
         */
        fun onComplete()
    }

    /**
     * Hears a cancel (command 4) that reaches this phone's command port; it runs on the command
     * thread, not the caller's.
     */
    interface InterruptListener {
        fun onInterrupt()
    }

    /**
     * The same list instances live for the whole process and are shared by every caller of the
     * accessors below.
     */
    private val photos = mutableListOf<MediaItem>()
    private val videos = mutableListOf<MediaItem>()
    private val files = mutableListOf<Document>()
    private val apps = mutableListOf<AppItem>()
    private val audios = mutableListOf<MusicItem>()
    private val contacts = mutableListOf<ContactEntry>()

    /**
     * Each accessor returns the live list, not a copy, so what one screen adds or removes is what
     * later screens and startSend see.
     */
    fun photoList(): MutableList<MediaItem> = photos
    fun videoList(): MutableList<MediaItem> = videos
    fun fileList(): MutableList<Document> = files
    fun appList(): MutableList<AppItem> = apps
    fun audioList(): MutableList<MusicItem> = audios
    fun contactList(): MutableList<ContactEntry> = contacts

    /** This phone's IP as the QR summary gives it. */
    fun localIp(): String = SpStore.getString("transfer_local_ip", "127.0.0.1")
    /**
     * The ports fall back to 18201, 18202 and 18203. Both phones must use the same values, because
     * each side dials the other's command or data port using its own settings.
     */
    fun hostPort(): Int = SpStore.getInt("transfer_host_port", 18201)
    private fun commandPort(): Int = SpStore.getInt("transfer_command_port", 18202)
    private fun dataPort(): Int = SpStore.getInt("transfer_data_port", 18203)

    /**
     * Only setInterrupted changes it. send checks it before each item, between buffers and after
     * each flush, so raising it can cut a file part-way; it stays raised, so a later send stops at
     * once until it is lowered.
     */
    @Volatile private var interrupted = false
    @Volatile private var interruptListener: InterruptListener? = null
    // Each run reports to its screen's callback; both runs may sit in one process (tests).
    @Volatile private var sendContext: Context? = null
    @Volatile private var sendCallback: ProgressCallback? = null
    @Volatile private var receiveContext: Context? = null
    @Volatile private var receiveCallback: ProgressCallback? = null
    /**
     * Replaced on every start. A run keeps its own server reference, so closing through these
     * fields only reaches the latest run.
     */
    private var commandServer: ServerSocket? = null
    private var receiveServer: ServerSocket? = null
    // The threads waiting on them: a closed server frees its port only once its thread has ended.
    private var commandThread: Thread? = null
    private var receiveThread: Thread? = null

    /**
     * A flag only: a running send sees it at its next check, and the receive loop never reads it.
     */
    fun setInterrupted(value: Boolean) {
        interrupted = value
    }

    /**
     * A later call replaces the listener; there is only one for the process.
     */
    fun setOnInterruptListener(context: Context, listener: InterruptListener) {
        interruptListener = listener
    }

    /** Sends [command] to the sender at [ip]. After a cancel (4) the run of [context] reports nothing more. */
    fun sendCommand(context: Context, ip: String?, command: Int) {
        // Clearing the matching callback first means a cancelled run that is still finishing its
        // current item reports neither progress nor completion. The context decides which run is
        // meant; a context that started neither clears nothing.
        if (command == 4 && context == sendContext) sendCallback = null
        if (command == 4 && context == receiveContext) receiveCallback = null
        // Connecting may block, so it runs off the caller's thread. Each command is one connection
        // carrying a single int, which the sender's accept loop reads before closing the socket.
        thread {
            try {
                Socket(ip, commandPort()).use { DataOutputStream(it.getOutputStream()).writeInt(command) }
            } catch (e: IOException) {
                // the sender is gone
            }
        }
    }

    /** Waits for the receiver's "ready", then sends [items] to [ip]; a cancel stops it. */
    fun startSend(context: Context, ip: String, items: List<ShareItem>, progressCallback: ProgressCallback) {
        // The callback is stored before the server binds, so a ready command that arrives at once
        // already reports to it.
        sendContext = context
        sendCallback = progressCallback
        // Closing the old server makes its blocked accept throw and end its thread; joining waits
        // for that, and reuseAddress lets the new bind take a port that was just released.
        commandServer?.close()
        commandThread?.join()
        val server = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(commandPort())) }
        commandServer = server
        commandThread = thread {
            try {
                // Loops until the server is closed, either by send at its end or by a later
                // startSend. Each command 3 starts a separate send with its own snapshot of the
                // items, so two ready commands give two sends at once.
                while (true) {
                    val command = server.accept().use { DataInputStream(it.getInputStream()).readInt() }
                    // toList copies the items, so changes to the caller's list during a send do
                    // not reach it.
                    if (command == 3) thread { send(ip, items.toList(), server) }
                    if (command == 4) interruptListener?.onInterrupt()
                }
            } catch (e: IOException) {
                // closed when the send ends
            }
        }
    }

    /**
     * Writes each item as one frame: a type int, the name in DataOutputStream's modified UTF (at
     * most 65535 encoded bytes), a size long, then the payload. A file's size is read before its
     * bytes, so a cancel inside a file leaves a short frame; the receiver then hits the end of the
     * stream inside it, deletes the partial file and stops.
     */
    private fun send(ip: String, items: List<ShareItem>, server: ServerSocket) {
        // Counts finished items per type, with the type as the index, so types must lie between 0
        // and 6. Example: two items of type 2 report onProgress(2, 1) and then onProgress(2, 2).
        val done = IntArray(7)
        try {
            Socket(ip, dataPort()).use { socket ->
                val out = DataOutputStream(BufferedOutputStream(socket.getOutputStream()))
                // One 64 KiB buffer is reused for every file.
                val buffer = ByteArray(64 * 1024)
                for (item in items) {
                    if (interrupted) break
                    // A contact has no file: its name travels in the name field and its phone
                    // number is the payload, as UTF-8 bytes. A null name or phone is sent as
                    // empty, so the payload size is then 0.
                    if (item.type == 6) {
                        val phone = (item.constactPhone ?: "").toByteArray()
                        out.writeInt(6)
                        out.writeUTF(item.constactName ?: "")
                        out.writeLong(phone.size.toLong())
                        out.write(phone)
                    } else {
                        // A null path gives File(""). Opening that throws, and the catch below
                        // turns the throw into the end of the whole send.
                        val file = File(item.path ?: "")
                        out.writeInt(item.type)
                        out.writeUTF(file.name)
                        out.writeLong(file.length())
                        file.inputStream().use { input ->
                            var n = input.read(buffer)
                            // n > 0 stops at the end of the file, where read returns -1; the
                            // interrupted check lets a cancel stop inside a large file.
                            while (n > 0 && !interrupted) {
                                out.write(buffer, 0, n)
                                n = input.read(buffer)
                            }
                        }
                    }
                    // Flushing after each item pushes the whole frame to the socket before
                    // progress is reported, so the count never runs ahead of the bytes sent.
                    out.flush()
                    // A cancel during the item skips its progress report.
                    if (interrupted) break
                    sendCallback?.onProgress(item.type, ++done[item.type])
                }
            }
        } catch (e: IOException) {
            // the receiver is gone
        }
        // Runs whether the send finished or failed. Closing the command server ends startSend's
        // accept loop, so no more commands are heard after a send.
        server.close()
        sendCallback?.onComplete()
    }

    /** Listens on the data port for the sender and stores what it sends until the stream ends. */
    fun startReceive(context: Context, progressCallback: ProgressCallback) {
        receiveCallback = null // an earlier run still waiting ends without reporting
        receiveServer?.close()
        receiveThread?.join()
        receiveContext = context
        receiveCallback = progressCallback
        val server = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(dataPort())) }
        receiveServer = server
        // Falls back to internal storage when the external app folder is unavailable (null).
        // mkdirs leaves an existing folder as it is.
        val folder = context.getExternalFilesDir("received") ?: File(context.filesDir, "received")
        folder.mkdirs()
        val resolver = context.applicationContext.contentResolver
        receiveThread = thread {
            // Per-type counters, as in send; a received type must lie between 0 and 6 to index
            // them.
            val done = IntArray(7)
            try {
                // Only one connection is accepted per startReceive, and the server closes after
                // it, so a second sender needs a new startReceive.
                server.accept().use { socket ->
                    val input = DataInputStream(BufferedInputStream(socket.getInputStream()))
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        // An end of stream between frames is the normal end of the transfer. An
                        // end inside a frame throws EOFException from the reads below, and the
                        // outer catch takes it as a stopped sender.
                        val type = try { input.readInt() } catch (e: EOFException) { break }
                        val name = input.readUTF()
                        var left = input.readLong()
                        if (type == 6) {
                            // The phone payload is read whole, with its size taken from the
                            // sender's long cut to an int.
                            val phone = ByteArray(left.toInt())
                            input.readFully(phone)
                            saveContact(resolver, name, String(phone, Charsets.UTF_8))
                        } else {
                            // An existing file of the same name in the folder is overwritten.
                            val file = File(folder, name)
                            try {
                                file.outputStream().use { out ->
                                    while (left > 0) {
                                        // Reads at most a buffer or what is left of this item, so
                                        // the stream stays aligned on the next frame's header.
                                        // Example: left = 100000 reads 65536 bytes and then 34464.
                                        val n = input.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
                                        // A read of -1 before the size is reached means the sender
                                        // stopped in the middle of the file.
                                        if (n < 0) throw EOFException()
                                        out.write(buffer, 0, n)
                                        left -= n
                                    }
                                }
                            } catch (e: IOException) {
                                // The part-written file is removed before the error ends the whole
                                // receive; files already finished are kept.
                                file.delete()
                                throw e
                            }
                        }
                        // Progress is reported only after the item has been fully stored.
                        receiveCallback?.onProgress(type, ++done[type])
                    }
                }
            } catch (e: IOException) {
                // the sender stopped
            }
            // Closing here frees the data port and lets the join in a waiting startReceive return.
            server.close()
            receiveCallback?.onComplete()
        }
    }

    /**
     * Inserts one raw contact with no account, then a name row and a mobile phone row that both
     * point at it through a back reference to operation 0, the raw contact insert. All three go to
     * the provider in one applyBatch call.
     */
    private fun saveContact(resolver: ContentResolver, name: String, phone: String) {
        val ops = arrayListOf(
            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build(),
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, name)
                .build(),
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                .withValue(Phone.NUMBER, phone)
                .withValue(Phone.TYPE, Phone.TYPE_MOBILE)
                .build()
        )
        resolver.applyBatch(ContactsContract.AUTHORITY, ops)
    }
}
