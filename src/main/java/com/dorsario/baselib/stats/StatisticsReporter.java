/*
 * Forwards session, page, error and custom events to Umeng's MobclickAgent and, for page and
 * custom events, to TSLAnalyticsManager. Every method does nothing when AppEnv.isStatsEnabled() is
 * false, except trackEvent, which logs the event locally. init configures the key, channel,
 * encryption and session rules before reporting. The page methods pair by label: trackPageStart
 * sends enterPage, and trackPageEnd sends finishPage or leavePage with the same map converted to
 * JSON.
 */
package com.dorsario.baselib.stats;

import android.app.Activity;
import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonObject;
import com.dorsario.baselib.reporter.EventNames;
import com.dorsario.baselib.reporter.TSLAnalyticsManager;
import com.dorsario.baselib.util.AppEnv;
import com.dorsario.baselib.util.ChannelUtils;
import com.dorsario.baselib.util.Logger;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class StatisticsReporter {
    public static void init(Context context, boolean isDebug) {
        if (AppEnv.isStatsEnabled()) {
            AnalyticsConfig.setAppkey(context, "YOUR_UMENG_APPKEY");
            AnalyticsConfig.setChannel(ChannelUtils.getChannelId(context));
            AnalyticsConfig.enableEncrypt(true);
            MobclickAgent.setDebugMode(isDebug);
            // 300000 ms is five minutes; an app that resumes within that gap continues the same
            // session.
            MobclickAgent.setSessionContinueMillis(300000); //session延长时间
            MobclickAgent.openActivityDurationTrack(false);  //禁止默认的页面统计方式，不再自动统计Activity。
        }
    }

    public static void reportError(Context context, Throwable throwable) {
        if (AppEnv.isStatsEnabled()) {
            MobclickAgent.reportError(context, throwable);
        }
    }

    public static void onResume(Context context) {
        if (AppEnv.isStatsEnabled()) {
            MobclickAgent.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (AppEnv.isStatsEnabled()) {
            MobclickAgent.onPause(context);
        }
    }


    /**
     * The label goes both to Umeng's page timer and as the label of the enterPage event. A null
     * map sends a null JSON object, and an empty map sends an empty one. Call trackPageEnd later
     * with the same label so the Umeng page span closes.
     */
    public static void trackPageStart(Context context, String label, Map<String, String> map) {
        if (AppEnv.isStatsEnabled()) {
            MobclickAgent.onPageStart(label);
            JsonObject jsonObject = null;
            if (map != null) {
                jsonObject = new JsonObject();
                for (String key : map.keySet()) {
                    // The try sits inside the loop, so one failing entry is printed and skipped
                    // while the remaining keys are still added.
                    try {
                        jsonObject.addProperty(key, map.get(key));
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
            TSLAnalyticsManager.getInstance(context).report(EventNames.enterPage, label, jsonObject);
        }
    }

    /**
     * Takes an Activity rather than a Context because the event name depends on isFinishing().
     */
    public static void trackPageEnd(Activity activity, String label, Map<String, String> map) {
        if (AppEnv.isStatsEnabled()) {
            MobclickAgent.onPageEnd(label);
            JsonObject jsonObject = null;
            if (map != null) {
                jsonObject = new JsonObject();
                for (String key : map.keySet()) {
                    try {
                        jsonObject.addProperty(key, map.get(key));
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
            // A finishing activity is reported as finishPage, otherwise as leavePage. This tells
            // leaving a page for good apart from it being covered or paused.
            if (activity.isFinishing()) {
                TSLAnalyticsManager.getInstance(activity).report(EventNames.finishPage, label, jsonObject);
            } else {
                TSLAnalyticsManager.getInstance(activity).report(EventNames.leavePage, label, jsonObject);
            }
        }
    }

    /**
     * When stats are off, the event is only written locally, for example trackEvent(ctx,
     * "Click_Coupon", "规则说明") logs "Click_Coupon---规则说明". When stats are on, it goes to both Umeng
     * and TSLAnalyticsManager.
     */
    public static void trackEvent(Context context, String eventType, String eventLabel) {
        if (!AppEnv.isStatsEnabled()) {
            Logger.log("StatsReportHelper", eventType + "---" + eventLabel);
        } else {
            MobclickAgent.onEvent(context, eventType, eventLabel);
            TSLAnalyticsManager.getInstance(context).report(eventType, eventLabel);
        }
    }

}
