/*
 * Subclasses supply the layout and initViews and may change the dim, width share and animators.
 * Dialog runs onCreate on the first show, so the window is set up once. show then starts the enter
 * animator. dismiss closes at once when exitAnimator is null, and otherwise waits for that
 * animation to end before closing.
 */
package app.ui.dialog2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

/**
 * The one base dialog: sets getLayoutId()'s view on a clear window of getWidthRatio() of the screen
 * width, dims behind by getDimAmount(), then calls initViews(). enterAnimator() plays on show and
 * exitAnimator() before the dialog closes, when they are given.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    open fun getDimAmount(): Float = 0.5f

    open fun getWidthRatio(): Float = 1f

    open fun enterAnimator(): AnimatorSet? = null

    open fun exitAnimator(): AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before content is added, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setDimAmount(getDimAmount())
            // For example, a 1080 px screen with a ratio of 0.9 gives a 972 px wide window, and
            // the height follows the content.
            it.setLayout((context.resources.displayMetrics.widthPixels * getWidthRatio()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        initViews()
    }

    override fun show() {
        super.show()
        enterAnimator()?.start()
    }

    override fun dismiss() {
        val animator = exitAnimator()
        if (animator == null) {
            super.dismiss()
            return
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                closeNow()
            }
        })
        animator.start()
    }

    /**
     * Reaches Dialog's own dismiss. Calling dismiss() here would run the override again and
     * restart the exit animation.
     */
    private fun closeNow() {
        super.dismiss()
    }
}
