/*
 * Builds the fake phone that the select-screen tests read. It grants permissions and registers
 * TableProvider for the media and contacts authorities. It then writes files to filesDir, inserts
 * one row per file or contact, and installs three packages. Providers are registered before any
 * insert, since the resolver reaches TableProvider only after that. Each provider keeps an
 * in-memory table per uri path, so registering it again starts it empty.
 */
package com.quavifen.ffvgfr.vvvcbf.rttgfg

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone as Phones
import android.provider.MediaStore
import app.permission.ui.startPermissions
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Test stand-in of the phone's media and contacts providers: a SQLite table per uri path (numbers typed INTEGER). */
class TableProvider : ContentProvider() {
    private val db by lazy { SQLiteDatabase.create(null) }
    private fun table(uri: Uri) = uri.pathSegments.joinToString("_")
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // The table's columns come from the first insert's keys and are never altered, so every
        // insert under one uri must use the same keys. A Number value gives an INTEGER column; any
        // other value gives a column with no type.
        db.execSQL("CREATE TABLE IF NOT EXISTS ${table(uri)} (${values!!.keySet().joinToString { if (values.get(it) is Number) "$it INTEGER" else it }})")
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values))
    }
    /**
     * A path that was never inserted into has no table, so its query throws;
     * musicThatCannotBeReadShowsAnEmptyList relies on that.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, order: String?) =
        db.query(table(uri), p, s, a, null, null, order)
}

/** A phone with a few photos, videos, documents, songs, apps and contacts, every permission given. */
object Phone {
    /** Contacts as loaded, in index order: A, B, C (陈), D, E, L, Z, then "#". */
    val contacts = listOf("Amy", "Anna", "Bob", "陈二", "陈三", "陈一", "Dave", "Eve", "李四", "张三", "赵六", "123客服")

    fun fill(context: Context) {
        val app = shadowOf(context.applicationContext as android.app.Application)
        app.grantPermissions(*startPermissions())
        Robolectric.setupContentProvider(TableProvider::class.java, "media")
        Robolectric.setupContentProvider(TableProvider::class.java, "com.android.contacts")
        val dir = context.filesDir
        // DATE_ADDED rises by one per file in insert order: p0 100, p1 101, p2 102.
        var added = 100L
        fun file(uri: Uri, name: String, extra: ContentValues.() -> Unit = {}) {
            val f = File(dir, name)
            // The PNGs written above keep their content; every other file gets 2048 zero bytes.
            if (!f.exists()) f.writeBytes(ByteArray(2048))
            context.contentResolver.insert(uri, ContentValues().apply {
                put(MediaStore.MediaColumns.DATA, f.path); put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.SIZE, f.length()); put(MediaStore.MediaColumns.DATE_ADDED, added++)
                extra()
            })
        }
        listOf(Color.RED, Color.GREEN, Color.BLUE).forEachIndexed { i, c ->
            val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(c) }
            File(dir, "p$i.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "p$i.png")
        }
        listOf("v0.mp4", "v1.mp4").forEach { file(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, it) }
        val files = MediaStore.Files.getContentUri("external")
        // p0.png is listed again here, under the files uri with an image MIME type.
        mapOf("plan.pdf" to "application/pdf", "note.txt" to "text/plain", "sheet.xls" to "application/vnd.ms-excel",
            "p0.png" to "image/png").forEach { (n, t) -> file(files, n) { put(MediaStore.MediaColumns.MIME_TYPE, t) } }
        // ring.mp3 has IS_MUSIC 0; SelectScreensTest expects two songs.
        mapOf("song1.mp3" to 1, "song2.mp3" to 1, "ring.mp3" to 0).forEach { (n, m) ->
            file(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, n) { put(MediaStore.Audio.Media.IS_MUSIC, m) }
        }
        // Shuffled, so the order the contacts screen shows cannot come from insert order. Numbers
        // follow insert position: the first is 13800000000, the fifth 13800000004.
        contacts.shuffled().forEachIndexed { i, n ->
            context.contentResolver.insert(Phones.CONTENT_URI, ContentValues().apply {
                put(Phones.DISPLAY_NAME, n); put(Phones.NUMBER, "1380000%04d".format(i))
            })
        }
        val pm = shadowOf(context.packageManager)
        listOf("com.example.notes" to "笔记", "com.example.maps" to "地图", "com.example.music" to "听歌").forEach { (p, l) ->
            pm.installPackage(PackageInfo().apply {
                packageName = p
                applicationInfo = ApplicationInfo().apply { packageName = p; nonLocalizedLabel = l }
            })
        }
    }
}
