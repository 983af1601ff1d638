/*
 * Billing units with numeric codes and display names. getItemTxt prefixes the name with a per-unit
 * price label, e.g. 元 / 公斤 for UNIT_WEIGHT.
 */
package com.alsalio.nktms.utils;

import com.alsalio.nktms.common.annotation.ItemText;

import java.util.ArrayList;
import java.util.List;

public enum MakeUnit {

	UNIT_PIECE(1, "件"), UNIT_VOLUME(2, "方"), UNIT_WEIGHT(3, "公斤");

	private static final List<MakeUnit> unitTypes = new ArrayList<MakeUnit>();
	Integer mStatu;
	String mName;

	private MakeUnit(Integer statu, String name) {
		this.mStatu = statu;
		this.mName = name;
	}

	public int getStatus() {
		return this.mStatu != null ? mStatu : 0;
	}

	@ItemText
	public String getItemTxt() {
		return String.format("元 / %s", mName);
	}

	/**
	 * For example, 2 gives 方, and an unknown code gives an empty string.
	 */
	public static String getUnitNameByStatus(int statu) {
		for (MakeUnit unit : getUnitTypes()) {
			if (unit.mStatu == statu) {
				return unit.mName;
			}
		}
		return "";
	}

	public static List<MakeUnit> getUnitTypes() {
		// Fills the shared list on first use and then always returns that same instance.
		if (unitTypes.size() > 0) {
			return unitTypes;
		}
		unitTypes.clear();
		unitTypes.add(UNIT_PIECE);
		unitTypes.add(UNIT_VOLUME);
		unitTypes.add(UNIT_WEIGHT);
		return unitTypes;
	}
}
