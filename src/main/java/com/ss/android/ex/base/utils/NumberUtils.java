/*
 * Numeric helpers: formatting cents as yuan, half-up rounding to float, trimming trailing zeros
 * from decimal strings, and parsing that returns the caller's default instead of throwing.
 */
package com.ss.android.ex.base.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 此类主要对数字相关的操作进行了封装
 */
public class NumberUtils {
    /**
     * 把分的货币转换成元并转成String，支持0.00的格式
     */
    public static String formatCentsAsString(long fen) {
        // Zero and negative amounts both print as "0". Whole yuan print without decimals (1500
        // gives "15"), and other amounts print with two places (1234 gives "12.34", 5 gives
        // "0.05").
        if (fen <= 0){
            return "0";
        }else if(fen % 100 ==0){
            return "" + fen/100;
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            return decimalFormat.format(fen/100.0);
        }
    }

    /**
     * 实现四舍五入，舍弃长位
     */
    public static float roundToFloat(double value){
        // new BigDecimal(double) keeps the exact binary value, and the half-up rounding applies to
        // that value: 1.005 is stored slightly below itself, so the result is 1.0, not 1.01.
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float roundToFloatWithScale(double value, int scale){
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 去掉小数末尾的0和.
     */
    public static String trimTrailingZeros(String num){
        if(TextUtils.isEmpty(num)){
            return num;
        }

        // 不是小数则直接返回
        if(!num.contains(".")){
            return num;
        }

        // A leading dot gets a 0 in front, then trailing zeros and a bare dot are cut, so ".50"
        // becomes "0.5" and "1.00" becomes "1".
        if(num.startsWith(".")){
            num = '0' + num;
        }

        while(num.endsWith("0")){
            num = num.substring(0, num.length() - 1);
        }

        if(num.endsWith(".")){
            num = num.substring(0, num.length() - 1);
        }
        return num;
    }

    public static int parseIntOrDefault(String intStr, int defaultValue){
        if(TextUtils.isEmpty(intStr)){
            return defaultValue;
        }

        try {
            // On a bad number the exception is printed and the caller's default is kept, so "12a"
            // returns defaultValue.
            defaultValue = Integer.parseInt(intStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    public static double parseDoubleOrDefault(String doubleStr, double defaultValue){
        if(TextUtils.isEmpty(doubleStr)){
            return defaultValue;
        }

        try {
            defaultValue = Double.parseDouble(doubleStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    public static long parseLongOrDefault(String longStr, long defaultValue){
        if(TextUtils.isEmpty(longStr)){
            return defaultValue;
        }

        // Every char must be a digit, so a signed value such as "-5" returns the default. A digit
        // string beyond the long range still reaches parseLong, throws there, and also yields the
        // default.
        char[] charArray = longStr.toCharArray();
        for(char item : charArray){
            if(!Character.isDigit(item)){
                return defaultValue;
            }
        }

        try {
            defaultValue = Long.parseLong(longStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return defaultValue;
    }
}
