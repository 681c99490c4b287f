/*
 * Receives JPush broadcasts and turns them into app actions. When a registration id arrives, it
 * re-checks the stored token. It shows or acts on custom messages and notifications, opens screens
 * when a notification is tapped, and forwards connection changes on the event bus. Each payload's
 * NewSendType code picks both a side effect in handleCode (a logout code signs the user out) and
 * the screen that buildIntent opens. dispatchNotification passes a state bit so dispatchPayload
 * knows which of its notify, handle and open steps to run.
 */
package com.dorsario.police.jpush;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.dorsario.baselib.event.EventBus;
import com.dorsario.baselib.log.DebugLog;
import com.dorsario.baselib.network.GsonHolder;
import com.dorsario.baselib.scheduler.Schedulers;
import com.dorsario.baselib.util.AppInfoUtils;
import com.dorsario.baselib.util.RandomUtils;
import com.dorsario.commonlibrary.database.DatabaseHelper;
import com.dorsario.commonlibrary.entity.PoliceReport;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.commonlibrary.network.api.UserService;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.session.SessionHelper;
import com.dorsario.commonlibrary.util.NotificationUtils;
import com.dorsario.commonlibrary.util.UriUtils;
import com.dorsario.component.base.BaseActivity;
import com.dorsario.component.base.BaseFragmentActivity;
import com.dorsario.component.dialog.CommonDialog;
import com.dorsario.police.R;
import com.dorsario.police.event.ConnectionChangeEvent;
import com.dorsario.police.event.LogoutEvent;
import com.dorsario.police.home.MainActivity;
import com.dorsario.police.launcher.LauncherActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 自定义消息接收器,负责按协议处理被踢的情况
 */

