/*
 * Shows the splash screen once privacy consent is given, then either shows a splash ad or jumps to
 * the main screen after a delay. Consent that is already stored, or granted in the dialog, leads
 * to showSplash. showSplash starts loading the config, plays the animation and schedules a
 * 5-second fallback jump on delayHandler. The config chain (loadConfig, then initLuckAds, then
 * onAdsReady) and showSplash can finish in either order, and adsReady and waiting let whichever
 * finishes second decide about the ad. Every launch goes through jumpToMain, where canLaunchMain
 * allows MainActivity to start only once.
 */
package com.app.main.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.lorretec.basis.BasisTask
import com.lorretec.basis.fore.linser.NetListener
import com.lorretec.provider.callback.ClassifyListener
import com.lorretec.provider.callback.ResourceCallback
import com.lorretec.provider.luck.LuckWork
import com.lorretec.provider.tools.LuckResult
import com.quavifen.ffvgfr.MainActivity
import com.quavifen.ffvgfr.dddsqa.BaseActivity
import com.appbase.app.MainApplication
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.yt.transmit.ami.R
import lib.common.util.SpStore
import common.dialog.core.AgreementDialog
import common.network.core.AppApiProvider
import common.privacy.core.PrivacyConsent
import common.storage.core.AppChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {

    /**
     * Tab index read from the launching intent's "index" extra, 0 when absent, and passed on
     * unchanged to MainActivity.
     */
    private var launchIndex = 0
    /**
     * Cleared on the first jumpToMain so that the fallback runnable and the ad's close callback
     * cannot both start MainActivity.
     */
    private var canLaunchMain = true
    /**
     * adsReady records that ad init succeeded, and waiting records that showSplash already ran
     * before that happened.
     */
    private var adsReady = false
    private var waiting = false
    /**
     * Set by the ad's onShow so that onClose can tell an ad that was displayed from one that
     * closed without showing.
     */
    private var adShown = false

    private val mainHandler = Handler(Looper.getMainLooper())
    private val delayHandler = Handler()

    // Fallback jump to the main screen when no splash ad takes over in time
    private val launchRunnable = Runnable { jumpToMain(launchIndex) }

    // Splash screen layout resource
    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initView(savedInstanceState: Bundle?) {
        // Agreement links are stored before the consent check, so this runs whether or not the
        // dialog appears; cancelling the dialog finishes this screen.
        initAgreements()

        if (PrivacyConsent.isAgreed()) {
            showSplash()
        } else {
            AgreementDialog.show(this, object : AgreementDialog.AgreementCallback {
                override fun onAgree() {
                    PrivacyConsent.setAgreed(true)
                    // The click upload happens only when that stored flag was set to true; it
                    // defaults to false.
                    if (SpStore.getBoolean("agreementDialogIsClick", false)) {
                        BasisTask.uploadClickPriAgree()
                    }
                    (MainApplication.instance as MainApplication).initUmeng()
                    showSplash()
                }

                override fun onCancel() {
                    finish()
                }
            })
        }
    }

    override fun initData() {}

    fun showSplash() {
        // Starts the config request, whose callback may arrive before or after the adsReady check
        // at the end of this method.
        loadConfig()
        val lottieView = findViewById<LottieAnimationView>(R.id.entl_jxrw)
        lottieView.visibility = View.VISIBLE
        lottieView.playAnimation()
        fetchAccountKeys()
        launchIndex = intent.getIntExtra("index", 0)
        // 5 seconds is the longest the splash lasts if nothing else reschedules the jump; later
        // branches remove it and post a 2-second one instead.
        delayHandler.postDelayed(launchRunnable, 5000)
        initDefaultTab()

        // The config callback can arrive before or after this point. If it arrived first, the ad
        // decision is made here. Otherwise waiting tells onAdsReady to make it.
        if (adsReady) {
            waiting = false
            // The ad needs both switches on; if either is off, the pending jump is replaced by one
            // that fires 2 seconds from now.
            if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
                showLuckAd()
            } else {
                delayHandler.removeCallbacks(launchRunnable)
                delayHandler.postDelayed(launchRunnable, 2000)
            }
        } else {
            waiting = true
        }
    }

    fun loadConfig() {
        BasisTask.getConfAll(object : NetListener {
            override fun onFinish() {
                initLuckAds()
            }
        })
    }

    fun initDefaultTab() {
        BasisTask.exeTaskEventResultBoolen(null, 5)
    }

    fun fetchAccountKeys() {
        // On success the returned key pair is saved to SpStore; error is empty, so a failure
        // leaves the splash flow unchanged.
        KeyInfro.getAcccount("amhj", false, "acmeapps", object : AccountCallBack {
            override fun zijieInfro(accessKeyId: String, secretAccessKey: String) {
                SpStore.putString("huoshan_ak", accessKeyId)
                SpStore.putString("huoshan_sk", secretAccessKey)
                initData()
            }

            override fun error() {}
        })
    }

    fun showLuckAd() {
        // From here the jump depends on the ad's onClose, because the fallback jump is cancelled.
        delayHandler.removeCallbacks(launchRunnable)
        val entryId = BasisTask.decryption(BasisTask.BASIS_ZERO)
        val config = BasisTask.getBasisEntryByPID(entryId)
        LuckWork.loadS(this, config, findViewById<FrameLayout>(R.id.jvngdou_aqsxgtw_vpicbac), true, object : ResourceCallback {
            override fun onShow() {
                adShown = true
            }

            override fun onClose() {
                // An ad that was displayed and then closed jumps at once; an ad that closed
                // without onShow schedules the jump 2 seconds later.
                if (adShown) {
                    jumpToMain(launchIndex)
                } else {
                    delayHandler.postDelayed(launchRunnable, 2000)
                }
            }
        })
    }

    fun jumpToMain(index: Int) {
        // Makes every call after the first a no-op.
        if (!canLaunchMain) return
        canLaunchMain = false
        val intent = Intent(this, MainActivity::class.java)
        // If a MainActivity already exists in the task, the activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("index", index)
        startActivity(intent)
        finish()
    }

    fun onAdsReady() {
        adsReady = true
        // Acts only if showSplash already ran and set waiting; otherwise showSplash makes the same
        // choice when it reaches its adsReady check.
        if (waiting) {
            if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
                showLuckAd()
            } else {
                delayHandler.removeCallbacks(launchRunnable)
                delayHandler.postDelayed(launchRunnable, 2000)
            }
        }
    }

    fun initAgreements() {
        val channel = AppChannel.getChannel(this)
        // Channels whose name contains this marker get fixed links stored at once; the others
        // fetch the links on an IO coroutine off the main thread.
        if (channel.contains("baidu")) {
            SpStore.putString("privacy_agreement", "https://h5.acmeapps.example/protocol-config/amhj/b0ae675508c44a14a61f121246894a9d.html")
            SpStore.putString("user_agreement", "https://h5.acmeapps.example/protocol-config/amhj/ef47d0cdac274ac191690f176b97c558.html")
            SpStore.putString("sdk_list_agreement", "https://h5.acmeapps.example/protocol-config/amhj/422d7ea39afe448898c771c2d5652ef5.html")
            SpStore.putString("detailed_list_agreement", "https://h5.acmeapps.example/protocol-config/amhj/30e43258fc7541edb9b37721a28d9364.html")
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response = AppApiProvider(2).api.fetchAgreements()
                    // Only a 200 response with data is used; types 1, 2, 7 and 8 fill four keys,
                    // null entries and other types are skipped, and a later entry of the same type
                    // overwrites an earlier one.
                    if (response.code == 200 && response.data != null) {
                        for (protocol in response.data) {
                            if (protocol != null && protocol.protocolType == 1) SpStore.putString("privacy_agreement", protocol.protocolUrl)
                            if (protocol != null && protocol.protocolType == 2) SpStore.putString("user_agreement", protocol.protocolUrl)
                            if (protocol != null && protocol.protocolType == 7) SpStore.putString("sdk_list_agreement", protocol.protocolUrl)
                            if (protocol != null && protocol.protocolType == 8) SpStore.putString("detailed_list_agreement", protocol.protocolUrl)
                        }
                    }
                } catch (e: Exception) {
                    // Stored agreement links stay unchanged on failure
                }
            }
        }
    }

    fun initLuckAds() {
        // The upload runs on every config completion, before the switches are checked.
        BasisTask.uploadLaunchAndBj()
        if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
            LuckResult.init(applicationContext, object : ClassifyListener() {
                override fun success() {
                    onAdsReady()
                }

                override fun error(errMsg: String?) {
                    // If ad init fails, the splash falls back to a jump 2 seconds later.
                    delayHandler.removeCallbacks(launchRunnable)
                    delayHandler.postDelayed(launchRunnable, 2000)
                }
            })
        } else {
            delayHandler.removeCallbacks(launchRunnable)
            delayHandler.postDelayed(launchRunnable, 2000)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes Back, so the splash cannot be dismissed; all other keys get the
        // default handling.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) true else super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending runnables so that no jump fires after the activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
    }
}
