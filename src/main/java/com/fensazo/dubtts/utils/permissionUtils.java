/*
 * Requests runtime permissions through AndPermission and reports the result to a two-method
 * Callback. When AndPermission asks for a rationale, a custom non-cancelable dialog is shown. Its
 * confirm button resumes the request through the RequestExecutor and its cancel button abandons
 * it, which leads to the denied path.
 */
package com.fensazo.dubtts.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mtl.cq.tlpy.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class permissionUtils {

    /**
     * 获取多个危险权限
     *
     * @param permissions 权限数组
     * @param callback    回调参数，包含成功和点击取消
     */
    public void requestPermissions(final Context context, String[] permissions, final Callback callback) {
        // onGranted fires only when every listed permission is granted, and onDenied when any is
        // refused, including after the rationale dialog is cancelled.
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .rationale((rationaleContext, list, executor) -> showRationale(context, rationaleContext, list, executor))
                .onGranted(granted -> callback.onGranted())
                .onDenied(denied -> callback.onDenied()).start();
    }
    private void showPermissionDialog(RequestExecutor executor, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        View inflate_view = LayoutInflater.from(context).inflate(R.layout.tanchuang_view, null);

        builder.setView(inflate_view);
        // Back and outside taps cannot close the dialog, so the executor is always either executed
        // or cancelled by one of the two buttons.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.show();

        //设置默认的取消按钮取消弹窗
        View cancel = inflate_view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling the executor ends the request, and AndPermission then reports it as
                // denied.
                executor.cancel();
                dialog.dismiss();
            }
        });

        View confirm = inflate_view.findViewById(R.id.submit);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Execute asks the system for the permissions again, and the outcome goes to the
                // onGranted or onDenied handler set in requestPermissions.
                executor.execute();
                dialog.dismiss();
            }
        });

    }
    /**
     * The dialog uses the caller's context, not rationaleContext, and ignores the list of
     * permissions it was given.
     */
    private void showRationale(Context context, Context rationaleContext, List permissions, RequestExecutor executor) {
        showPermissionDialog(executor, context);
    }

    public interface Callback {
        /**
         * 全部授权后回调
         */
        void onGranted();

        /**
         * 点击拒绝的回调
         */
        void onDenied();
    }
}
