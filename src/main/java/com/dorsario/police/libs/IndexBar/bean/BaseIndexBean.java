/*
 * Holds a row's index tag and offers the same tag to the suspension decoration as the group title;
 * every row asks for its title to be shown.
 */
package com.dorsario.police.libs.IndexBar.bean;

import com.dorsario.police.libs.suspension.ISuspensionInterface;

/**
 * A row of an indexed list: its index tag ("A".."Z" or "#") is also its group title.
 */
public abstract class BaseIndexBean implements ISuspensionInterface {

    /**
     * Null until IndexBarDataHelperImpl.fillInexTag runs, and getSuspensionTag returns that null.
     */
    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
