/*
 * Small helpers for null-safe equality and for boxing primitive long and int arrays one element at
 * a time.
 */
package com.seltalix.fgpz.common.util;

/**
 * 对象工具类
 */
public class ObjectUtils {

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean isEquals(Object actual, Object expected) {
        return actual == expected || (actual != null && actual.equals(expected));
    }

    /**
     * Returns a new boxed array of the same length. An empty source gives an empty array, and a
     * null source throws.
     */
    public static Long[] transformLongArray(long[] source) {
        Long[] destin = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            destin[i] = source[i];
        }
        return destin;
    }

    public static Integer[] transformIntArray(int[] source) {
        Integer[] destin = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            destin[i] = source[i];
        }
        return destin;
    }
}
