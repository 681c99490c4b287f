/*
 * Event-name strings; the fields are public static but not final, so any code can reassign them.
 */
package com.dorsario.baselib.reporter;

/**
 * 事件名称
 */
public class EventNames {

    public static String didLaunch = "Did_Launch";
    public static String enterForeground = "Enter_Foreground";
    public static String enterBackground = "Enter_Background";
    public static String enterPage = "Enter_Page";
    public static String leavePage = "Leave_Page";
    public static String finishPage = "Finish_page";
}
