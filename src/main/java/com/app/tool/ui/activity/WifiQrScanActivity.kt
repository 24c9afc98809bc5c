/*
 * Scans a QR code with the camera, reads its text as a JSON MediaSummary and asks ConnectManager
 * to connect to the address it carries. While that attempt is pending a loading dialog is shown,
 * and a 5-second timer on the shared main-thread handler turns a still-showing loading dialog into
 * a confirm dialog that retries and rearms the timer. When ConnectManager reports success, pending
 * timers are cleared, a notice dialog stays up for 2 seconds, and then the transfer progress
 * screen opens with the scanned bean while this screen finishes.
 */
package com.app.tool.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.provider.Settings
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import app.util.common.ClickBinder
import com.common.utils.JsonUtils
import app.util.common.StatusBarHelper
import com.quavifen.ffvgfr.dddsqa.BaseActivity
import com.quavifen.ffvgfr.settings.FeedbackActivity
import app.share.transfer.data.model.MediaSummary
import com.transfer.app.ui.connect.ConnectManager
import lib.common.util.DeviceInfo
import app.ui.dialog.ConfirmDialog
import app.ui.dialog.NoticeDialog
import app.ui.dialog.LoadingDialog
import com.app.tool.ui.activity.ExpandListActivity
import com.obridex.app.ui.activity.TransmitProgressActivity
import com.yt.transmit.ami.R
import org.jetbrains.anko.startActivity

class WifiQrScanActivity : BaseActivity(), QRCodeView.Delegate {
    /**
     * Whether this dialog is showing marks a pending connection attempt, and both the success
     * callback and the retry timer act only while it is showing.
     */
    var loadingDialog: LoadingDialog? = null
    var qrCodeBean = MediaSummary()
        private set
    /**
     * Holds the retry timers, so clearing its callbacks cancels any pending retry check.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId() = R.layout.activity_wifi_scan

    public override fun onDestroy() {
        findViewById<ZXingView>(R.id.spgxrxh_afysio).onDestroy()
        super.onDestroy()
        // Drops a pending 5-second check so it cannot open dialogs after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    public override fun onStart() {
        super.onStart()
        // Preview and detection restart on every onStart, paired with stopCamera in onStop.
        findViewById<ZXingView>(R.id.spgxrxh_afysio).startCamera()
        findViewById<ZXingView>(R.id.spgxrxh_afysio).startSpotAndShowRect()
    }

    public override fun onStop() {
        findViewById<ZXingView>(R.id.spgxrxh_afysio).stopCamera()
        super.onStop()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ZXingView>(R.id.spgxrxh_afysio).setDelegate(this)
        findViewById<ImageView>(R.id.nafvxm_bfpfxxh_dggdlv).setOnClickListener { finish() }

        val wifiSettings = findViewById<AppCompatTextView>(R.id.xcua_giggrkr_zvrwoo)
        ClickBinder.bind(wifiSettings, object : ClickBinder.OnViewClickListener {
            override fun onClick() {
                // 跳转到系统W-Fi网络的界面
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                this@WifiQrScanActivity.startActivityForResult(intent, 1000) // 这是一个自定义的请求码，用于标识这个请求
            }

        })
        val help = findViewById<AppCompatTextView>(R.id.plllcr_rgsqzsw_vbvf)
        ClickBinder.bind(help, object : ClickBinder.OnViewClickListener {
            override fun onClick() {
                startActivity<ExpandListActivity>()
            }

        })
        //反馈
        val feedback = findViewById<AppCompatTextView>(R.id.zaizwbz_nbzyg_dcxfkb)
        ClickBinder.bind(feedback, object : ClickBinder.OnViewClickListener {
            override fun onClick() {
                startActivity<FeedbackActivity>()
            }

        })
        ConnectManager.registerListener(this, object : ConnectManager.ConnectListener {
            override fun onConnectSuccess() {
                println("MADHJEPG-----------2")
                runOnUiThread {
                    // Cancels the retry timer so the confirm dialog cannot appear after a
                    // successful connection.
                    handler.removeCallbacksAndMessages(null)
                    // If the user is already at the confirm dialog, the loading dialog is
                    // dismissed, so the success is not acted on here.
                    if (loadingDialog != null && loadingDialog!!.isShowing) {
                        loadingDialog!!.dismiss()
                        val connectSuccessDialog = NoticeDialog(this@WifiQrScanActivity)
                        connectSuccessDialog.show()
                        // This handler is created inside runOnUiThread, so the 2000 ms delay runs
                        // on the main looper.
                        Handler().postDelayed({
                            connectSuccessDialog.dismiss()
                            // The receiving side is opened with isSend false and the scanned bean
                            // under the key erCodeBean.
                            startActivity<TransmitProgressActivity>("isSend" to false, "erCodeBean" to qrCodeBean)
                            finish()
                        }, 2000L)
                    }
                }
            }

        })


    }
    override fun onScanQRCodeSuccess(result: String?) {
        // Vibration happens for every detected code, even one that turns out empty or unparsable.
        println("识别数据为" + result)
        vibrate()
        // 处理扫描结果
        if (result.isNullOrEmpty()){
            return
        }
        // The scanned text must be JSON for a MediaSummary, or the scan is ignored; the parsed bean
        // is kept because retries and the transfer screen reuse its address.
        qrCodeBean = runCatching { JsonUtils.fromJson(result, MediaSummary::class.java) as MediaSummary? }.getOrNull() ?: return
        //连接tcp
        ConnectManager.connect(this, qrCodeBean.ipadress, 1, DeviceInfo.getDeviceName())
        // Each successful parse creates a fresh dialog and replaces the field's reference.
        val loadingDialog = LoadingDialog(this)
        this.loadingDialog = loadingDialog
        loadingDialog.show()
        // Starts the first 5-second wait for this attempt.
        scheduleRetry()
    }

    // 5秒后仍在等待连接时关闭加载框，提示重新连接
    fun scheduleRetry() {
        // For example, scan at 0 s with no success by 5 s shows the confirm dialog; confirming at
        // 8 s reconnects and checks again at 13 s.
        handler.postDelayed({
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
                val confirmDialog = ConfirmDialog(this)
                confirmDialog.show()
                confirmDialog.setCallback {
                    // A retry reuses the address from the last parsed bean rather than scanning
                    // again.
                    ConnectManager.connect(this, qrCodeBean.ipadress, 1, DeviceInfo.getDeviceName())
                    loadingDialog = LoadingDialog(this)
                    loadingDialog!!.show()
                    scheduleRetry()
                }
            }
        }, 5000L)
    }

    override fun initStatusBar() {
        // Pads the title layout so it sits below the status bar.
        val titleLayout = findViewById<RelativeLayout>(R.id.cconmhj_uutieyj_brsmq)
        StatusBarHelper.fitTitleBar(this, titleLayout)
        StatusBarHelper.setLightMode(this)
    }

    fun vibrate(){
        // Each call vibrates for 200 ms.
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE)as Vibrator
        vibrator.vibrate(200L)
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    /**
     * A camera open failure gets no response and nothing is shown to the user.
     */
    override fun onScanQRCodeOpenCameraError() {
    }

}
