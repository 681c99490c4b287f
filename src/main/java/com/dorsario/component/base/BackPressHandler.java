package com.dorsario.component.base;

/**
 * 可以处理返回键事件的页面实现此接口
 */

public interface BackPressHandler {
    /**
     * 处理返回键
     *
     * @return if handled
     */
    boolean handleBackPress();
}
