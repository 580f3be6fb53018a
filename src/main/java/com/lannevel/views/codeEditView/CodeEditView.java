/*
 * Shows a fixed number of boxes that each display one character of a short code, while a tiny
 * hidden EditText holds the actual text. Attributes are read first because the box count, size,
 * margin, text size and color all feed the layout built in setupViews. Clicking any box focuses
 * the hidden field and opens the soft keyboard; each text change copies the newest character into
 * the matching box, and a delete key clears one box. A registered InputEndCallBack receives every
 * change and, once the length reaches codeLength, the finished code.
 */
package com.lannevel.views.codeEditView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melneza.thirdlib.R;

import java.util.ArrayList;

import app.core.DensityUtils3;

public class CodeEditView extends LinearLayout implements TextWatcher, View.OnClickListener {

    //组件总数
    public int codeLength = 6;
    public EditText editText;
    public Context context;
    public ArrayList<TextView> textViews = new ArrayList<>();
    public InputEndCallBack inputCallback;


    //itemSize单位dp
    public int itemSize = 35;
    public int itemMargin = 10;
    public int itemTextSize = 8;
    public int itemTextColor = 255;
    public int inputType = EditorInfo.TYPE_CLASS_NUMBER;

    /**
     * loadAttributes must run before setupViews, since setupViews reads codeLength and the item
     * sizes.
     */
    public CodeEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        setupViews(context);

    }

    public CodeEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
        setupViews(context);
    }


    public final void setupViews(Context context) {
        this.context = context;

        //创建一个隐藏的输入框,用来存储输入内容
        initEditText(context);

        //创建用来显示文字的组件
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils3.dpToPx(this.context, itemSize), DensityUtils3.dpToPx(this.context, itemSize));
        layoutParams.setMargins(DensityUtils3.dpToPx(this.context, itemMargin), 0, 0, 0);

        for (int i = 0; i < codeLength; i++) {
            TextView textView = new TextView(this.context);
            textView.setBackgroundResource(R.drawable.code_shape);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(DensityUtils3.spToPx(this.context, itemTextSize));
            textView.getPaint().setFakeBoldText(true);
            textView.setLayoutParams(layoutParams);
            textView.setInputType(inputType);
            textView.setTextColor(itemTextColor);
            textView.setOnClickListener(this);
            textViews.add(textView);
            this.addView(textView);
        }

        // Returning false in every branch leaves the key for the EditText to handle, so the
        // character is still deleted; the listener only clears a box.
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_DEL) {
                    return false;
                } else // 这两个if的顺序不能反
                {
                    // Skips clearing when every box is filled, since an index equal to the list
                    // size would be out of range; with 6 boxes and 6 characters nothing is cleared
                    // here.
                    if (editText.getText().length() >= textViews.size()) {
                        return false;
                    }
                    // The box at index length is the one just past the remaining text; once "123"
                    // becomes "12" this clears box 2, which showed "3".
                    textViews.get(editText.getText().length()).setText("");
                }
                return false;
            }
        });
    }

    /**
     * 加载自定义属性,这里用到了style文件下定义的属性
     */
    public final void loadAttributes(Context context, AttributeSet attrs) {
        // Item sizes are read as plain integers in dp and sp and converted to pixels later; the
        // color falls back to black when the attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.firstGroupIds);
        itemSize = array.getInteger(R.styleable.firstGroupIds_itemSize, 35);
        itemMargin = array.getInteger(R.styleable.firstGroupIds_itemMargin, 10);
        itemTextSize = array.getInteger(R.styleable.firstGroupIds_itemTextSize, 8);
        itemTextColor = array.getColor(R.styleable.firstGroupIds_itemTextColor, Color.BLACK);
        codeLength = array.getInteger(R.styleable.firstGroupIds_codeLength, 6);
    }

    public final void initEditText(Context context) {
        editText = new EditText(context);
        editText.setBackgroundColor(Color.parseColor("#00000000"));
        editText.setMaxLines(1);
        editText.setInputType(inputType);
        // Capping the length at codeLength keeps afterTextChanged from indexing past the last box.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        editText.addTextChangedListener(this);
        // Zero text size, a transparent background and a 1 by 1 size hide the field while keeping
        // it focusable for keyboard input.
        editText.setTextSize(0);
        editText.setHeight(1);
        editText.setWidth(1);
        // Added before the boxes, so it is the first child of this layout.
        addView(editText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The change callback fires before the boxes are updated and on every edit, including
        // deletions.
        if (inputCallback != null) inputCallback.onInputChanged(s.toString());

        // For zero or one character box 0 takes the whole text, which also clears it when the text
        // becomes empty.
        if (s.length() <= 1) {
            textViews.get(0).setText(s);
        } else {
            // Otherwise only the newest character is shown, in the box at length minus one; typing
            // "123" puts "3" into box 2.
            textViews.get(editText.getText().length() - 1).setText(s.subSequence(s.length() - 1, s.length()));
        }

        // Fires each time the length reaches codeLength, so deleting and retyping the last
        // character reports the finished code again.
        if (s.length() == codeLength && inputCallback != null)
            inputCallback.onInputEnd(editText.getText().toString());

    }

    @Override
    public void onClick(View v) {
        // Any box click focuses the same hidden field, since input always goes there and is never
        // written into the boxes directly.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, 0);
    }

    public void setOnInputEndCallBack(InputEndCallBack callBack) {
        this.inputCallback = callBack;
    }

    public interface InputEndCallBack {
        /**
         * 当验证码输入改变时回调
         *
         * @param input 实时的输入
         */
        void onInputChanged(String input);

        /**
         * 当验证码输入完时回调
         *
         * @param input 输入完成的text
         */
        void onInputEnd(String input);
    }

    /**
     * Returns the hidden field's full text, which may be shorter than codeLength.
     */
    public String getText() {
        return editText.getText().toString();
    }
}
