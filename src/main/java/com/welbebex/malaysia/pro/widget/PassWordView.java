/*
 * Six-box numeric PIN entry drawn over an EditText. Each box is a white filled rounded square with
 * a thin outline, and each entered digit shows only as a dot in its box. Box size, gap, corner and
 * dot radius are given in dp and converted with the display density. onTextChanged keeps the dot
 * count in step with the text, redraws, and tells the listener once six digits are present.
 * getWords reads the text and clear resets it.
 */
package com.welbebex.malaysia.pro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.welbebex.malaysia.R;

public class PassWordView extends EditText {
    /**
     * Box side in pixels: 35 dp times the display density.
     */
    private int mWidth;
    //输入的内容长度
    private int mPasswordTextLength;
    //最大输入密码个数
    private int mPasswordLength;

    private int mLineWidth = 1;
    private Paint mPasswordPaint;
    private int mPasswordSpace;
    private Paint mLinePaint;
    private Paint mFillPaint;
    private OnInputEndListener onInputEndListener;

    public void setOnInputEndListener(OnInputEndListener onInputEndListener) {
        this.onInputEndListener = onInputEndListener;
    }

    public interface OnInputEndListener {
        void onInputEnd(String password);
    }

    public PassWordView(Context context) {
        this(context, null);
    }

    public PassWordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassWordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        // 密码框背景画笔
        mFillPaint = new Paint();
        mFillPaint.setColor(getResources().getColor(R.color.color_ffffff));
        mFillPaint.setStrokeWidth(mLineWidth);
        mFillPaint.setAntiAlias(true);
        mFillPaint.setStyle(Paint.Style.FILL);
        //密码框画笔
        mLinePaint = new Paint();
        mLinePaint.setColor(getResources().getColor(R.color.color_333333));
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        //密码画笔
        mPasswordPaint = new Paint();
        mPasswordPaint.setColor(Color.BLACK);
        mPasswordPaint.setStrokeWidth((int) (24 * getResources().getDisplayMetrics().density));
        //init
        mWidth = (int) (35 * getResources().getDisplayMetrics().density);
        mPasswordSpace = (int) (10 * getResources().getDisplayMetrics().density);
        mPasswordLength = 6;
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setCursorVisible(false);
        // Caps input at six characters so dots never outnumber boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mPasswordLength)});
    }


    /**
     * super.onDraw is not called, so only boxes and dots are painted, never the digits or cursor.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mPasswordLength; i++) {
            //画背景
            canvas.drawRoundRect(
                    (mWidth + mPasswordSpace) * i, 0,
                    (mWidth + mPasswordSpace) * i + mWidth, mWidth
                    , (int) (3 * getResources().getDisplayMetrics().density)
                    , (int) (3 * getResources().getDisplayMetrics().density)
                    , mFillPaint);
            //画方框
            canvas.drawRoundRect(
                    (mWidth + mPasswordSpace) * i + 1, 1,
                    (mWidth + mPasswordSpace) * i + mWidth - 1, mWidth - 1
                    , (int) (3 * getResources().getDisplayMetrics().density)
                    , (int) (3 * getResources().getDisplayMetrics().density)
                    , mLinePaint);
        }
        drawPassword(canvas);
    }

    /**
     * 画圆点
     */
    private void drawPassword(Canvas canvas) {
        int y = mWidth / 2;
        int x = mWidth / 2;
        for (int i = 0; i < mPasswordTextLength; i++) {
            int cx = x + (mWidth + mPasswordSpace) * i;
            //画点
            canvas.drawCircle(
                    cx, y, (int) (5 * getResources().getDisplayMetrics().density), mPasswordPaint);

        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        mPasswordTextLength = text.toString().length();
        // Runs on every change that leaves exactly six characters, text set from code included.
        if (mPasswordLength == mPasswordTextLength && null != onInputEndListener) {
            onInputEndListener.onInputEnd(text.toString());
        }
        invalidate();
    }

    public String getWords() {
        return getText().toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST) {
            // No stroke allowance is added here: at density 2 this is 70*6 + 5*20 = 520 px.
            width = mWidth * mPasswordLength + (mPasswordLength - 1) * mPasswordSpace;
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            height = mLineWidth * 2 + mWidth;
        }
        setMeasuredDimension(width, height);
    }

    public void clear() {
        // Setting empty text goes through onTextChanged, which resets the dot count to 0 before
        // the redraw.
        setText("");
        invalidate();
    }
}
