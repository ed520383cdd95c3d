// Stand-in for AndroidPicker's WheelView: only its divider-line settings are used; the pickers draw with NumberPicker, which keeps no line colour.
package cn.qqtheme.framework.widget;

public final class WheelView {
    private WheelView() {
    }

    public static class LineConfig {
        public void setColor(int color) {
        }
    }
}
