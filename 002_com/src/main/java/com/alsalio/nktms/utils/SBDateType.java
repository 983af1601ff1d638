/*
 * Preset search ranges with display text. getDate turns a preset into a pair of start and end
 * strings, each a yyyy-MM-dd day from local midnight plus a fixed time. getDateTypes and
 * getDateTypesAllData both refill one shared static list and return it, so a list obtained earlier
 * changes when either method is called again. Neither list includes ALLTIME.
 */
package com.alsalio.nktms.utils;

import com.alsalio.nktms.annotation.PopupData;
import com.alsalio.nktms.common.annotation.ItemText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 搜索日期类型
 */
public enum SBDateType {

    TODAY("今天"),
    YESTERDAY("昨天"),
    WEEKDAY("最近7天"),
    MONTH30("最近30天"),
    MONTH60("最近60天"),
    MONTH60BEFORE("60天以前"),
    ALLTIME("全部");

    private static final List<SBDateType> dateTypes = new ArrayList<SBDateType>();

    private String itemText;

    private SBDateType(String itemText) {
        this.itemText = itemText;
    }

    @ItemText
    @PopupData
    public String getItemTxt() {
        return itemText;
    }

    public static List<SBDateType> getDateTypes() {
        // This list leaves out both MONTH60BEFORE and ALLTIME.
        dateTypes.clear();
        dateTypes.add(TODAY);
        dateTypes.add(YESTERDAY);
        dateTypes.add(WEEKDAY);
        dateTypes.add(MONTH30);
        dateTypes.add(MONTH60);
        return dateTypes;
    }

    public static List<SBDateType> getDateTypesAllData()
    {
        dateTypes.clear();
        dateTypes.add(TODAY);
        dateTypes.add(YESTERDAY);
        dateTypes.add(WEEKDAY);
        dateTypes.add(MONTH30);
        dateTypes.add(MONTH60);
        dateTypes.add(MONTH60BEFORE);
        return dateTypes;
    }

    public String[] getDate() {
        Calendar calendar = Calendar.getInstance();
        // Truncating to local midnight makes every day offset below land on the start of a day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayTimestamp = calendar.getTimeInMillis();
        calendar.setTimeInMillis(todayTimestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String today = sdf.format(new Date(calendar.getTimeInMillis()));

        String[] dateRanges;
        switch (this) {
            case TODAY:
                dateRanges = new String[]{today + " 00:00:00", today + " 23:59:59"};
                break;
            case YESTERDAY:
                // Subtracting one day of milliseconds gives a range that covers all of yesterday.
                calendar.setTimeInMillis(todayTimestamp - (1000 * 3600 * 24));
                String yesterday = sdf.format(new Date(calendar.getTimeInMillis()));
                dateRanges = new String[]{yesterday + " 00:00:00", yesterday + " 23:59:59"};
                break;
            case WEEKDAY:
                // The start is 7 days before today, so the range spans 8 calendar days including
                // today.
                calendar.setTimeInMillis(todayTimestamp - (1000 * 3600 * 24 * 7));
                String lastWeek = sdf.format(new Date(calendar.getTimeInMillis()));
                dateRanges = new String[]{lastWeek + " 00:00:00", today + " 23:59:59"};
                break;
            case MONTH30:
                // The L suffix makes this product a long: 30 days is 2,592,000,000 ms, which is
                // beyond the int maximum of 2,147,483,647.
                calendar.setTimeInMillis(todayTimestamp - (1000 * 3600 * 24 * 30L));
                String lastMonth = sdf.format(new Date(calendar.getTimeInMillis()));
                dateRanges = new String[]{lastMonth + " 00:00:00", today + " 23:59:59"};
                break;
            case MONTH60:
                calendar.setTimeInMillis(todayTimestamp - (1000 * 3600 * 24 * 60L));
                lastMonth = sdf.format(new Date(calendar.getTimeInMillis()));
                dateRanges = new String[]{lastMonth + " 00:00:00", today + " 23:59:59"};
                break;
            case MONTH60BEFORE:
                // Uses the same cutoff day as MONTH60, but as the end of the range: it covers
                // everything up to that day's 23:59:59, starting from a fixed earliest date.
                calendar.setTimeInMillis(todayTimestamp - (1000 * 3600 * 24 * 60L));
                lastMonth = sdf.format(new Date(calendar.getTimeInMillis()));
                dateRanges = new String[]{"2015-01-01" + " 00:00:00", lastMonth + " 23:59:59"};
                break;
            case ALLTIME:
                // Both bounds are null rather than date strings.
                dateRanges = new String[]{null, null};
                break;
            default:
                dateRanges = new String[]{today + " 00:00:00", today + " 23:59:59"};
                break;
        }
        return dateRanges;
    }
}
