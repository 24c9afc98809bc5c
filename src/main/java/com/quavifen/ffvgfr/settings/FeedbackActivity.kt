/*
 * Collects a feedback or complaint entry from the user, checks it, and hands it to
 * FeedbackViewModel for submission. initView wires up the radio group, the text fields and the
 * buttons. The radio group keeps feedbackType in step with the checked option, and submit reads
 * both EditTexts at click time, trims them and builds a FeedbackRequest. observeData listens for
 * the view model's result string, shows it and closes the page, so a submit ends the activity once
 * a result arrives. A bottom dialog, created lazily and reused, offers to copy a fixed contact
 * number to the clipboard.
 */
package com.quavifen.ffvgfr.settings

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.app.ui.base.BaseViewModelActivity
import com.model.bean.FeedbackRequest
import com.app.viewmodel.FeedbackViewModel
import com.yt.transmit.ami.R

import lib.common.util.DeviceInfo
import lib.common.util.SpStore
import app.util.common.StatusBarHelper
import lib.common.util.ResourceHelper
import app.toast.ui.ToastUtil
import EcpmFormatter.utils.widget.loadBanner

import org.jetbrains.anko.textColor
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackActivity : BaseViewModelActivity<FeedbackViewModel>() {
    /**
     * Code sent with the request: 1, 2 or 3 for the first three options and 99 for the other
     * option. It stays 1 until the radio group reports a change, so an untouched group submits
     * type 1.
     */
    private var feedbackType: Int = 1

    /**
     * Created on the first showDialog call and kept for the activity's life, so later calls reuse
     * the same window.
     */
    private var dialog: Dialog? = null

    override fun onPause() {
        // Both flags are written as true on every pause, whether or not anything was submitted.
        SpStore.put("isFirst", true)
        SpStore.put("isDisplayNative", true)
        super.onPause()
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.fitTitleBar(
            this, findViewById(R.id.rl_title_bar)
        )
        StatusBarHelper.setLightMode(this)

        // Without the extra, getIntExtra returns 0, so the page takes the feedback title. The
        // complaint variant also loads a banner into fl_container.
        if (intent != null) {
            // 11 opens the page as a complaint/report form
            if (intent.getIntExtra("jubao_type",0)==11){
                findViewById<TextView>(R.id.tv_title).text = "投诉举报"
                loadBanner(findViewById(R.id.fl_container))
            }else{
                findViewById<TextView>(R.id.tv_title).text = "意见反馈"
            }
        }

        findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#333436"))

        // This listener is replaced further down, where onCancelClick is set on the same view.
        // Both handlers just finish.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onCloseClick(it) }

        val etFeedbackContent = findViewById<EditText>(R.id.et_content)
        etFeedbackContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reads the field again rather than using s. At 200 characters or more, every
                // further edit shows the limit toast, including deletions that leave the length at
                // or above 200.
                if (findViewById<EditText>(R.id.et_content).text.length >= 200) {
                    ToastUtil.showToast("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        val etContact = findViewById<EditText>(R.id.et_phone)
        // All three callbacks are empty, so this watcher has no effect on input.
        etContact.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })

        findViewById<RadioGroup>(R.id.rg_type).setOnCheckedChangeListener { group, checkedId -> onFeedbackTypeChanged(group, checkedId) }

        val ivClose = findViewById<ImageView>(R.id.iv_back)
        ivClose.setImageResource(R.drawable.chat_newback)
        ivClose.setOnClickListener { onCancelClick(it) }

        findViewById<TextView>(R.id.tv_submit).setOnClickListener { onSubmitClick(it) }

        findViewById<TextView>(R.id.tv_contact).setOnClickListener { onShowDialogClick(it) }
    }

    override fun getLayoutId(): Int = R.layout.activity_feedback

    /**
     * Koin resolves the view model scoped to this activity.
     */
    override fun createViewModel(): FeedbackViewModel = getViewModel<FeedbackViewModel>()

    override fun observeData() {
        getVm().getResultData().observe(this) { messages ->
            onResultMessage(
                messages
            )
        }
    }

    /**
     * Each call sets the content view again and rebinds cancel and copy, so the listeners are
     * attached to the current views even when the Dialog object is reused.
     */
    fun showDialog() {
        if (dialog == null) {
            dialog = Dialog(this, R.style.BottomDialog)
        }

        dialog!!.setContentView(R.layout.dialog_contact_platform)
        dialog!!.findViewById<View>(R.id.tv_cancel).setOnClickListener { v -> onDialogCancelClick(v) }
        dialog!!.findViewById<View>(R.id.tv_copy).setOnClickListener { v -> onCopyQqClick(v) }
        // Touching outside the dialog closes it without going through onDialogCancelClick.
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onFeedbackTypeChanged(group: RadioGroup, checkedId: Int) {
        // Each branch colors the checked button with itemSelected and the other three with
        // itemUnselected, so exactly one label is highlighted. An id outside the four leaves
        // feedbackType and the colors unchanged.
        val itemSelected = resources.getColor(R.color.item_selected)
        val itemUnselected = resources.getColor(R.color.item_unselected)

        when (checkedId) {
            R.id.rb_type_1 -> {
                feedbackType = 1
                findViewById<RadioButton>(R.id.rb_type_1).textColor = itemSelected
                findViewById<RadioButton>(R.id.rb_type_2).textColor = itemUnselected
                findViewById<RadioButton>(R.id.rb_type_3).textColor = itemUnselected
                findViewById<RadioButton>(R.id.rb_type_other).textColor = itemUnselected
            }

            R.id.rb_type_2 -> {
                feedbackType = 2
                findViewById<RadioButton>(R.id.rb_type_1).textColor = itemUnselected
                findViewById<RadioButton>(R.id.rb_type_2).textColor = itemSelected
                findViewById<RadioButton>(R.id.rb_type_3).textColor = itemUnselected
                findViewById<RadioButton>(R.id.rb_type_other).textColor = itemUnselected
            }

            R.id.rb_type_3 -> {
                feedbackType = 3
                findViewById<RadioButton>(R.id.rb_type_1).textColor = itemUnselected
                findViewById<RadioButton>(R.id.rb_type_2).textColor = itemUnselected
                findViewById<RadioButton>(R.id.rb_type_3).textColor = itemSelected
                findViewById<RadioButton>(R.id.rb_type_other).textColor = itemUnselected
            }

            R.id.rb_type_other -> {
                feedbackType = 99
                findViewById<RadioButton>(R.id.rb_type_1).textColor = itemUnselected
                findViewById<RadioButton>(R.id.rb_type_2).textColor = itemUnselected
                findViewById<RadioButton>(R.id.rb_type_3).textColor = itemUnselected
                findViewById<RadioButton>(R.id.rb_type_other).textColor = itemSelected
            }
        }
    }

    private fun onCancelClick(view: View) {
        finish()
    }

    private fun onSubmitClick(view: View) {
        // The length is checked on the trimmed text, the value that gets sent, so " 1234567890"
        // fails.
        if (findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }.length != 11) {
            ToastUtil.showToast("请输入正确的手机号码")
            return
        }

        // trim { it <= ' ' } drops any leading or trailing character at or below the space code,
        // control characters included. The phone part repeats the earlier check, so past it only
        // empty trimmed content reaches this toast; content of only spaces trims to empty and is
        // rejected.
        if (ResourceHelper.isEmpty(findViewById<EditText>(R.id.et_content).text.toString().trim { it <= ' ' }) || ResourceHelper.isEmpty(
                findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
            ) || findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }.length != 11
        ) {
            ToastUtil.showToast("反馈内容或者联系人不能为空")
            return
        }

        // The fields are read again at send time with the same trim, so the request carries
        // exactly the validated text.
        val feedbackRequest = FeedbackRequest()
        feedbackRequest.setAppSource("amhj")
        feedbackRequest.setAppVersion(DeviceInfo.getVersionName())
        feedbackRequest.setDeviceId(DeviceInfo.getDeviceId())
        feedbackRequest.setContent(findViewById<EditText>(R.id.et_content).text.toString().trim { it <= ' ' })
        feedbackRequest.setContactInformation(findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' })
        feedbackRequest.setFeedbackType(feedbackType)

        // The outcome comes back through getResultData and is handled in onResultMessage.
        getVm().submitFeedback(feedbackRequest)
    }

    private fun onResultMessage(messages: String) {
        // Whatever string arrives, the page closes after showing it.
        ToastUtil.showToast(messages)
        finish()
    }

    private fun onDialogCancelClick(view: View) {
        // The dialog is non-null here because this listener exists only on a dialog created by
        // showDialog.
        dialog!!.dismiss()
    }

    private fun onShowDialogClick(view: View) {
        showDialog()
    }

    private fun onCopyQqClick(view: View) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE)
        val systemClip = clipboard as ClipboardManager

        // Fixed value placed on the clipboard under the label text.
        val qqMessage = "123456789"
        val text = "Label"
        systemClip.setPrimaryClip(ClipData.newPlainText(text, qqMessage))
        // Uses the application context, so the toast is not tied to this activity's window.
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }

    /**
     * Left empty; all setup happens in initView and observeData.
     */
    override fun initData() {
    }
}
