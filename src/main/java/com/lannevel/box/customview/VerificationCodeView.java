package com.lannevel.box.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.lannevel.views.codeEditView.CodeEditView;

/**
 * The SMS code input of the login dialog: the boxed code input, read whole with getResult().
 */
public class VerificationCodeView extends CodeEditView {

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getResult() {
        return getText();
    }
}
