/*
 * Shows a popup panel of reading settings and turns its taps into stored preferences plus
 * MessageEvent posts on the default EventBus. Font size and auto speed are read from
 * PreferencesUtils, changed, written back and shown in the panel before their event is posted, so
 * the saved value and the label always agree. Background taps store the chosen color resource id
 * and post it. Navigation taps and the auto toggle keep no state and only post an event code.
 */
package com.seltalix.fgpz.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import com.seltalix.fgpz.R
import com.seltalix.fgpz.common.Keys
import com.seltalix.fgpz.common.util.PreferencesUtils
import com.seltalix.fgpz.entity.MessageEvent
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus

class ReadSetingPopWin(private val mContext: Context) : PopupWindow(), View.OnClickListener {
    var view: View =
        LayoutInflater.from(mContext).inflate(R.layout.setting_panel, null)
    /**
     * Declared after view because Kotlin runs property initializers in order, and the holder needs
     * the inflated layout to look up its widgets.
     */
    private var viewHolder: ReadSetingPopWin.ViewHolder =
        ReadSetingPopWin.ViewHolder(this.view)


    /**
     * Each widget is found once by id; a field is null if the layout lacks that id, and the !!
     * uses in init would then throw while the popup is being built.
     */
    class ViewHolder(view: View) {
        var navigationText: TextView? = view.findViewById(R.id.navigation_text)
        var tvLightMinus: TextView? = view.findViewById(R.id.tv_light_minus)
        var lightSlider: SeekBar? = view.findViewById(R.id.light_slider)
        var tvLightAdd: TextView? = view.findViewById(R.id.tv_light_add)
        var tvFontTip: TextView? = view.findViewById(R.id.tv_font_tip)
        var tvFontDefault: TextView? = view.findViewById(R.id.tv_font_default)
        var tvFontMinus: TextView? = view.findViewById(R.id.tv_font_minus)
        var tvFontSize: TextView? = view.findViewById(R.id.tv_font_size)
        var tvFontAdd: TextView? = view.findViewById(R.id.tv_font_add)
        var tvAutoTip: TextView? = view.findViewById(R.id.tv_auto_tip)
        var tbAutoC: ToggleButton? = view.findViewById(R.id.tb_auto_c)
        var tvLineSpaceMinus: TextView? = view.findViewById(R.id.tv_lineSpace_minus)
        var tvLineSpaceSize: TextView? = view.findViewById(R.id.tv_lineSpace_size)
        var tvLineSpaceAdd: TextView? = view.findViewById(R.id.tv_lineSpace_add)
        var tvPageSimulation: TextView? = view.findViewById(R.id.tv_page_simulation)
        var tvPageCover: TextView? = view.findViewById(R.id.tv_page_cover)
        var tvPageSlide: TextView? = view.findViewById(R.id.tv_page_slide)
        var tvPageNone: TextView? = view.findViewById(R.id.tv_page_none)
        var bg1: CircleImageView? = view.findViewById(R.id.bg1)
        var bg2: CircleImageView? = view.findViewById(R.id.bg2)
        var bg3: CircleImageView? = view.findViewById(R.id.bg3)
        var bg4: CircleImageView? = view.findViewById(R.id.bg4)
        var bg5: CircleImageView? = view.findViewById(R.id.bg5)
        var navigationToc: TextView? = view.findViewById(R.id.navigation_toc)
        var navigationDark: TextView? = view.findViewById(R.id.navigation_dark)
        var navigationLight: TextView? = view.findViewById(R.id.navigation_light)
        var navigationFind: TextView? = view.findViewById(R.id.navigation_find)
        var navigationFonts: TextView? = view.findViewById(R.id.navigation_fonts)
        var settingPanel: SettingWindow? = view.findViewById(R.id.setting_panel)
    }

