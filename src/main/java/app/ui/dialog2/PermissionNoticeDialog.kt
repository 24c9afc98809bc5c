/*
 * Shows a full-screen notice about one permission. PermissionHelper builds it on confirm and
 * closes it in onResult. The constructor's type picks one of five sets of title, text and image,
 * which show applies each time the dialog is shown; onCreate only sets the layout and window.
 */
package app.ui.dialog2

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.yt.transmit.ami.R

// type: 1 camera, 2 storage, 3 location, 4 contacts, 5 album
class PermissionNoticeDialog(mContext: Context, private val type: Int) : Dialog(mContext) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission_notice)
        // 0x80 alpha gives a half-transparent black backdrop. MATCH_PARENT makes the window fill
        // the screen, so the layout itself places the notice card.
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun show() {
        // super.show() runs onCreate on the first show, which sets the content view. The lookups
        // below therefore come after it, when the views exist.
        super.show()
        // A type outside 1..5 leaves the layout's default title, text and image unchanged.
        if (type == 1) {
            // Every branch sets the same three views: uhaav_xavyi_nkvcyx as title, xkcagj_zqvnuaj
            // as text and ewqt_gtun_tlrbl as image. A new type must set all three, or the layout's
            // defaults remain.
            findViewById<TextView>(R.id.uhaav_xavyi_nkvcyx).text = "相机权限使用说明"
            findViewById<TextView>(R.id.xkcagj_zqvnuaj).text = "用于拍摄图片和视频，请开启权限，方便您继续使用功能"
            findViewById<ImageView>(R.id.ewqt_gtun_tlrbl).setImageResource(R.mipmap.ic_permission_camera_notice)
        } else if (type == 2) {
            // The texts are string literals rather than resources, so they read the same in every
            // locale.
            findViewById<TextView>(R.id.uhaav_xavyi_nkvcyx).text = "存储权限使用说明"
            findViewById<TextView>(R.id.xkcagj_zqvnuaj).text = "需要访问您的“存储权限”，提供全面的管理文件服务，请开启权限"
            findViewById<ImageView>(R.id.ewqt_gtun_tlrbl).setImageResource(R.mipmap.ic_permission_storage_notice)
        } else if (type == 3) {
            findViewById<TextView>(R.id.uhaav_xavyi_nkvcyx).text = "位置权限使用说明"
            findViewById<TextView>(R.id.xkcagj_zqvnuaj).text = "基于您的位置信息提供当地天气信息，请开启"
            findViewById<ImageView>(R.id.ewqt_gtun_tlrbl).setImageResource(R.mipmap.ic_permission_location_notice)
        } else if (type == 4) {
            findViewById<TextView>(R.id.uhaav_xavyi_nkvcyx).text = "开启通讯录权限使用说明"
            findViewById<TextView>(R.id.xkcagj_zqvnuaj).text = "通讯录传输功能需要开启通讯录权限，以获取和写入通讯录，请开启权限"
            // Types 4 and 5 use ic_albumdialog_ mipmaps instead of the ic_permission_ notice
            // images.
            findViewById<ImageView>(R.id.ewqt_gtun_tlrbl).setImageResource(R.mipmap.ic_albumdialog_fm)
        } else if (type == 5) {
            findViewById<TextView>(R.id.uhaav_xavyi_nkvcyx).text = "相册权限使用说明"
            findViewById<TextView>(R.id.xkcagj_zqvnuaj).text = "用于读取相册内容，请开启权限"
            findViewById<ImageView>(R.id.ewqt_gtun_tlrbl).setImageResource(R.mipmap.ic_albumdialog_photo)
        }
    }
}
