/*
 * Submits a request for a book that is not yet available. The title bar's right button sends the
 * typed book name and the current user id to the demand-save endpoint, and the screen closes only
 * when the server reports success.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.UserToken
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.network.ApiResponse
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.utilslibrary.base.BaseActivity
import com.calvevan.lslx.commons.network.NetworkScheduler
import kotlinx.android.synthetic.main.activity_book_demand.*
import pers.victor.ext.toast

/**
 * 求典新增
 */
class BookDemandActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_demand)
        title_bar.setRightButtonText("提交")
        title_bar.setRightLayoutClickListener {
            // The name is sent exactly as typed, with no check for blank input, and the user id is
            // converted to a string.
            val map= mapOf("bookName" to et_book_name.text.toString()
                ,"userId" to UserToken.userId.toString())
            ApiClient.getInstance().service.demandSave(map).compose(NetworkScheduler.compose()).subscribe(object :ApiResponse<String>(this){
                override fun result(data: ResponseWrapper<String>) {
                    if(data.isOk){
                        finish()
                    }
                    // This runs on both success and failure, so the server message shows even
                    // after finish().
                    data.msg?.toast()

                }
            })
        }
    }


}
