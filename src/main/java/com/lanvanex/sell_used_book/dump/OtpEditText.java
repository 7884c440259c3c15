package com.lanvanex.sell_used_book.dump;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.lanvanex.sell_used_book.R;

/**
 * Draws mNumChars underlines with one character above each, instead of the default background.
 */
public class OtpEditText extends AppCompatEditText {

    private float mSpace = 24; //24 dp by default, space between the lines
    private float mNumChars = 4;
    private float mLineSpacing = 8; //8dp by default, height of the text from our lines
    private int mMaxLength = 4;
    private float mLineStroke = 2; //2dp by default
    private Paint mLinesPaint;
    private OnClickListener mClickListener;

    public OtpEditText(Context context) {
        super(context);
    }

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OtpEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Only the two- and three-argument constructors call this; dp values are converted to pixels
     * here, once.
     */
    private void init(Context context, AttributeSet attrs) {
        float multi = context.getResources().getDisplayMetrics().density;
        mLineStroke = multi * mLineStroke;

        mLinesPaint = new Paint(getPaint());
        mLinesPaint.setStrokeWidth(mLineStroke);
        mLinesPaint.setColor(getResources().getColor(R.color.theme_blue));
        // Removes the default background so only the drawn lines appear.
        setBackgroundResource(0);
        mSpace = multi * mSpace; //convert to pixels for our density
        mLineSpacing = multi * mLineSpacing; //convert to pixels for our density
        mNumChars = mMaxLength;

        // When tapped, move cursor to end of text.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(getText().length());
                if(mClickListener != null) {
                    mClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        float charSize;


        // A negative mSpace makes each gap as wide as a character: width 700, 4 chars gives 700 /
        // 7 = 100 px.
        if (mSpace < 0) {
            charSize = (availableWidth / (mNumChars * 2 - 1));
        } else {
            // Example: width 700, mSpace 48 px, 4 chars gives (700 - 144) / 4 = 139 px per
            // character.
            charSize = (availableWidth - (mSpace * (mNumChars -1))) / mNumChars;
        }

        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();


        //Text Width
        Editable text = getText();

        int textLength = text.length();
        float[] lengths = new float[textLength];
        getPaint().getTextWidths(getText(), 0, textLength, lengths);

        // Lines are drawn for every slot even when fewer characters were entered.
        for (int i = 0; i < mNumChars; i++) {
            canvas.drawLine(startX, bottom, startX + charSize, bottom, mLinesPaint);

            if (getText().length() > i) {
                canvas.drawText(text, i, i + 1, startX + charSize / 2 - lengths[i] / 2, bottom - mLineSpacing, getPaint());
            }

            if (mSpace < 0) {
                startX += charSize * 2;
            } else {
                startX += (charSize + mSpace);
            }
        }
    }

    /**
     * @throws RuntimeException this type of view does not support a custom selection action mode callback
     */
    @Override
    public void setCustomSelectionActionModeCallback(
            ActionMode.Callback actionModeCallback) {
        // Any call throws, so callers cannot install their own selection action mode.
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    /**
     * Sets the click listener for this view.
     *
     * @param l The click listener to be attached to this view. {@link android.view.View.OnClickListener#onClick(android.view.View)}
     *          will be called.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stores the listener for the internal click handler to forward to, rather than replacing
        // that handler.
        mClickListener = l;
    }
}
