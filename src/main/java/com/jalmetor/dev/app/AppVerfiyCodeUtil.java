/*
 * Singleton that runs a verification-code step. sendValidateCode fetches a code and its serial
 * number from the server, opens a dialog that asks for the code and starts a 60-second resend
 * countdown. Once the input reaches full length it is compared with the fetched code. A match
 * sends a local broadcast whose ACTION extra is the caller's TAG, so the waiting screen learns
 * which flow passed. Context, TAG, code and timer stay in the singleton between calls, so a new
 * sendValidateCode replaces the previous caller's state. A Timer posts one tick per second to a
 * Handler that updates the dialog's resend button.
 */
package com.jalmetor.dev.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.jungly.gridpasswordview.GridPasswordView;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.views.CommonDialog;
import com.jalmetor.dev.views.SecurityCodeDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVerfiyCodeUtil {
    private static final AppVerfiyCodeUtil single = new AppVerfiyCodeUtil();
    private Context mContext;
    /**
     * Code returned by the server; the dialog input must equal it exactly.
     */
    private String verifyCode;
    private String verifyPhone;//输入的手机号
    /**
     * Serial number that the server returns with the code, shown in the dialog prompt.
     */
    private String verifyCode_Number;//验证码提示
    private LocalBroadcastManager localBroadcastManager;

    public static AppVerfiyCodeUtil getInstance() {
        return single;
    }

    private Timer timer = null;
    /**
     * Seconds left before resend is allowed; set back to 60 when the countdown ends or the dialog
     * closes.
     */
    private int wait = 60;
    /**
     * The caller's flow tag, sent back in the success broadcast.
     */
    private String TAG = "";

    private AppVerfiyCodeUtil() {
    }

    /**
     * 获取验证信息
     *
     * @param context
     * @param TAG
     */
    public void sendValidateCode(final Context context, String TAG, final HttpCallback callback) {
        mContext = context;
        localBroadcastManager = LocalBroadcastManager.getInstance(context);//获取本地广播管理器
        this.TAG = TAG;
        UserDataLogic.getInstance().getValidCode("", new HttpCallback() {

            @Override
            public void onSuccess(Object arg) {
                JSONObject jsonObject = (JSONObject) arg;
                try {
                    String random = (String) jsonObject.get("random");
                    String validNumber = (String) jsonObject.get("validNumber");
                    // The dialog and countdown start before the caller's callback; if parsing
                    // fails, all three are skipped and the callback never runs.
                    verifyCode = validNumber;
                    verifyCode_Number = random;
                    validateCodeAlert();
                    startReSendTime();
                    if (null != callback) {
                        callback.onSuccess(arg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String arg) {
                // A server failure shows a retry dialog; the caller's callback is not told.
                getValidateCodeFailed();

            }
        });
    }

    /**
     * 验证验证码
     */
    public void validateCodeAlert() {
        final SecurityCodeDialog securityCodeDialog = new SecurityCodeDialog(mContext, "提示", "请输入验证码[序号：" + verifyCode_Number + "]", "获取验证码", "取消");
        securityCodeDialog.show();
        // The resend button starts disabled and grey; the countdown enables it again when it
        // reaches zero.
        securityCodeDialog.tvConfirm.setEnabled(false);
        securityCodeDialog.tvConfirm.setTextColor(Color.parseColor("#C4C5C7"));

        securityCodeDialog.setClicklistener(new SecurityCodeDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Stops and resets the countdown first, so the new sendValidateCode starts a fresh
                // 60-second timer instead of adding a second task to the old one.
                removeTimer();
                securityCodeDialog.dismiss();
                //重新发送短信
                getInstance().sendValidateCode(mContext, TAG, new HttpCallback() {
                    @Override
                    public void onSuccess(Object arg) {

                    }

                    @Override
                    public void onFailed(String arg) {

                    }
                });


            }

            @Override
            public void doCancel() {
                // Cancelling also resets wait to 60, so the next dialog counts down from the
                // start.
                removeTimer();
                securityCodeDialog.dismiss();
            }
        });
        securityCodeDialog.securityCodeEdit.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {


            }

            @Override
            public void onMaxLength(String psw) {

                // onMaxLength fires when the grid is full, and only then is the input compared,
                // case-sensitively; on a mismatch the dialog stays open for retyping.
                if (verifyCode.equals(psw)) {
                    Intent localIntent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
                    localIntent.putExtra("ACTION", TAG);
                    localBroadcastManager.sendBroadcast(localIntent);
                    securityCodeDialog.dismiss();
                } else {
                    Toast.makeText(mContext, "验证码输入有误！", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    public void startReSendTime() {
        setTimer();
    }

    public void getValidateCodeFailed() {
        final CommonDialog commonDialog = new CommonDialog(mContext, "提示", "获取验证码失败！",
                "重新获取", "取消");
        commonDialog.show();
        commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // The retry runs with the stored context and TAG and empty callbacks, so the
                // original caller's callback is not called again.
                commonDialog.dismiss();
                //重新获取验证码
                getInstance().sendValidateCode(mContext, TAG, new HttpCallback() {
                    @Override
                    public void onSuccess(Object arg) {

                    }

                    @Override
                    public void onFailed(String arg) {

                    }
                });


            }

            @Override
            public void doCancel() {
                commonDialog.dismiss();
            }
        });
    }

    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick counts down by one. Starting from 60, the first tick shows 59s; on the
            // tick after the label shows 0s, the button is enabled again, wait goes back to 60 and
            // the timer is cancelled, about 61 ticks in all.
            if (wait <= 0) {
                SecurityCodeDialog.tvMessage.setText("请获取验证码");
                SecurityCodeDialog.tvConfirm.setEnabled(true);
                SecurityCodeDialog.tvConfirm.setTextColor(Color.parseColor("#F36AA5"));
                SecurityCodeDialog.tvConfirm.setText("获取验证码");
                wait = 60;
                timer.cancel();
                timer = null;
            } else {
                wait--;
                SecurityCodeDialog.tvConfirm.setText("(" + wait + "s)重新获取");
            }
        }
    };

    private void setTimer() {
        if (null == timer) {
            timer = new Timer();
        }
        // Fixed-delay ticks every 1000 ms, the first one immediately; the Timer thread only posts
        // a message, so the dialog is updated on the Handler's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timeHandler.sendEmptyMessage(1);
            }

        }, 0, 1000);
    }

    private void removeTimer() {
        // Resetting wait here means a later countdown always begins at 60, even when it was
        // stopped midway.
        wait = 60;
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }
}
