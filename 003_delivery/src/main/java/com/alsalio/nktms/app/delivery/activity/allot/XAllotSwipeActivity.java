/*
 * Base activity for paged lists of dispatch batches; AlloctSwipeImpl handles refresh, paging and
 * row binding. Subclasses supply the list root view, the request that loads one page, the arrival
 * flag for the detail screen and what the depart button does. onCreate runs the onCreateImpl hook
 * and then builds the helper. About 50 ms later it loads page 1, and the helper's loadData asks
 * the subclass for the data under REQ_CODE_REFRESH. Replies, errors and loading calls with that
 * code are passed on to the helper. Detail screens open for a result, and RESULT_OK loads page 1
 * again.
 */
package com.alsalio.nktms.app.delivery.activity.allot;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.entity.AllotModel;
import com.alsalio.nktms.app.delivery.activity.UISwipeHelper;
import com.alsalio.nktms.app.delivery.activity.allot.alloted_detail.AllotDetailActivity;
import com.alsalio.nktms.app.delivery.entity.AllotBasicInfo;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.normandie.activity.NormandieActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.text.SimpleDateFormat;
import java.util.List;

public abstract class XAllotSwipeActivity extends HeaderActivity {

    /**
     * The same value serves as the request id for page loads and as the request code for the
     * detail screen.
     */
    private static final int REQ_CODE_REFRESH = 4097;

