package EcpmFormatter.data.common.notebook

import java.io.Serializable

/**
 * One photo-notebook entry: title, content and one picture. An id of 0 marks an entry that was
 * never saved. The two flags are list state only and are not stored.
 */
class NotebookEntry(
    private var id: Int = 0,
    private var ids: IntArray? = null,
    private var title: String? = null,
    private var content: String? = null,
    private var imagePath: String? = null
) : Serializable {
    @Transient
    var isEditing = false
    @Transient
    var isSelected = false

    fun getId(): Int = id
    fun setId(id: Int) { this.id = id }
    fun getPageIds(): IntArray? = ids
    fun setPageIds(ids: IntArray?) { this.ids = ids }
    fun getTitle(): String? = title
    fun setTitle(title: String?) { this.title = title }
    fun getContent(): String? = content
    fun setContent(content: String?) { this.content = content }
    fun getImagePath(): String? = imagePath
    fun setImagePath(imagePath: String?) { this.imagePath = imagePath }
}
