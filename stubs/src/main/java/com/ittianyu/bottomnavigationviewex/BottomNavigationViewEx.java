// Stand-in for BottomNavigationViewEx (not served by any registry here): material's BottomNavigationView with the helpers the main screen calls.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Without the animation the selected label keeps the size of the others. */
    public void enableAnimation(boolean enable) {
        if (enable) {
            return;
        }
        List<TextView> labels = labels((View) getMenuView(), new ArrayList<TextView>());
        float size = Float.MAX_VALUE;
        for (TextView label : labels) {
            size = Math.min(size, label.getTextSize());
        }
        for (TextView label : labels) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LABEL_VISIBILITY_SELECTED : LABEL_VISIBILITY_LABELED);
    }

    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /** Sizes in dp; material icons are square, so the larger side is used. */
    public void setIconSize(float width, float height) {
        // A width and height that differ give a square icon of the larger side in this stub, while
        // BottomNavigationViewEx sets each icon's width and height apart.
        setItemIconSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Math.max(width, height),
                getResources().getDisplayMetrics()));
    }

    /** Size in sp, for every item label. */
    public void setTextSize(float sp) {
        for (TextView label : labels((View) getMenuView(), new ArrayList<TextView>())) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    /** Item i selects page i, and page i selects item i. */
    public void setupWithViewPager(@NonNull final ViewPager pager) {
        // This replaces any item-selected listener set earlier, while BottomNavigationViewEx wraps
        // that listener and still calls it.
        setOnItemSelectedListener(item -> {
            for (int i = 0; i < getMenu().size(); i++) {
                if (getMenu().getItem(i) == item) {
                    pager.setCurrentItem(i, false);
                }
            }
            return true;
        });
        // Each call adds one more page listener, while BottomNavigationViewEx first removes the
        // one it added before.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < getMenu().size()) {
                    setSelectedItemId(getMenu().getItem(position).getItemId());
                }
            }
        });
        if (pager.getCurrentItem() < getMenu().size()) {
            setSelectedItemId(getMenu().getItem(pager.getCurrentItem()).getItemId());
        }
    }

    private static List<TextView> labels(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                labels(group.getChildAt(i), out);
            }
        }
        return out;
    }
}
