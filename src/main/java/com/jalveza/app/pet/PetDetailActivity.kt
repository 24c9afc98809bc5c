/*
 * Shows one pet's details for the name passed in the launching intent. initView reads that name
 * and sets the title line. initData then calls loadPetDetail, which fetches the record with the
 * stored appkey on a main-thread coroutine. A good result goes to bindPetInfo, which fills the
 * texts, the image, eight rating bars and the optional relatives block. The job field lets
 * onDestroy cancel that coroutine.
 */
package com.jalveza.app.pet

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavifen.ffvgfr.dddsqa.BaseActivity
import com.petdata.model.PetResponse
import com.petdata.model.ResultPet
import com.yt.transmit.ami.R
import app.toast.ui.ToastUtil
import core.network.api.RetrofitFactory
import app.util.common.StatusBarHelper.fitTitleBar
import lib.common.util.SpStore
import core.util.common.ScreenHelper
import app.util.common.StatusBarHelper
import image.transform.rounded.RoundedTransformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PetDetailActivity : BaseActivity() {

    /**
     * Holds the latest load's coroutine for onDestroy to cancel. A second loadPetDetail call
     * replaces the reference.
     */
    private var job: Job? = null

    private var petName: String = ""

    // layout resource id
    override fun getLayoutId() = R.layout.activity_pet_detail

    override fun initView(savedInstanceState: Bundle?) {
        fitTitleBar(findViewById<FrameLayout>(R.id.cwix_bxid))
        StatusBarHelper.setupBackButton(this, findViewById<LinearLayout>(R.id.cconmhj_uutieyj_brsmq))
        findViewById<ImageView>(R.id.nafvxm_bfpfxxh_dggdlv).setOnClickListener {
            finish()
        }
        intent?.let {
            // If the extra is absent, calling toString on the null String gives the text "null".
            // That text is then shown and sent as the name.
            petName = it.getStringExtra("petName").toString()
        }
        findViewById<TextView>(R.id.riolm_diwspno_ogurval).text = "宠物名称：$petName"
    }

    override fun initData() {
        loadPetDetail()
    }

    fun loadPetDetail() {
        // This scope is not bound to the activity lifecycle, so only the cancel in onDestroy stops
        // it. Running on Main lets bindPetInfo touch views directly.
        job = CoroutineScope(Dispatchers.Main).launch {
            try {
                val api = RetrofitFactory(3).createApi()
                val appkey = SpStore.getString("appkey")
                val body: PetResponse = api.getOnePet(appkey, petName)
                // A network error or parse error is caught below and told in a toast (not after a
                // cancel). The screen then keeps only the name line set in initView.
                val result = body.result
                // Any nonzero status, or status 0 with a null result, leaves the screen unchanged
                // and shows no toast.
                if (body.status == 0 && result != null) {
                    bindPetInfo(result)
                }
            } catch (_: Exception) {
                // Cancelling the job raises CancellationException, which this catch also traps,
                // hence the isActive check.
                if (isActive) ToastUtil.showToast("宠物信息加载失败")
            }
        }
    }

    private fun bindPetInfo(pet: ResultPet) {
        findViewById<TextView>(R.id.psog_yhaba_nrnq).text = "原产地：${pet.nation}    寿命：${pet.life}"
        findViewById<TextView>(R.id.vtjksqk_tyiflpf_uprbv).text = "价格：${pet.price}"

        // placeholder image resource id
        findViewById<PetImageLoaderView>(R.id.yswek_fpoht).setDefaultImageResource(R.mipmap.ic_pet_default)
        // The same drawable serves as both the placeholder and the error image.
        findViewById<PetImageLoaderView>(R.id.yswek_fpoht).setErrorImageResource(R.mipmap.ic_pet_default)
        findViewById<PetImageLoaderView>(R.id.yswek_fpoht).setTransformation(
            RoundedTransformation(15, 0, RoundedTransformation.CornerType.ALL)
        )
        findViewById<PetImageLoaderView>(R.id.yswek_fpoht).loadImage(pet.pic, ScreenHelper.dp(80.0f))

        // All eight bars share one try. If one bar fails, it and every later bar keep their layout
        // value, while the earlier bars keep their new rating.
        try {
            findViewById<RatingBar>(R.id.imjkrk_nque_mrtrs).setRating(pet.sticky.toFloat())
            findViewById<RatingBar>(R.id.foortd_wflpmzd).setRating(pet.beauty.toFloat())
            findViewById<RatingBar>(R.id.zugwad_nwjspp_orzbhxs).setRating(pet.shout.toFloat())
            findViewById<RatingBar>(R.id.grrltnf_ghdkuzm_jjprdw).setRating(pet.odour.toFloat())
            findViewById<RatingBar>(R.id.yjlpg_xrwvmdl).setRating(pet.friendly.toFloat())
            findViewById<RatingBar>(R.id.jktth_oemnu_jlhvew).setRating(pet.saliva.toFloat())
            findViewById<RatingBar>(R.id.svmuu_dxwcftq).setRating(pet.lint.toFloat())
            findViewById<RatingBar>(R.id.vpdh_kaui).setRating(pet.active.toFloat())
        } catch (_: Exception) {
        }

        findViewById<TextView>(R.id.uekc_comsh).text = pet.message.trim()
        findViewById<TextView>(R.id.vucooly_qlouhu).text = pet.feed.trim()

        val relative = pet.relative
        // A null or empty value hides the whole relatives container. A value of only spaces passes
        // this check and shows an empty text after trim.
        if (relative.isNullOrEmpty()) {
            findViewById<RelativeLayout>(R.id.rkrrk_aeucz_sval).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.xodmfuj_gomvq_bdzonex).text = pet.relative.trim()
        }

        findViewById<TextView>(R.id.nzso_jxkd).text = pet.pick.trim()
    }

    override fun onDestroy() {
        super.onDestroy()
        // job is null if no load was started, so the safe call then skips the cancel.
        job?.cancel()
    }
}
