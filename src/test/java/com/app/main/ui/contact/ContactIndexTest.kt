/*
 * Checks the contact picker's letter index end to end. Phone.fill seeds the contacts that
 * ContactSelectActivity loads, and the adapter must list them in the order of Phone.contacts.
 * Letter headings show only on the first contact of each letter. Touches on LetterSideBar at a
 * letter's height show that letter in the overlay and scroll the list to the letter's first
 * contact. RecyclerView positions run one past data indices, so getPositionForSection(x) + 1 is
 * where section x appears.
 */
package com.app.main.ui.contact

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.share.transfer.data.model.ContactEntry
import com.app.main.ui.adapter.ContactAdapter
import com.app.main.ui.widget.LetterSideBar
import com.quavifen.ffvgfr.vvvcbf.rttgfg.Phone
import com.yt.transmit.ami.R
import com.yt.transmit.ami.Screens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The contact screen's letter index: pinyin order with "#" last, a letter heading each section, the side bar. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContactIndexTest {

    @Test
    fun sideBarLetterScrollsToItsFirstContact() {
        val app = RuntimeEnvironment.getApplication()
        Phone.fill(app)
        // An empty selection list, so the screen starts with no contact selected.
        val intent = Intent(app, ContactSelectActivity::class.java).putExtra("selectList", ArrayList<ContactEntry>())
        val screen = Robolectric.buildActivity(ContactSelectActivity::class.java, intent).setup().get()
        Screens.idle(300)
        val rv = screen.findViewById<RecyclerView>(R.id.jqbdc_mfxi_hnznu)
        val adapter = rv.adapter as ContactAdapter
        assertEquals(Phone.contacts, adapter.data.map { it.name })
        // getItem(first() - 1) below shows that position 1 holds data index 0, so positions 1 to 3
        // are the first three contacts.
        fun letter(p: Int) = rv.findViewHolderForAdapterPosition(p)!!.itemView.findViewById<TextView>(R.id.tv_letter)
        // Positions 1 and 3 start a letter and show it; position 2 shares its letter with 1, so
        // its heading is hidden.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), (1..3).map { letter(it).visibility })
        assertEquals("A", letter(1).text.toString())

        val bar = screen.findViewById<LetterSideBar>(R.id.axhej_oikfg_lfvqaot)
        val overlay = screen.findViewById<TextView>(R.id.frne_zelml)
        val first = { (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() }
        fun touch(action: Int, letter: Char) {
            // The bar is split into 27 equal rows, A to Z plus #. The touch aims at the middle of
            // a row: for C, (2 + 0.5) / 27 of the bar's height.
            val y = bar.height * (letter - 'A' + 0.5f) / 27
            // obtain(downTime, eventTime, action, x, y, metaState), with x at the bar's horizontal
            // middle.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.width / 2f, y, 0))
            Screens.idle(100)
        }
        touch(MotionEvent.ACTION_DOWN, 'C')
        assertEquals("C", overlay.text.toString())
        assertEquals(View.VISIBLE, overlay.visibility)
        // The first visible row becomes C's first contact, at its section position plus one.
        assertEquals(adapter.getPositionForSection("C") + 1, first())
        assertEquals("陈二", adapter.getItem(first() - 1).name)
        Screens.save(screen.window.decorView, "select-contacts-letter")
        touch(MotionEvent.ACTION_MOVE, 'Q')
        assertEquals("Q", overlay.text.toString())
        // The overlay shows Q even though the adapter has no Q section (-1); the first visible
        // position is then 4.
        assertEquals(-1, adapter.getPositionForSection("Q"))
        assertEquals(4, first())
        touch(MotionEvent.ACTION_UP, 'Q')
        // Lifting the finger hides the overlay.
        assertEquals(View.GONE, overlay.visibility)
    }
}
