/*
 * Shows two kinds of full-screen, title-less, non-cancelable dialogs from layout resources, and
 * reports button taps to a DialogCallback after dismissing. showAlarmDialog builds a fresh dialog
 * on every call. showMessageDialog keeps one dialog in a static field shared by all helper
 * instances and will not open a second one while that dialog is still showing.
 */
package ir.norsaria.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.norsaria.app.listener.DialogCallback;

public class DialogHelper {
    /**
     * Shared across instances. showMessageDialog reads and replaces it, while showAlarmDialog uses
     * its own local dialog instead.
     */
    private static Dialog dialog;

    public void showAlarmDialog(Context context, String title, String message, final DialogCallback callback) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key and outside taps do nothing, and only a button closes
        // the dialog.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(ir.norsaria.app.R.layout.dialog_alarm);

        // The window's attributes are copied and widened to MATCH_PARENT in both directions, then
        // applied only after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        View alarm_content_cancel = dialog.findViewById(ir.norsaria.app.R.id.alarm_content_cancel);
        View alarm_content_btn = dialog.findViewById(ir.norsaria.app.R.id.alarm_content_btn);
        TextView alarm_tv_btn_title = (TextView) dialog.findViewById(ir.norsaria.app.R.id.alarm_tv_btn_title);
        TextView alarm_tv_title = (TextView) dialog.findViewById(ir.norsaria.app.R.id.alarm_tv_title);
        TextView alarm_content_message = (TextView) dialog.findViewById(ir.norsaria.app.R.id.alarm_tv_message);

        // A null title falls back to a built-in default text.
        alarm_tv_title.setText(title == null ? "هشدار" : title);
        alarm_content_message.setText(message);

        // The cancel control is made INVISIBLE, which leaves the confirm button as the visible
        // action.
        alarm_content_cancel.setVisibility(View.INVISIBLE);

        alarm_content_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In both listeners the dialog is dismissed before the callback runs, and a null
                // callback simply closes it.
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }

            }
        });

        alarm_content_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }

            }
        });


        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    public void showMessageDialog(String message, Activity activity, final DialogCallback callback) {
        // While the shared dialog is on screen, the call does nothing, and the new message and
        // callback are dropped.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(ir.norsaria.app.R.layout.dialog_message_new);

            ((TextView) dialog.findViewById(ir.norsaria.app.R.id.message_tv_title)).setText(message);

            RelativeLayout message_rl_ok = (RelativeLayout) dialog.findViewById(ir.norsaria.app.R.id.message_rl_ok);
            message_rl_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This refers to the static field, which cannot be replaced while this dialog
                    // is showing, so it closes this same dialog.
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            });
            dialog.dismiss();
            dialog.show();
        }
    }
}
