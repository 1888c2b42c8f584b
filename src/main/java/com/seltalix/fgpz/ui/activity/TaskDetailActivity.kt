/*
 * Shows the detail screen for a single task: a title bar, a record list, four counters and a
 * button for logging completed work. onCreate reads the Task, places the record-list fragment and
 * loads the counters. A number entered in the input dialog goes to add(), which saves it and, on
 * success, reloads both the counters and the fragment's list. receiveEvent also reloads the
 * counters when a matching event arrives. Both lateinit fields are set in onCreate, so every later
 * call relies on onCreate having run first.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.Constant
import com.seltalix.fgpz.common.UIHelp
import com.seltalix.fgpz.common.UserToken
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.network.ApiResponse
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.fgpz.entity.Task
import com.seltalix.fgpz.ui.fragment.TaskRecordRefreshListFragment
import com.seltalix.fgpz.widget.MyTitleBar
import com.seltalix.utilslibrary.base.BaseActivity
import com.seltalix.utilslibrary.util.Event
import com.calvevan.lslx.commons.network.NetworkScheduler

import java.util.TreeMap

import pers.victor.ext.toast

class TaskDetailActivity : BaseActivity() {

    private lateinit var task: Task
    private lateinit var recordListFragment: TaskRecordRefreshListFragment

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_detail)
        // The Task extra is required; if nothing was put under "task", the !! throws before any
        // view is filled in.
        task = intent.getParcelableExtra("task")!!
        findViewById<MyTitleBar>(R.id.title_bar).setTitle(task.name)
        // Must run before any save result arrives: add() uses recordListFragment, which is only
        // set here.
        show()
        getCount()
        findViewById<MyTitleBar>(R.id.title_bar).setRightButtonText("功课设置")
        // Opens the settings screen for this same task.
        findViewById<MyTitleBar>(R.id.title_bar).setRightLayoutClickListener {
            UIHelp.goTaskSettingActivity(this@TaskDetailActivity, task)
        }
        findViewById<Button>(R.id.fab_to_top).setOnClickListener {
            MaterialDialog(this).show {
                // The keyboard offers digits only. The text is parsed before it is sent; a number
                // past the int range is not sent.
                input(hint = "请输入已完成功课数", inputType = InputType.TYPE_CLASS_NUMBER) { dialog, text ->
                    text.toString().toIntOrNull()?.let { add(it) }
                }
                positiveButton(R.string.sure)
                lifecycleOwner(this@TaskDetailActivity)
            }
        }
    }

    private fun show() {
        // Each call builds a new fragment that gets its taskId from arguments; replace swaps out
        // whatever occupies rl_notes_list. The !! throws if the task has no id.
        recordListFragment = TaskRecordRefreshListFragment()
        val bundle = Bundle()
        bundle.putInt("taskId", task.taskId!!)
        recordListFragment.arguments = bundle
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.rl_notes_list, recordListFragment).commit()
    }

    internal fun add(num: Int) {
        // A TreeMap keeps the keys sorted (num, taskId, userId), and its values may be null. For
        // example, entering 3 sends num=3 together with this task's id and the current user id.
        val map = TreeMap<String, Any?>()
        map["taskId"] = task.taskId
        map["num"] = num
        map["userId"] = UserToken.userId
        ApiClient.instance.service.saveUserTaskRecord(map).compose(NetworkScheduler.compose())
            .subscribe(object : ApiResponse<String>(this) {
                override fun result(data: ResponseWrapper<String>) {
                    // Only a successful save refreshes the counters and the list. The server
                    // message is toasted in either case, when there is one.
                    if (data.isOk) {
                        getCount()
                        recordListFragment.getNetData(true)
                    }
                    data.msg?.toast()
                }
            })
    }

    override fun receiveEvent(event: Event) {
        // All other event messages are ignored.
        if (event.message == Constant.EVENT_TODAY_COUNT) {
            getCount()
        }
    }

    /**
     * Requests this user's four counters for the task and writes each into its TextView. A missing
     * key, or null data, shows "0". For example, data {"dayCount":5} sets tv_count_day to "5" and
     * the other three to "0". Note that monthCount goes into tv_com_day.
     */
    fun getCount() {
        ApiClient.instance.service.taskCount(UserToken.userId, task.taskId).compose(NetworkScheduler.compose())
            .subscribe(object : ApiResponse<Map<String, Int>>(this) {
                override fun result(data: ResponseWrapper<Map<String, Int>>) {
                    if (data.isOk) {
                        findViewById<TextView>(R.id.tv_count_day).text =
                                data.data?.get("dayCount")?.toString() ?: "0"
                        findViewById<TextView>(R.id.tv_today_num).text =
                                data.data?.get("todayCount")?.toString() ?: "0"
                        findViewById<TextView>(R.id.tv_com_day).text =
                                data.data?.get("monthCount")?.toString() ?: "0"
                        findViewById<TextView>(R.id.tv_total_count).text =
                                data.data?.get("totalCount")?.toString() ?: "0"

                    } else {
                        data.msg?.toast()
                    }
                }
            })
    }

}