public class TerminusKeyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent ends handling early. Every branch below reads from the extras bundle
        // without a null check.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // When a registration id arrives for a logged-in user, the access token and id are sent
        // for checking. An unsuccessful reply signs the user out without a dialog.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            if (SessionHelper.isLoggedIn(context)) {
                // The request runs on the compute scheduler and the reply is handled on the main
                // thread. Only socket timeouts are retried, while the retry count stays below 3.
                // Any error that remains is swallowed by the empty error handler, so the session
                // stays as it is.
                RetrofitClient.getInstance().createService(UserService.class).checkToken(AppPrefs.getAccessToken(context), regId)
                        .retry((retryCount, throwable) -> retryCount < 3 && throwable instanceof SocketTimeoutException)
                        .subscribeOn(Schedulers.getComputeScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            if (!response.isSuccess()) {
                                handleLogout(context, false);
                            }
                        }, throwable -> {});
            }
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            logMessage("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            // Custom messages pass state 1, received notifications pass 2 and opened notifications
            // pass 4. dispatchPayload tests each bit separately.
            dispatchNotification(context, bundle, intent, 1);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            logMessage("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            dispatchNotification(context, bundle, intent, 2);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            dispatchNotification(context, bundle, intent, 4);
            logMessage("[MyReceiver] 用户点击打开了通知的ID: " + notifactionId);
        } else if (!"cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())
                && "cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            // The event is built without arguments, so the connection flag is not passed along
            // with it.
            EventBus.getDefault().post(new ConnectionChangeEvent());
        }
    }

    /**
     * A JSON extra takes priority. Without one, a non-empty plain message is shown as a
     * notification under a fixed string.
     */
    private void dispatchNotification(Context context, Bundle bundle, Intent intent, int state) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        if (!TextUtils.isEmpty(extra)) {
            dispatchPayload(extra, context, intent, state);
        } else if (!TextUtils.isEmpty(message)) {
            // The payload is empty and the type is -1, so buildIntent falls to its default branch.
            // The tap then opens MainActivity with no URL data.
            showNotification(context, message, context.getString(R.string.test), "", -1);
        }
    }

    private static void logMessage(String msg) {
    }

    /**
     * Reads NewSendType and Extras1, and each becomes -1 when it is absent. If the payload is not
     * JSON, it is shown at once as a raw notification, and the steps below still run with type -1.
     * For example, a custom message with the new-police-report code passes handleCode and shows a
     * notification that opens LauncherActivity at the police state path.
     */
    private static void dispatchPayload(String payload, Context context, Intent intent, int state) {
        int sendType = -1;
        int extra1 = -1;
        try {
            JSONObject joPayload = new JSONObject(payload);
            sendType = joPayload.optInt("NewSendType", -1);
            extra1 = joPayload.optInt("Extras1", -1);
        } catch (JSONException e) {
            showNotification(context, payload, context.getString(R.string.test), "", sendType);
            e.printStackTrace();
        }

        String message = intent.getStringExtra("cn.jpush.android.MESSAGE");
        String title = intent.getStringExtra("cn.jpush.android.TITLE");
        // For a message, a notification is shown only when handleCode returns true. The logout
        // code returns false once its dialog is on screen, which suppresses the notification.
        if ((state & 0x1) != 0 && handleCode(context, sendType, true, extra1)) {
            showNotification(context, title, message, payload, sendType);
        }

        if ((state & 2) != 0) {
            // For a received notification only the side effect runs, and its result is ignored.
            handleCode(context, sendType, true, extra1);
        }

        // A tapped notification opens its target screen directly. FLAG_ACTIVITY_NEW_TASK is needed
        // because a receiver's context is not an activity.
        if ((state & 4) != 0) {
            Intent target = buildIntent(context, payload, sendType);
            if (target != null) {
                context.startActivity(target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    private static void showNotification(Context context, String title, String message, String payload, int type) {
        Intent intent = buildIntent(context, payload, type);
        // A random id keeps separate pushes from replacing one another. The same value is used as
        // the PendingIntent request code, so the one-shot intents stay distinct.
        int notificationId = RandomUtils.getRandom().nextInt() + 1000;
        // When no intent can be built, such as a news push without a usable report, nothing is
        // shown.
        if (intent != null) {
            PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
            NotificationUtils.showNotification(context, 0, formatTitle(title, message),
                    title, message, pi, notificationId);
        }
    }

    private static String formatTitle(String title, String message) {
        // An empty message leaves the title alone. For example, ("Alert", "") gives "Alert" and
        // ("Alert", "Body") gives "Alert:Body".
        return TextUtils.isEmpty(message) ? title : title + ":" + message;
    }

    /**
     * Maps a push code to the screen to open. An unparsable or empty payload leaves joPayload
     * null, and only the news and default branches read it.
     */
    private static Intent buildIntent(Context context, String payload, int type) {
        Intent intent = null;
        JSONObject joPayload = null;
        try {
            joPayload = new JSONObject(payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        switch (type) {
            // The report, clue and system codes all open LauncherActivity, with only a terminus
            // URI path to name the target.
            case PUSH_CODE_NEW_POLICE_REPORT:
                intent = new Intent(context, LauncherActivity.class);
                intent.setData(UriUtils.buildTerminusUri("/police/state"));
                break;
            case PUSH_CODE_NEW_CLUE:
                intent = new Intent(context, LauncherActivity.class);
                intent.setData(UriUtils.buildTerminusUri("/clue/state"));
                break;
            case PUSH_CODE_NEWS_PUSH:
                // A news push needs Extras1 to hold a PoliceReport as JSON. A missing Extras1
                // comes back as an empty string, which Gson turns into null, so no intent is
                // returned.
                if (TextUtils.isEmpty(payload)) {
                    intent = null;
                    break;
                }
                PoliceReport police = null;
                if (joPayload != null) {
                    String extra1 = joPayload.optString("Extras1");
                    police = GsonHolder.getGson().fromJson(extra1, new TypeToken<PoliceReport>() {
                    }.getType());
                }
                intent = police == null ? null :
                        new Intent(context, MainActivity.class);
                if (intent != null) {
                    intent.setData(UriUtils.buildTerminusUri("/news/push"));
                    intent.putExtra("extra.news_bean", police);
                }
                break;
            case PUSH_CODE_SYSTEM:
                intent = new Intent(context, LauncherActivity.class);
                intent.setData(UriUtils.buildTerminusUri("/system/message"));
                break;
            default:
                intent = new Intent(context, MainActivity.class);
                String url = joPayload != null ? joPayload.optString("URL", null) : null;
                if (url != null) {
                    Log.i("TerminusKeyReceiver", "sendNotification: 900102 url: " + url);
                    Uri uri = Uri.parse(url);
                    Bundle params = new Bundle();
                    // Opaque URIs such as mailto: have no query, and getQueryParameterNames throws
                    // on them, so they are skipped.
                    if (uri.isHierarchical()) {
                        for (String param : uri.getQueryParameterNames()) {
                            params.putString(param, uri.getQueryParameter(param));
                        }
                    }
                    intent.setData("terminus".equals(uri.getScheme()) ?
                            UriUtils.buildTerminusUri(uri.getHost()) : uri);
                    intent.putExtra("params", params);
                } else {
                    Log.e("TerminusKeyReceiver", "sendNotification: 900102 url null");
                }
                break;
        }
        return intent;
    }

    /**
     * These are the NewSendType values handled here. Only the logout code has a side effect in
     * handleCode; the others only choose a screen.
     */
    private static final int PUSH_CODE_LOGOUT = 10005;
    private static final int PUSH_CODE_NEW_POLICE_REPORT = 10001;
    private static final int PUSH_CODE_NEW_CLUE = 10002;
    private static final int PUSH_CODE_NEWS_PUSH = 10004;
    private static final int PUSH_CODE_SYSTEM = 10000;

    /**
     * Always clears the session and posts LogoutEvent. Returns false only when a dialog was
     * requested and a current activity exists to host it. Otherwise it records the kick-out flag
     * and returns true.
     */
    public static boolean handleLogout(Context context, boolean showDialog) {
        boolean handleCode = true;
        SessionHelper.clearSession(context);
        EventBus.getDefault().post(new LogoutEvent());
        Activity currentAct = AppInfoUtils.getCurrentActivity();
        if (!showDialog || currentAct == null) {
            AppPrefs.setKickOutShown(currentAct, true);
        } else {
            showLoginAgainDialog(currentAct);
            handleCode = false;
        }

        return handleCode;
    }

    /**
     * Shows a dialog that cannot be cancelled, whose only button opens MainActivity with the login
     * action and page 0. It also clears the stored user, resets the kick-out flag and deletes the
     * user table.
     */
    public static void showLoginAgainDialog(Activity context) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.alert);
        dialog.setMessage(R.string.log_in_again);
        dialog.setOkButton(R.string.ok, v -> {
            dialog.dismiss();
            if (context != null) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setAction("action.login");
                intent.putExtra("extra.page", 0);
                context.startActivity(intent);
            }
        });
        dialog.setCancelVisible(false);
        dialog.show();
        // The dialog is dismissed when its host is destroyed, so it does not outlive its window. A
        // host that is neither base type gets no such hook.
        if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) context).addDestroyCallback(() -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
        } else if (context instanceof BaseActivity) {
            ((BaseActivity) context).addDestroyCallback(() -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
        }
        EventBus.getDefault().post(new LogoutEvent());
        AppPrefs.clearUser(context);
        AppPrefs.setKickOutShown(context, false);
        // There is no subscribeOn, so the deletion runs on the calling thread, and a failure is
        // only logged.
        Single.fromCallable(() -> {
            DatabaseHelper.getInstance(context).getUserDao().deleteAll();
            return true;
        })
                .subscribe(
                        result ->
                                DebugLog.logDebug("TerminusKeyReceiver", "clear database success"),
                        e ->
                                DebugLog.logDebug("TerminusKeyReceiver", "clear database failure")
                );
    }

    /**
     * Only the logout code acts. Every other type, including -1 from an unparsed payload, returns
     * true, which lets dispatchPayload go on to show its notification.
     */
    public static boolean handleCode(Context context, int type, boolean isCache, int errorType) {
        boolean success = true;
        switch (type) {
            case PUSH_CODE_LOGOUT:
                success = handleLogout(context, true);
                break;
            default:
                break;
        }
        return success;
    }
}
