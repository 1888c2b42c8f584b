/*
 * Edits a single task's goal days, sort value and remark, or deletes the task. The Task is read
 * from the "task" extra and its values fill the fields. "完成" copies the fields back into that same
 * object and saves it; the remove button deletes it. Both requests toast the server message and,
 * on success, open NotesActivity. This activity is not finished here.
 */
package com.seltalix.fgpz.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.common.network.ApiResponse
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.fgpz.entity.Task
import com.seltalix.fgpz.widget.MyTitleBar
import com.seltalix.utilslibrary.base.BaseActivity
import com.calvevan.lslx.commons.network.NetworkScheduler

import pers.victor.ext.toast
import pers.victor.ext.tt

class TaskSettingActivity : BaseActivity() {

    private lateinit var task: Task

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_setting)
        findViewById<MyTitleBar>(R.id.toolbar).apply {
            setRightButtonText("完成")
            setRightLayoutClickListener {
                add()
            }
        }
        task = intent.getParcelableExtra("task")!!
        findViewById<TextView>(R.id.tv_name_value).apply {
            text = task.name
        }
        // A null goalDay leaves the field empty.
        findViewById<EditText>(R.id.et_gogal_day).setText(task.goalDay?.let { it.toString() } ?: "")
        findViewById<EditText>(R.id.et_sort).setText(task.sort?.let { it.toString() })
        findViewById<EditText>(R.id.et_remark).setText(task.remark)
        findViewById<Button>(R.id.bt_remove).setOnClickListener {
            delete()
        }
    }

    private fun add() {
        // Any text that does not parse as an Int becomes null, so clearing a field clears its
        // value. For example, "12" gives 12, while "" or "abc" gives null.
        task.goalDay = findViewById<EditText>(R.id.et_gogal_day).tt().toIntOrNull()
        task.sort = findViewById<EditText>(R.id.et_sort).tt().toIntOrNull()
        // The remark is stored exactly as entered, so an empty field gives an empty string.
        task.remark = findViewById<EditText>(R.id.et_remark).tt()
        ApiClient.instance.service.saveUserTask(task).compose(NetworkScheduler.compose())
            .subscribe(object : ApiResponse<String>(this) {
                override fun result(data: ResponseWrapper<String>) {
                    data.msg?.toast()
                    if (data.isOk) {
                        this@TaskSettingActivity.startActivity(Intent(this@TaskSettingActivity, NotesActivity::class.java))
                    }
                }
            })
    }

    private fun delete() {
        // Sends the whole task object and asks for no confirmation before deleting.
        ApiClient.instance.service.deleteUserTask(task).compose(NetworkScheduler.compose())
            .subscribe(object : ApiResponse<String>(this) {
                override fun result(data: ResponseWrapper<String>) {
                    data.msg?.toast()
                    if (data.isOk) {
                        this@TaskSettingActivity.startActivity(Intent(this@TaskSettingActivity, NotesActivity::class.java))
                    }
                }
            })
    }
}
