/*
 * Keeps one RadioButton checked across any depth of nested layouts inside this LinearLayout. When
 * inflation finishes, the tree is walked once and every RadioButton found gets the same child
 * listener. Later, a button becoming checked makes that listener walk the tree again, unchecking
 * every other RadioButton, and then report the checked button's id to the listener set on the
 * group. Only RadioButtons present when inflation finishes are wired this way.
 */
package com.lannelin.jkmore.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit in nested layouts (rows of choices), which
 * android.widget.RadioGroup does not handle: checking one button unchecks all the others, and the
 * listener hears the id of the checked one.
 */
public class MultiRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * True while uncheckOthers walks the tree, so any callback raised by its setChecked(false)
     * calls returns at once instead of starting a second walk.
     */
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // An uncheck reports isChecked false and is ignored, so the group listener hears only
            // the newly checked button.
            if (updating || !isChecked) {
                return;
            }
            updating = true;
            uncheckOthers(MultiRadioGroup.this, button);
            updating = false;
            if (onCheckedChangeListener != null) {
                // A button without an id reports View.NO_ID here.
                onCheckedChangeListener.onCheckedChanged(MultiRadioGroup.this, button.getId());
            }
        }
    };

    public MultiRadioGroup(Context context) {
        super(context);
    }

    public MultiRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Wiring runs after super has attached the XML children, so the nested RadioButtons
        // already exist.
        listen(this);
    }

    private void listen(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(childListener);
            } else if (child instanceof ViewGroup) {
                // Recurses depth-first into nested layouts; children that are neither RadioButtons
                // nor ViewGroups are skipped.
                listen((ViewGroup) child);
            }
        }
    }

    private void uncheckOthers(ViewGroup group, CompoundButton checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                // Matched by identity, so the button just checked keeps its state.
                if (child != checked) {
                    ((RadioButton) child).setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }
}
