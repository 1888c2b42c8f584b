/*
 * Each of two buttons opens a dialog. Its positive button records the chosen image in payType (1
 * for the alipay button, 2 for the wechat one) and calls requestPermission. If storage-write
 * permission is already held, the matching bundled image is saved at once. Otherwise
 * EasyPermissions asks for it, and once it is granted, onPermissionsGranted does the same save.
 * payType must be set before requestPermission runs, because both save paths read it.
 * saveBmp2Gallery adds a MediaStore row pointing at DCIM/jwd, writes the PNG through the returned
 * uri, then stores the file size.
 */
package com.seltalix.fgpz.ui.activity

import android.Manifest
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.utilslibrary.base.BaseActivity
import java.io.File
import java.io.OutputStream
import kotlinx.android.synthetic.main.activity_pay.*
import pers.victor.ext.toast
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 *打赏页面
 */
class PayActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Chosen image: 1 selects the alipay image, and any other value, including the initial 0,
     * selects the wechat image.
     */
    var payType = 0;


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)

        bt_pay_alipay.setOnClickListener {
            MaterialDialog(this).show {
                customView(R.layout.view_pay_dialog)
                positiveButton(R.string.save) {
                    this@PayActivity.payType = 1
                    requestPermission()
                }
                negativeButton(R.string.disagree)
            }
        }
        bt_pay_wechat.setOnClickListener {
            MaterialDialog(this).show {
                customView(R.layout.view_pay_wechat_dialog)
                positiveButton(R.string.save) {
                    this@PayActivity.payType = 2
                    requestPermission()
                }
                negativeButton(R.string.disagree)
            }
        }
        tv_tip.setOnClickListener {
            UIHelp.goWebActivity(this@PayActivity, "https://www.pay-app.example/app/pay_tip.htm", "随喜说明")
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // This is reached after the system grant dialog. It repeats the save that
        // requestPermission does when permission is already held, choosing the image by the
        // payType set before the request.
        if (payType != 1) {
            var drawable = resources.getDrawable(R.mipmap.image_wchat) as BitmapDrawable
            saveBmp2Gallery(drawable.bitmap, "wepay_ptfj.png")
        } else {
            var drawable = resources.getDrawable(R.mipmap.image_alipay) as BitmapDrawable
            saveBmp2Gallery(drawable.bitmap, "alipay_ptfj.png")
        }
    }

    @AfterPermissionGranted(100)
    fun requestPermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (payType != 1) {
                var drawable = resources.getDrawable(R.mipmap.image_wchat) as BitmapDrawable
                saveBmp2Gallery(drawable.bitmap, "wepay_ptfj.png")
            } else {
                var drawable = resources.getDrawable(R.mipmap.image_alipay) as BitmapDrawable
                saveBmp2Gallery(drawable.bitmap, "alipay_ptfj.png")
            }
        } else {
            EasyPermissions.requestPermissions(
                this,
                "保存二维码需要使用到读写权限",
                100,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result on so that EasyPermissions can call back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * Saves bitmap as mImageFileName under DCIM/jwd through MediaStore. If a file with that name
     * is already there, it only shows the saved toast and writes nothing.
     */
    fun saveBmp2Gallery(bitmap: Bitmap, mImageFileName: String) {

        val galleryPath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM
        )
            .absolutePath + File.separator + "jwd"

        val dirFile = File(galleryPath)
        //判断文件存不存在
        if (!dirFile.exists()) {
            // mkdir creates only the last folder, so DCIM itself must already exist. Its result is
            // not checked.
            dirFile.mkdir()
        }

        //保存的时间
        val dateTaken = System.currentTimeMillis()
        // DATE_ADDED and DATE_MODIFIED are given in seconds, while DATE_TAKEN is in milliseconds;
        // for example, 5250 ms becomes 5 s.
        val dateSecond = dateTaken / 1000

        //文件的路径+名字
        val filePathWithName = galleryPath + File.separator + mImageFileName

        //判断这个文件是否已经创建
        if (File(filePathWithName).exists()) {
            "二维码已保存，可到支付宝或微信选择相册扫描".toast()
        } else {
            //当前的界面作为缓存层
            val contentView = this.window.decorView
            contentView.isDrawingCacheEnabled = true
            //宽高
            val width: Int = (bitmap.width)
            val height: Int = (bitmap.height)

            val values = ContentValues()
            // The DATA column holds the file path, which is the same path the existence check
            // above and the size lookup below read.
            values.put(MediaStore.Images.Media.DATA, filePathWithName)
            values.put(MediaStore.Images.Media.TITLE, mImageFileName)
            values.put(MediaStore.Images.Media.DISPLAY_NAME, mImageFileName)
            values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken)
            values.put(MediaStore.Images.Media.DATE_ADDED, dateSecond)
            values.put(MediaStore.Images.Media.DATE_MODIFIED, dateSecond)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            values.put(MediaStore.Images.Media.WIDTH, width)
            values.put(MediaStore.Images.Media.HEIGHT, height)

            //保存的地址
            val uri: Uri? = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )

            try {
                //加入流，out控制着向哪保存
                val out: OutputStream = contentResolver.openOutputStream(uri!!)!!
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
                out.close()
            } catch (e: Exception) {
                e.printStackTrace()
                // Deletes the row inserted above, so a failed write leaves no empty gallery entry
                // behind.
                uri?.let { contentResolver.delete(it, null, null) }
                "二维码保存失败".toast()
                return
            }

            //清除后只更新文件大小
            values.clear()
            // SIZE can only be known after the write, so the row is updated with just the written
            // file's length.
            values.put(MediaStore.Images.Media.SIZE, File(filePathWithName).length())
            contentResolver.update(uri!!, values, null, null)

            "二维码已保存，可到支付宝或微信选择相册扫描".toast()
        }


    }

}
