/*
 * Shows a delivery entity's release explanation (description, person, time) from the fragment
 * arguments, or a no-data layout when there is no release. It also offers an action button when
 * the entity is waiting for delivery. Views are looked up in onCreateView and filled in
 * onViewCreated, so init always finds its views. The button's listener receives this fragment and
 * the entity. openInstructions checks the delivery permission before opening
 * DeliveryInstructionsActivity with the id and number.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.DeliveryManagementEntity;
import com.alsalio.nktms.http.response.DeliveryManagementEntityRelease;
import com.alsalio.nktms.config.AppConfig;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.normandie.fragment.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class DeliveryExplainFragment extends BaseFragment {

    private LinearLayout lilayout, lilayoutHaveContent;
    private TextView tv_explain_tip, tv_explain_people, tv_explain_time, tv_fanghuo_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details_delivery_management, container, false);

        initViews(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
    }

    private void initViews(View view) {

        tv_explain_tip = (TextView) view.findViewById(R.id.tv_detail_delivery_explain_tip_id);
        tv_explain_people = (TextView) view.findViewById(R.id.tv_detail_delivery_explain_person_id);
        tv_explain_time = (TextView) view.findViewById(R.id.tv_detail_delivery_explain_time_id);

        lilayout = (LinearLayout) view.findViewById(R.id.lilayout_no_data);
        lilayoutHaveContent = (LinearLayout) view.findViewById(R.id.lilayout_have_content_id);

        tv_fanghuo_btn = (TextView) view.findViewById(R.id.tv_fanghuo_btn_id);
    }

    private void init() {

        // Without arguments or without the serialized entity, the method returns early. Both
        // layouts and the button then keep whatever visibility the layout file gives them.
        Bundle bundle = getArguments();

        if (bundle == null)
            return;

        DeliveryManagementEntity entity = (DeliveryManagementEntity) bundle.getSerializable("DeliveryManagementEntity");

        if (entity == null)
            return;

        DeliveryManagementEntityRelease release = entity.release;

        if(release != null) {

            lilayoutHaveContent.setVisibility(View.VISIBLE);
            lilayout.setVisibility(View.GONE);

            // Empty fields are skipped rather than cleared, so the layout's own text stays in
            // place.
            if(!TextUtils.isEmpty(release.description))
                tv_explain_tip.setText(release.description);

            if(!TextUtils.isEmpty(release.ename))
                tv_explain_people.setText(release.ename);

            // created is formatted as epoch milliseconds. Zero or negative values count as unset
            // and leave the time view untouched.
            if(release.created > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                tv_explain_time.setText(sdf.format(release.created));
            }
        } else {

            lilayoutHaveContent.setVisibility(View.GONE);
            lilayout.setVisibility(View.VISIBLE);

        }

        // Only a waitDelivery value of exactly 1 shows the button; null or any other value hides
        // it.
        if(entity.waitDelivery != null && entity.waitDelivery.intValue() == 1) {
            tv_fanghuo_btn.setVisibility(View.VISIBLE);
            tv_fanghuo_btn.setOnClickListener(new ExplainDeliverClickListener(this, entity));
        } else {
            tv_fanghuo_btn.setVisibility(View.GONE);
        }
    }

    void openInstructions(int id, String number) {

        // Permission is read from AppConfig on each call, so a change takes effect without
        // recreating the fragment.
        if (!AppConfig.getInstance().hasDeliveryPermission()) {
            toastShow("没放货权限，请开通");
        } else {
            // These keys must match the extras DeliveryInstructionsActivity reads: "id" as an int
            // and "number" as a string.
            HashMap<String, Object> map = new HashMap<>();
            map.put("id", id);
            map.put("number", number);
            IntentUtil.redirectActivity(getActivity(), DeliveryInstructionsActivity.class, map);
        }
    }

}
