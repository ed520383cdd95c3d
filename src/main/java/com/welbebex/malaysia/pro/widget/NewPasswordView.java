/*
 * Six-box PIN entry drawn over an EditText. onDraw paints six rounded outline boxes and a dot in
 * each box that already holds a character. A length filter caps input at six characters.
 * onTextChanged updates the dot count, redraws, and calls the listener when the text reaches
 * exactly six. Sizes are fixed pixel values, so they do not scale with screen density.
 */
package com.welbebex.malaysia.pro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.welbebex.malaysia.R;

@Deprecated
public class NewPasswordView extends EditText {
    //输入的内容长度
    private int mPasswordTextLength;
    /**
     * Side length in pixels of each square box, also the height of the drawn row.
     */
    private int mWidth;
    //最大输入密码个数
    private int mPasswordLength;

    private int mLineWidth = 1;
    private Paint mPasswordPaint;
    private int mPasswordSpace;
    private Paint mLinePaint;
    private OnInputEndListener onInputEndListener;

    public void setOnInputEndListener(OnInputEndListener onInputEndListener) {
        this.onInputEndListener = onInputEndListener;
    }

    public interface OnInputEndListener {
        void onInputEnd(String password);
    }

    public NewPasswordView(Context context) {
        this(context, null);
    }

    public NewPasswordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewPasswordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        //密码框画笔
        mLinePaint = new Paint();
        mLinePaint.setColor(getResources().getColor(R.color.color_333333));
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        //密码画笔
        mPasswordPaint = new Paint();
        mPasswordPaint.setColor(Color.BLACK);
        mPasswordPaint.setStrokeWidth(12);
        //init
        mWidth = 78;
        mPasswordSpace = 20;
        mPasswordLength = 6;
        setFocusable(true);
        setFocusableInTouchMode(true);
        setCursorVisible(false);
        // Keeps the text at six characters, so dots never outnumber the boxes drawn.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mPasswordLength)});
    }

    /**
     * super.onDraw is not called, so the EditText's own text and cursor are never painted.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // With the fixed sizes, box i spans x from 98*i to 98*i + 78; e.g. the last box (i = 5)
        // spans 490 to 568.
        for (int i = 0; i < mPasswordLength; i++) {
            //画方框
            canvas.drawRoundRect(
                    (mWidth + mPasswordSpace) * i, 0,
                    (mWidth + mPasswordSpace) * i + mWidth, mWidth
                    , 12
                    , 12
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
            // Dot centres sit in the middle of each box: x = 39, 137, 235 and so on.
            int cx = x + (mWidth + mPasswordSpace) * i;
            //画点
            canvas.drawCircle(
                    cx, y, 10, mPasswordPaint);

        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        mPasswordTextLength = text.toString().length();
        // Fires on every change that leaves exactly six characters, text set from code included.
        if (mPasswordLength == mPasswordTextLength && null != onInputEndListener) {
            onInputEndListener.onInputEnd(text.toString());
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST) {
            // With the fixed sizes: 78*6 + 5*20 + 1*2*6 = 580 pixels, the last term adding two
            // line widths per box.
            width = mWidth * mPasswordLength + (mPasswordLength - 1) * mPasswordSpace + mLineWidth * 2 * mPasswordLength;
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            height = mLineWidth * 2 + mWidth;
        }
        setMeasuredDimension(width, height);
    }

}
