/*
 * Shows the release details carried in the fragment arguments under the key
 * DeliveryManagementEntity: description, operator and time when a release record exists, otherwise
 * a no-data panel. setupView looks up the views in onCreateView, and refreshView runs later in
 * onViewCreated, so every field is bound before any text is set. A second button appears only when
 * the entity is waiting for delivery and PermissionConfig allows release cargo editing. Tapping it
 * opens DeliveryInstructionsActivity with the entity's id and number.
 */
package com.alsalio.nktms.ui.fragment.release;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.http.response.DeliveryManagementEntity;
import com.alsalio.nktms.http.response.DeliveryManagementEntityRelease;
import com.alsalio.nktms.ui.activity.release.DeliveryInstructionsActivity;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.IntentUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * 外发组件 [外发说明]
 */
public class DeliveryExplainFragment extends BaseFragment{

    private TextView tvExplain;//外发说明
    private TextView tvPerson;//操作人
    private TextView tvTime;//操作时间
    /**
     * Toggled against lilayout_have_content_id: exactly one of the two is visible once an entity
     * is found.
     */
    private LinearLayout lilayout_no_data; //无消息内容
    private LinearLayout lilayout_have_content_id;//有明细显示
    /**
     * Visible only for entities waiting for delivery when the permission check passes; its
     * listener is set in refreshView.
     */
    private TextView tv_fanghuo_btn_id;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_details_delivery_management, container, false);
        setupView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView();
    }

    private void setupView(View rootView) {
        tvExplain = (TextView) rootView.findViewById(R.id.tv_detail_delivery_explain_tip_id);
        tvPerson = (TextView) rootView.findViewById(R.id.tv_detail_delivery_explain_person_id);
        tvTime = (TextView) rootView.findViewById(R.id.tv_detail_delivery_explain_time_id);
        lilayout_no_data = (LinearLayout) rootView.findViewById(R.id.lilayout_no_data);
        lilayout_have_content_id = (LinearLayout) rootView.findViewById(R.id.lilayout_have_content_id);
        tv_fanghuo_btn_id = (TextView) rootView.findViewById(R.id.tv_fanghuo_btn_id);
    }


    private void refreshView(){
        Bundle args = getArguments();
        // With no arguments or no entity, the layout stays as inflated and neither panel is
        // toggled.
        if (args == null) return;
        final DeliveryManagementEntity entity = (DeliveryManagementEntity) args.getSerializable("DeliveryManagementEntity");
        if (entity == null) return;
        DeliveryManagementEntityRelease release = entity.release;
        if (release != null) {//[外发说明]有内容显示
            lilayout_have_content_id.setVisibility(View.VISIBLE);
            lilayout_no_data.setVisibility(View.GONE);
            // An empty field keeps the layout's own text instead of being blanked.
            if (!TextUtils.isEmpty(release.description)) {
                tvExplain.setText(release.description);
            }
            if (!TextUtils.isEmpty(release.ename)) {
                tvPerson.setText(release.ename);
            }
            // created is formatted as epoch milliseconds; a value of 0 or less leaves the time
            // label untouched.
            if (release.created>0){//时间戳
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                String dateStr = format.format(release.created);
                tvTime.setText(dateStr);
            }
        }else{
            lilayout_have_content_id.setVisibility(View.GONE);
            lilayout_no_data.setVisibility(View.VISIBLE);
        }

        // waitDelivery is boxed, so the null check must come before the comparison with 1.
        if (entity.waitDelivery != null && entity.waitDelivery == 1
                && PermissionConfig.getInstance().isCheckReleaseCargoEdit()) {// 待发货 外发订单
            tv_fanghuo_btn_id.setVisibility(View.VISIBLE);
            tv_fanghuo_btn_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateWaitDeliveryDialog(entity.id, entity.number);
                }
            });
        } else {
            tv_fanghuo_btn_id.setVisibility(View.GONE);
        }
    }

    /***
     * DeliveryInstructionsActivity
     * 方货操作
     */
    private void updateWaitDeliveryDialog (int id,String number) {
        // The map carries id and number to IntentUtil.redirectActivity under exactly those key
        // names, for DeliveryInstructionsActivity to read.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("number", number);
        IntentUtil.redirectActivity(mContext, DeliveryInstructionsActivity.class, map);
    }

}
