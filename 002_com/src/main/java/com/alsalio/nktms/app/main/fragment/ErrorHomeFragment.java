/*
 * Shows a three-column grid of exception-handling entries. Each entry is added only when AppConfig
 * grants its permission, then dropped if HomeFragment.switchedOn reports it turned off.
 * onViewCreated binds the views, fills the list in loadItems and builds the grid in
 * setupRecyclerView. refresh repeats the fill and either notifies the existing adapter or, if
 * setup never ran, builds it now. The grid and the empty-state text swap visibility depending on
 * whether any entry is left.
 */
package com.alsalio.nktms.app.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.ItemEntity;
import com.alsalio.nktms.config.AppConfig;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.DividerItemDecoration2;
import com.alsalio.normandie.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ErrorHomeFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private ErrorItemAdapter adapter;
    private List<ItemEntity> items;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = (TextView) view.findViewById(R.id.tv_error_empty_view);
        recyclerView.setNestedScrollingEnabled(false);
        loadItems();
        setupRecyclerView();
    }

    /**
     * Clears and refills the same list object instead of assigning a new one, so the instance
     * handed to the adapter in setupRecyclerView is the one refilled here. Entries are appended in
     * the fixed order of the checks below.
     */
    private void loadItems() {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        //添加模块
        if (AppConfig.getInstance().hasExceptionCargoPermission()) {
            items.add(new ItemEntity(201, R.mipmap.error_func_upload, "异常货"));
        }
        
        if (AppConfig.getInstance().hasModifyOrderPermission()) {
            items.add(new ItemEntity(202, R.mipmap.error_modify_order_icon, "改单申请"));
        }
        if (AppConfig.getInstance().hasFundChangePermission()) {
            items.add(new ItemEntity(203, R.mipmap.error_money_season_icon, "资金异动"));
        }
        if (AppConfig.getInstance().hasNoOwnerCargoPermission()) {
            items.add(new ItemEntity(204, R.mipmap.icon_error_no_main_cargo, "无主货"));
        }
        // Entries switched off in the menu editor stay off.
        for (Iterator<ItemEntity> i = items.iterator(); i.hasNext(); ) {
            if (!HomeFragment.switchedOn(i.next().getType())) i.remove();
        }
    }

    private void setupRecyclerView() {
        // With no attached activity nothing is built and adapter stays null, which is how refresh
        // knows to retry this whole setup later.
        if (getActivity() == null) return;
        adapter = new ErrorItemAdapter(this, getActivity(), R.layout.layout_imageview_and_textview, items);
        // Three columns: five entries fill one row and leave two in the second.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), 0, 1, getResources().getColor(R.color.line_gray_e0e0e0)));
        recyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), 1, 1, getResources().getColor(R.color.line_gray_e0e0e0)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ErrorItemClickListener(this));
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Null and empty are treated alike, so a user with none of the four permissions, or with
        // all of them switched off, sees only the empty text.
        if (items == null || items.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the views from onViewCreated to be bound, since both branches end up touching
     * recyclerView and emptyView.
     */
    public void refresh() {
        // 重新加载菜单项
        loadItems();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateEmptyState();
        } else {
            setupRecyclerView();
        }
    }
}
