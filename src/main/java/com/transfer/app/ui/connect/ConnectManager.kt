/*
 * Runs each connect on a new thread, which writes one line and reads one line back. Only an exact
 * OK triggers the listener, and the socket closes either way. The listener is one shared field, so
 * the latest registration wins.
 */
package com.transfer.app.ui.connect

import android.app.Activity
import android.content.Context
import app.util.text.transfer.manager.TransferManager
import java.io.IOException
import java.net.Socket
import kotlin.concurrent.thread

/**
 * The receiving phone's side of the connection: connect opens a socket to the sender's host
 * (common.kit.module.transmit.SenderHost) on the host port setting, says its type and device
 * name, and waits for the answer; "OK" (the sender accepted) reaches the listener as onConnectSuccess,
 * on this background thread. A sender that is not listening or refuses gives no call.
 */
object ConnectManager {

    interface ConnectListener {
        fun onConnectSuccess()
    }

    /**
     * Volatile because connect's thread reads what the main thread registered.
     */
    @Volatile private var listener: ConnectListener? = null

    fun registerListener(activity: Activity, listener: ConnectListener) {
        this.listener = listener
    }

    fun connect(context: Context, ip: String?, type: Int, deviceName: String?) {
        thread {
            try {
                // A null deviceName goes out as the text null in the written line.
                Socket(ip, TransferManager.hostPort()).use { socket ->
                    socket.getOutputStream().write("$type $deviceName\n".toByteArray())
                    // readLine returns null if the sender closes without answering, which also
                    // counts as no success.
                    if (socket.getInputStream().bufferedReader().readLine() == "OK") {
                        listener?.onConnectSuccess()
                    }
                }
            } catch (e: IOException) {
                // no sender there: the screen's timeout offers a retry
            }
        }
    }
}
