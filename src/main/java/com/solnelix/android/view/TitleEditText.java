/*
 * A labelled text field is built by inflating a layout into this LinearLayout and keeping
 * references to its frame, input, label and image children. Focus changes on the input swap the
 * frame's background drawable and the label's colour. setError shows the message on the input and
 * can shake the whole frame. Text, label and errors go through the wrapper methods, which forward
 * to the kept child views.
 */
package com.solnelix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zilunwangluo.education.student.R;

public class TitleEditText extends LinearLayout {
    private Paint mPaint;
    private TextView mTextView;
    private LinearLayout mLinearLayout;
    private EditText mEditText;
    private ImageView mImageView;
    /**
     * Loaded once in initView and reused by every setError call that asks for the animation.
     */
    private Animation shake;

    public TitleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public TitleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleEditText(Context context) {
        super(context);
        initView(context);
    }


    /**
     * Each of the three constructors calls this, so every field below is set before any accessor
     * or setter can be used.
     */
    private void initView(final Context context) {
        // Passing this as the root attaches the inflated children to this view, which is why the
        // findViewById calls below search its own subtree.
        inflate(context, R.layout.titleedittext,this);

        mLinearLayout=(LinearLayout)findViewById(R.id.layout) ;
        mEditText=(EditText)findViewById(R.id.edit) ;
        mTextView=(TextView)findViewById(com.github.jdsjlzx.R.id.text);
        mImageView=(ImageView)findViewById(com.github.jdsjlzx.R.id.image);

        // Highlight the frame and label while the input has focus
        OnFocusChangeListener listener=new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus restores the default drawable and text colour, so the highlight
                // lasts only while the input is focused.
                if(hasFocus){
                    mLinearLayout.setBackgroundResource(R.drawable.pet_edit_text_shape_focus);
                    mTextView.setTextColor(getResources().getColor(R.color.apptheme_color));
                }else{
                    mLinearLayout.setBackgroundResource(R.drawable.pet_edit_text_shape);
                    mTextView.setTextColor(getResources().getColor(R.color.apptheme_text_color));
                }
            }
        };
        mEditText.setOnFocusChangeListener(listener);
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        // Placeholder drawing shown only in the layout editor
        if (isInEditMode()) {
            // A new Paint is made on each editor-preview draw; at runtime isInEditMode is false
            // and this branch is skipped.
            mPaint = new Paint();
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The square spans 10 to 100 on both axes, so a text baseline at y=120 falls just
            // below its bottom edge.
            canvas.drawRect(new Rect(10, 10, 100, 100), mPaint);
            mPaint.setColor(Color.BLUE);
            canvas.drawText("自定义输入框", 10, 120, mPaint);
        }
    }

    public LinearLayout getmLinearLayout() {
        return mLinearLayout;
    }

    public void setmLinearLayout(LinearLayout mLinearLayout) {
        this.mLinearLayout = mLinearLayout;
    }

    public EditText getmEditText() {
        return mEditText;
    }

    public void setmEditText(EditText mEditText) {
        this.mEditText = mEditText;
    }

    public TextView getmTextView() {
        return mTextView;
    }

    public void setmTextView(TextView mTextView) {
        this.mTextView = mTextView;
    }

    public void setText(int resid){
        mEditText.setText(resid);
    }
    public void setText(String strText){
        mEditText.setText(strText);
    }

    public ImageView getmImageView() {
        return mImageView;
    }

    public void setmImageView(ImageView mImageView) {
        this.mImageView = mImageView;
    }

    /**
     * Defaults to running the shake animation.
     */
    public void setError(CharSequence strMsg){
            setError(strMsg,true);
    }

    public void setError(CharSequence strMsg,boolean bRunAnim) {
           // The message goes to the EditText, which shows it on the input itself, while the shake
           // below moves the surrounding frame.
           mEditText.setError(strMsg);
           if(bRunAnim){
               mLinearLayout.startAnimation(shake);
           }
    }

    /**
     * Returns the input's own Editable, so changes made to it appear in the field.
     */
    public Editable getText(){
        return mEditText.getText();
    }

    /**
     * The argument is a string resource id, resolved by the TextView.
     */
    public void setLabel(int strLabel) {
        mTextView.setText(strLabel);
    }
}
