/*
 * Validates scanned codes against fixed formats: numeric order barcodes with an embedded yyMMdd
 * date and an optional three-digit suffix, CB-prefixed numbers, and intent codes. An intent code
 * is either a plain digit string or a W-prefixed letter tag tied to the current user's cid
 * followed by digits. Date checks parse six digits with SimpleDateFormat and then compare year,
 * month and day back against the text, because lenient parsing would otherwise roll values like
 * month 13 over. Caught parse and number exceptions are printed and turned into false or a Duo of
 * nulls.
 */
package com.alsalio.nktms.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alsalio.nktms.config.MainConfig;
import com.alsalio.normandie.utils.ValidateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 一些常用的校验方法工具类
 */
public class VerifyUtil {

    private VerifyUtil() {
    }

    /**
     * description: 验证是否该单号是正确单号
     * @param barcode
     * @return
     */
    public static Duo verifyOrderCode(String barcode) {
        try {
            // The length is checked before trimming, so surrounding spaces count toward the
            // 13-character minimum.
            if (TextUtils.isEmpty(barcode) || barcode.length() < 13){
                return new Duo<>(null, null);
            }
            barcode = barcode.trim();
            int codeLen = barcode.length();
            // Example: 1223010512345007 (16 digits) loses its last three characters, leaving
            // 1223010512345, whose digits 230105 form a valid date, so the result is
            // (1223010512345, 7). If the stripped form fails but the whole barcode passes, the
            // suffix is null. If neither passes, both values are null.
            String orderNumber = barcode.substring(0,codeLen - 3);
            if (isOldOrder(orderNumber)){//验证是否是旧的单号逻辑
                return new Duo<>(orderNumber, Integer.parseInt(barcode.substring(codeLen - 3, codeLen)));
            }else if (isOldOrder(barcode)){
                return new Duo<>(barcode, null);
            }else {
                return new Duo<>(null, null);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return new Duo<>(null, null);
    }

    /**
     * description:验证是否是新的单号类型
     * @param orderNumber
     * @return
     */
    private static boolean isNewOrder(String orderNumber){
        try {
            if (orderNumber.length() < 14){
                return false;
            }
            // Check-digit test: walking leftward from the second-to-last digit, the i-th digit
            // gets weight 2^(i+1), and the expected last digit is (11 - sum % 10) % 10. Example:
            // thirteen zeros followed by 1 gives sum 0 and check 11 % 10 = 1, so it passes. Making
            // the thirteenth digit 3 gives sum 6 and a required check digit of 5.
            int len = orderNumber.length() - 1;
            int sum = 0;
            for (int i = 0; i < len; i++){
                //这个方法可转换成数字类型
                int d = Character.digit(orderNumber.charAt(len - (i + 1)), 10);
                if (d != 0){
                    // Math.pow returns a double, and the compound assignment narrows the total
                    // back to int.
                    sum += d * Math.pow(2, i + 1);
                }
            }
            int n = (11 - (sum % 10)) % 10;//把最末尾数字作为校验码，先把数据前面的数字进行一系列运算，和最末尾只进行比较。
            int ln = Character.digit(orderNumber.charAt(len), 10);
            if (n == ln) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * description:验证是否是旧的单号类型
     * @param orderNumber
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private static boolean isOldOrder(String orderNumber){
        try {
            // The length is read before the empty test, so a null argument throws here; the final
            // catch then makes the method return false.
            int codeLen = orderNumber.length();
            if (TextUtils.isEmpty(orderNumber) || codeLen < 13){
                return false;
            }
            // orderNumberLen is how far the text exceeds 13 characters, so the six date digits
            // always start 11 characters from the end. With 13 characters they sit at positions 2
            // to 7, and with 15 characters at positions 4 to 9.
            int orderNumberLen = codeLen - 13;
            if (!ValidateUtil.validateNumeric(orderNumber)){
                return false;
            }
            String value = orderNumber.substring(2 + orderNumberLen, 8 + orderNumberLen);
            // SimpleDateFormat is lenient by default, so 231305 parses to a date in January 2024.
            // The year, month and day comparisons below reject such roll-overs.
            Date date = new SimpleDateFormat("yyMMdd").parse(value);// 通过单号中的日期部分获取时间
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            String year = new StringBuilder(String.valueOf(calendar.get(Calendar.YEAR))).toString();
            year = year.substring(year.length() - 2);// 通过时间获取两位年份
            // 判断单号年份是否匹配
            if (!year.equals(orderNumber.substring(2 + orderNumberLen, 4 + orderNumberLen))) {
                return false;
            } else {
                // 判断单号月份是否匹配
                int month = calendar.get(Calendar.MONTH) + 1;// 通过时间获取月份
                if (month != Integer.parseInt(orderNumber.substring(4 + orderNumberLen, 6 + orderNumberLen)))
                    return false;
                else {
                    // 判断单号天份是否匹配
                    int day = calendar.get(Calendar.DATE);// 通过时间获取日
                    if (day == Integer.parseInt(orderNumber.substring(6 + orderNumberLen, 8 + orderNumberLen)))
                        return true;
                    else return false;
                    }
                }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 验证CB单号(聚合跟单)
     *
     * @param cbNumber
     * @return
     */
    public static boolean isCBNumber(String cbNumber) {
        // Example: CB23010512345 passes because 230105 round-trips as year 23, month 1, day 5, and
        // the rest, 12345, must pass validateNumeric. Date text that fails to parse returns false
        // at once.
        if (!TextUtils.isEmpty(cbNumber) && cbNumber.length() >= 13) {
            if (!cbNumber.startsWith("CB")) {
                return false;
            }
            String bk = cbNumber.substring(2, 8);
            Date date = null;
            try {
                date = new SimpleDateFormat("yyMMdd", Locale.getDefault()).parse(bk);
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            String year = new StringBuilder(String.valueOf(calendar
                    .get(Calendar.YEAR))).toString();
            String rightyear = year.substring(year.length() - 2, year.length());
            try {
            // 判断单号年份是否匹配
            if (!rightyear.equals(bk.substring(0, 2))) {
                return false;
            } else {
                // 判断单号月份是否匹配
                int month = calendar.get(Calendar.MONTH) + 1;// 通过时间获取月份
                if (month != Integer.parseInt(cbNumber.substring(4, 6))) {
                    return false;
                } else {
                    // 判断单号天份是否匹配
                    int day = calendar.get(Calendar.DATE);// 通过时间获取日
                    if (day != Integer.parseInt(cbNumber.substring(6, 8))) {
                        return false;
                    } else {
                        boolean result = ValidateUtil.validateNumeric(cbNumber.substring(8, cbNumber.length()));
                        if (!result) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }
            }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 验证意向码是否有效
     */
    public static boolean isIntentNumber(String barcode) {
        if (TextUtils.isEmpty(barcode)) return false;
        // A short code is accepted first, so a digit string of five or more characters never
        // reaches the per-user tag check.
        if (isShortNumber(barcode)) return true;
        if (isFullNumber(barcode)) return true;
        return false;
    }

    /**
     * 是否是完整码
     */
    private static boolean isFullNumber(String barcode) {
        if (barcode.length() < 2) return false;
        // Example: for a user whose cid ends in 0026, WBB12345 splits into WBB and 12345. The tag
        // BB matches checkSecondCode and 12345 is a short number, so the code passes.
        String[] splits = splitNumber(barcode);
        String prefix = splits[0];
        if (!prefix.startsWith("W")) return false;
        prefix = prefix.substring(1, prefix.length());
        if (!checkSecondCode(prefix)) return false;
        if (!isShortNumber(splits[1])) return false;
        return true;
    }

    /**
     * 截取单号的字符部分，数字部分
     */
    private static String[] splitNumber(String code) {
        // 过滤字符，截取数字
        String regex = "[A-Z]";
        Pattern p = Pattern.compile(regex);
        int len = code.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            char c = code.charAt(i);
            // Only the leading run of uppercase A to Z goes into the prefix, and scanning stops at
            // the first other character, so any later letters stay in the second part. A code with
            // no leading letters gets an empty prefix.
            if (p.matcher(String.valueOf(c)).find()) {
                sb.append(c);
            } else {
                break;
            }
        }
        String prefix = sb.toString();
        sb.setLength(0);
        sb.append(code.substring(prefix.length(), len));
        String[] splits = new String[2];
        splits[0] = prefix;
        splits[1] = sb.toString();
        return splits;
    }

    private static boolean checkSecondCode(String secondCode) {
        String randomChars = "ABDEFGHIJKLNMOPQRSTUVWXYZ";
        // 用户cid后4位按字母表长度进制转换为字母编码
        long md5Id = MainConfig.getInstance().getUserCid() % 10000;
        long a = md5Id;
        int pos = 0;
        StringBuilder sb = new StringBuilder();
        int len = randomChars.length();
        // a is set to -1 after the final symbol to end the loop, so a value of 0 still emits one
        // symbol, A.
        while (a >= 0) {
            if (a < len) {
                sb.append(randomChars.charAt((int) a));
                a = -1;
            } else {
                pos = (int) (a % len);
                sb.append(randomChars.charAt(pos));
                a = (a - pos) / len;
            }
        }
        String origin = sb.reverse().toString();
        if (secondCode.equals(origin)) return true;

        return false;
    }

    /**
     * 是否是短码
     *
     * @param barcode
     * @return
     */
    private static boolean isShortNumber(String barcode) {
        // Five characters is the minimum length; the rule for what counts as numeric comes from
        // ValidateUtil.
        if (barcode.length() < 5) return false;
        if (!ValidateUtil.validateNumeric(barcode)) return false;
        return true;
    }


}
