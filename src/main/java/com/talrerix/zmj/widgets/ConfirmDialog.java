/*
 * Two-button dialog whose texts are taken in the constructor and bound to the layout in onCreate,
 * so they must be known before show. Button clicks only pass through to the listener, which
 * decides whether to dismiss. With isSingleButton, the cancel view is hidden and only doConfirm
 * can be reached through a button.
 */
package com.talrerix.zmj.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrerix.zmj.R;

/**
 * 确认对话框：标题、内容、确定和取消按钮，点击结果交给ClickListenerInterface
 */
public class ConfirmDialog extends Dialog {

    private String title;
    private String content;
    private String confirmButtonText;
    private String cancelButtonText;
    /**
     * 只作提示：只显示确定按钮，不显示取消按钮
     */
    private boolean isSingleButton;
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    /**
     * Shows both buttons by default.
     */
    public ConfirmDialog(Context context, String title, String content, String confirmButtonText, String cancelButtonText) {
        this(context, title, content, confirmButtonText, cancelButtonText, false);
    }

    public ConfirmDialog(Context context, String title, String content, String confirmButtonText, String cancelButtonText, boolean isSingleButton) {
        // 无标题栏、透明窗口背景的样式，背景由布局给出
        super(context, R.style.TransDialog);
        this.title = title;
        this.content = content;
        this.confirmButtonText = confirmButtonText;
        this.cancelButtonText = cancelButtonText;
        this.isSingleButton = isSingleButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, and there are no setters for the texts, so the
        // constructor arguments are the only way to supply them.
        setContentView(R.layout.dialog_confirm);

        TextView tvTitle = (TextView) findViewById(R.id.tv_confirm_dialog_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_confirm_dialog_content);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm_dialog_confirm);
        TextView tvCancel = (TextView) findViewById(R.id.tv_confirm_dialog_cancel);
        // The texts are set without checks, and a null argument leaves that view empty.
        tvTitle.setText(title);
        tvContent.setText(content);
        tvConfirm.setText(confirmButtonText);
        tvCancel.setText(cancelButtonText);
        if (isSingleButton) {
            // GONE, so the cancel view takes no space in the layout.
            tvCancel.setVisibility(View.GONE);
        }

        // 调用者在show之后才设置监听，所以点击时再取监听
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking does not dismiss the dialog by itself, and with no listener both
                // buttons do nothing. The dialog then stays open until it is closed another way.
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
