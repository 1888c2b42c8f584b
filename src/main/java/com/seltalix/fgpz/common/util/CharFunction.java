package com.seltalix.fgpz.common.util;

import com.seltalix.utilslibrary.util.GsonUtils;
import java.util.List;

public class CharFunction {

    /**
     * 汉字转换为Unicode编码
     * @param f 字符串
     */

    public static String Cn2UniCode(String f) {
        StringBuffer bf = new StringBuffer();

        char[] chars = f.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            if (chars[i] > 255) {
                String hex = Integer.toHexString(chars[i]);
                if (hex.length() == 1) {
                    bf.append("\\u000" + hex);
                } else if (hex.length() == 2) {
                    bf.append("\\u00" + hex);
                } else if (hex.length() == 3) {
                    bf.append("\\u0" + hex);
                } else if (hex.length() == 4) {
                    bf.append("\\u" + hex);
                }
            } else
                bf.append(chars[i]);
        }
        return bf.toString();
    }

    /**
     * Unicode解码为汉字字符串编码
     * @param cc Unicode编码
     */
    public static String UniCode2Cn(String cc) {
        int len = cc.length();
        StringBuffer sb = new StringBuffer(len);
        int i = 0;
        while (i < len) {
            char c = cc.charAt(i++);
            if (c == '\\') {
                c = cc.charAt(i++);
                if (c == 'u') {
                    int value = 0;
                    for (int j = 0; j < 4; j++) {
                        c = cc.charAt(i++);
                        switch (c) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + (int) c - 48;
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + (int) c - 65;
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + (int) c - 97;
                                break;
                            default:
                                throw new IllegalArgumentException(
                                        "Malformed      encoding.");
                        }
                    }
                    sb.append((char) value);
                } else {
                    if (c == 't') {
                        c = '\t';
                    } else if (c == 'r') {
                        c = '\r';
                    } else if (c == 'n') {
                        c = '\n';
                    } else if (c == 'f') {
                        c = '\f';
                    }
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * 转换对象为JSON
     *
     * @param object
     * @return
     */
    public static String toJSONString(Object object) {
        return  object==null?null:GsonUtils.INSTANCE.toJson(object);
    }


    /**
     * 转换Json字符串为对象
     *
     * @param jsonString
     * @param pojoCalss
     * @return
     */
    public static <T> T parseObject(String jsonString,
                                    Class<T> pojoCalss) {
        return StringUtils.isNotBlank(jsonString) ? GsonUtils.INSTANCE.fromJsonToBean(jsonString, pojoCalss) : null;
    }

    /**
     * 转换JSON为List
     *
     * @param jsonString
     * @param pojoCalss
     * @return
     */
    public static <T> List<T> parseList(String jsonString,
                                        Class<T> pojoCalss) {
        return GsonUtils.INSTANCE.fromJsonToList(jsonString, pojoCalss);
    }

}
