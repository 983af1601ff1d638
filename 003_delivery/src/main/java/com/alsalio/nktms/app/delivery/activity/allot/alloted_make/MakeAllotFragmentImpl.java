/*
 * Collects the data for a new allotment and submits it. Each form row opens a picker screen for a
 * result, and onActivityResult copies what comes back into the order list, target station,
 * drivers, truck and fee fields. Submission first runs the checks in invalidate, then builds an
 * AllotModel from those fields and sends it through AllocateMoudle.createAllot under
 * WHAT_CREATE_ALLOT. The loading, error and result callbacks handle that request. On a true result
 * the hosting activity returns RESULT_OK with the allot_make flag and then closes.
 */
package com.alsalio.nktms.app.delivery.activity.allot.alloted_make;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.app.delivery.activity.allot.AllotChooseCarActivity;
import com.alsalio.nktms.app.delivery.activity.allot.AllotChooseDriverActivity;
import com.alsalio.nktms.app.delivery.activity.allot.AllotFreightActivity;
import com.alsalio.nktms.app.delivery.activity.allot.inventory_list.AllotInventoryActivity;
import com.alsalio.nktms.app.delivery.biz.AllocateMoudle;
import com.alsalio.nktms.app.delivery.entity.AllotModel;
import com.alsalio.nktms.app.delivery.entity.DriverModel;
import com.alsalio.nktms.app.delivery.entity.TruckRichResult;
import com.alsalio.nktms.lib.xbase.widget.CustomDialog;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class MakeAllotFragmentImpl extends MakeAllotFragment {

    /**
     * Holds the ids of the selected orders. It starts empty and is replaced as a whole by each
     * order-picker result. It is always an ArrayList, which the cast in onChooseOrderClick relies
     * on.
     */
    protected List<Integer> mIdx = new ArrayList<>();
    /**
     * Stays -1 until the order picker returns allot_target_id. A result without that extra keeps
     * the previous value.
     */
    protected int mTargetId = -1;

    /**
     * Gives the values 0x1003, 0x1004 and 0x1005 for driver, car and freight, all distinct from
     * the order code 0x1002.
     */
    static final int REQ_CODE_CHOOSE_DRIVER = 0x1003;
    static final int REQ_CODE_CHOOSE_CAR = REQ_CODE_CHOOSE_DRIVER + 1;
    protected static final int REQ_CODE_INPUT_FRIGHT = REQ_CODE_CHOOSE_CAR + 1;

    protected int mPaidFee;
    protected int mCollectFee;
    protected DriverModel mDriver1;
    protected DriverModel mDriver2;
    protected TruckRichResult mTrunk;


    @Override
    protected void onChooseOrderClick(View v) {
        Bundle bundle = new Bundle();
        // Hands the current selection to the inventory picker under the same key that
        // onOrderForResult reads back.
        bundle.putIntegerArrayList("allot_invy_list", (ArrayList<Integer>)mIdx);
        AllotInventoryActivity.startAllotInventoryForResult(this, REQ_CODE_CHOOSE_ORDER, mTargetId, bundle);
    }

    @Override
    protected void onChooseDriverClick(View v) {
        // Passes the current drivers, which may be null, to the driver picker.
        AllotChooseDriverActivity.startAllotChooseDriverForResult(this, REQ_CODE_CHOOSE_DRIVER, mDriver1, mDriver2);
    }

    @Override
    protected void onChooseCarClick(View v) {
        AllotChooseCarActivity.startAllotChooseCarForResult(this, REQ_CODE_CHOOSE_CAR);
    }

    @Override
    protected void onFreightClick(View v) {
        // The current fees start at 0 until a freight or truck result sets them.
        AllotFreightActivity.startAllotFreightForResult(mPaidFee, mCollectFee, this, REQ_CODE_INPUT_FRIGHT, null);
    }

    protected CustomDialog buildValidateDialog(String content) {
        final CustomDialog dialog = new CustomDialog(getActivity(), false);
        dialog.setContent(content);
        dialog.setPrompt(null);
        dialog.setTitle(null);
        dialog.setLeftListener(null, null);
        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    protected void onAllotCreateClick(View v) {
        // invalidate returns true when the form passes its checks, despite its name. Only then is
        // the request sent.
        if (invalidate()) {
            AllocateMoudle.createAllot(WHAT_CREATE_ALLOT, this, mIdx, makeAlloModel());
        }
    }

    protected AllotModel makeAlloModel() {
        AllotModel allot = new AllotModel();
        allot.paidFee = mPaidFee;
        allot.collectFee = mCollectFee;
        // The driver1 and truck reads are safe only because invalidate has already rejected a null
        // mDriver1 and a null truck. The second driver is optional and its fields are simply left
        // unset.
        allot.driver1Id = mDriver1.id;
        allot.driver1Tel = mDriver1.phone;

        if (mDriver2 != null) {
            allot.driver2Id = mDriver2.id;
            allot.driver2Tel = mDriver2.phone;
        }

        allot.arriveStation = mTargetId;
        allot.truckId = mTrunk.truck.id;
        allot.plateNum = mTrunk.truck.plateNumber;
        allot.note = mDescTV.getText() == null ? "" : mDescTV.getText().toString();

        return allot;
    }

    protected boolean invalidate() {
        boolean validate = false;
        // The checks run in a fixed order: orders, then main driver, then truck. Only the first
        // failure shows a dialog, so the user fixes one problem at a time.
        if (mIdx == null || mIdx.size() == 0) {
            buildValidateDialog("请选择要配载的运单！").show();
        } else if (mDriver1 == null) {
            buildValidateDialog("主驾驶员信息必须关联！").show();
        } else if(mTrunk == null || mTrunk.truck == null || TextUtils.isEmpty(mTrunk.truck.plateNumber)) {
            buildValidateDialog("运输车辆必须关联！").show();
        }  else {
            validate = true;
        }
        return validate;
    }


    @Override
    public void onLoading(int what) {
        switch (what) {
            case WHAT_CREATE_ALLOT:
                showProgressDialog("请求处理中...");
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeHandlerMessage(int what) {
        dimissProgressDialog();
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        showTipsNormal(message);
    }

    /**
     * This id ties the createAllot call to its onLoading and onHandlerResult cases.
     */
    private final static int WHAT_CREATE_ALLOT = 0x10002;

    @Override
    public void onHandlerResult(int what, Object val) {
        switch (what) {
            case WHAT_CREATE_ALLOT: {
                // The result is read through its string form. Boolean true gives "true" and so
                // true, while null or any other value gives false and shows the failure tip.
                boolean result = Boolean.parseBoolean(String.valueOf(val));
                showTipsNormal(result ? "配载成功" : "处理失败");
                if (result) {
                    Intent intent = new Intent();
                    // The caller of startMakeAllotForResult receives this flag together with
                    // RESULT_OK.
                    intent.putExtra("allot_make", true);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
            }
            default:
                break;
        }
    }

    protected void setOrderNum(int size) {
        mChooseOrderTV.setText(String.format("%d单", size));
    }

    private void setDriverInfo(DriverModel driver1) {
        // Joins the name and phone, skipping whichever is empty. For example, name N and phone P
        // give "N  P", and a name with no phone gives "N  " with its trailing spaces.
        StringBuilder driver = new StringBuilder();
        if (!ValidateUtil.validateEmpty(driver1.name)) {
            driver.append(driver1.name);
            driver.append("  ");
        }

        if (!ValidateUtil.validateEmpty(driver1.phone)) {
            driver.append(driver1.phone);
        }
        mChooseDriverTV.setText(driver.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data are ignored, so the fields keep their
        // previous values.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case REQ_CODE_CHOOSE_ORDER:
                onOrderForResult(data);
                break;
            case REQ_CODE_CHOOSE_DRIVER:
                mDriver1 = (DriverModel) data.getSerializableExtra("allot_driver1");
                mDriver2 = (DriverModel) data.getSerializableExtra("allot_driver2");

                // The driver picker may return no main driver. mDriver1 then becomes null while
                // the label keeps its old text, and invalidate will block submission.
                if (mDriver1 != null) {
                    setDriverInfo(mDriver1);
                }
                break;
            case REQ_CODE_CHOOSE_CAR:
                TruckRichResult trunk = (TruckRichResult) data.getSerializableExtra("truck");
                if (trunk != null) {
                    mTrunk = trunk;
                    // Choosing a truck replaces both drivers with the truck's own, even when those
                    // are null. The driver label is cleared to match.
                    mDriver1 = trunk.driver1;
                    mDriver2 = trunk.driver2;

                    mChooseCarTV.setText(trunk.truck.plateNumber);
                    if (trunk.driver1 != null) {
                        setDriverInfo(trunk.driver1);
                    } else {
                        mChooseDriverTV.setText("");
                    }

                    // Fees are only preset when the truck carries an allot. The label shows their
                    // sum, for example 30 paid plus 20 collect shows 50.
                    if(trunk.allot != null) {
                        mPaidFee = trunk.allot.paidFee;
                        mCollectFee = trunk.allot.collectFee;
                        mFreightTV.setText(String.valueOf(mPaidFee + mCollectFee));
                    }
                }
                break;
            case REQ_CODE_INPUT_FRIGHT:
                onFrightForResult(data);
                break;
            default:
                break;
        }
    }

    protected void onFrightForResult(Intent data) {
        // A missing extra counts as 0 for that fee.
        mPaidFee = data.getIntExtra("allot_paidfee", 0);
        mCollectFee = data.getIntExtra("allot_collectfee", 0);

        mFreightTV.setText(String.valueOf(mPaidFee + mCollectFee));
    }

    protected void onOrderForResult(Intent data) {
        // A missing list becomes empty, so mIdx is never null and the count shows 0.
        List<Integer> ids = data.getIntegerArrayListExtra("allot_invy_list");
        if (ids == null) {
            ids = new ArrayList<>();
        }

        mIdx = ids;
        //取到集货站
        mTargetId = data.getIntExtra("allot_target_id", mTargetId);

        setOrderNum(mIdx.size());
    }

}
