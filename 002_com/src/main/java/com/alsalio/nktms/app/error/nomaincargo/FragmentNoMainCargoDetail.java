/*
 * Shows the details of one no-owner cargo record passed in as the serializable "NoMainCargoEntity"
 * argument, then asks ImageUploader for the fuller detail under task id 5001. onViewCreated binds
 * the views, fills the text fields and a one-picture list from the argument, and then fires the
 * request. The result arrives in onHandlerResult, which replaces the picture list and fills the
 * three station fields that only the fetched detail carries. The images list and picAdapter are
 * shared between the first fill and the later result, and any failure is shown as a toast from
 * onError.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.cargo.bean.ImageBean;
import com.alsalio.nktms.app.error.cargo.bean.NoMainCargoEntity;
import com.alsalio.nktms.app.error.cargo.bean.NoMainCargoEntityDetail;
import com.alsalio.nktms.app.error.cargo.bean.OrderDetailForNoMainDetail;
import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 无主货详情
 */
public class FragmentNoMainCargoDetail extends BaseFragment {

    private TextView orderNumberView;

    /**
     * The three station views are filled only by setOrderInfo from the fetched detail, never from
     * the argument entity, so they keep their layout text until the request succeeds.
     */
    private TextView sourceStationView;
    private TextView routeStationView;
    private TextView targetStationView;
    private TextView cargoNameView;
    private TextView packageView;
    private TextView quantityView;
    private TextView weightView;
    private TextView volumeView;
    private TextView cargoDescView;
    private TextView claimDescView;
    private TextView claimOrgView;
    private TextView claimPersonView;
    private TextView claimTimeView;

    private TextView reportTimeView;

    private RecyclerView picRecyclerView;
    /**
     * Pictures shown in the horizontal list: seeded with the entity's single picture, then
     * replaced as a whole by the fetched picModelList through setImages.
     */
    private List<ImageBean> images;
    private DetailPicAdapter picAdapter;

