/*
 * Payment types with numeric codes and names shown in selectors. getPayTypes fills one shared list
 * in declaration order on first use. Its codes run 1, 2, 4, 3, 5, 6, so a list index differs from
 * a code. getMakeBillPayTypes filters that list by the codes switched on in MakeConfig, and
 * findPayType maps a code to its list index.
 */
package com.alsalio.nktms.utils;

import android.util.SparseBooleanArray;

import com.alsalio.nktms.annotation.DialogData;
import com.alsalio.nktms.config.MakeConfig;

import java.util.ArrayList;
import java.util.List;

public enum PayType {

	IMMEDIATE_PAY(1, "现付"), ARRIVED_PAY(2, "到付"), MONTH_PAY(4, "月结"), BACK_PAY(
			3, "回单付"), CARGOPRICE_PAY(5, "货款扣"), ARRIVED_MONTH_PAY(6, "到付月结");

	private static final List<PayType> payTypes = new ArrayList<PayType>();
	public Integer mStatu;
	public String mName;

	private PayType(Integer key, String name) {
		this.mStatu = key;
		this.mName = name;
	}

	/** 选择器中显示的名称 */
	@DialogData
	public String getSelectorTxt() {
		return mName;
	}

	private static List<PayType> getPayTypes() {

		if (payTypes.size() > 0) {
			return payTypes;
		}

		payTypes.clear();
		payTypes.add(IMMEDIATE_PAY);
		payTypes.add(ARRIVED_PAY);
		payTypes.add(MONTH_PAY);
		payTypes.add(BACK_PAY);
		payTypes.add(CARGOPRICE_PAY);
		payTypes.add(ARRIVED_MONTH_PAY);

		return payTypes;
	}

	/** 可用的付款类型 */
	public static List<PayType> getMakeBillPayTypes() {

		final List<PayType> retPayTypes = new ArrayList<PayType>();

		final SparseBooleanArray sparseBooleanArray = MakeConfig.getConfig().getPaymentTypes();
		final List<PayType> payTypes = getPayTypes();

		// An empty config returns the shared list itself, not a copy.
		if (sparseBooleanArray.size() == 0) {
			return payTypes;
		}

		for (int i = 0, size = payTypes.size(); i < size; i++) {
			final PayType payType = payTypes.get(i);

			// Codes absent from the config read as false and are left out; the kept types stay in
			// list order.
			if (sparseBooleanArray.get(payType.mStatu)) {
				retPayTypes.add(payType);
			}
		}

		return retPayTypes;
	}

	public static android.util.Pair<Integer, PayType> findPayType(int statu) {
		List<PayType> payTypes = getPayTypes();

		for (int i = 0, size = payTypes.size(); i < size; i++) {
			PayType payType = payTypes.get(i);
			if (payType.mStatu == statu) {
				return new android.util.Pair<Integer, PayType>(i, payType);
			}
		}
		// For example, code 4 gives (2, MONTH_PAY), and an unknown code falls back to (0,
		// IMMEDIATE_PAY).
		return new android.util.Pair<Integer, PayType>(0, payTypes.get(0));
	}
}
