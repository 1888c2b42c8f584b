/*
 * The tests drive the task screens against StubServer and check the server's side through the same
 * ApiClient service, using blockingFirst so each request finishes before the next line. The seeded
 * data gives user 1 the task 静坐, with goal 30, sort 1, remark 每日静坐 and one record of 20 on an
 * earlier day. Every test logs in first except the one that checks the login gate.
 */
package com.seltalix.fgpz

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.SearchView
import android.widget.TextView
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.chad.library.adapter.base.BaseQuickAdapter
import com.seltalix.fgpz.common.network.ApiClient
import com.seltalix.fgpz.entity.Task
import com.seltalix.fgpz.ui.activity.NotesActivity
import com.seltalix.fgpz.ui.activity.TaskDetailActivity
import com.seltalix.fgpz.ui.activity.TaskSearchActivity
import com.seltalix.fgpz.ui.activity.TaskSettingActivity
import com.seltalix.fgpz.ui.activity.UserLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 19-22: the task list, search/add/create, the task detail and the task settings. */
class TasksTest : AppTest() {
    private val api get() = ApiClient.instance.service
    /**
     * User 1's tasks: page 1 with up to 100 rows; the !! operators fail the test if the response
     * has no data or list.
     */
    private fun tasks() = api.userTaskList(1, 1, 100).blockingFirst().data!!.list!!

    private fun list(a: Activity) = findList(a.window.decorView)!!

    /** The rows of the screen's list once it holds [n] items. */
    private fun rowsOf(a: Activity, n: Int): List<String> {
        // Rows appear only after the server answers, so this polls until the adapter holds exactly
        // n items before reading the first n row texts.
        waitFor("$n rows") { findList(a.window.decorView)?.let { (it.adapter as BaseQuickAdapter<*, *>).data.size == n } == true }
        return rows(list(a)).take(n)
    }

    /**
     * Types the input into the dialog's field when one is given, then presses the positive button.
     */
    private fun confirm(input: String? = null) = dialog().run {
        input?.let { getInputField().setText(it) }
        getActionButton(WhichButton.POSITIVE).performClick()
    }

    @Test
    fun taskListAsksForLoginThenShowsTheUsersTasks() {
        val gate = fromFind(R.id.config_read)
        // Without a login the entry leads to UserLoginActivity, carrying NotesActivity in its
        // classes extra.
        assertEquals(UserLoginActivity::class.java.name, gate.component!!.className)
        assertEquals(NotesActivity::class.java, gate.getSerializableExtra("classes"))
        login()
        val notes = launch<NotesActivity>(fromFind(R.id.config_read))
        // Each row shows the name, today's count over the goal, the total, and the rate; 0/30
        // gives 0%.
        assertEquals(listOf("静坐 今日：0/30 总计：20 完成率：0%"), rowsOf(notes, 1))
    }

    @Test
    fun completionRateIsTodayOverGoalToOneDecimalZeroForGoalZeroAndAbsentWithoutGoal() {
        login()
        // Task 2 (静坐) gets goal 3 and one record of 1, which gives 1/3 = 33.3% and a total of 20 +
        // 1 = 21; 晨读 with goal 0 shows 0%; 抄经 without a goal shows 未设目标 and no rate; a missing
        // sort sorts last.
        api.saveUserTask(Task(2, goalDay = 3, sort = 1, userId = 1)).blockingFirst()
        api.saveUserTaskRecord(mapOf("taskId" to 2, "num" to 1, "userId" to 1)).blockingFirst()
        api.addUserTask(mapOf("name" to "晨读", "userId" to "1", "id" to "1")).blockingFirst()
        api.saveUserTask(Task(1, goalDay = 0, sort = 2, userId = 1)).blockingFirst()
        api.addUserTask(mapOf("name" to "抄经", "userId" to "1", "id" to "3")).blockingFirst()
        assertEquals(listOf("静坐 今日：1/3 总计：21 完成率：33.3%", "晨读 今日：0/0 总计：0 完成率：0%", "抄经 今日：0/未设目标 总计：0"),
            rowsOf(launch<NotesActivity>(), 3))
    }

