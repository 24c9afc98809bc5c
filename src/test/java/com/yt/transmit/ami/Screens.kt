/*
 * Helpers for the Robolectric tests. idle and nextStarted advance the paused main looper in steps,
 * with short real sleeps so other threads can post back. save renders a view to a PNG under
 * target/screens at 480 px wide.
 */
package com.yt.transmit.ami

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Test helpers: run the main looper as time passes, and save what a view shows as a PNG. */
object Screens {

    /** Lets [millis] of looper time pass in small steps, with real time for background threads. */
    fun idle(millis: Long = 0) {
        var left = millis
        do {
            // Steps are at most 100 ms: idle(250) runs 100, 100 and 50; idle(0) runs one 0 ms
            // step, which runs only what is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(left, 100)))
            Thread.sleep(20)
            left -= 100
        } while (left > 0)
    }

    /** Idles until [activity] starts another activity, at most [millis] of looper time. */
    fun nextStarted(activity: Activity, millis: Long = 8000): Intent? {
        var waited = 0L
        while (waited <= millis) {
            // Returns the first queued intent, or null once more than millis has passed without
            // one.
            shadowOf(activity).nextStartedActivity?.let { return it }
            idle(100)
            waited += 100
        }
        return null
    }

    fun save(view: View, name: String): File {
        val width = 480
        val height = if (view.height > 0) view.height else 800
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        // The view is measured and laid out in place, so the live view keeps this size after the
        // call.
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: " + file.absolutePath)
        return file
    }
}
