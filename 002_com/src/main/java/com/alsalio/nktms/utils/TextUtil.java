/*
 * Builds styled CharSequences by joining text fragments and attaching one color span and/or one
 * absolute-size span per fragment. The file also formats numbers as grouped decimals, Chinese
 * uppercase currency amounts, masked strings or trimmed decimals. The fragment methods compute
 * each fragment's start and end offsets as running sums of lengths and store them in entity
 * objects. They then hand those entities to private helpers that set the spans. The combined
 * method applies colors first and then sizes over the same text. Color and size arrays must be
 * exactly as long as the fragment list, or a RuntimeException is thrown.
 */
package com.alsalio.nktms.utils;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class TextUtil {


    /**
     * Holds one color span range; start is inclusive and end exclusive, both offsets into the
     * joined text.
     */
    public static class TextColorEntity {
        private int color;//颜色值
        private int end; //结束为止
        private int start;//开始为止

        TextColorEntity(int color, int start, int end) {
            this.color = color;
            this.start = start;
            this.end = end;
        }
    }

    // 自定义字体大小
    public static class TextSizeEntity {
        private int end;
        private int size;
        private int start;

        TextSizeEntity(int size, int start, int end) {
            this.size = size;
            this.start = start;
            this.end = end;
        }
    }

    public static CharSequence editTextColor(CharSequence content, TextColorEntity[] textStrEntity) {
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder(content);
        for (TextUtil.TextColorEntity textStrEntity2 : textStrEntity) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge uncolored; offsets
            // outside the content make setSpan throw.
            contentBuilder.setSpan(new ForegroundColorSpan(textStrEntity2.color),
                    textStrEntity2.start,
                    textStrEntity2.end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        // subSequence over the full length returns a new sequence that still carries the spans.
        return contentBuilder.subSequence(0, contentBuilder.length());
    }

    // 修改字体
    private static CharSequence editTextSize(CharSequence content, TextSizeEntity[] textStrEntity) {
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder(content);
        for (TextUtil.TextSizeEntity textStrEntity2 : textStrEntity) {
            // The second argument true makes the size a value in dp, so Android scales it by
            // screen density.
            contentBuilder.setSpan(new AbsoluteSizeSpan(textStrEntity2.size, true),
                    textStrEntity2.start,
                    textStrEntity2.end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return contentBuilder.subSequence(0, contentBuilder.length());
    }

    private static CharSequence editTextSizeAndColor(
            CharSequence content,
            TextColorEntity[] colorEntities,
            TextSizeEntity[] textSizeEntities) {
        // Colors are applied first; the size pass builds a new SpannableStringBuilder from the
        // colored text, which copies its spans, so both styles end up in the result.
        return editTextSize(editTextColor(content, colorEntities), textSizeEntities);
    }

    /**
     * 将文本片段拼接并按颜色着色后的CharSequence
     *
     * @param textColors 各片段的颜色值
     * @param textVals   文本片段
     */
    public static CharSequence editTextColor(final @ColorInt int[] textColors, CharSequence... textVals) {
        final int vLen = textVals.length;
        if (textColors.length != vLen) {
            throw new RuntimeException("colors's size must as long as texts's size");
        }
        StringBuilder content = new StringBuilder();
        int length = 0;
        TextColorEntity[] textStrEntities = new TextColorEntity[vLen];
        // Offsets accumulate per fragment. For example, fragments "ab" and "cde" give the ranges 0
        // to 2 and 2 to 5 in "abcde".
        for (int i = 0; i < vLen; i++) {
            content.append(textVals[i]);
            int end = length + textVals[i].length();
            textStrEntities[i] = new TextColorEntity(textColors[i], length, end);
            length = end;
        }
        return editTextColor(content, textStrEntities);
    }


    // 修改字体大小
    public static CharSequence editTextSize(final int[] textSizes, CharSequence... textVals) {
        final int vLen = textVals.length;
        if (textSizes.length != vLen) {
            throw new RuntimeException("sizes's size must as long as texts's size");
        }
        StringBuilder content = new StringBuilder();
        int length = 0;
        TextSizeEntity[] textStrEntities = new TextSizeEntity[vLen];
        for (int i = 0; i < vLen; i++) {
            content.append(textVals[i]);
            int end = length + textVals[i].length();
            textStrEntities[i] = new TextSizeEntity(textSizes[i], length, end);
            length = end;
        }
        return editTextSize(content, textStrEntities);
    }

    // 修改字体和颜色混合方法
    public static CharSequence editTextSizeAndColor(final int[] textSizes, final @ColorInt int[] textColors, CharSequence... textVals) {


        final int vLen = textVals.length;
        if (textColors.length != vLen) {
            throw new RuntimeException("colors's size must as long as texts's size");
        }
        if (textSizes.length != vLen) {
            throw new RuntimeException("sizes's size must as long as texts's size");
        }
        StringBuilder content = new StringBuilder();
        int length = 0;
        TextSizeEntity[] textSizeEntities = new TextSizeEntity[vLen];
        TextColorEntity[] colorEntities = new TextColorEntity[vLen];
        for (int i = 0; i < vLen; i++) {
            // A null fragment counts as empty text and gets a zero-length range at the current
            // offset, so later fragments keep their correct positions.
            content.append(textVals[i] != null ? textVals[i] : "");
            int end = length + (textVals[i] != null ? textVals[i].length() : 0);
            textSizeEntities[i] = new TextSizeEntity(textSizes[i], length, end);
            colorEntities[i] = new TextColorEntity(textColors[i], length, end);
            length = end;
        }
        return editTextSizeAndColor(content, colorEntities, textSizeEntities);
    }


    /**
     * 自定义 SpannableString 字体大小
     *
     * @param start    字体 开始 位置
     * @param end      字体 结束 位置
     * @param size     字体大小值 （不需要转 sp）
     */
    public static SpannableString getSpannableString(Context mContext, String title, int start, int end, int size) {
        SpannableString mSpannableString = new SpannableString(title);
        // Unlike editTextSize, the size is converted from sp to pixels here, and the span uses
        // pixels.
        mSpannableString.setSpan(new AbsoluteSizeSpan(sp2px(mContext, size)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpannableString;
    }


    private static int sp2px(Context mContext, int sp) {
        float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 14sp at a
        // scaledDensity of 2.75 gives 38.5 + 0.5, which truncates to 39.
        return (int) (sp * scale + 0.5f);
    }

    public static String formatTosepara(float data) {
        // Always shows two decimals with thousands grouping, for example 1234.5f becomes
        // "1,234.50". Values below 1 print no leading digit, so 0.5f becomes ".50". Separators
        // follow the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("#,###.00");
        //格式化小数
        String p = decimalFormat.format(data);
        //返回String类型
        return p;
    }

    public static String formatTosepara(int data) {
        // Groups every three digits, for example 1234567 becomes "1,234,567".
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        String p = decimalFormat.format(data);
        //返回String类型
        return p;
    }

    public static String digitUppercase(double n) {
        String fraction[] = {"角", "分"};
        String digit[] = {"零", "壹", "贰", "叁", "肆",
                "伍", "陆", "柒", "捌", "玖"};
        String unit[][] = {{"元", "万", "亿"},
                {"", "拾", "佰", "仟"}};

        // The sign is kept as a prefix and the rest of the method works on the absolute value.
        String head = n < 0 ? "负" : "";
        n = Math.abs(n);

        String s = "";
        for (int i = 0; i < fraction.length; i++) {
            // Reads the tenths digit, then the hundredths digit, using BigDecimal to avoid binary
            // rounding. A zero digit and its unit are dropped, so 1234.56 gives "伍角陆分". When both
            // digits are zero, s ends up empty and becomes "整".
            s += (digit[BigDecimal.valueOf(n).movePointRight(i + 1).setScale(0, RoundingMode.FLOOR).remainder(BigDecimal.TEN).intValue()] + fraction[i]).replaceAll("(零.)+", "");
        }
        if (s.length() < 1) {
            s = "整";
        }
        int integerPart = (int) Math.floor(n);

        // Each outer pass takes four integer digits under the units 元, 万 and 亿. The inner loop
        // always runs four times for a nonzero n, filling missing higher digits with zeros, and
        // the int cast limits the integer part to the int range.
        for (int i = 0; i < unit[0].length && integerPart > 0; i++) {
            String p = "";
            for (int j = 0; j < unit[1].length && n > 0; j++) {
                p = digit[integerPart % 10] + unit[1][j] + p;
                integerPart = integerPart / 10;
            }
            // Drops trailing zeros from the group and turns an all-zero group into a single zero.
            // Tracing 1234.56: the first pass builds "壹仟贰佰叁拾肆", adds "元" and the fraction text,
            // then stops because integerPart has reached 0.
            s = p.replaceAll("(零.)*零$", "").replaceAll("^$", "零") + unit[0][i] + s;
        }
        // Final cleanup: zeros just before 元 are removed, leading zeros are removed, runs of zeros
        // become one zero, and a lone "整" (input 0) becomes "零元整".
        return head + s.replaceAll("(零.)*零元", "元")
                .replaceFirst("(零.)+", "")
                .replaceAll("(零.)+", "零")
                .replaceAll("^整$", "零元整");
    }


    public static String getHideNumber(int start, int end, String number) {

        if (TextUtils.isEmpty(number)) return "";
        int len = number.length();
        // Returns the input unchanged when start plus end covers the whole string, so nothing is
        // masked.
        if (start + end >= len) return number;

        StringBuilder numberBuilder = new StringBuilder();
        numberBuilder.append(number, 0, start);

        // Replaces the middle characters with stars. For example, start 3 and end 4 turn
        // "13812345678" into "138****5678".
        for (int i = start; i < len - end; i++) {
            numberBuilder.append("*");
        }

        numberBuilder.append(number, len - end, len);

        return numberBuilder.toString();
    }

    /**
     * 保留两位小数
     */
    public static String formatRound2(double value) {

        // Keeps at most two decimals and drops trailing zeros: 3.10 becomes "3.1" and 2.0 becomes
        // "2". Rounding uses DecimalFormat's default, HALF_EVEN.
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        return decimalFormat.format(value);
    }

    /***
     * 去除小数点后的冗余0, 如果都为0则不显示小数点精度，直接显示整数
     */
    public static String removeRedundantZero(double decimal) {
        String value = String.valueOf(decimal);

        if (value.contains(".")) {
            // Strips trailing zeros, then a dangling point. For example, 3.0 prints as "3.0",
            // becomes "3." and then "3", while 2.5 stays "2.5".
            value = value.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
        return value;
    }
}
