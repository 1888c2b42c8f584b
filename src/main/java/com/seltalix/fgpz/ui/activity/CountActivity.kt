/*
 * Runs a tap counter that adds a chosen step to a running total and saves the total after every
 * change, so it is restored when the screen opens again. onCreate reads the sound and vibration
 * flags and the optional Task extra, then setUpData restores the count and wires the buttons.
 * addNum and clearCount update the field, the label and the stored value together. The menu opens
 * a settings dialog whose switches write the two flags back to preferences and to the fields.
 */
package com.seltalix.fgpz.ui.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.Switch
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.Constant
import com.seltalix.fgpz.common.Keys
import com.seltalix.fgpz.common.SoundUtils
import com.seltalix.fgpz.common.VibrateUtils
import com.seltalix.utilslibrary.util.DisplayUtil
import com.seltalix.fgpz.common.util.PreferencesUtils
import com.seltalix.fgpz.core.BaseActivity
import com.seltalix.fgpz.entity.Task
import com.seltalix.utilslibrary.util.inflate
import kotlinx.android.synthetic.main.activity_count.*
import pers.victor.ext.spGetBoolean
import pers.victor.ext.spSetBoolean

class CountActivity : BaseActivity() {
    /**
     * Running total, kept equal to tv_count's text and to the value stored under Keys.COUNT after
     * every change.
     */
    private var count = 0
    /**
     * Amount added per tap; it starts at 1 on each creation because no code here stores it.
     */
    private var step = 1
    private var task: Task? = null
    private var isSound = false
    private var isVibrate = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_count, R.string.count_activity, R.menu.menu_count, BaseActivity.MODE_BACK)
        // Both flags are read once here and later change only through the settings dialog
        // switches.
        isSound = Constant.SOUND.spGetBoolean()
        isVibrate = Constant.VIBRATE.spGetBoolean()
        // May be null, in which case the safe call in setUpData sets the name text to null.
        task =  intent.getParcelableExtra<Task>("task")
        setUpData()
    }

    internal fun clearCount() {
        count = 0
        tv_count.text = "$count"
        PreferencesUtils.putInt(this, Keys.COUNT, count)
    }

    private fun setUpData() {
        tv_task_name.text  = task?.name
        val lp = iv_p.layoutParams
        // The image's height is set to the screen width in pixels.
        lp.height = DisplayUtil.getDisplayWidthPixels(this)
        // Restores the saved total, or 0 if none is stored.
        count = PreferencesUtils.getInt(this, Keys.COUNT, 0)
        tv_count.text = "$count"
        bt_clear.setOnClickListener {
            MaterialDialog(this).apply {
                val dialog = this
                message(text = "确定清空计数吗？")
                // Only the agree button clears the count; the disagree button just closes the
                // dialog.
                positiveButton(R.string.agree) {
                    clearCount()
                    dialog.dismiss()
                }
                negativeButton(R.string.disagree)
                show()
            }
        }
        bt_step.setOnClickListener {
            MaterialDialog(this).apply {
                // The picked entry's text is parsed as the new step, so the entries must be
                // integer strings: choosing "5" makes each tap add 5.
                listItemsSingleChoice(R.array.setp) { _, _, text ->
                    setStep(text.toString().toInt())
                }
                show()
            }
        }
        iv_p.setOnClickListener { addNum() }
        bt_add.setOnClickListener {
            addNum()
        }
    }

    internal fun setStep(newStep: Int) {
        step = newStep
        bt_step.text = "步长：$step"
    }

    private fun addNum() {
        // For example, a count of 10 with step 5 becomes 15 and is shown and saved before any
        // sound or vibration.
        count += step
        tv_count.text = "$count"
        PreferencesUtils.putInt(this, Keys.COUNT, count)
        if (isSound) {
            SoundUtils.playSound(this, R.raw.cont_music)
        }
        if (isVibrate)
            VibrateUtils.vibrate(this, 100)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The settings view is inflated on each click, and the switches are pre-set before their
        // listeners are attached, so setting isChecked writes nothing.
        val view = activity_count.inflate(R.layout.view_count_setting)
        view.findViewById<Switch>(R.id.switch1).isChecked = isSound
        view.findViewById<Switch>(R.id.switch2).isChecked = isVibrate
        view.findViewById<Switch>(R.id.switch1).setOnCheckedChangeListener { view, ischeck ->
            Constant.SOUND.spSetBoolean(ischeck)
            // The field is re-read from preferences rather than taken from ischeck, so it matches
            // what was stored.
            isSound = Constant.SOUND.spGetBoolean()
        }
        view.findViewById<Switch>(R.id.switch2).setOnCheckedChangeListener { view, ischeck ->
            Constant.VIBRATE.spSetBoolean(ischeck)
            isVibrate = Constant.VIBRATE.spGetBoolean()
        }
        MaterialDialog(this).apply {
            title(text = "设置")
            customView(view = view)
            positiveButton(R.string.agree)
            show()
        }
        // The dialog opens for any menu item, and the return value comes from the base class.
        return super.onMenuItemClick(item)
    }
}
