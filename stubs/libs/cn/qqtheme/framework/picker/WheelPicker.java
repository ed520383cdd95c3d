// Stand-in for AndroidPicker's picker base: a Dialog with NumberPicker wheels, cancel and submit; submit hands the picked value on.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public abstract class WheelPicker {
    protected final Activity activity;
    private final Dialog dialog;
    private DialogInterface.OnDismissListener onDismissListener;
    private int topPadding;
    private int backgroundColor = Color.WHITE;
    private Integer cancelTextColor;
    private Integer submitTextColor;
    private int cancelTextSize;
    private int submitTextSize;

    WheelPicker(Activity activity) {
        this.activity = activity;
        // A plain Dialog appears at the default size and position for dialogs, while the library's
        // pickers open as a full-width sheet along the bottom of the screen.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(d -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss(d);
            }
        });
    }

    protected abstract void addWheels(LinearLayout wheels);

    protected abstract void onSubmit();

    /** Opens the dialog: cancel (android.R.id.button2) and submit (android.R.id.button1) over the wheels. */
    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);
        LinearLayout top = new LinearLayout(activity);
        top.setPadding(0, topPadding, 0, 0);
        top.addView(button(android.R.id.button2, android.R.string.cancel, cancelTextColor, cancelTextSize));
        top.addView(new LinearLayout(activity), new LinearLayout.LayoutParams(0, 0, 1));
        top.addView(button(android.R.id.button1, android.R.string.ok, submitTextColor, submitTextSize));
        root.addView(top);
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        addWheels(wheels);
        root.addView(wheels);
        dialog.setContentView(root);
        dialog.show();
    }

    private Button button(int id, int text, Integer color, int size) {
        Button button = new Button(activity);
        button.setId(id);
        button.setText(text);
        if (color != null) {
            button.setTextColor(color);
        }
        if (size > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        button.setOnClickListener(v -> {
            if (id == android.R.id.button1) {
                onSubmit();
            }
            dialog.dismiss();
        });
        return button;
    }

    protected NumberPicker addWheel(LinearLayout wheels, int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
        wheel.setValue(value);
        wheels.addView(wheel);
        return wheel;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setTopPadding(int px) {
        topPadding = px;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setCancelTextSize(int sp) {
        cancelTextSize = sp;
    }

    public void setSubmitTextSize(int sp) {
        submitTextSize = sp;
    }

    // Styling the plain NumberPicker wheels and the top bar further is left out.

    public void setTopHeight(int dp) {
    }

    public void setTopLineColor(int color) {
    }

    public void setTopLineHeight(int dp) {
    }

    public void setTitleTextColor(int color) {
    }

    public void setTitleTextSize(int sp) {
    }
}
