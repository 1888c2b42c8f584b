/*
 * Input validators for form fields, plus a guard against repeated clicks. The text checks keep no
 * state and mostly trim before testing. The click guard keeps the time of the last accepted click
 * in a static field shared by every caller.
 */
package com.seltalix.fgpz.common.util;

public class Check {
    /**
     * @param str
     * @return true false
     * @Title: isPass
     * @Description: (判断输入密码是否符合6位以上长度规范)
     */
    public static boolean isPassWord(String str) {
        // Length is counted after trimming, so "  abcde " has five characters and fails.
        return (StringUtils.isNotBlank(str)&&str.trim().length() >= 6);
    }

    /**
     * @param str
     * @return true false
     * @Title: checkIsWordsNum
     * @Description: (验证输入是否数字和字母任意组合)
     */
    public static boolean checkIsWordsNum(String str) {
        if (str != null) {
            String validate = "^[A-Za-z0-9]+$";
            // String.matches needs the whole trimmed text to match, and the + means an empty
            // string fails.
            return str.trim().matches(validate);
        }
        return false;
    }

    /**
     * @param str
     * @return true false
     * @Title: checkIsPhone
     * @Description: (验证手机号输入)
     */
    public static boolean checkIsPhone(String str) {
        if (str != null) {
            // An optional leading 0, then 13 to 19, then nine digits: "13812345678" and
            // "013812345678" both pass.
            return str.trim().matches("^0{0,1}(13|14|15|16|17|18|19)\\d{9}$");
        }
        return false;
    }

    public static boolean nameCheck(String name){

        // Unlike isPassWord, the length is counted before trimming, so surrounding spaces count
        // toward the 2 to 15 range.
        if (StringUtils.isNotBlank(name)&&name.length()>=2&&name.length()<=15) {
            return true;
        }
        return false;
    }
    public static boolean addressCheck (String address){
        if (StringUtils.isNotBlank(address)&&address.length()>=5&&address.length()<=60) {
            return true;
        }
        return false;
    }
    //判断是否为邮编
    public static boolean checkPost(String post){
        // A null post throws NullPointerException. Since matches covers the whole string, only six
        // digits whose first digit is not 0 pass.
        return post.matches("[1-9]\\d{5}(?!\\d)");
    }
    // 两次点击按钮之间的点击间隔不能少于2000毫秒
    private static long lastClickTime;
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // On the first call lastClickTime is 0, so the gap is huge and the call returns false. A
        // gap of zero or less also counts as a new click.
        if ( 0 < timeD && timeD < 2000) {
            return true;
        }
        // The time is updated only for an accepted click, so repeated fast clicks do not extend
        // the 2000 ms window.
        lastClickTime = time;
        return false;
    }


}
