/*
 * Shows the acceptance and duty-assignment details of one error record that arrives as a
 * serialized ErrorListBean, and lets the user pull to refresh them. newInstance stores the bean in
 * the fragment arguments, onCreate reads it back into mErrorDetail, and onViewCreated binds the
 * views and fills them through setupView. A pull refresh requests the detail again under
 * WHAT_DETAIL. A non-null reply replaces mErrorDetail and reruns setupView on the saved root view,
 * while a reply or an error both stop the spinner. A scroll listener enables pull-to-refresh only
 * while the scroll view is at its top, and onDestroyView removes it.
 */
package com.alsalio.nktms.ui.fragment.abnormal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.app.error.cargo.bean.ErrorDutyBean;
import com.alsalio.nktms.app.error.cargo.bean.ErrorListBean;
import com.alsalio.nktms.app.error.cargo.bean.ErrorRewardBean;
import com.alsalio.nktms.module.ErrorModule;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.TextUtil;

import java.util.List;

/**
 * 受理信息
 */

public class AcceptInfoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String ARG_PARAM1 = "param1";
    /**
     * Request code sent with the detail request and matched in onHandlerResult to pick out its
     * reply.
     */
    private final int WHAT_DETAIL = 6003;


    /**
     * Stays null when no arguments were given, in which case setupView leaves every view at its
     * layout default. Each non-null detail reply replaces it.
     */
    private ErrorListBean mErrorDetail;

    private SwipeRefreshLayout swipte_layoutView;
    private ScrollView scroll_view_id;
    /**
     * Root view kept so onHandlerResult can rerun setupView. It is null until onViewCreated, and a
     * reply that arrives before then is ignored.
     */
    private View view;
    /**
     * Held so onDestroyView can remove this same listener instance from the scroll view's tree
     * observer.
     */
    private ViewTreeObserver.OnScrollChangedListener mScrollListener;

    public AcceptInfoFragment() {

    }


    public static AcceptInfoFragment newInstance(ErrorListBean param1) {
        AcceptInfoFragment fragment = new AcceptInfoFragment();
        Bundle args = new Bundle();
        // Fragment arguments are restored when the framework recreates the fragment, so the bean
        // is read back in onCreate rather than kept in a field set by the factory.
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mErrorDetail = (ErrorListBean) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        initView(view);
        setupView(view);
    }

    private void initView(View view) {
        swipte_layoutView = (SwipeRefreshLayout) view.findViewById(R.id.swipte_layout_id);
        scroll_view_id = (ScrollView) view.findViewById(R.id.scroll_view_id);
        swipte_layoutView.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue, R.color.ui_blue, R.color.ui_blue);
        swipte_layoutView.setOnRefreshListener(this);
        if (scroll_view_id != null) {
            // Refresh is enabled only at scrollY 0, so dragging down inside scrolled content
            // scrolls it instead of starting a refresh. At scrollY 120 the layout is disabled
            // until the content returns to the top.
            scroll_view_id.getViewTreeObserver().addOnScrollChangedListener(mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                public void onScrollChanged() {
                    if (swipte_layoutView != null) {
                        swipte_layoutView.setEnabled(
                                scroll_view_id.getScrollY() == 0);
                    }
                }
            });
        }
    }

    private void setupView(View view) {
        // Without a detail nothing is filled, so the views keep whatever the layout or an earlier
        // call put in them.
        if (mErrorDetail == null) return;

        // 受理信息
        TextView acceptOpinionTV = (TextView) view.findViewById(R.id.accept_opinion_tv);
        acceptOpinionTV.setText(mErrorDetail.acceptRemark);

        TextView acceptManTV = (TextView) view.findViewById(R.id.accept_man_tv);
        acceptManTV.setText(mErrorDetail.acceptEidName);

        // 定责
        ViewGroup dutyView = (ViewGroup) view.findViewById(R.id.duty_ll);
        TextView tv_accept_info_tips_id = (TextView) view.findViewById(R.id.tv_accept_info_tips_id);
        // Fills the duty and reward rows under one container. The tips label is shown or hidden
        // together with that container.
        initDutyView(tv_accept_info_tips_id, dutyView ,
                mErrorDetail.duties, mErrorDetail.rewards);


        // The define section is hidden only when both the remark and the name are empty. Its texts
        // are still set below, even while it is hidden.
        if (TextUtils.isEmpty(mErrorDetail.dutyRemark) && TextUtils.isEmpty(mErrorDetail.dutyEidName)) {
            view.findViewById(R.id.define_ll).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.define_ll).setVisibility(View.VISIBLE);
        }
        TextView defineRemarkTV = (TextView) view.findViewById(R.id.define_remark_tv);
        defineRemarkTV.setText(mErrorDetail.dutyRemark);

        TextView defineManTV = (TextView) view.findViewById(R.id.define_man_tv);
        defineManTV.setText(mErrorDetail.dutyEidName);
    }

    private void initDutyView(TextView tips ,ViewGroup dutyView, List<ErrorDutyBean> dutyList, List<ErrorRewardBean> rewardList) {

        // Null and empty lists are treated alike. The block is hidden only when neither list has
        // an entry, so one reward and no duties still shows it.
        if ((dutyList == null || dutyList.isEmpty()) && (rewardList == null || rewardList.isEmpty())) {
            dutyView.setVisibility(View.GONE);
            tips.setVisibility(View.GONE);
        } else {
            // Clears the rows added by an earlier setupView run, so a refresh rebuilds the list
            // instead of appending duplicates.
            dutyView.removeAllViews();
            dutyView.setVisibility(View.VISIBLE);
            tips.setVisibility(View.VISIBLE);
            if(dutyList != null) {
                // Duties and rewards keep separate counters that both start at 1. Two duties and
                // one reward give duty titles numbered 1 and 2 and a reward title numbered 1.
                int nameIndex = 1;
                for (ErrorDutyBean data: dutyList) {
                    // 添加到布局中
                    View dutyLayout = createDutyView(data, nameIndex++);
                    dutyView.addView(dutyLayout);
                }
            }

            if (rewardList != null){
                int nameIndex = 1;
                for (ErrorRewardBean data: rewardList) {
                    // 添加到布局中
                    View dutyLayout = createRewardView(data, nameIndex++);
                    dutyView.addView(dutyLayout);
                }
            }
        }
    }

    /**
     * 动态创建定责的单元
     */
    private View createDutyView(ErrorDutyBean data, int nameIndex){
        // Inflated without a parent, so the item root's own layout attributes are not applied.
        // addView then gives it the container's default layout parameters.
        View dutyLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_error_duty, null);

        TextView dutyOrgTitleTV = (TextView) dutyLayout.findViewById(R.id.duty_org_title_tv);
        dutyOrgTitleTV.setText(String.format("责任网点%s：", nameIndex));
        TextView dutyOrgTV = (TextView) dutyLayout.findViewById(R.id.duty_org_tv);
        dutyOrgTV.setText(data.dutyOidName);

        TextView dutyDepartmentTitleTV = (TextView) dutyLayout.findViewById(R.id.duty_department_title_tv);
        dutyDepartmentTitleTV.setText(String.format("部门%s：", nameIndex));
        TextView dutyDepartmentTV = (TextView) dutyLayout.findViewById(R.id.duty_department_tv);
        dutyDepartmentTV.setText(data.dutyDeptName);

        TextView dutyManTV = (TextView) dutyLayout.findViewById(R.id.duty_man_tv);
        dutyManTV.setText(data.dutyEmp);

        TextView dutyFineTitleTV = (TextView) dutyLayout.findViewById(R.id.duty_fine_title_tv);
        dutyFineTitleTV.setText(String.format("罚款%s：", nameIndex));
        TextView dutyFineTV = (TextView) dutyLayout.findViewById(R.id.duty_fine_tv);
        // Only a positive fee is formatted through TextUtil.formatRound2. A zero or negative fee
        // leaves the field empty.
        dutyFineTV.setText(data.dutyFee > 0 ? TextUtil.formatRound2(data.dutyFee) : "");

        TextView dutyDescribeTV = (TextView) dutyLayout.findViewById(R.id.duty_describe_tv);
        dutyDescribeTV.setText(data.dutyRemark);
        return dutyLayout;
    }

    private View createRewardView(ErrorRewardBean data, int nameIndex){
        View dutyLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_error_reward, null);

        TextView dutyOrgTitleTV = (TextView) dutyLayout.findViewById(R.id.reward_org_title_tv);
        dutyOrgTitleTV.setText(String.format("奖励网点%s：", nameIndex));
        TextView dutyOrgTV = (TextView) dutyLayout.findViewById(R.id.reward_org_tv);
        dutyOrgTV.setText(data.getDutyOidName());

        TextView dutyDepartmentTitleTV = (TextView) dutyLayout.findViewById(R.id.reward_department_title_tv);
        dutyDepartmentTitleTV.setText(String.format("部门%s：", nameIndex));
        TextView dutyDepartmentTV = (TextView) dutyLayout.findViewById(R.id.reward_department_tv);
        dutyDepartmentTV.setText(data.getDutyDeptName());

        TextView dutyManTV = (TextView) dutyLayout.findViewById(R.id.reward_man_tv);
        dutyManTV.setText(data.getDutyEmp());

        TextView dutyFineTitleTV = (TextView) dutyLayout.findViewById(R.id.reward_fine_title_tv);
        dutyFineTitleTV.setText(String.format("奖励%s：", nameIndex));
        TextView dutyFineTV = (TextView) dutyLayout.findViewById(R.id.reward_fine_tv);
        // As with duties, the field is left empty unless the reward amount is positive.
        dutyFineTV.setText(data.getDutyFee() > 0 ? TextUtil.formatRound2(data.getDutyFee()) : "");

        return dutyLayout;
    }


    @Override
    public void onError(int what, String errHint, AsynEventException filter) {
        super.onError(what, errHint, filter);
        // The spinner is stopped on an error for any request code, not only WHAT_DETAIL.
        if(swipte_layoutView != null){
            swipte_layoutView.setRefreshing(false);
        }
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        super.onHandlerResult(what, result);
        switch (what){
            case WHAT_DETAIL:
                // The reply is applied only once a view exists. A null result keeps the previous
                // detail on screen.
                if(view != null) {
                    if(result != null) {
                        mErrorDetail = (ErrorListBean) result;
                        setupView(view);
                    }

                }
                // The spinner stops whether or not the reply was applied.
                if(swipte_layoutView != null){
                    swipte_layoutView.setRefreshing(false);
                }
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater
            , ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_accept_info, container, false);
    }

    @Override
    public void onDestroyView() {
        // Removes the same listener instance added in initView, so the observer does not keep
        // calling into a view that has been destroyed.
        if (scroll_view_id != null && mScrollListener != null) {
            scroll_view_id.getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        }
        super.onDestroyView();
    }


    @Override
    public void onRefresh() {
        // Only a positive id triggers a request. Otherwise nothing is sent and the spinner is stopped.
        if(mErrorDetail != null && mErrorDetail.id > 0) {
            ErrorModule.getInstance().getErrorDetail(mErrorDetail.id , this ,WHAT_DETAIL);
        } else if (swipte_layoutView != null) {
            swipte_layoutView.setRefreshing(false);
        }
    }
}
