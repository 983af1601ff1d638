/*
 * Inflates the allotment form and binds its value labels and clickable rows. One shared click
 * listener sends each tap, by view id, to an empty protected hook, so a subclass supplies the
 * behaviour by overriding the hooks. The fields are filled in onViewCreated, so they are null
 * before the view exists and are meant to be read only after that. The order request code lives
 * here so that a subclass's result handling can match it.
 */
package com.alsalio.nktms.app.delivery.activity.allot.alloted_make;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.normandie.fragment.BaseFragment;

public class MakeAllotFragment  extends BaseFragment {

    protected View mSumbit;

    protected TextView mChooseOrderTV;
    protected TextView mChooseCarTV;
    protected TextView mChooseDriverTV;
    protected TextView mFreightTV;
    protected TextView mDescTV;

    protected View mChooseCarLayout;
    protected View mChooseDriverLayout;
    protected RelativeLayout mDescLayout;

    /**
     * The order-selection result is matched against this code. The subclass numbers its other
     * request codes after it so that none of them collide.
     */
    protected static final int REQ_CODE_CHOOSE_ORDER = 0x1002;

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_make_allot, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mChooseOrderTV = (TextView) findElementById(view, R.id.make_allot_choose_order_val);
        mChooseCarTV = (TextView) findElementById(view, R.id.make_allot_choose_car_val);
        mChooseDriverTV = (TextView) findElementById(view, R.id.make_allot_choose_driver_val);
        mFreightTV = (TextView) findElementById(view, R.id.make_allot_choose_freight_val);
        mDescTV = (TextView) findElementById(view, R.id.make_allot_note_val);

        // A single listener serves every clickable row and the submit button. A view registered
        // with it whose id has no case falls through to default and does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.make_allot_choose_order_layout: //选择订单
                        onChooseOrderClick(v);
                        break;
                    case R.id.make_allot_choose_car_layout: //选择车辆
                        onChooseCarClick(v);
                        break;
                    case R.id.make_allot_choose_driver_layout:// 选择司机
                        onChooseDriverClick(v);
                        break;
                    case R.id.make_allot_choose_freight_layout://运费
                        onFreightClick(v);
                        break;
                    case R.id.allot_create://提交
                        onAllotCreateClick(v);
                        break;
                    default:
                        break;
                }
            }
        };

        // The submit, car and driver views are kept in fields, but the order and freight rows are
        // not. Those two stay reachable only through their click callbacks.
        mSumbit = findElementById(view, R.id.allot_create);
        mSumbit.setOnClickListener(listener);
        findElementById(view, R.id.make_allot_choose_order_layout).setOnClickListener(listener);

        mChooseCarLayout = findElementById(view, R.id.make_allot_choose_car_layout);
        mChooseCarLayout.setOnClickListener(listener);

        mChooseDriverLayout = findElementById(view, R.id.make_allot_choose_driver_layout);
        mChooseDriverLayout.setOnClickListener(listener);

        findElementById(view, R.id.make_allot_choose_freight_layout).setOnClickListener(listener);
        // The note row is kept but gets no click listener here, so tapping it triggers no hook.
        // Only the note label mDescTV is read later.
        mDescLayout = (RelativeLayout) findElementById(view, R.id.make_allot_note_layout);
    }

    /**
     * Every hook below is empty by default, so a tap does nothing unless a subclass overrides the
     * matching method.
     */
    protected void onAllotCreateClick(View v) {

    }

    protected void onFreightClick(View v) {
    }

    protected void onChooseCarClick(View v) {
    }

    protected void onChooseDriverClick(View v) {
    }


    protected void onChooseOrderClick(View v) {}


}
