// Small replacement for SmartRefreshLayout 1.x: the classic refresh header (pull / release / refreshing / done text).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.internal.ClassicsAbstract;

public class ClassicsHeader extends ClassicsAbstract {

    public ClassicsHeader(Context context) {
        super(context);
    }

    @Override
    protected CharSequence textFor(int state) {
        // Only the title text changes with the state here; the real ClassicsHeader also shows an
        // arrow, a progress icon and a last-update time.
        switch (state) {
            case STATE_RELEASE:
                return "释放立即刷新";
            case STATE_BUSY:
                return "正在刷新...";
            case STATE_DONE:
                return "刷新完成";
            default:
                return "下拉可以刷新";
        }
    }
}
