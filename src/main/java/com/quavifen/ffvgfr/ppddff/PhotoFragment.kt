/*
 * Lists the entries held by NotebookStore, opens one (or a new, empty one) through PhotoNavigator,
 * and offers an edit mode for deleting several entries at once. loadPhotos reads the store into
 * photos and the adapter, always resetting edit mode first, so the isEditing and isSelected flags
 * on entries are cleared on every reload. After each selection change, updateSelectedCount
 * recounts the selected entries in the adapter's data; the result drives the counter text, the
 * select-all icon and whether delete is enabled. The fragment passes itself to PhotoNavigator as
 * the result listener and reloads the list when an "add" result arrives.
 */
package com.quavifen.ffvgfr.ppddff

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quavifen.ffvgfr.dddsqa.BaseFragment
import com.quavifen.ffvgfr.photo.manage.PhotoNavigator
import com.yt.transmit.ami.R
import app.util.common.ClickBinder
import app.util.common.StatusBarHelper
import app.toast.ui.ToastUtil
import EcpmFormatter.data.common.notebook.NotebookStore
import EcpmFormatter.data.common.notebook.DeleteConfirmDialog
import EcpmFormatter.data.common.notebook.NotebookEntry
import EcpmFormatter.data.common.notebook.NotebookResultListener
import EcpmFormatter.utils.widget.loadBanner

