/*
 * Small helpers for paging and display: one tests whether a fetched list fills a whole page, the
 * other pads a number below 10 with a leading zero, so 7 becomes "07" and 12 stays "12".
 */
package com.seltalix.fgpz.common;

import com.seltalix.fgpz.common.util.ListUtils;

import java.util.List;

/**
 * 帮助类
 */
public class CommonUtils {

    public static boolean isLatsPage(List list){
        if(ListUtils.isEmpty(list)){
            return false;
        }
        // A null or empty list returns false before this point, so true means the list holds at
        // least PAGE_SIZE items.
        if(list.size()>=Constant.INSTANCE.getPAGE_SIZE()){
            return true;
        }
        return false;
    }
    public static String numToString(long num) {
        String value ;
        if (num >= 10) {
            value =num+"";
        } else {
            value="0"+num;
        }
        return value;
    }


}
