/*
 * A bottom settings popup for a reading screen. It inflates the setting_panel layout into a
 * PopupWindow and caches its child views in ViewHolder. Taps go through the single onClick
 * dispatcher to changeBg, fontSize or autoSpeed. Each of these stores the new value with
 * PreferencesUtils and posts a numbered MessageEvent on the default EventBus. Other parts of the
 * app react to these codes rather than to this popup directly, and some buttons, like the
 * table-of-contents and find buttons, only post an event without saving anything.
 */
package com.seltalix.fgpz.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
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

/**
 * The popup is its own click listener, so every button registered in init ends up in onClick and
 * is told apart by view id.
 */
class TakePhotoPopWin(private val mContext: Context) : PopupWindow(), View.OnClickListener {
    var view: View
    private var viewHolder: ViewHolder

    init {
        view = LayoutInflater.from(mContext).inflate(R.layout.setting_panel, null)
        viewHolder = ViewHolder(view)
        // Outside touches dismiss the popup, and focusable lets it take touch and key input while
        // it is shown.
        isOutsideTouchable = true
        contentView = view
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(-0x50000000))

        animationStyle = R.style.take_photo_anim
        setOnDismissListener { }

        // Change type 0 matches no branch in fontSize, so the stored size (default 50) is saved
        // back unchanged, shown in tvFontSize and posted as event 1. This keeps the label and
        // listeners in step with preferences when the popup opens.
        fontSize(0)// 设置初始字体大小。

        // Shows the stored auto-reading speed under Keys.AUTO, defaulting to 1, without posting
        // any event.
        viewHolder.tvLineSpaceSize!!.text = PreferencesUtils.getInt(mContext, Keys.AUTO, 1).toString()

        // Each lookup is forced with !!, so a layout that lacks one of these ids makes
        // construction throw.
        viewHolder.tvFontMinus!!.setOnClickListener(this)
        viewHolder.tvFontAdd!!.setOnClickListener(this)
        viewHolder.bg1!!.setOnClickListener(this)
        viewHolder.bg2!!.setOnClickListener(this)
        viewHolder.bg3!!.setOnClickListener(this)
        viewHolder.bg4!!.setOnClickListener(this)
        viewHolder.bg5!!.setOnClickListener(this)
        viewHolder.navigationFind!!.setOnClickListener(this)
        viewHolder.navigationToc!!.setOnClickListener(this)
        viewHolder.navigationFonts!!.setOnClickListener(this)
        viewHolder.tvFontDefault!!.setOnClickListener(this)
        viewHolder.tvLightMinus!!.setOnClickListener(this)
        viewHolder.tvLineSpaceMinus!!.setOnClickListener(this)
        viewHolder.tvLightAdd!!.setOnClickListener(this)
        viewHolder.tvLineSpaceAdd!!.setOnClickListener(this)
        // Switching auto-reading on posts event 6, and switching it off posts event 7. autoSpeed
        // swaps this listener out and installs an identical one.
        viewHolder.tbAutoC!!.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {//打开
                EventBus.getDefault().post(MessageEvent(6))
            } else {
                EventBus.getDefault().post(MessageEvent(7))
            }
        }
    }

    /**
     * Ids with no branch here are ignored. Font and light plus and minus share fontSize steps of 1
     * and -1.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.navigation_toc -> EventBus.getDefault().post(MessageEvent(5))
            R.id.bg1 -> changeBg(R.color.bg1)
            R.id.bg2 -> changeBg(R.color.bg2)
            R.id.bg3 -> changeBg(R.color.bg3)
            R.id.bg4 -> changeBg(R.color.bg4)
            R.id.bg5 -> changeBg(R.color.bg5)
            R.id.navigation_find -> EventBus.getDefault().post(MessageEvent(3))
            R.id.navigation_fonts -> EventBus.getDefault().post(MessageEvent(4))
            R.id.tv_font_default -> fontSize(2)
            R.id.tv_font_add -> fontSize(1)
            R.id.tv_font_minus -> fontSize(-1)
            R.id.tv_light_add -> fontSize(1)
            R.id.tv_light_minus -> fontSize(-1)
            R.id.tv_lineSpace_add -> autoSpeed(1)
            R.id.tv_lineSpace_minus -> autoSpeed(-1)
        }
    }

    /**
     * Stores the color resource id itself, not a resolved color value, and sends that id as the
     * payload of event 2.
     */
    private fun changeBg(color: Int) {
        PreferencesUtils.putInt(mContext, Keys.READ_BG, color)
        EventBus.getDefault().post(MessageEvent(2, color))
    }

    /**
     * 字体 加一，减一，默认，
     *
     * @param changeType 1，2，-1
     */
    private fun fontSize(changeType: Int) {
        // Example: stored 5 with changeType -1 returns early, so nothing is saved, displayed or
        // posted. Stored 6 becomes 5. Plus has no upper limit, and changeType 2 resets to 50.
        var size = PreferencesUtils.getInt(mContext, Keys.INITSACLES, 50)
        when (changeType) {
            1 -> size += 1
            -1 -> {
                if (size <= 5) return
                size -= 1
            }
            2 -> size = 50
        }
        PreferencesUtils.putInt(mContext, Keys.INITSACLES, size)
        viewHolder.tvFontSize!!.text = size.toString()
        EventBus.getDefault().post(MessageEvent(1, size))
    }

    /**
     * 自动阅读速度 默认为1，
     *
     * @param changeType 1，-1
     */
    private fun autoSpeed(changeType: Int) {
        // Clamps the speed to 1..10. For example, 10 with +1 stays 10 and 1 with -1 stays 1. Even
        // an unchanged value is still saved, displayed and posted as event 8.
        var size = PreferencesUtils.getInt(mContext, Keys.AUTO, 1)
        when (changeType) {
            1 -> if (size >= 10) size = 10
            else size += 1
            -1 -> if (size <= 1) size = 1
            else size -= 1
        }
        PreferencesUtils.putInt(mContext, Keys.AUTO, size)
        viewHolder.tvLineSpaceSize!!.text = size.toString()

        // The listener is removed before the toggle is forced on so that this programmatic check
        // does not post event 6. It is then reattached for later user taps.
        viewHolder.tbAutoC!!.setOnCheckedChangeListener(null)
        viewHolder.tbAutoC!!.isChecked = true
        viewHolder.tbAutoC!!.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                EventBus.getDefault().post(MessageEvent(6))
            } else {
                EventBus.getDefault().post(MessageEvent(7))
            }
        }
        EventBus.getDefault().post(MessageEvent(8, size))
    }

    /**
     * Holds nullable references from findViewById. Several fields, such as the light slider and
     * page-mode views, are looked up but never wired in this class.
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
}
