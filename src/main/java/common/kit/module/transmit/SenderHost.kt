/*
 * Keeps one host session in module fields shared by the main thread and the accept thread. The
 * start steps depend on order: the old host must be closed before its references are dropped, and
 * each later step uses the field set by the one before, doing nothing through its null check if
 * run early. Only the latest accepted receiver is kept in peer, and showPanel answers or closes
 * it.
 */
package common.kit.module.transmit

import android.app.Activity
import app.ui.dialog.ChoiceDialog
import app.util.text.transfer.manager.TransferManager
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * The sending phone's connection host. QrCodeActivity's six start calls together start it: the state
 * of an earlier session is reset and a socket listens on the host port setting. A receiver that
 * connects (ConnectManager.connect) sends one line with its type and device name and waits for the
 * answer; the listener's onResult gets the receiver's IP, and the accept panel (showPanel) answers it.
 */
object SenderHost {

    interface HostListener {
        fun onResult(content: String)
        fun onNext()
        fun onDismiss()
    }

    private var server: ServerSocket? = null
    private var acceptThread: Thread? = null
    @Volatile private var peer: Socket? = null
    @Volatile private var listener: HostListener? = null

    /** Closes the host of an earlier session (its port is free once its thread has ended). */
    fun closeHost() {
        server?.close()
        peer?.close()
        // join blocks the caller until the old accept loop ends, woken by the closed socket; a
        // thread that was never started returns at once.
        acceptThread?.join()
    }

    /** Resets the session state: no host, no receiver, no listener. */
    fun resetSession() {
        server = null
        acceptThread = null
        peer = null
        listener = null
    }

    /** Creates the listening socket. */
    fun createSocket() {
        // reuseAddress is set before bind, where it takes effect, so a port left in TIME_WAIT by
        // the last session can be bound again.
        server = ServerSocket().apply { reuseAddress = true }
    }

    /** Binds it to the host port setting. */
    fun bindPort() {
        server?.bind(InetSocketAddress(TransferManager.hostPort()))
    }

    /** Prepares the thread that waits for receivers, each reported to the listener by its IP. */
    fun prepareAccept() {
        val host = server ?: return
        acceptThread = Thread {
            try {
                while (true) {
                    // accept blocks until a receiver connects; closing server makes it throw,
                    // which ends the loop.
                    val socket = host.accept()
                    // Blocks until the receiver's line arrives, then drops it; only the address is
                    // reported.
                    socket.getInputStream().bufferedReader().readLine()
                    // A later receiver replaces peer, so the panel answers whichever receiver
                    // connected last.
                    peer = socket
                    // The callback runs on the accept thread, with the receiver's IP as text or
                    // empty.
                    listener?.onResult(socket.inetAddress.hostAddress ?: "")
                }
            } catch (e: IOException) {
                // the host was closed
            }
        }
    }

    /** Starts waiting, so receivers reach the registered listener. */
    fun startAccepting() {
        acceptThread?.start()
    }

    fun registerListener(activity: Activity, listener: HostListener) {
        this.listener = listener
    }

    /**
     * The accept panel for the receiver at [receiverIp]: confirm answers the receiver, closes the
     * host and calls onNext (then [action]); cancel hangs up on the receiver and calls onDismiss.
     */
    fun showPanel(activity: Activity, receiverIp: String, type: Int, action: ChoiceDialog.Action?) {
        // Once confirm has run, accepted lets the dismiss listener skip its hang-up.
        var accepted = false
        val dialog = ChoiceDialog(activity)
        dialog.setCallback(object : ChoiceDialog.Action {
            override fun invoke() {
                accepted = true
                // peer and server are captured now, so the background write answers this receiver
                // even if the fields change later.
                val socket = peer
                val host = server
                // The network write runs off the main thread; after the OK the host closes, which
                // ends the accept loop.
                thread {
                    try {
                        socket?.getOutputStream()?.write("OK\n".toByteArray())
                    } catch (e: IOException) {
                        // the receiver has gone; it retries on its side
                    }
                    socket?.close()
                    host?.close()
                }
                // onNext runs at once, without waiting for the OK to be written.
                listener?.onNext()
                action?.invoke()
            }
        })
        dialog.setOnDismissListener {
            if (!accepted) {
                val socket = peer
                // Closing the peer makes the receiver's readLine return null, so ConnectManager
                // reports no success.
                thread { socket?.close() }
                listener?.onDismiss()
            }
        }
        dialog.show()
    }
}
