/*
 * Finds a value's neighbour in an array: the generic lookups take the first element equal to value
 * by ObjectUtils.isEquals and return the one before or after it. At either end they wrap around
 * when loop is true and otherwise return the default, which is null in the shorter overloads. The
 * int[] and long[] overloads box the array through ObjectUtils and hand off to the generic forms.
 */
package com.seltalix.fgpz.common.util;

/**
 * 数组工具类
 */
public class ArrayUtils {

    /**
     * Throwing here blocks instantiation even through reflection.
     */
    private ArrayUtils() {
        throw new AssertionError();
    }

    public static <V> boolean isEmpty(V[] array) {
        return (array == null) || (array.length == 0);
    }

    /**
     * Example with {a, b, c}: value b gives a; value a gives c when loop is true, otherwise
     * defaultValue. Only the first match counts when value appears twice, and a value not present
     * returns defaultValue.
     */
    public static <V> V getLast(V[] array, V value, V defaultValue, boolean loop) {
        if (isEmpty(array)) return defaultValue;

        int index = -1;
        for (int i = 0; i < array.length; i++) {
            if (ObjectUtils.isEquals(value, array[i])) {
                index = i;
                break;
            }
        }

        if (index == -1) return defaultValue;
        if (index == 0) {
            return loop ? array[array.length - 1] : defaultValue;
        }
        return array[--index];
    }

    /**
     * Example with {a, b, c}: value b gives c; value c gives a when loop is true, otherwise
     * defaultValue.
     */
    public static <V> V getNext(V[] array, V value, V defaultValue, boolean loop) {
        if (isEmpty(array)) return defaultValue;

        int index = -1;
        for (int i = 0; i < array.length; i++) {
            if (ObjectUtils.isEquals(value, array[i])) {
                index = i;
                break;
            }
        }

        if (index == -1) return defaultValue;
        if (index == (array.length - 1)) {
            return loop ? array[0] : defaultValue;
        }
        return array[++index];
    }

    public static <V> V getLast(V[] array, V value, boolean loop) {
        return getLast(array, value, null, loop);
    }

    public static <V> V getNext(V[] array, V value, boolean loop) {
        return getNext(array, value, null, loop);
    }

    /**
     * Unlike the generic form, an empty array throws IllegalArgumentException instead of returning
     * the default, and a null array fails on a.length with NullPointerException.
     */
    public static long getLast(long[] a, long value, long defaultValue, boolean loop) {
        if (a.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        Long[] array = ObjectUtils.transformLongArray(a);
        return getLast(array, value, defaultValue, loop);
    }

    public static long getNext(long[] a, long value, long defaultValue, boolean loop) {
        if (a.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        Long[] array = ObjectUtils.transformLongArray(a);
        return getNext(array, value, defaultValue, loop);
    }

    public static int getLast(int[] a, int value, int defaultValue, boolean loop) {
        if (a.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        Integer[] array = ObjectUtils.transformIntArray(a);
        return getLast(array, value, defaultValue, loop);
    }

    public static int getNext(int[] a, int value, int defaultValue, boolean loop) {
        if (a.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        Integer[] array = ObjectUtils.transformIntArray(a);
        return getNext(array, value, defaultValue, loop);
    }

}
