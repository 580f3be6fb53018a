/*
 * Shows a progress dialog whose layout holds a message, a progress bar, a percentage label and a
 * close button. The views are inflated only in onCreate. A setMessage call made before showing
 * therefore stores the text in message for initViews to apply, while later calls update the view
 * directly. updateProgress likewise skips any view that is still null.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.video.msss.R;

/**
 * 当前类注释:加载窗口
 */
public class LoadingDialog extends Dialog {
    public TextView messageView;
    public ProgressBar progressBar;
    public String message;

    public View dialogView;

    public LoadingDialog(Context context, int themeId, boolean cancelable) {
        super(context, themeId);
        // Field initializers run before this body, so the passed value overrides the default of
        // true declared below.
        this.cancelable = cancelable;
    }


    
    public boolean cancelable = true;
    public TextView percentageView;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @SuppressLint("LongLogTag")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    
    public final void initViews() {
        dialogView = getLayoutInflater().inflate(R.layout.dialog_video_progress, null);
        setContentView(dialogView);
        // Applies the constructor's flag, which decides whether the back key can close the dialog.
        setCancelable(cancelable);
        messageView = dialogView.findViewById(R.id.tvShow);
        progressBar = dialogView.findViewById(R.id.progress);
        percentageView = dialogView.findViewById(R.id.tvPercentage);
        messageView.setText(message);
        // The close button dismisses the dialog even when cancelable is false.
        findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    
    public void updateProgress(int percentage) {
        // Reaching 100 closes the dialog but still falls through to set the bar and the label; for
        // example, 45 shows "45%" and the dialog stays open.
        if (percentage == 100) {
            if (isShowing()) {
                dismiss();
            }
        }

        if (progressBar != null) {
            progressBar.setProgress(percentage);
        }
        if (percentageView != null) {
            percentageView.setText(String.valueOf(percentage) + "%");
        }
    }

    
    public void setMessage(String message) {
        this.message = message;
        if (this.messageView != null) {
            messageView.setText(message);
        }
    }
}
