/*
 * Adds the pinyin built from getTarget(), which IndexBarDataHelperImpl fills in and then sorts by.
 */
package com.dorsario.police.libs.IndexBar.bean;

/**
 * A row indexed by the pinyin of its target text.
 */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {

    /**
     * Null until convert runs, and the sort compares it directly.
     */
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    /**
     * The text the row is indexed by.
     */
    public abstract String getTarget();
}
