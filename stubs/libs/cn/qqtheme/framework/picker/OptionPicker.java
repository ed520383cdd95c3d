// Stand-in for AndroidPicker's OptionPicker: one wheel of texts; submit hands on the index and text picked.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.qqtheme.framework.widget.WheelView;

public class OptionPicker extends WheelPicker {
    private final String[] items;
    private int selectedIndex;
    private boolean cycleDisable;
    private OnOptionPickListener onOptionPickListener;
    private NumberPicker wheel;

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    public OptionPicker(Activity activity, String[] items) {
        super(activity);
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    /**
     * The colours here and the line config below are ignored, while the library's picker draws the
     * selected item, the other items and the divider lines with them.
     */
    public void setTextColor(int focusColor, int normalColor) {
    }

    public void setLineConfig(WheelView.LineConfig config) {
    }

    @Override
    protected void addWheels(LinearLayout wheels) {
        wheel = addWheel(wheels, 0, items.length - 1, selectedIndex);
        wheel.setDisplayedValues(items);
        wheel.setWrapSelectorWheel(!cycleDisable);
    }

    @Override
    protected void onSubmit() {
        if (onOptionPickListener != null) {
            onOptionPickListener.onOptionPicked(wheel.getValue(), items[wheel.getValue()]);
        }
    }
}
