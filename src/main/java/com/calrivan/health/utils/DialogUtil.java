/*
 * Shows the app's dialogs: DialogFragments guarded against duplicate display by tag,
 * SweetAlertDialog popups (progress, warning, choice, success and error), and an AppCompat
 * AlertDialog restyled after it appears. The short overloads of showWarnDialog,
 * showNetSuccessDialog and showNetErrorDialog fill in empty content or null callbacks and pass to
 * one full version each. Each dialog is built and shown in a single call, so these methods must
 * run on the UI thread with a Context that can host a window.
 */
package com.calrivan.health.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.R;
import com.calrivan.health.widget.dialog.LoadingDialog;

import java.lang.reflect.Field;

public class DialogUtil {

    public static void show(DialogFragment dialog, FragmentManager fragmentManager) {
        // The tag is the dialog's simple class name, so at most one visible dialog per class is
        // shown; a second instance of the same class is dropped while the first is showing.
        String tag = dialog.getClass().getSimpleName();
        DialogFragment pD = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        // A fragment that is found but is not added or not visible does not block the new show.
        if (pD == null || !pD.isAdded() || !pD.isVisible()) {
            dialog.show(fragmentManager, tag);
        }
    }

    public static void showLoadingDialog(FragmentActivity activity) {
        String tag = LoadingDialog.class.getSimpleName();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        DialogFragment pD = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        // When a LoadingDialog is already visible, create() is called on it again instead of
        // stacking a second one.
        if (pD == null || !pD.isAdded() || !pD.isVisible()) {
            LoadingDialog dialog = new LoadingDialog();
            dialog.create();
            dialog.show(fragmentManager, tag);
        } else {
            ((LoadingDialog) pD).create();
        }
    }

    public static SweetAlertDialog showProgressDialog(Context context, String title) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText(title);
        // Back press and outside touch cannot close it, so the caller must keep the returned
        // dialog and dismiss it itself.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
        return sweetAlertDialog;
    }

    public static void showWarnDialog(Context context, String title, Runnable action) {
        // Passing an action gives the dialog both a confirm and a cancel button.
        showWarnDialog(context, title, "", action);
    }

    public static void showWarnDialog(Context context, String title) {
        // With no action, the warning has only a confirm button.
        showWarnDialog(context, title, "");
    }

    public static void showWarnDialog(Context context, String title, String content) {
        showWarnDialog(context, title, content, null);
    }

    public static void showWarnDialog(Context context, String title, String content, final Runnable action) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(title);
        if (!TextUtils.isEmpty(content)) {
            sweetAlertDialog.setContentText(content);
        }
        sweetAlertDialog.setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        //点击确定按钮
                        if (action != null) {
                            // The action runs before dismiss; if it throws, the dialog stays open.
                            action.run();
                        }
                        sweetAlertDialog.dismiss();
                    }
                });
        // A cancel button is added only when there is an action, so a plain notice has a single
        // button.
        if (action != null) {
            sweetAlertDialog.setCancelText("取消")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            //点击取消按钮
                            sweetAlertDialog.dismiss();
                        }
                    });
        }
        sweetAlertDialog.show();
    }

    /**
     * Both buttons are always shown. Null or empty texts fall back to 确定 (OK) and 取消 (Cancel), and
     * either runnable may be null so that its button only dismisses.
     */
    public static void showChooseDialog(Context context, String title, String content, String confirmText
            , String cancelText, final Runnable action, final Runnable actionCancel) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(title);
        if (!TextUtils.isEmpty(content)) {
            sweetAlertDialog.setContentText(content);
        }
        sweetAlertDialog.setConfirmText(TextUtils.isEmpty(confirmText) ? "确定" : confirmText)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        //点击确定按钮
                        if (action != null) {
                            action.run();
                        }
                        sweetAlertDialog.dismiss();
                    }
                });
        sweetAlertDialog.setCancelText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        //点击取消按钮
                        if (actionCancel != null) {
                            actionCancel.run();
                        }
                        sweetAlertDialog.dismiss();
                    }
                });
        sweetAlertDialog.show();
    }

    public static void showNetSuccessDialog(Context context, String title) {
        showNetSuccessDialog(context, title, null);
    }

    public static void showNetSuccessDialog(Context context, String title, DialogInterface.OnDismissListener listener) {
        showNetSuccessDialog(context, title, "", listener);
    }

    /**
     * Content is set only when non-empty. The listener fires on every dismissal, including the one
     * caused by the confirm click.
     */
    public static void showNetSuccessDialog(Context context, String title, String content, DialogInterface.OnDismissListener listener) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
        if (!TextUtils.isEmpty(content)) {
            sweetAlertDialog.setContentText(content);
        }
        if (listener != null) {
            sweetAlertDialog.setOnDismissListener(listener);
        }
        sweetAlertDialog.show();
    }

    public static void showNetErrorDialog(Context context, String title, boolean isNetError) {
        showNetErrorDialog(context, title, isNetError, null);
    }

    /**
     * isNetError chooses between a "check your network and retry" message and a "try again later"
     * message.
     */
    public static void showNetErrorDialog(Context context, String title, boolean isNetError, DialogInterface.OnDismissListener listener) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(isNetError ? "请检查网络连接后重试" : "请稍后再试")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
        if (listener != null) {
            sweetAlertDialog.setOnDismissListener(listener);
        }
        sweetAlertDialog.show();
    }
    /**
     * Works like showNetErrorDialog, but the content comes from the caller and is set even when
     * empty.
     */
    public static void showNetErrorDialog2(Context context, String title, String content, DialogInterface.OnDismissListener listener) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(content)
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
        if (listener != null) {
            sweetAlertDialog.setOnDismissListener(listener);
        }
        sweetAlertDialog.show();
    }

    /**
     * A button is added only when its listener is non-null, so a null action hides that button
     * whatever its label.
     */
    public static void showAlertDialog(Context context, String title, String message, String posNotice, String negNotice, DialogInterface.OnClickListener posAction, DialogInterface.OnClickListener negAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        if (posAction != null) {
            builder.setPositiveButton(posNotice, posAction);
        }
        if (negAction != null) {
            builder.setNegativeButton(negNotice, negAction);
        }
        AlertDialog dialog = builder.create();
        // Must come before the restyling below, because show() creates the title, message and
        // button views.
        dialog.show();

        try {
            // Reads the private mAlert controller by reflection to reach its message and title
            // TextViews; if a field is not found, the exception is printed and the default style
            // stays.
            Field alert = AlertDialog.class.getDeclaredField("mAlert");
            alert.setAccessible(true);
            Object controller = alert.get(dialog);
            Field m = controller.getClass().getDeclaredField("mMessageView");
            Field t = controller.getClass().getDeclaredField("mTitleView");
            m.setAccessible(true);
            t.setAccessible(true);
            TextView mv = (TextView) m.get(controller);
            TextView tv = (TextView) t.get(controller);
            // 更改文本样式
            mv.setTextColor(Codes.getColor(R.color.gray_8));
            // Title 16sp, message 14sp; setTextSize(float) takes scaled pixels.
            tv.setTextSize(16);
            mv.setTextSize(14);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // getButton returns null for a button that was never set, so each is styled only when
        // its action was given.
        if (posAction != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Codes.getColor(R.color.red_design));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
        }
        if (negAction != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Codes.getColor(R.color.gray_8));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16);
        }
    }
}