    /**
     * Still null while onCreateImpl runs, because it is built only after that hook returns.
     */
    protected AlloctSwipeImpl mSwipeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateImpl(savedInstanceState);
        mSwipeView = new AlloctSwipeImpl(this);
        mSwipeView.initSwipeViews(getSwipeRootView());
        // Posting the first load moves it after onCreate returns; this is the only load at
        // start-up.
        getParentview().postDelayed(new Runnable() {
            @Override
            public void run() {
                startLoadData();
            }
        }, 50);
    }

    protected void startLoadData() {
        mSwipeView.loadData(1);
    }

    protected abstract View getSwipeRootView();

    protected abstract boolean isArrivedDetail();

    /**
     * Runs after super.onCreate and before getSwipeRootView is called, so subclasses can set up
     * the views that method returns here.
     */
    protected void onCreateImpl(Bundle savedInstanceState) {

    }

    @Override
    public void onHandlerResult(int what, Object object) {
        // Only page-load replies reach the helper; other ids fall through here, so subclasses
        // override these callbacks to handle their own requests.
        switch (what) {

            case REQ_CODE_REFRESH:
                // An unchecked cast; loadData implementations are expected to reply with a list of
                // batches.
                mSwipeView.onHandlerResult(what, (List<AllotBasicInfo>) object);
                break;
            default:

                break;
        }
    }

    @Override
    public void onError(int what, String errorMessage, AsynEventException exception) {
        switch (what) {

            case REQ_CODE_REFRESH:
                mSwipeView.onError(what, errorMessage, exception);
                break;
            default:

                break;
        }
    }

    @Override
    public void onLoading(int what) {
        switch (what) {
            case REQ_CODE_REFRESH:
                mSwipeView.onLoading(what);
                break;
            default:
                break;
        }

    }

    @Override
    public void beforeHandlerMessage(int what) {
        super.beforeHandlerMessage(what);
        switch (what) {
            case REQ_CODE_REFRESH:
                mSwipeView.beforeHandlerMessage(what);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_REFRESH:
                    // Reloads from page 1 after the detail screen reports RESULT_OK.
                    startLoadData();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Implementations must send the request with the given what and listener, so replies return to
     * the callbacks above with REQ_CODE_REFRESH.
     */
    protected abstract void loadData(int what, IUmbraListener listener, int page);

    /**
     * tv is the row's depart button and statuTV its status text, so the subclass can update both
     * after departing.
     */
    protected abstract void onAllotClick(TextView tv, TextView statuTV, AllotBasicInfo allotBasicInfo);

    protected static class AlloctSwipeImpl extends UISwipeHelper<AllotBasicInfo> {
        String allotNum = "发车批次 <font color=\"#157efb\"> <b>%s</b> </font>";
        String driverMsg = "司机 %s<font color=\"#157efb\">%s</font>";
        String freightMsg = "运输费 <font color=\"#ff0000\">￥%s</font>";
        /**
         * Static, so one formatter is shared by every helper instance; times are shown as short
         * year-month-day and hour:minute.
         */
        private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yy-M-d HH:mm");

        public AlloctSwipeImpl(NormandieActivity activity) {
            super(activity);
        }

        @Override
        public void loadData(int page) {
            // The base helper is updated for the page first; then the subclass request is sent
            // with the activity as listener.
            super.loadData(page);
            XAllotSwipeActivity activity = (XAllotSwipeActivity) mActivity;
            activity.loadData(REQ_CODE_REFRESH, activity, page);
        }

        @Override
        public int onBindViewId(int viewType) {
            return R.layout.allocate_item;
        }

        @Override
        public void onBindView(RVItemHolder holder) {
            AllotBasicInfo info = (AllotBasicInfo) holder.getData();
            if (info != null) {
                holder.setText(R.id.order_id, Html.fromHtml(String.format(allotNum, info.allotNum)));
                holder.setText(R.id.order_time, Html.fromHtml(info.getStatuText()));
                holder.setText(R.id.order_place1, info.departStationName);
                holder.setText(R.id.order_place2, info.arriveStationName);
                holder.setText(R.id.car_num, info.plateNum);
                holder.setText(R.id.collect_order_piece, info.orderCount + "票");
                holder.setText(R.id.allot_driver_info, Html.fromHtml(String.format(driverMsg, info.driver1Name, info.driver1Tel)));
                // When both times are zero or less, the whole time row is hidden; otherwise each
                // time that is not set shows as blank.
                if (info.departTime > 0 || info.arriveTime > 0) {
                    if (info.departTime > 0)
                        holder.setText(R.id.car_dispatch_time, "发车 " + (info.departTime > 0 ? dateFormat.format(info.departTime) : ""));
                    else
                        holder.setText(R.id.car_dispatch_time, "");
                    // The arrival time appears only when the status is STATU_ARRIED, even if an
                    // arrival time is present.
                    if (info.arriveTime > 0 && info.status == AllotModel.StatuVal.STATU_ARRIED) {
                        holder.setText(R.id.car_arrived_time, "到车 " + (info.arriveTime > 0 ? dateFormat.format(info.arriveTime) : ""));
                    } else {
                        holder.setText(R.id.car_arrived_time, "");
                    }
                    holder.itemView.findViewById(R.id.time_layout).setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.findViewById(R.id.time_layout).setVisibility(View.GONE);
                }
                holder.setText(R.id.search_rmb, Html.fromHtml(String.format(freightMsg, info.getFreight())));
                // Batches still being allotted show the depart button, and the click goes to the
                // subclass. The else branch hides the button, because views are reused.
                if (info.isAlloting()) {
                    final TextView tv = (TextView) holder.findViewById(R.id.order_bottom_text);
                    final TextView statuTV = (TextView) holder.findViewById(R.id.order_time);
                    tv.setVisibility(View.VISIBLE);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XAllotSwipeActivity activity = (XAllotSwipeActivity) mActivity;
                            activity.onAllotClick(tv, statuTV, info);
                        }
                    });
                } else {
                    holder.setVisible(R.id.order_bottom_text, false);
                }
            }
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, int position, long id) {
            // The row holder is read from the view's tag; rows without a holder or data do
            // nothing.
            RVItemHolder holder = (RVItemHolder) view.getTag();
            if (holder == null || holder.getData() == null)
                return;
            AllotBasicInfo allotInfo = (AllotBasicInfo) holder.getData();
            XAllotSwipeActivity activity = (XAllotSwipeActivity) mActivity;
            // The subclass's isArrivedDetail picks the detail mode, and REQ_CODE_REFRESH brings
            // the result back to onActivityResult.
            AllotDetailActivity.startAllotDetailForResult(mActivity, allotInfo.allotNum, activity.isArrivedDetail(), REQ_CODE_REFRESH);
        }
    }

}
