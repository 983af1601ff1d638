/*
 * Enumerates date-range filter choices and turns each into a start and end timestamp string in
 * yyyy-MM-dd HH:mm:ss form, counted from local midnight today. Two list builders refill one shared
 * list, either with five choices or with those five plus the older-than-60-days choice. ALLTIME is
 * in neither list and maps to a pair of nulls.
 */
package com.alsalio.nktms.constants;

import com.alsalio.nktms.annotation.PopupData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public enum SBDateType {

    TODAY("今天"), YESTERDAY("昨天"), WEEKDAY("最近7天"), MONTH30("最近30天"), MONTH60("最近60天"),MONTH60BEFORE("60天以前"),ALLTIME("全部");

    SBDateType(String strStatu) {
        itemText = strStatu;
    }

    private String itemText;

    @PopupData
    public String getItemTxt() {
        return itemText;
    }

    private final static List<SBDateType> types = new ArrayList<SBDateType>();

    /**
     * Both builders clear and refill the same list instance, so a list returned earlier changes
     * whenever either builder is called again.
     */
    public static List<SBDateType> getDateTypes() {
        types.clear();
        types.add(TODAY);
        types.add(YESTERDAY);
        types.add(WEEKDAY);
        types.add(MONTH30);
        types.add(MONTH60);
        return types;
    }

    public static List<SBDateType> getDateTypesAllData() {
        types.clear();
        types.add(TODAY);
        types.add(YESTERDAY);
        types.add(WEEKDAY);
        types.add(MONTH30);
        types.add(MONTH60);
        types.add(MONTH60BEFORE);
        return types;
    }

    public String[] getDate() {
        // Truncating to midnight gives the anchor that every case counts back from.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);// 小时，在 24 小时时钟计数法中
        cal.set(Calendar.MINUTE, 0);// 分钟
        cal.set(Calendar.SECOND, 0);// 秒
        cal.set(Calendar.MILLISECOND, 0);// 毫秒
        // 今日起始
        long startTime = cal.getTimeInMillis();
        cal.setTimeInMillis(startTime);
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String[] todayTime = new String[2];
        String currentDate = todayTime[0] = bartDateFormat.format(new Date(cal.getTimeInMillis()));
        // todayTime holds today's full day, from 00:00:00 to 23:59:59; later cases reuse its end
        // value.
        todayTime[0] += " 00:00:00";
        todayTime[1] = currentDate + " 23:59:59";

        switch (this) {
        case TODAY:// 今天
            return todayTime;
        case YESTERDAY:// 昨天
            // One day is 86,400,000 ms, which still fits in an int.
            cal.setTimeInMillis(startTime - 1000 * 60 * 60 * 24);
            currentDate = bartDateFormat.format(new Date(cal.getTimeInMillis()));
            String startDateTime = currentDate;
            currentDate += " 00:00:00";
            String endDateTime = startDateTime + " 23:59:59";
            return new String[] { currentDate, endDateTime };
        case WEEKDAY:// 最近7天
            // Steps seven days back from today's midnight, so the range covers those seven days
            // plus today up to 23:59:59.
            cal.setTimeInMillis(startTime - 1000 * 60 * 60 * 24 * 7);
            currentDate = bartDateFormat.format(new Date(cal.getTimeInMillis()));
            startDateTime = currentDate;
            currentDate += " 00:00:00";
            endDateTime = todayTime[1];
            return new String[] { currentDate, endDateTime };
        case MONTH30:// 最近30天
            // The long literal is needed here: 30 days is 2,592,000,000 ms, above the int maximum
            // of 2,147,483,647, so int arithmetic would overflow.
            cal.setTimeInMillis(startTime - 1000L * 60 * 60 * 24 * 30);
            currentDate = bartDateFormat.format(new Date(cal.getTimeInMillis()));
            startDateTime = currentDate;
            currentDate += " 00:00:00";
            endDateTime = todayTime[1];
            return new String[] { currentDate, endDateTime };
        case MONTH60://最近60天
            cal.setTimeInMillis(startTime - 1000L * 60 * 60 * 24 * 60);
            currentDate = bartDateFormat.format(new Date(cal.getTimeInMillis()));// 60天前
            startDateTime = currentDate;
            currentDate += " 00:00:00";
            endDateTime = todayTime[1];
            return new String[] { currentDate, endDateTime };
        case MONTH60BEFORE://60天以前
            // Ends on the last second of the day 60 days back, the same day MONTH60 starts on, and
            // begins at a fixed constant start.
            cal.setTimeInMillis(startTime - 1000L * 60 * 60 * 24 * 60);
            currentDate = bartDateFormat.format(new Date(cal.getTimeInMillis()));// 60天前
            String date = "2015" + "-01-01";
            date += " 00:00:00";
            String enddate = currentDate + " 23:59:59";
            return new String[] { date, enddate };
        case ALLTIME://全部
            return new String[]{null,null};
        // Reached only by a constant without its own case, and returns today's range.
        default:
            return new String[] { todayTime[0], todayTime[1] };
        }
    }
}
