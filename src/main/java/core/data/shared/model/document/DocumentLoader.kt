/*
 * Builds a MediaStore selection over MIME types from a fixed table and lets queryFiles map each
 * matching row to a Document; getInstance is the only way to make one, and it keeps only the
 * application context.
 */
package core.data.shared.model.document

import android.content.Context
import android.provider.MediaStore

import app.media.common.model.loader.queryFiles

/** Reads the phone's document files from the MediaStore's file table, by MIME type. */
class DocumentLoader private constructor(private val context: Context) {

    /**
     * The documents of one kind, newest first: type 0 is every kind, 1..5 one of DOC_TYPES
     * (pdf, word, excel, powerpoint, text).
     */
    fun documents(type: Int): MutableList<Document> {
        // Type 0 joins all five lists, eight MIME types; type 3 takes DOC_TYPES[2], the two excel
        // types. A type below 0 or above 5 fails with an index error.
        val mimeTypes = if (type == 0) DOC_TYPES.flatten() else DOC_TYPES[type - 1]
        // One ? placeholder per MIME type, so two types give "mime_type IN (?,?)", with the types
        // themselves passed as the selection arguments.
        val selection = MediaStore.Files.FileColumns.MIME_TYPE + " IN (" +
            mimeTypes.joinToString(",") { "?" } + ")"
        return queryFiles(
            context, MediaStore.Files.getContentUri("external"), selection, mimeTypes.toTypedArray()
        ) { path, name, size -> Document(path, name, size) }
    }

    companion object {
        private val DOC_TYPES = listOf(
            listOf("application/pdf"),
            listOf(
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            ),
            listOf(
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            ),
            listOf(
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation"
            ),
            listOf("text/plain")
        )

        @JvmStatic
        fun getInstance(context: Context): DocumentLoader = DocumentLoader(context.applicationContext)
    }
}
