/*
 * Orders friends by the first character of their names. Entries whose character is "#" are placed
 * after all others and are equal among themselves.
 */
package com.jalmetor.dev.utils;

import com.jalmetor.dev.bean.FriendEntity;

import java.util.Comparator;

public class PinyinComparator implements Comparator<FriendEntity> {

    @Override
    public int compare(FriendEntity o1, FriendEntity o2) {
        if (o1.getNameFirstChar().equals("#") && o2.getNameFirstChar().equals("#")) {
            return 0;
        } else if (o2.getNameFirstChar().equals("#")) {
            // 以#开头的item排后面
            return -1;
        } else if (o1.getNameFirstChar().equals("#")) {
            // 以#开头的item排后面
            return 1;
        } else {
            // Plain String ordering, so "A" comes before "B", and uppercase letters come before
            // lowercase ones.
            return o1.getNameFirstChar().compareTo(o2.getNameFirstChar());
        }
    }
}
