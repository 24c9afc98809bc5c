/*
 * Shows a QR code built from the transfer summary passed in by the caller, then waits for a peer
 * through SenderHost. initView runs the SenderHost calls in a fixed order, draws the QR code and
 * registers a listener. onResult stores the peer's content in receiveIp and shows a panel. onNext
 * passes the bean and receiveIp on to TransmitProgressActivity and closes this screen.
 */
package com.app.tool.ui.activity

import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.quavifen.ffvgfr.dddsqa.BaseActivity
import com.yt.transmit.ami.R
import common.kit.module.transmit.SenderHost
import app.share.transfer.data.model.MediaSummary
import app.ui.dialog.ImageDialog
import app.util.common.ClickBinder
import com.common.utils.JsonUtils
import app.util.common.StatusBarHelper
import com.obridex.app.ui.activity.TransmitProgressActivity
import navkit.core.launch.support.ActivityNavigator
import qrkit.core.encode.bitmap.QrCodeHelper

class QrCodeActivity: BaseActivity() {
    var receiveIp = "0.0.0.0"
    var erCodeBean = MediaSummary()

    override fun initView(savedInstanceState: Bundle?) {
        // The host is closed and reset before a socket is created, bound and set to accept, and
        // these calls run in this order each time the view is built.
        SenderHost.closeHost()
        SenderHost.resetSession()
        SenderHost.createSocket()
        SenderHost.bindPort()
        SenderHost.prepareAccept()
        SenderHost.startAccepting()
        findViewById<ImageView>(R.id.nafvxm_bfpfxxh_dggdlv).setOnClickListener {
            finish()
        }

        ClickBinder.bind(findViewById<AppCompatTextView>(R.id.xcua_giggrkr_zvrwoo),
            object :ClickBinder.OnViewClickListener{
            override fun onClick() {
                val dialog = ImageDialog(
                    this@QrCodeActivity,"https://downloads.example/app.apk"
                )
                dialog.show()
            }
        })

        // The cast throws if the extra is missing or holds another type, because a null or foreign
        // value cannot be cast with a plain as.
        erCodeBean = intent?.getSerializableExtra("erCodeBean") as MediaSummary
        // The QR payload is the bean as JsonUtils serializes it, so the scanning side must read
        // it in the same format.
        val erCodeText = JsonUtils.objectToString(erCodeBean)
        renderQrCode(erCodeText)
        SenderHost.registerListener(this,object :SenderHost.HostListener{
            override fun onResult(content: String) {
                println("MADHJEPG-----------1")
                // Written from the listener callback and read later in onNext when the next
                // screen's extras are built.
                receiveIp = content
                // Show the panel on the UI thread after a short delay
                runOnUiThread {
                    Handler().postDelayed({
                        SenderHost.showPanel(this@QrCodeActivity, content, 2, null)
                    }, 1500L)
                }
            }

            override fun onNext() {
                println("MADHJEPG-----------3")
                ActivityNavigator.start(
                    this@QrCodeActivity,
                    TransmitProgressActivity::class.java,
                    arrayOf(
                        "isSend" to true,
                        "erCodeBean" to erCodeBean,
                        "receiveIp" to receiveIp
                    )
                )
                // Finishing removes this screen from the back stack, so back from TransmitProgressActivity
                // skips it.
                finish()
            }

            override fun onDismiss() {
            }
        })
    }

    fun renderQrCode(content: String) {
        // The bitmap is built from the JSON text at size 200 and replaces the image view's content
        // on every call.
        val bitmap = QrCodeHelper.createQrCode(content, 200)
        findViewById<AppCompatImageView>(R.id.ivccsy_draml).setImageBitmap(bitmap)
    }

    override fun initStatusBar() {
        val root = findViewById<RelativeLayout>(R.id.cconmhj_uutieyj_brsmq)
        StatusBarHelper.fitTitleBar(root)
        StatusBarHelper.setLightMode(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_qrcode
}
