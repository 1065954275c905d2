// Stand-in for the bottom bar: its tabs are its child views; tapping the current one reselects.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private int current;
    private OnTabSelectListener selectListener;
    private OnTabReselectListener reselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Tabs are the child views here; the library builds its tabs from an XML tab resource.
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(v -> {
                if (position == current) {
                    if (reselectListener != null) reselectListener.onTabReSelected(v.getId());
                } else {
                    setDefaultTabPosition(position);
                }
            });
        }
        setDefaultTabPosition(current);
    }

    public void setDefaultTabPosition(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == position ? 1f : 0.6f);
        }
        if (selectListener != null) selectListener.onTabSelected(getChildAt(position).getId());
    }

    // As in the library, the current tab is reported at once.
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        selectListener = listener;
        listener.onTabSelected(getChildAt(current).getId());
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        reselectListener = listener;
    }
}