    @Test
    fun searchAddsACatalogueTaskAndCreatesANewOne() {
        login()
        val notes = launch<NotesActivity>()
        notes.findViewById<View>(R.id.ll_title_right).performClick()
        val search = launch<TaskSearchActivity>(started(notes)!!)
        assertEquals(listOf("晨读 +", "静坐 已添加", "抄经 +", "持诵 +", "礼拜 +"), rowsOf(search, 5))
        clickText(list(search), "+")
        waitFor("晨读 added") { rows(list(search))[0] == "晨读 已添加" }
        assertEquals("添加成功", toast())
        // No catalogue task is named 早课, so StubServer puts an entry holding only that name first,
        // and its plus creates the task.
        search.findViewById<SearchView>(R.id.search_toolbar_title).setQuery("早课", true)
        assertEquals(listOf("早课 +"), rowsOf(search, 1))
        clickText(list(search), "+")
        waitFor("早课 created") { rows(list(search))[0] == "早课 已添加" }
        // The two added tasks have no sort, so they follow 静坐 (sort 1) in taskId order.
        assertEquals(listOf("静坐", "晨读", "早课"), tasks().map { it.name })
    }

    @Test
    fun detailShowsCountsAndRecordsLogsACountAndDeletesARecord() {
        login()
        val notes = launch<NotesActivity>()
        rowsOf(notes, 1)
        list(notes).getChildAt(0).performClick()
        val detail = launch<TaskDetailActivity>(started(notes)!!)
        val counts = { listOf(R.id.tv_count_day, R.id.tv_today_num, R.id.tv_com_day, R.id.tv_total_count).map { detail.findViewById<TextView>(it).text.toString() } }
        // The counts match StubServer's taskCount fields (days with records, today, this month,
        // total); the seeded 20 alone gives 1, 0, 0, 20.
        waitFor("counts") { counts() == listOf("1", "0", "0", "20") }
        assertEquals(listOf("2024-01-01 07:30:00 20"), rowsOf(detail, 1))

        detail.findViewById<View>(R.id.fab_to_top).performClick()
        confirm("5")
        // Logging 5 today adds a second day, makes today and this month 5, and raises the total to
        // 25.
        waitFor("counts after logging") { counts() == listOf("2", "5", "5", "25") }
        // Records come newest first, so the new 5 is row 0 and the seeded 20 is row 1.
        val r = rowsOf(detail, 2)
        assertTrue(r[0], r[0].endsWith(" 5"))
        assertEquals("2024-01-01 07:30:00 20", r[1])

        list(detail).getChildAt(0).performLongClick()
        confirm()
        waitFor("counts after deleting") { counts() == listOf("1", "0", "0", "20") }
        assertEquals(listOf("2024-01-01 07:30:00 20"), rowsOf(detail, 1))
    }

    @Test
    fun settingsSaveGoalSortRemarkAndDeleteTheTask() {
        login()
        val detail = launch<TaskDetailActivity>(Intent(app, TaskDetailActivity::class.java).putExtra("task", tasks()[0]))
        detail.findViewById<View>(R.id.ll_title_right).performClick()
        val set = launch<TaskSettingActivity>(started(detail)!!)
        val field = { id: Int -> set.findViewById<EditText>(id) }
        assertEquals(listOf("30", "1", "每日静坐"), listOf(R.id.et_gogal_day, R.id.et_sort, R.id.et_remark).map { field(it).text.toString() })
        // An emptied goal reaches StubServer as blank, which it stores as null.
        field(R.id.et_gogal_day).setText("")
        field(R.id.et_sort).setText("2")
        field(R.id.et_remark).setText("晚课")
        set.findViewById<View>(R.id.ll_title_right).performClick()
        waitFor("saved") { toast() == "保存成功" }
        assertEquals(NotesActivity::class.java.name, started(set)!!.component!!.className)
        assertEquals(listOf(null, 2, "晚课"), tasks().map { listOf(it.goalDay, it.sort, it.remark) }.single())

        // Deleting the task also removes its records in StubServer, so the list ends up empty.
        set.findViewById<View>(R.id.bt_remove).performClick()
        waitFor("deleted") { toast() == "删除成功" }
        assertEquals(NotesActivity::class.java.name, started(set)!!.component!!.className)
        assertEquals(0, tasks().size)
    }
}
