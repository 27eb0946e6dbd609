// Stand-in for androidtoggleswitch's ToggleSwitch (not served): a horizontal LinearLayout whose
// children are the choices; a tap checks one and tells the OnChangeListener its position.
package com.llollox.androidtoggleswitch.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Uses its inflated child views as the choices, painted a fixed teal when checked and grey
 * otherwise, unlike the library, which builds its toggles from layout attributes.
 */
public class ToggleSwitch extends LinearLayout {
    private OnChangeListener listener;

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(view -> {
                setCheckedPosition(position);
                if (listener != null) listener.onToggleSwitchChanged(position);
            });
        }
    }

    public void setCheckedPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == position);
            child.setBackgroundColor(i == position ? Color.rgb(0, 121, 107) : Color.rgb(220, 220, 220));
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public interface OnChangeListener {
        void onToggleSwitchChanged(int position);
    }
}
