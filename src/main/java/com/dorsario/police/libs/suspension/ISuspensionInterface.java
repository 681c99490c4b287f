/*
 * Implementers give a suspension tag and say whether that suspension is shown.
 */
package com.dorsario.police.libs.suspension;

/**
 * 索引数据结构
 */
public interface ISuspensionInterface {
    String getSuspensionTag();

    boolean isShowSuspension();
}
