/*
 * Lists music entries fetched page by page from the app's API and plays a tapped entry through the
 * Ximalaya player SDK. onViewCreated sets up the list adapter, initializes the shared
 * XmPlayerManager with a notification, registers the status and ad listeners, and sets list play
 * mode once the player service connects. getNetData requests one page and passes the result to the
 * base class's apiResponse, and convertData binds each entry's name. onItemClick looks up the
 * entry's tracks and plays them from the first. onDestroyView removes the two listeners added in
 * onViewCreated, so the player singleton holds no listeners from a destroyed view.
 */
package com.seltalix.fgpz.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.BaseViewHolder
import com.seltalix.fgpz.R
import com.seltalix.fgpz.app.BaseRefreshListFragment
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.entity.MusicEntity
import com.seltalix.utilslibrary.util.GsonUtils
import com.seltalix.utilslibrary.util.LogUtil
import com.calvevan.lslx.commons.network.NetworkScheduler
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater
import com.ximalaya.ting.android.opensdk.player.service.IXmCommonBusinessHandle
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager
import java.util.HashMap

class MusicFragmentRefresh : BaseRefreshListFragment<MusicEntity>() {

    /**
     * lateinit and assigned in onViewCreated; onDestroyView uses it on the assumption that
     * onViewCreated has already run.
     */
    private lateinit var mPlayerManager: XmPlayerManager
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        setUpAdapter(
            R.layout.activity_sample_list_item
        )
        setEmptyViewTip("暂无数据")

        mPlayerManager = XmPlayerManager.getInstance(activity)
        val xmNotification =
            XmNotificationCreater.getInstanse(activity).initNotification(
                activity,
                activity!!.javaClass
            )
        // The first argument is the current time in milliseconds truncated to Int, which keeps
        // only the low 32 bits and can therefore be negative.
        mPlayerManager
            .init(System.currentTimeMillis().toInt(), xmNotification)
        mPlayerManager.addPlayerStatusListener(mPlayerStatusListener)
        mPlayerManager.addAdsStatusListener(mAdsListener)
        // The listener removes itself on its first callback, so the play mode is set and the toast
        // shown once for each registration.
        mPlayerManager.addOnConnectedListerner(object : XmPlayerManager.IConnectListener {
            override fun onConnected() {
                mPlayerManager.removeOnConnectedListerner(this)
                mPlayerManager.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST)
                Toast.makeText(activity, "播放器初始化成功", Toast.LENGTH_SHORT).show()
            }
        })


        // The download manager singleton is cast to the business-handle interface; an unchecked
        // cast like this throws ClassCastException if the object does not implement it.
        var commonBusinessHandle =
            XmDownloadManager.getInstance() as IXmCommonBusinessHandle
        XmPlayerManager.getInstance(activity).setCommonBusinessHandle(commonBusinessHandle)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        mPlayerManager.removePlayerStatusListener(mPlayerStatusListener)
        mPlayerManager.removeAdsStatusListener(mAdsListener)
    }

    override fun getNetData(isRefresh: Boolean) {
        super.getNetData(isRefresh)
        // The literal 3 is passed as the first argument, followed by the base class's currentPage
        // and pageSize.
        ApiClient.getInstance().getService().musicList(
            3, currentPage, pageSize()
        ).compose(NetworkScheduler.compose())
            .subscribe(apiResponse)
    }


    override fun convertData(helper: BaseViewHolder, item: MusicEntity) {
        super.convertData(helper, item)
        helper.setText(R.id.mSampleListItemLabel, item.name)
    }

    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
        // position indexes mDataList directly, so it relies on the adapter showing items in the
        // same order as mDataList.
        var bean: MusicEntity = mDataList[position]
        // xId goes through Int before it is turned into the string sent as the "ids" parameter.
        var trackId: String = bean.xId.toInt().toString()

        var maps: HashMap<String, String> = HashMap()
        maps["ids"] = trackId
        // getBatchTracks answers asynchronously. On success the player is initialized and the
        // returned tracks play from index 0; on failure only a log line is written.
        CommonRequest.getBatchTracks(maps, object : IDataCallBack<BatchTrackList> {
            override fun onSuccess(batchTrackList: BatchTrackList?) {
                LogUtil.e("正确信息：" + GsonUtils.toJson(batchTrackList))
                // init() runs again on every successful lookup, so each tap re-initializes the
                // player before playList.
                XmPlayerManager.getInstance(activity).init()
                XmPlayerManager.getInstance(activity)
                    .playList(batchTrackList?.getTracks(), 0)
            }

            override fun onError(code: Int, message: String?) {
                LogUtil.e("错误信息：" + code.toString() + message)
            }

        })

    }

    /**
     * Registered in onViewCreated and removed in onDestroyView; every callback is empty and
     * onError returns false.
     */
    private val mPlayerStatusListener: IXmPlayerStatusListener =
        object : IXmPlayerStatusListener {
            override fun onPlayStart() {}

            override fun onPlayPause() {}

            override fun onPlayStop() {}

            override fun onSoundPlayComplete() {}

            override fun onSoundPrepared() {}

            override fun onSoundSwitch(lastModel: PlayableModel, curModel: PlayableModel) {}
            override fun onBufferingStart() {}
            override fun onBufferingStop() {}
            override fun onBufferProgress(position: Int) {}
            override fun onPlayProgress(currPos: Int, duration: Int) {}

            override fun onError(exception: XmPlayerException): Boolean {
                return false
            }

            private fun updateButtonStatus() {}
        }
    /**
     * Follows the same add and remove lifecycle as mPlayerStatusListener, with every ad callback
     * left empty.
     */
    private val mAdsListener: IXmAdsStatusListener = object : IXmAdsStatusListener {
        override fun onStartPlayAds(ad: Advertis, position: Int) {}
        override fun onStartGetAdsInfo() {}
        override fun onGetAdsInfo(ads: AdvertisList) {}
        override fun onError(what: Int, extra: Int) {}
        override fun onCompletePlayAds() {}
        override fun onAdsStartBuffering() {}
        override fun onAdsStopBuffering() {}
    }
}
