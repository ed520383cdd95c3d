// Stand-in for AndroidPicker's WheelView: only its divider-line settings are used; the pickers draw with NumberPicker.
package cn.qqtheme.framework.widget;

public final class WheelView {
    private WheelView() {
    }

    public static class LineConfig {
        private int color;

        public void setColor(int color) {
            this.color = color;
        }
    }
}