class PhotoFragment : BaseFragment(),
    NotebookResultListener {
    private var adapter: PhotoAdapter? = null
    private var photos: MutableList<NotebookEntry> = ArrayList()
    private var deleteDialog: DeleteConfirmDialog? = null
    /**
     * Used as the ids of each new entry created by the add button; the shown code assigns it only
     * here.
     */
    private var selectedIds: IntArray = NotebookStore.emptyIds()
    /**
     * Number of adapter entries whose isSelected is true. Only updateSelectedCount recomputes it,
     * and resetEditMode sets it back to 0.
     */
    private var selectedCount = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_photo
    }

    override fun initViews() {
        requireActivity().loadBanner(
            requireView().findViewById<FrameLayout>(R.id.jvngdou_aqsxgtw_vpicbac)
        )
        loadPhotos()
    }

    override fun setupViews() {
        StatusBarHelper.fitTitleBar(requireView().findViewById<RelativeLayout>(R.id.icehq_uladm_tedc))
        StatusBarHelper.setLightMode(requireActivity())



        // Opens the detail screen with a new, empty entry
        ClickBinder.bind(requireView().findViewById<ImageView>(R.id.keyfk_xxne), object : ClickBinder.OnViewClickListener {
            override fun onClick() {
                PhotoNavigator.start(
                    requireActivity(),
                    NotebookEntry(ids = selectedIds),
                    this@PhotoFragment)
            }
        })

        // Switches between edit mode and normal mode
        ClickBinder.bind(requireView().findViewById<TextView>(R.id.obuvvp_nnfnn_swcitw), object : ClickBinder.OnViewClickListener {
            override fun onClick() {
                // The edit panel's visibility doubles as the mode flag: GONE means normal mode, so
                // this click enters edit mode, and any other state leaves it.
                if (requireView().findViewById<LinearLayout>(R.id.nbydbjx_hifvz_wvyiej).getVisibility() == android.view.View.GONE) {
                    requireView().findViewById<LinearLayout>(R.id.nbydbjx_hifvz_wvyiej).setVisibility(android.view.View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.obuvvp_nnfnn_swcitw).setText("取消")

                    // Flags every entry as editing so the list redraws it in edit mode.
                    for (i in 0 until adapter?.data!!.size) {
                        adapter?.data!![i].isEditing = true
                        adapter?.notifyDataSetChanged()
                    }
                } else {
                    resetEditMode()
                }
            }
        })

        ClickBinder.bind(requireView().findViewById<TextView>(R.id.akga_dkvwmb), object : ClickBinder.OnViewClickListener {
            override fun onClick() {
                if (selectedCount == 0) {
                    ToastUtil.showToast("请选择要删除的照相")
                } else {
                    // The dialog is built once and reused, but its delete listener is set again on
                    // every click.
                    if (deleteDialog == null) {
                        deleteDialog = DeleteConfirmDialog(requireActivity(), "是否删除照相")
                    }

                    deleteDialog!!.setOnDeleteListener(object: DeleteConfirmDialog.OnDeleteListener {
                        override fun delete() {
                            // Removes each selected entry from the store. loadPhotos then rereads
                            // the store and resets edit mode, so the list and the counter no
                            // longer show the deleted entries.
                            for (i in 0 until adapter?.data!!.size) {
                                if (adapter?.data!![i].isSelected) {
                                    NotebookStore.delete(adapter?.data!![i])
                                }
                            }
                            loadPhotos()
                        }
                    })

                    deleteDialog!!.show()
                }
            }
        })

        adapter = PhotoAdapter()
        requireView().findViewById<RecyclerView>(R.id.glyhze_cpxy).setAdapter(adapter)
        // Without this registration, taps on that child view would not reach onCheckClick.
        adapter?.addChildClickViewIds(R.id.bbvvdi_vvswj_owvpn)
        adapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int -> onItemClick(adapter, view, position) }
        adapter?.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int -> onCheckClick(adapter, view, position) }
        requireView().findViewById<ImageView>(R.id.qihy_svisdl_hnlwrag).setOnClickListener { selectAllClick(it) }
    }

    private fun selectAllClick(v: View) {
        // Marks every entry selected. After the loop the count equals the list size, so with 3
        // entries the counter reads "已选3个" and the select-all icon turns on.
        for (i in 0 until adapter?.data!!.size) {
            adapter?.data!![i].isSelected = true
            adapter?.notifyDataSetChanged()
            updateSelectedCount()
        }
    }

    private fun onCheckClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.getId() == R.id.bbvvdi_vvswj_owvpn) {
            // Flips the tapped row's selection, then recounts so the counter, icon and delete
            // button stay in step.
            this.adapter?.data!![position].isSelected = !this.adapter?.data!![position].isSelected
            this.adapter?.notifyDataSetChanged()
            updateSelectedCount()
        }
    }

    private fun updateSelectedCount() {
        selectedCount = 0

        for (i in 0 until adapter?.data!!.size) {
            if (adapter?.data!![i].isSelected) {
                selectedCount++
            }
        }

        // The icon is on only when every entry is selected. With an empty list, 0 equals 0, so it
        // also shows as on.
        if (selectedCount == adapter?.data!!.size) {
            requireView().findViewById<ImageView>(R.id.qihy_svisdl_hnlwrag).setImageResource(R.mipmap.ic_check_on)
        } else {
            requireView().findViewById<ImageView>(R.id.qihy_svisdl_hnlwrag).setImageResource(R.mipmap.ic_check_off)
        }

        requireView().findViewById<TextView>(R.id.sexpjx_ikyy_uthifn).setText("已选" + selectedCount + "个")
        // Delete can be pressed only while at least one entry is selected.
        requireView().findViewById<TextView>(R.id.akga_dkvwmb).setEnabled(if (selectedCount > 0) true else false)
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // photos is the same list handed to the adapter in loadPhotos, so the adapter position
        // indexes the right entry.
        PhotoNavigator.start(requireActivity(), photos[position], this)
    }

    /**
     * Needs the adapter from setupViews, because resetEditMode dereferences its data with !!.
     */
    private fun loadPhotos() {
        resetEditMode()

        photos = NotebookStore.getList()
        if (photos.isNotEmpty()) {
            adapter?.setList(photos)
            requireView().findViewById<TextView>(R.id.obuvvp_nnfnn_swcitw).setVisibility(android.view.View.VISIBLE)
        } else {
            adapter?.setList(photos)
            // With no entries, the empty layout is shown and the edit toggle is hidden, so edit
            // mode cannot be entered on an empty list.
            adapter?.setEmptyView(R.layout.layout_empty_photo)
            requireView().findViewById<TextView>(R.id.obuvvp_nnfnn_swcitw).setVisibility(android.view.View.GONE)
        }
    }

    /**
     * Returns the screen to normal mode: clears the editing and selection flags on every entry,
     * zeroes the count, turns the icon off and disables delete.
     */
    private fun resetEditMode() {
        requireView().findViewById<LinearLayout>(R.id.nbydbjx_hifvz_wvyiej).setVisibility(android.view.View.GONE)
        requireView().findViewById<TextView>(R.id.obuvvp_nnfnn_swcitw).setText("编辑")

        for (i in 0 until adapter?.data!!.size) {
            adapter?.data!![i].isEditing = false
            adapter?.data!![i].isSelected = false
            adapter?.notifyDataSetChanged()
        }

        selectedCount = 0
        requireView().findViewById<ImageView>(R.id.qihy_svisdl_hnlwrag).setImageResource(R.mipmap.ic_check_off)
        requireView().findViewById<TextView>(R.id.sexpjx_ikyy_uthifn).setText("已选0个")
        requireView().findViewById<TextView>(R.id.akga_dkvwmb).setEnabled(false)
    }

    /**
     * Only the "add" status triggers a reload; any other status leaves the list as it is.
     */
    override fun onResult(status: String) {
        if (status == "add") {
            resetEditMode()
            loadPhotos()
        }
    }
}
