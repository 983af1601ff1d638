/*
 * Allotment list screen on top of XAllotSwipeActivity, which pages through
 * AllocateMoudle.queryAllots via loadData. The add button opens MakeAllotActivity for a result,
 * and a true ALLOT_KEY_MAKEALLOT extra reloads the list. The search button opens
 * AllotListSearchActivity. Tapping depart on a row stores that row, asks for confirmation, and
 * sends departAllot with WHAT_DEPART_ALLOT. onLoading, onHandlerResult and onError handle that
 * code themselves and pass every other code to the base class.
 */
package com.alsalio.nktms.app.delivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.DeliveryConfig;
import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.entity.AllotModel;
import com.alsalio.nktms.app.delivery.Utils.Contant;
import com.alsalio.nktms.app.delivery.activity.allot.AllotListSearchActivity;
import com.alsalio.nktms.app.delivery.activity.allot.XAllotSwipeActivity;
import com.alsalio.nktms.app.delivery.activity.allot.alloted_make.MakeAllotActivity;
import com.alsalio.nktms.app.delivery.biz.AllocateMoudle;
import com.alsalio.nktms.app.delivery.entity.AllotBasicInfo;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.alsalio.nktms.bridge.pool.AsynEventException;

public class MainActivity extends XAllotSwipeActivity {

    /**
     * This is the what code for the depart request. The three callbacks compare against it.
     */
    private static final int WHAT_DEPART_ALLOT = 0x2001;
    /**
     * This request code for MakeAllotActivity is matched in onActivityResult.
     */
    private static final int REQ_CODE_MAKEALLOT = 0x101;
    /**
     * mAllotInfo, mButtonTv and mStatus are set on each onAllotClick and read when the depart
     * reply arrives. The reply therefore updates whichever row was tapped last.
     */
    private AllotBasicInfo mAllotInfo;

    private TextView mButtonTv, mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("配载发车");
    }

    @Override
    protected boolean isArrivedDetail() {
        return false;
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        setContentView(R.layout.activity_allocate_list);
        findViewById(R.id.allocate_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MakeAllotActivity.startMakeAllotForResult(REQ_CODE_MAKEALLOT, MainActivity.this);
            }
        });
        getRightButton().setImageResource(R.mipmap.ic_search_white_36dp);
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllotListSearchActivity.startAllotListSearchActivity(MainActivity.this, false);
            }
        });
    }

    @Override
    protected View getSwipeRootView() {
        return findViewById(R.id.allocate_content);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        switch (what) {
            case WHAT_DEPART_ALLOT:
                // Only the text "true", in any case, counts as departed. A null reply becomes
                // "null" and shows the failure tip.
                boolean hasDepart = Boolean.parseBoolean(String.valueOf(val));
                showTips(hasDepart ? "发车成功" : "发车失败");
                // The null checks cover a reply that arrives before any row has been tapped.
                if (hasDepart && mButtonTv != null && mAllotInfo != null) {
                    mButtonTv.setVisibility(View.GONE);
                    // The row is updated locally by hiding its button and re-rendering the status
                    // HTML, before startLoadData refreshes the list.
                    mAllotInfo.setStatus(AllotModel.StatuVal.STATU_RUNNING);
                    mStatus.setText(Html.fromHtml(mAllotInfo.getStatuText()));
                    startLoadData();
                }
                break;
            default:
                super.onHandlerResult(what, val);
                break;
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        switch (what) {
            case WHAT_DEPART_ALLOT:
                showTips(message);
                break;
            default:
                super.onError(what, message, e);
                break;
        }
    }

    @Override
    public void onLoading(int what) {
        switch (what) {
            case WHAT_DEPART_ALLOT:
                this.showLoadingDialog("请求处理中...");
                break;
            default:
                super.onLoading(what);
                break;
        }
    }

    @Override
    protected void onAllotClick(TextView tv, TextView status, AllotBasicInfo info) {
        if (info != null) {
            this.mAllotInfo = info;
            mStatus = status;
            mButtonTv = tv;
            // The dialog has no title. The confirm listener reads mAllotInfo.id when it is
            // clicked, not the info argument.
            DeliveryConfig.getConfig().showDialog(this, "确定发车?", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AllocateMoudle.departAllot(WHAT_DEPART_ALLOT, MainActivity.this, mAllotInfo.id);
                }
            });
        }
    }


    @Override
    protected void loadData(int what, IUmbraListener listener, int page) {
        // The page number and the base class's listener are passed straight through to the query.
        AllocateMoudle.queryAllots(what, listener, page);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results without data, are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQ_CODE_MAKEALLOT:
                    // A result without the flag defaults to false, so the list is not reloaded.
                    if (data.getBooleanExtra(Contant.ALLOT_KEY_MAKEALLOT, false)) {
                        this.startLoadData();
                    }
                    break;

            }
        }
    }

}
