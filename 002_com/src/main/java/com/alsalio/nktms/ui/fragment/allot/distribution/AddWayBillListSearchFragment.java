/*
 * A search-screen variant whose removal only drops checked rows from the in-memory list and makes
 * no server call.
 */
package com.alsalio.nktms.ui.fragment.allot.distribution;

import java.util.List;

/**
 * 添加按钮的返回到搜索界面，不调用接口
 */
public class AddWayBillListSearchFragment extends AllotAlreadyWayBillListSearchFragment {

    @Override
    protected void apiAdjustAllot(List<Integer> listCommitOrders) {
        //新增的，不需要提交到服务器
        updateListResultsData();
    }

}
