/*
 * Shows a QR image and a copy action. Tapping the image opens a confirmation dialog whose positive
 * button calls requestPermission, and tapping the copy text puts a fixed plain-text string on the
 * clipboard and shows a toast. Both requestPermission and the EasyPermissions grant callback
 * decode the same drawable and pass its bitmap to saveBmp2Gallery. saveBmp2Gallery inserts a
 * MediaStore row for a fixed file under DCIM, writes the PNG through that row's stream, then
 * records the size.
 */
package com.seltalix.fgpz.ui.activity

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.seltalix.fgpz.R
import com.seltalix.utilslibrary.base.BaseActivity
import pers.victor.ext.toast
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import java.io.File

class WXActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * EasyPermissions calls this once request code 100 is granted; it repeats the decode-and-save
     * from the granted branch of requestPermission.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        val drawable = resources.getDrawable(R.drawable.qrcode_for_gh_e6849d5640ba_1280) as BitmapDrawable
        val bmp = drawable.bitmap
        saveBmp2Gallery(bmp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx)
        findViewById<ImageView>(R.id.iv_qcode).setOnClickListener {
            val dialog = MaterialDialog(this@WXActivity)
            dialog.message(R.string.tip_save_qr)
            dialog.positiveButton {
                requestPermission()
            }
            dialog.show()
        }

        findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            val c = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            c.primaryClip = ClipData.newPlainText("Label","菩提佛经")
            toast("复制成功，请到微信搜索公众号")
        }
    }

    /**
     * Request code 100 matches the requestPermissions call below, so EasyPermissions reruns this
     * method after a grant; when the permission is already held the bitmap is saved at once.
     */
    @AfterPermissionGranted(100)
    fun requestPermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            val drawable = resources.getDrawable(R.drawable.qrcode_for_gh_e6849d5640ba_1280) as BitmapDrawable
            val bmp = drawable.bitmap
            saveBmp2Gallery(bmp)
        }else{
            EasyPermissions.requestPermissions(this,"保存二维码需要使用到读写权限",100,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Forwarding to EasyPermissions is what fires onPermissionsGranted or onPermissionsDenied and
     * the rerun of the annotated method.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


     /**
      * When the target file already exists it shows the success toast and returns before any
      * MediaStore insert.
      */
     fun saveBmp2Gallery(bmp: Bitmap) {
        val storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separator + "jwd"
        val appDir = File(storePath)
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        // DATE_TAKEN gets milliseconds and the ADDED and MODIFIED columns get whole seconds by
        // integer division, e.g. 5,999 ms becomes 5 s.
        val dateTaken = System.currentTimeMillis()
        val date = dateTaken / 1000
        val imgName = "wechat_ptfj.png"
        val fileName = storePath + File.separator + imgName
        val file = File(fileName)
        if (file.exists()) {
            toast("二维码已保存，可到微信选择相册扫描")
            return
        }
        val view = window.decorView
        view.isDrawingCacheEnabled = true
        val w = bmp.width
        val h = bmp.height
        val picValues = ContentValues()
        val cr = this@WXActivity.contentResolver
        picValues.put(MediaStore.MediaColumns.DATA, fileName)
        picValues.put(MediaStore.MediaColumns.TITLE, imgName)
        picValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imgName)
        picValues.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken)
        picValues.put(MediaStore.MediaColumns.DATE_ADDED, date)
        picValues.put(MediaStore.MediaColumns.DATE_MODIFIED, date)
        picValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
        picValues.put(MediaStore.MediaColumns.WIDTH, w)
        picValues.put(MediaStore.MediaColumns.HEIGHT, h)
        //接着保存数据库
        val uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picValues)
        // If there is no row or the write fails, the row is removed and a failure toast shows.
        try {
            // If insert returned null, uri!! throws here inside the try and lands in the catch;
            // PNG is lossless, so the quality value 100 does not change the output.
            val os = cr.openOutputStream(uri!!)
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os)
            os!!.flush()
            os.close()
        } catch (e: Exception) {
            e.printStackTrace()
            uri?.let { cr.delete(it, null, null) }
            toast("二维码保存失败")
            return
        }
        // Clearing the values makes the update below change only SIZE, read from the file after
        // the stream has been closed.
        picValues.clear()
        picValues.put(MediaStore.MediaColumns.SIZE, file.length())
        cr.update(uri!!, picValues, null, null)
        toast("二维码已保存，可到微信选择相册扫描")
    }

    /**
     * A refusal does nothing, so no toast or retry follows it.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }


}
