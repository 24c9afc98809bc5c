/*
 * Holds shared LiveData for a document screen: all documents, the selected set, a select-all flag,
 * load progress, a cancel flag and a search key. It has no logic of its own. selectDocuments is a
 * HashSet, so it relies on Document hashing.
 */
package com.quavifen.ffvgfr.vvvcbf.lllfdq

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import core.data.shared.model.document.Document

class DocumentViewModel : ViewModel() {

    /**
     * 所有文档
     */
    val documents: MutableLiveData<MutableList<Document>> = MutableLiveData()

    /**
     * 所有选中文档
     */
    val selectDocuments: MutableLiveData<HashSet<Document>> = MutableLiveData()

    /**
     * 批量删除者所有选中
     */
    val selectAll: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 加载进度
     */
    val loadProcess: MutableLiveData<Int> = MutableLiveData()

    /**
     * 取消加载
     */
    val loadCancel: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 搜索关键字
     */
    val searchKey: MutableLiveData<String> = MutableLiveData()
}
