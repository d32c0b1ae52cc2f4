/*
 * Sorts areas by the pinyin term PinyinUtil derives from each city name, compared as plain
 * strings.
 */
package com.jalmetor.dev.utils;

import com.jalmetor.dev.dao.AreaEntity;

import java.util.Comparator;

public class PinyinCompare implements Comparator<AreaEntity> {
    @Override
    public int compare(AreaEntity o1, AreaEntity o2) {
        return PinyinUtil.getTerm(o1.getCityName())
                .compareTo(PinyinUtil.getTerm(o2.getCityName()));//按城市名拼音从小到大排序
    }
}
