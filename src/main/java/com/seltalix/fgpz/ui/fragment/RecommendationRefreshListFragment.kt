/*
 * Shows a paged list of books from bookList, filtered by a search string or by a tab position
 * mapped to a book type, plus a topic id, all read from the arguments in onCreate. The base
 * refresh-list fragment drives paging and passes each item to convertData. A tap opens the book's
 * details, and a long press offers adding the book for a logged-in user.
 */
package com.seltalix.fgpz.ui.fragment

import android.os.Bundle
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.chad.library.adapter.base.BaseViewHolder
import com.seltalix.fgpz.R
import com.seltalix.fgpz.app.BaseRefreshListFragment
import com.seltalix.fgpz.common.Constant
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.common.UserToken
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.network.ApiResponse
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.fgpz.entity.Book
import com.seltalix.utilslibrary.util.Event
import com.calvevan.lslx.commons.network.NetworkScheduler
import org.greenrobot.eventbus.EventBus
import pers.victor.ext.toast

class RecommendationRefreshListFragment : BaseRefreshListFragment<Book>() {

    /**
     * Stays null when a search string is given or the position is outside 0 to 3, and is passed to
     * bookList as it is.
     */
    private var bookType:Int? = null
    private var name: String? = null
    private var topicId:Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val searchString = arguments?.getString("searchString")
        // Bundle.getLong returns 0 for a missing key, so topicId is null only when there are no
        // arguments at all.
        topicId = arguments?.getLong("topicId")
        when {
            searchString != null -> name = searchString
            else -> {
                // Positions map out of order: 2 asks for type 4 and 3 for type 3. A missing
                // position reads as 0, which gives type 1.
                when (arguments?.getInt("position")) {
                    0->bookType = 1
                    1->bookType = 2
                    2->bookType = 4
                    3->bookType = 3
                }
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter(R.layout.activity_sample_list_item)
    }

    override fun getNetData(isRefresh: Boolean) {
        super.getNetData(isRefresh)
        ApiClient.getInstance().service.bookList(bookType, name, topicId,currentPage, pageSize()).compose(NetworkScheduler.compose()).subscribe(apiResponse)
    }

    override fun convertData(helper: BaseViewHolder, item: Book) {
        super.convertData(helper, item)
        // Rows are numbered from one, e.g. the item at adapter position 0 shows as 1 followed by
        // its name.
        helper.setText(R.id.mSampleListItemLabel, "${helper.adapterPosition + 1}、${item.name}")
    }

    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
        //跳转
        UIHelp.goBookDetailsActivity(activity, mDataList[position])
    }

    override fun onItemLongClick(view: View, position: Int): Boolean {
        activity!!.run {
            // The chosen index is never read, so every entry runs the same add-or-login step.
            MaterialDialog(this@run).listItemsSingleChoice(R.array.add_collect) { _, index, _ ->
                when {
                    UserToken.isLogin() -> {
                        ApiClient.getInstance().service.addUserBook(UserToken.userId, mDataList[position].id).compose(NetworkScheduler.compose()).subscribe(object : ApiResponse<String>(this@run) {
                            override fun result(data: ResponseWrapper<String>) {
                                if (data.isOk) {
                                    // On success EVENT_TASK_REMOVE is posted on the default
                                    // EventBus; the server message is toasted either way.
                                    EventBus.getDefault().post(Event(Constant.EVENT_TASK_REMOVE))
                                }
                                data.msg?.toast()
                            }
                        })
                    }
                    else-> UIHelp.goUserLoginActivity(this@run,null)
                }
            }.show()
        }



        return super.onItemLongClick(view, position)
    }

}