    init {
        this.isOutsideTouchable = true // 设置PopupWindow外部可点击
        this.contentView =
            this.view // 设置PopupWindow的View
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT // 设置PopupWindow弹出窗体的高
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.isFocusable = true // 设置PopupWindow弹出窗体可聚焦
        // The negative literal is the ARGB int 0xB0000000, a translucent black.
        this.setBackgroundDrawable(ColorDrawable(-0x50000000)) // 设置PopupWindow弹出窗体的背景
        this.animationStyle = R.style.take_photo_anim // 设置PopupWindow弹出窗体动画效果
        this.setOnDismissListener { }
        // Change type 0 matches no branch in fontSize, so this only shows the stored size, but it
        // also re-saves it and posts MessageEvent(1, size).
        fontSize(0)
        // Seeds the auto speed label from the same key and default of 1 that autoSpeed uses,
        // without posting any event.
        viewHolder.tvLineSpaceSize!!.text =
            PreferencesUtils.getInt(mContext, Keys.BIG_AUTO, 1).toString()
        this.viewHolder.tvFontMinus!!.setOnClickListener(this)
        this.viewHolder.tvFontAdd!!.setOnClickListener(this)
        this.viewHolder.bg1!!.setOnClickListener(this)
        this.viewHolder.bg2!!.setOnClickListener(this)
        this.viewHolder.bg3!!.setOnClickListener(this)
        this.viewHolder.bg4!!.setOnClickListener(this)
        this.viewHolder.bg5!!.setOnClickListener(this)
        this.viewHolder.navigationFind!!.setOnClickListener(this)
        this.viewHolder.navigationToc!!.setOnClickListener(this)
        this.viewHolder.navigationFonts!!.setOnClickListener(this)
        this.viewHolder.tvFontDefault!!.setOnClickListener(this)
        this.viewHolder.tvLightMinus!!.setOnClickListener(this)
        this.viewHolder.tvLineSpaceMinus!!.setOnClickListener(this)
        this.viewHolder.tvLightAdd!!.setOnClickListener(this)
        this.viewHolder.tvLineSpaceAdd!!.setOnClickListener(this)
        // Checked posts code 6 and unchecked posts 7; autoSpeed reinstalls this same behaviour
        // after it forces the toggle on.
        this.viewHolder.tbAutoC!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                EventBus.getDefault().post(MessageEvent(6))
            } else {
                EventBus.getDefault().post(MessageEvent(7))
            }
        }
    }

    /**
     * Only views registered in init reach here, and each id maps either to a pure event post or to
     * one of the helpers below.
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.navigation_toc -> {
                EventBus.getDefault().post(MessageEvent(5))
            }

            R.id.tv_font_minus -> {
                fontSize(-1)
            }

            R.id.tv_font_add -> {
                fontSize(1)
            }

            R.id.tv_font_default -> {
                fontSize(2)
            }

            R.id.bg1 -> {
                changeBg(R.color.bg1)
            }

            R.id.bg2 -> {
                changeBg(R.color.bg2)
            }

            R.id.bg3 -> {
                changeBg(R.color.bg3)
            }

            R.id.bg4 -> {
                changeBg(R.color.bg4)
            }

            R.id.bg5 -> {
                changeBg(R.color.bg5)
            }

            R.id.navigation_fonts -> {
                EventBus.getDefault().post(MessageEvent(4))
            }

            R.id.navigation_find -> {
                EventBus.getDefault().post(MessageEvent(3))
            }

            // The line-space buttons and label hold the auto speed value stored under
            // Keys.BIG_AUTO, not a line spacing.
            R.id.tv_lineSpace_minus -> {
                autoSpeed(-1)
            }

            R.id.tv_lineSpace_add -> {
                autoSpeed(1)
            }

            R.id.tv_light_add -> {
                fontSize(1)
            }

            R.id.tv_light_minus -> {
                fontSize(-1)
            }

        }
    }

    /**
     * The color resource id itself is stored and posted with code 2, not the resolved color value.
     */
    private fun changeBg(color: Int) {
        PreferencesUtils.putInt(mContext, Keys.BIG_READ_BG, color)
        EventBus.getDefault().post(MessageEvent(2, color))
    }

    /**
     * Reads the stored size (default 50), applies the change, then saves it, updates the label and
     * posts code 1 with the new size. Increase has no upper bound; 2 resets to 50, and any other
     * value keeps the size unchanged.
     */
    private fun fontSize(changeType: Int) {

        var nFontDetailSize = PreferencesUtils.getInt(
            mContext,
            Keys.BIG_INITSACLES,
            50
        )
        //改变
        when (changeType) {
            1 -> {
                nFontDetailSize++
            }

            -1 -> {
                // A stored 5 returns here with no save, label update or event, while a stored 6
                // goes on to become 5, so 5 is the lowest size.
                if (nFontDetailSize <= 5) {
                    return
                }
                nFontDetailSize--
            }

            2 -> {
                nFontDetailSize = 50
            }
        }
        PreferencesUtils.putInt(
            mContext,
            Keys.BIG_INITSACLES,
            nFontDetailSize
        )
        viewHolder.tvFontSize!!.text = nFontDetailSize.toString()
        EventBus.getDefault().post(MessageEvent(1, nFontDetailSize))
    }

    /**
     * Clamps speed to 1 through 10: a stored 10 plus one stays 10, and a stored 1 minus one stays
     * 1. Unlike fontSize, it still saves, relabels and posts even when the value is unchanged.
     */
    private fun autoSpeed(changeType: Int) {
        var speed = PreferencesUtils.getInt(mContext, Keys.BIG_AUTO, 1)
        //改变
        when (changeType) {
            1 -> {
                if (speed >= 10) {
                    speed = 10
                } else {
                    speed++
                }
            }

            -1 -> {
                if (speed <= 1) {
                    speed = 1
                } else {
                    speed--
                }
            }

        }
        PreferencesUtils.putInt(mContext, Keys.BIG_AUTO, speed)
        viewHolder.tvLineSpaceSize!!.text = speed.toString()

        // The listener is removed before forcing the toggle on, so this programmatic change does
        // not post code 6; it is then reinstalled for user taps.
        viewHolder.tbAutoC!!.setOnCheckedChangeListener(null)
        viewHolder.tbAutoC!!.isChecked = true
        viewHolder.tbAutoC!!.setOnCheckedChangeListener() { buttonView, isChecked ->
            if (isChecked) {
                EventBus.getDefault().post(MessageEvent(6))
            } else {
                EventBus.getDefault().post(MessageEvent(7))
            }
        }
        // A speed change therefore leaves the toggle checked and posts only code 8 with the new
        // speed.
        EventBus.getDefault().post(MessageEvent(8, speed))
    }


}