    DisplayImageOptions imageOptions;
    /**
     * Record read from the arguments in showData; it stays null when there are no arguments or no
     * such key, and then no field is filled and no detail request is sent.
     */
    private NoMainCargoEntity entity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_nomain_cargo_detal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: showData and setupPicList use the views bound here, and requestDetail
        // reads the entity that showData sets.
        bindViews(view);
        showData();
        requestDetail();
    }

    private void bindViews(View view){
        this.orderNumberView = (TextView) view.findViewById(R.id.tv_order_number_view_id);
        this.sourceStationView = (TextView) view.findViewById(R.id.tv_source_station_id);
        this.routeStationView = (TextView) view.findViewById(R.id.tv_jinyou_station_id);
        this.targetStationView = (TextView) view.findViewById(R.id.tv_target_station_id);
        this.cargoNameView = (TextView) view.findViewById(R.id.tv_cargoname_id);
        this.packageView = (TextView) view.findViewById(R.id.tv_package_id);
        this.quantityView = (TextView) view.findViewById(R.id.tv_quanity_count_id);
        this.weightView = (TextView) view.findViewById(R.id.tv_weight_id);
        this.volumeView = (TextView) view.findViewById(R.id.tv_voloum_id);
        this.claimDescView = (TextView) view.findViewById(R.id.et_renlin_discription);
        this.claimOrgView = (TextView) view.findViewById(R.id.tv_renlin_jigou_id);
        this.claimPersonView = (TextView) view.findViewById(R.id.tv_renlin_ren_id);
        this.claimTimeView = (TextView) view.findViewById(R.id.tv_renlin_shijian_id);
        this.picRecyclerView = (RecyclerView) view.findViewById(R.id.recycleview_id);
        this.cargoDescView = (TextView) view.findViewById(R.id.et_discription);
        this.reportTimeView = (TextView) view.findViewById(R.id.tv_report_time_id);
        // Image options with memory and disk caching, built once per view creation.
        this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    private void showData(){
        Bundle bundle = getArguments();
        if(bundle != null){
            // The argument must be a NoMainCargoEntity, or the cast throws.
            entity = (NoMainCargoEntity) bundle.getSerializable("NoMainCargoEntity");
        }
        // Runs before the entity check, so the picture list gets its layout manager and adapter
        // even when no record was passed.
        setupPicList();
        if(entity != null){
            // Both String.format("%s", ...) and String.valueOf render a null field as the text
            // "null" rather than leaving the view blank.
            orderNumberView.setText(String.format("%s",entity.orderNum));
            cargoNameView.setText(String.valueOf(entity.cargoName));
            packageView.setText(String.valueOf(entity.overpack));
            // Amounts get a unit suffix, e.g. a quantity of 3 shows as "3件" and a weight of 12.5
            // as "12.5公斤".
            quantityView.setText(String.format("%s件",entity.quantity));
            weightView.setText(String.format("%s公斤",entity.weight));
            volumeView.setText(String.format("%s方",entity.volume));
            claimOrgView.setText(String.valueOf(entity.claimOidStr));
            claimPersonView.setText(String.valueOf(entity.claimEidStr));
            claimTimeView.setText(String.valueOf(entity.claimTimeStr));
            claimDescView.setText(String.valueOf(entity.claimDesc));
            cargoDescView.setText(String.valueOf(entity.cargoDesc));
            reportTimeView.setText(String.format("%s",entity.createdStr));
        }
    }

    private void setupPicList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picRecyclerView.setLayoutManager(linearLayoutManager);
        // An existing list is kept, so pictures already set by setImages survive when the
        // fragment's view is recreated.
        if(images == null){
            images = new ArrayList<>();
        }
        // Seeds only while the list is empty, so a fetched picture list is not overwritten by the
        // single thumbnail.
        if(entity != null && entity.picModel != null && images.isEmpty()){
            ImageBean bean = new ImageBean();
            bean.url = entity.picModel.url;
            // A null or empty URL is skipped, so no blank tile is added.
            if (!TextUtils.isEmpty(bean.url)) {
                images.add(bean);
            }
        }
        // The adapter is handed this same list instance; later results reach it through setData.
        picAdapter = new DetailPicAdapter(this,mContext,R.layout.layout_item_no_main_cargo_detail_pic,images);
        picRecyclerView.setAdapter(picAdapter);
        picAdapter.setOnItemClickListener(new DetailPicClickListener(this));
    }

    /**
     * 请求获取详情
     */
    private void requestDetail(){
        if(entity != null){
            // 5001 is the task id echoed back to onHandlerResult or onError so the response can be
            // matched to this request.
            ImageUploader.getInstance().fetchDetail(entity.id,this,5001);
        }
    }

    /**
     * 设置图片
     */
    private void setImages(List<ImageBean> images) {
        // Stored on the fragment so a later setupPicList reuses the fetched list instead of
        // re-seeding.
        this.images = images;
        if(picAdapter != null){
            picAdapter.setData(images);
        }
    }

    @Override
    public void onHandlerResult(int taskId, Object results) {
        switch (taskId){
            case 5001:{//详情
                // The cast assumes the uploader delivers a NoMainCargoEntityDetail for task 5001.
                NoMainCargoEntityDetail detail = (NoMainCargoEntityDetail) results;
                if(detail!=null){
                    // A null list leaves the seeded picture in place, while an empty list clears
                    // the pictures.
                    if(detail.picModelList != null){
                        setImages(detail.picModelList);
                    }
                    // Runs whether or not pictures came back, so the stations are filled from any
                    // non-null detail.
                    setOrderInfo(detail.orderDetail);
                }
                break;
            }
        }
    }

    private void setOrderInfo(OrderDetailForNoMainDetail orderDetail) {
        // Both the detail and its nested order are checked; if either is missing, the station
        // views stay unchanged.
        if(orderDetail != null && orderDetail.order != null){
            sourceStationView.setText(String.valueOf(orderDetail.order.sourceStation));
            routeStationView.setText(String.valueOf(orderDetail.order.routeStation));
            targetStationView.setText(String.valueOf(orderDetail.order.targetStation));
        }
    }

    @Override
    public void onError(int taskId, String errorMessage, AsynEventException errorEvent) {
        // The task id is not checked, so every failure toasts; a fixed message is used when the
        // server sends none.
        if (TextUtils.isEmpty(errorMessage)) {
            toastShow("详情获取失败");
        } else {
            toastShow(errorMessage);
        }
    }

}
