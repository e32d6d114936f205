/*
 * Only null or length zero count as empty; a string of spaces does not.
 */
package com.zalranex.tv.utils.other;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null或长度为0
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
