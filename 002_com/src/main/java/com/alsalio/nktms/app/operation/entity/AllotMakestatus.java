/*
 * Builds the allot-status filter options: 0 for all, and 2, 3 and 4, which match loading, in
 * transit and arrived in AllotModel.StatuVal. getListString takes its labels from the same list,
 * so both keep the same order.
 */
package com.alsalio.nktms.app.operation.entity;

import com.alsalio.nktms.common.annotation.ItemText;

import java.util.ArrayList;
import java.util.List;

/**
 *@描述:干线------调度状态
 */
public class AllotMakestatus {
	private static final int ALLOTALL = 0;
	public static final int ALLOTPEIZAI = 2;
	private static final int ALLOTTUZHONG = 3;
	private static final int ALLOTDAODA = 4;

	public int getStatus() {
		return status;
	}

	public int status;
	private String mName;
	private static final List<AllotMakestatus> types = new ArrayList<>();

	public AllotMakestatus(int status, String name) {
		this.status = status;
		this.mName = name;
	}

	@ItemText
	public String getItemTxt() {
		return mName;
	}


	/**
	 * Filled on the first call; later calls return the same static list.
	 */
	public static List<AllotMakestatus> getTypes() {
		if (types.size()>0) {
			return types;
		}else {
			types.clear();
			types.add(new AllotMakestatus(ALLOTALL, "全部状态"));
			types.add(new AllotMakestatus(ALLOTPEIZAI, "配载中"));
			types.add(new AllotMakestatus(ALLOTTUZHONG, "在途中"));
			types.add(new AllotMakestatus(ALLOTDAODA, "已到达"));
		}
		return types;
	}
	public static List<String> getListString(){
		List<String> strings = new ArrayList<>();
		for (AllotMakestatus makestatus: getTypes()){
			strings.add(makestatus.getItemTxt());
		}
		return strings;
	}
}
