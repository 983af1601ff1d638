/*
 * Shows one error record's acceptance details, its numbered duty and reward entries, and its
 * definition remark. The record comes in through the argument bundle and is read in onCreate. It
 * is drawn in onViewCreated, and drawn again onto the saved root view whenever a pull-to-refresh
 * returns a new record. onRefresh asks ImageUploader for the record's detail, and onHandlerResult
 * and onError each stop the refresh spinner. A scroll listener is added to the ScrollView when
 * views are set up and removed in onDestroyView.
 */
package com.alsalio.nktms.app.error.cargo.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.cargo.bean.ErrorDutyBean;
import com.alsalio.nktms.app.error.cargo.bean.ErrorListBean;
import com.alsalio.nktms.app.error.cargo.bean.ErrorRewardBean;
import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;

import java.util.List;

public class AcceptInfoFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Sent as the request code of each detail request made by onRefresh.
     */
    private final int requestCode = 6003;
    ScrollView scrollView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Kept in a field so onDestroyView can unregister the same instance that initViews registered.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    /**
     * Record on screen: null until the arguments supply one, then replaced by each non-null
     * refresh result.
     */
    private ErrorListBean errorList;
    /**
     * Saved in onViewCreated so a refresh result that arrives later can be rebound without a view
     * being passed in.
     */
    private View rootView;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param bean The error record to show.
     * @return A new instance of fragment AcceptInfoFragment.
     */
    public static AcceptInfoFragment newInstance(ErrorListBean bean) {
        AcceptInfoFragment fragment = new AcceptInfoFragment();
        Bundle args = new Bundle();
        // The bean is stored as Serializable in the arguments, which Android restores when it
        // re-creates the fragment, so onCreate can read it back under the same key.
        args.putSerializable("param1", bean);
        fragment.setArguments(args);
        return fragment;
    }

    public AcceptInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments, errorList stays null and bindData returns early, so the views
            // keep their layout defaults.
            errorList = (ErrorListBean) getArguments().getSerializable("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_accept_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initViews(view);
        bindData(view);
    }

    private void initViews(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipte_layout_id);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view_id);
        // Passing one colour four times gives the spinner a single colour throughout.
        swipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue, R.color.ui_blue, R.color.ui_blue);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The listener is only registered when the scroll view was found, and onDestroyView checks
        // the same field before removing it.
        if (scrollView != null) {
            scrollChangedListener = new ScrollChangedListener(this);
            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        }
    }

    private void bindData(View view) {
        if (errorList == null) {
            return;
        }

        TextView acceptDescribeTV = (TextView) view.findViewById(R.id.accept_opinion_tv);
        acceptDescribeTV.setText(errorList.acceptRemark);
        TextView acceptManTV = (TextView) view.findViewById(R.id.accept_man_tv);
        acceptManTV.setText(errorList.acceptEidName);
        ViewGroup dutyLL = (ViewGroup) view.findViewById(R.id.duty_ll);

        TextView acceptInfoTipsTV = (TextView) view.findViewById(R.id.tv_accept_info_tips_id);
        addDutyAndRewardViews(acceptInfoTipsTV,dutyLL, errorList.duties, errorList.rewards);

        // The definition section is hidden only when both remark and name are empty; either one
        // alone keeps it visible. Both texts are still set below, so a later rebind has current
        // values.
        if (TextUtils.isEmpty(errorList.dutyRemark) && TextUtils.isEmpty(errorList.dutyEidName)) {
            view.findViewById(R.id.define_ll).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.define_ll).setVisibility(View.VISIBLE);
        }
        TextView defineRemarkTV = (TextView) view.findViewById(R.id.define_remark_tv);
        defineRemarkTV.setText(errorList.dutyRemark);
        TextView defineManTV = (TextView) view.findViewById(R.id.define_man_tv);
        defineManTV.setText(errorList.dutyEidName);
    }

    private void addDutyAndRewardViews(TextView acceptInfoTips, ViewGroup parentView, List<ErrorDutyBean> duties, List<ErrorRewardBean> rewards) {
        // Null and empty lists count the same; the section and its tip are hidden only when
        // neither list has entries.
        if ((duties == null || duties.isEmpty()) && (rewards == null || rewards.isEmpty())) {
            parentView.setVisibility(View.GONE);
            acceptInfoTips.setVisibility(View.GONE);
            return;
        }

        // bindData runs again after every refresh, so old entries are cleared first; without this
        // each refresh would append a second copy.
        parentView.removeAllViews();
        parentView.setVisibility(View.VISIBLE);
        acceptInfoTips.setVisibility(View.VISIBLE);
        if (duties != null) {
            int size = duties.size();
            // Labels count from 1, and duties and rewards are numbered separately: two duties and
            // one reward give duty labels 1 and 2 and reward label 1.
            for (int i = 0; i < size; i++) {
                parentView.addView(createDutyItem(duties.get(i), i + 1));
            }
        }

        if (rewards != null) {
            int size = rewards.size();
            for (int i = 0; i < size; i++) {
                parentView.addView(createRewardItem(rewards.get(i), i + 1));
            }
        }
    }

    private View createDutyItem(ErrorDutyBean error, int index) {
        // Inflated without a parent; addDutyAndRewardViews attaches the returned view with
        // addView.
        View dutyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_error_duty, null);
        TextView dutyOidTitleTV = (TextView) dutyView.findViewById(R.id.duty_org_title_tv);
        dutyOidTitleTV.setText(String.format("责任网点%s：", index));
        TextView dutyOidTV = (TextView) dutyView.findViewById(R.id.duty_org_tv);
        dutyOidTV.setText(error.dutyOidName);

        TextView dutyDeptTitleTV = (TextView) dutyView.findViewById(R.id.duty_department_title_tv);
        dutyDeptTitleTV.setText(String.format("部门%s：", index));
        TextView dutyDeptTV = (TextView) dutyView.findViewById(R.id.duty_department_tv);
        dutyDeptTV.setText(error.dutyDeptName);

        TextView dutyEmpTV = (TextView) dutyView.findViewById(R.id.duty_man_tv);
        dutyEmpTV.setText(error.dutyEmp);

        TextView dutyFeeTitleTV = (TextView) dutyView.findViewById(R.id.duty_fine_title_tv);
        dutyFeeTitleTV.setText(String.format("罚款%s：", index));
        TextView dutyFeeTV = (TextView) dutyView.findViewById(R.id.duty_fine_tv);
        // The fee is shown only when positive, with the fraction dropped by the int cast, so 12.9
        // shows 12; zero or negative leaves the field blank.
        dutyFeeTV.setText(error.dutyFee > 0 ? String.valueOf((int) error.dutyFee) : "");

        TextView dutyRemarkTV = (TextView) dutyView.findViewById(R.id.duty_describe_tv);
        dutyRemarkTV.setText(error.dutyRemark);
        return dutyView;
    }

    private View createRewardItem(ErrorRewardBean reward, int index) {
        View rewardView = LayoutInflater.from(getActivity()).inflate(R.layout.item_error_reward, null);
        TextView rewardOidTitleTV = (TextView) rewardView.findViewById(R.id.reward_org_title_tv);
        rewardOidTitleTV.setText(String.format("奖励网点%s：", index));
        TextView rewardOidTV = (TextView) rewardView.findViewById(R.id.reward_org_tv);
        rewardOidTV.setText(reward.getDutyOidName());

        TextView rewardDeptTitleTV = (TextView) rewardView.findViewById(R.id.reward_department_title_tv);
        rewardDeptTitleTV.setText(String.format("部门%s：", index));
        TextView rewardDeptTV = (TextView) rewardView.findViewById(R.id.reward_department_tv);
        rewardDeptTV.setText(reward.getDutyDeptName());

        TextView rewardEmpTV = (TextView) rewardView.findViewById(R.id.reward_man_tv);
        rewardEmpTV.setText(reward.getDutyEmp());

        TextView rewardFeeTitleTV = (TextView) rewardView.findViewById(R.id.reward_fine_title_tv);
        rewardFeeTitleTV.setText(String.format("奖励%s：", index));
        TextView rewardFeeTV = (TextView) rewardView.findViewById(R.id.reward_fine_tv);
        // Same rule as duty fees: a reward of 30.5 shows 30, and zero or less shows nothing.
        rewardFeeTV.setText(reward.getDutyFee() > 0 ? String.valueOf((int) reward.getDutyFee()) : "");
        return rewardView;
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before super.onDestroyView while the scroll view reference is
        // still usable.
        if (scrollView != null && scrollChangedListener != null) {
            ViewTreeObserver observer = scrollView.getViewTreeObserver();
            // A ViewTreeObserver that is no longer alive throws IllegalStateException on removal,
            // so removal is skipped in that case.
            if (observer.isAlive()) {
                observer.removeOnScrollChangedListener(scrollChangedListener);
            }
            // Cleared so a second call to onDestroyView skips removal.
            scrollChangedListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // A refresh request is sent only for a loaded record with a positive id; otherwise the
        // spinner is stopped.
        if (errorList != null && errorList.id > 0) {
            // onHandlerResult and onError each stop the spinner when they are called.
            ImageUploader.getInstance().getErrorDetail(errorList.id, this, requestCode);
        } else if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onHandlerResult(int eventCode, Object returnValue) {
        super.onHandlerResult(eventCode, returnValue);
        // A non-null result replaces the record and redraws every section; a null result leaves
        // the earlier record on screen. The cast expects the returned object to be an
        // ErrorListBean.
        if (rootView != null && returnValue != null) {
            errorList = (ErrorListBean) returnValue;
            bindData(rootView);
        }

        // The spinner is stopped whether or not new data arrived.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onError(int returnCode, String message, AsynEventException callerThreadHandleException) {
        super.onError(returnCode, message, callerThreadHandleException);
        // On failure only the spinner is stopped; the record already on screen stays as it was.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
