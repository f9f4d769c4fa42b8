/*
 * A centered, wrap-content loading dialog that the user cannot dismiss and whose text can be
 * updated from any thread. The message view exists only after onCreate, which Android runs on the
 * first show, so updateMessage calls made before that are dropped.
 */
package com.fensazo.dubtts.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mtl.cq.tlpy.R;

public class LoadingDialog extends Dialog {
    TextView messageView;
    private Context context;
    /**
     * Because updateMessage casts the stored context to Activity, this dialog must be built with
     * an Activity context.
     */
    public  LoadingDialog(Context context) {
        super(context, R.style.myLoadingDialog);
        this.context = context;
    }
    // 添加更新内容的方法
    public void updateMessage(final String message) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageView != null) {
                    messageView.setText(message);
                }
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_loading, null);
        messageView=view.findViewById(R.id.tv_message);
        // Blocks both the back key and outside taps, so only code calling dismiss can close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        dialogWindow.setContentView(view);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Width and height are set to wrap content after the content view is set, so the window
        // shrinks to the inflated layout instead of the dialog style's default size.
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
    }
}
