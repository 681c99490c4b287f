/*
 * Two overloads deliver either the whole list of picked media or a single item.
 */
package com.hy.lib.business.base.interfaces;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Result of BaseUIActivity.selectResource and startCamera.
 */
public interface SelectResInterface {

    void onBaseSelectSuccess(List<LocalMedia> resultList);

    void onBaseSelectSuccess(LocalMedia resultBean);
}
