// Small replacement for SmartRefreshLayout 1.x: the classic load-more footer (pull / release / loading / done text).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.internal.ClassicsAbstract;

public class ClassicsFooter extends ClassicsAbstract {

    public ClassicsFooter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence textFor(int state) {
        // There is no text here for a failed load or for no more data, which the real footer has.
        switch (state) {
            case STATE_RELEASE:
                return "释放立即加载";
            case STATE_BUSY:
                return "正在加载...";
            case STATE_DONE:
                return "加载完成";
            default:
                return "上拉加载更多";
        }
    }
}
