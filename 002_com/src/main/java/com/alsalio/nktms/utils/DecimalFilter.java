/*
 * Input filter that accepts only a plain decimal with at most one dot, up to seven integer digits
 * and up to two fraction digits.
 */
package com.alsalio.nktms.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class DecimalFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Returning the text being replaced leaves the field unchanged, which rejects the edit;
		// returning null accepts the edit as typed.
		CharSequence subSequence = dest.subSequence(dstart, dend);
		String inputStr = source.toString();
		String prefix = dest.subSequence(0, dstart).toString();
		String suffix = dest.subSequence(dend, dest.length()).toString();
		// A dot is rejected if the text around the edit already has one. Otherwise only the first
		// dot is removed before the digit check, so 1.2.3 still fails that check.
		if(inputStr.contains(".")){
			if(prefix.contains(".") || suffix.contains(".")){
				return subSequence;
			}
			inputStr = inputStr.replaceFirst("\\.", "");
		}
		if(!TextUtils.isDigitsOnly(inputStr)){
			return subSequence;
		}
		// Lengths are checked on the text as it would read after the edit: appending 45 to 12.3
		// gives 12.345, and its three fraction digits reject the edit. A deletion passes the digit
		// check with an empty source and is judged the same way.
		String input = prefix + source.toString() + suffix;
		String[] decimalPartArray = input.split("\\.");
		int length1 = 0;
		int length2 = 0;
		if(decimalPartArray.length > 0){
			length1 = decimalPartArray[0].length();
		}
		if(decimalPartArray.length > 1){
			length2 = decimalPartArray[1].length();
		}
		// 整数部分最多7位，小数部分最多2位
		if(length1 <= 7 && length2 <= 2){
			return null;
		}
		return subSequence;
	}

}
