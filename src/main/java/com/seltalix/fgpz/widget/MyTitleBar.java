/*
 * Inflates view_title_bar into itself and keeps its five child views. Through them, callers set
 * the title text, the left icon's visibility, and the right image, text and click handler.
 */
package com.seltalix.fgpz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltalix.fgpz.R;

/**
 * 标题栏: back button (finishes the activity through BaseActivity.backClick), title, and a right
 * part with an image and a text that stay hidden until set.
 */
public class MyTitleBar extends FrameLayout {

    private final ImageView ivLeft;
    private final TextView tvTitle;
    private final View llRight;
    private final ImageView ivRight;
    private final TextView tvRight;

    /**
     * The two-argument constructor is the one used when the bar is declared in XML. Inflating with
     * attachToRoot true makes the layout's views children of this bar, so findViewById on this bar
     * finds them.
     */
    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        ivLeft = findViewById(R.id.iv_title_left);
        tvTitle = findViewById(R.id.tv_title_bar_title);
        llRight = findViewById(R.id.ll_title_right);
        ivRight = findViewById(R.id.iv_title_right);
        tvRight = findViewById(R.id.tv_title_right);
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setLeftVisible(int visibility) {
        ivLeft.setVisibility(visibility);
    }

    public void setRightButtonText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(VISIBLE);
    }

    public void setRightImageResource(int resId) {
        ivRight.setImageResource(resId);
        ivRight.setVisibility(VISIBLE);
    }

    /**
     * The listener goes on the right container, not on the image or the text view.
     */
    public void setRightLayoutClickListener(View.OnClickListener listener) {
        llRight.setOnClickListener(listener);
    }
}
