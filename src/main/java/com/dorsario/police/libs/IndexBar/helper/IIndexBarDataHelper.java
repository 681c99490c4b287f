/*
 * Declares the steps that prepare index-bar source data: convert, fill index tags, sort, and
 * collect the index strings. Each step returns the helper, so calls can be chained.
 */
package com.dorsario.police.libs.IndexBar.helper;

import com.dorsario.police.libs.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * 处理数据源的接口
 */

public interface IIndexBarDataHelper {
    /**
     * Takes the source beans and returns the helper so the next step can follow.
     */
    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas);

    /**
     * 填充indexTag
     */
    IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> datas);

    /**
     * 获取索引的对应的index
     * 在排序之后做
     */
    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> datas, List<String> mDatas);

    /**
     * 排序
     */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);
}
