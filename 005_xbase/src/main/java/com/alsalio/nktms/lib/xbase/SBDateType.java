/*
 * Offers fixed date-range choices for a popup, each with a display label, and turns the chosen one
 * into start and end timestamp strings. getDate truncates the current time to local midnight and
 * steps back a whole number of days. It formats both bounds as yyyy-MM-dd with 00:00:00 or
 * 23:59:59 appended.
 */
package com.alsalio.nktms.lib.xbase;

import com.alsalio.nktms.lib.xbase.widget.IPopupDataObserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public enum SBDateType implements IPopupDataObserver {

	TODAY {// 今天
		@Override
		public String getItemTxt() {
			return "今天";
		}
	},
	YESTERDAY {// 昨天
		@Override
		public String getItemTxt() {
			return "昨天";
		}
	},
	WEEKDAY {// 最近7天
		@Override
		public String getItemTxt() {
			return "最近7天";
		}
	},
	MONTH30 {// 最近30天
		@Override
		public String getItemTxt() {
			return "最近30天";
		}
	},
	MONTH60 {// 最近60天
		@Override
		public String getItemTxt() {
			return "最近60天";
		}
	};

	/**
	 * getDateTypes fills this shared list once, and callers receive this same instance, not a
	 * copy.
	 */
	private static final List<SBDateType> types = new ArrayList<>();

	public static List<SBDateType> getDateTypes() {
		if (types.size() > 0)
			return types;
		types.clear();
		types.add(TODAY);
		types.add(YESTERDAY);
		types.add(WEEKDAY);
		types.add(MONTH30);
		types.add(MONTH60);
		return types;
	}

	public String[] getDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long time = calendar.getTimeInMillis();
		calendar.setTimeInMillis(time);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String day = format.format(new Date(calendar.getTimeInMillis()));
		String[] rst;
		String start = " 00:00:00";
		String end = " 23:59:59";
		switch (this) {
		case YESTERDAY:
			// YESTERDAY covers only the previous day, while the multi-day ranges run from the
			// earlier day's start to the end of today.
			calendar.setTimeInMillis(time - 24 * 3600 * 1000);
			day = format.format(new Date(calendar.getTimeInMillis()));
			rst = new String[]{day + start, day + end};
			break;
		case WEEKDAY:
			// 7 * 24 * 3600 * 1000 is 604,800,000, which still fits in an int.
			calendar.setTimeInMillis(time - 7 * 24 * 3600 * 1000);
			String sevenDaysAgo = format.format(new Date(calendar.getTimeInMillis()));
			rst = new String[]{sevenDaysAgo + start, day + end};
			break;
		case MONTH30:
			// The L suffix is needed here because 30 days is 2,592,000,000 ms, which is above the
			// int maximum of 2,147,483,647, so int arithmetic would overflow.
			calendar.setTimeInMillis(time - 30 * 24 * 3600 * 1000L);
			String thirtyDaysAgo = format.format(new Date(calendar.getTimeInMillis()));
			rst = new String[]{thirtyDaysAgo + start, day + end};
			break;
		case MONTH60:
			calendar.setTimeInMillis(time - 60 * 24 * 3600 * 1000L);
			String sixtyDaysAgo = format.format(new Date(calendar.getTimeInMillis()));
			rst = new String[]{sixtyDaysAgo + start, day + end};
			break;
		// TODAY falls through to here and gets today's start and end.
		default:
			rst = new String[]{day + " 00:00:00", day + " 23:59:59"};
			break;
		}
		return rst;
	}

}
