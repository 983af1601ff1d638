/*
 * Shows one no-owner cargo report, read from the serializable "NoMainCargoEntity" argument, with a
 * horizontal picture strip that a later detail fetch can replace. onViewCreated binds views, fills
 * the read-only fields and seeds the strip from the entity, then requests task 5001 from
 * ImageUploader. Unlike the claim detail screen, the fetched result only updates the pictures. The
 * images list is kept on the fragment across view recreation, and errors are shown as a toast.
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
import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class FragmentNoMainCargoReportDetail extends BaseFragment {

    private TextView cargoNameView;
    private TextView packView;
    private TextView countView;
    private TextView weightView;
    private TextView placeTypeView;
    private TextView volumeView;
    private TextView areaView;
    private TextView descView;


    private TextView reportTimeView;
    private RecyclerView picRecyclerView;
    /**
     * Starts with the entity's own picture, if it has a URL, and is replaced by the fetched list
     * when one arrives.
     */
    private List<ImageBean> images;
    private ReportPicAdapter picAdapter;

    DisplayImageOptions imageOptions;
    /**
     * Null when the arguments are missing; then nothing is filled and no request is sent.
     */
    private NoMainCargoEntity entity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nomain_cargo_report_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // showData must run before requestDetail, because it sets the entity that the request
        // needs.
        showData();
        requestDetail();
    }

    private void bindViews(View view){
        this.cargoNameView = (TextView) view.findViewById(R.id.et_error_cargoname);
        // Spinner-named ids are bound here as TextViews and only have their text set.
        this.packView = (TextView) view.findViewById(R.id.spinner_pack_info);
        this.countView = (TextView) view.findViewById(R.id.et_error_count);
        this.weightView = (TextView) view.findViewById(R.id.et_error_weight);
        this.placeTypeView = (TextView) view.findViewById(R.id.spinner_error_type_parent);
        this.volumeView = (TextView) view.findViewById(R.id.et_error_tiji);
        this.areaView = (TextView) view.findViewById(R.id.et_error_kuqu);

        this.reportTimeView = (TextView) view.findViewById(R.id.tv_report_time_id);
        this.picRecyclerView = (RecyclerView) view.findViewById(R.id.recycleview_id);
        this.descView = (TextView) view.findViewById(R.id.et_discription);
        // The description field is disabled so it can only be read on this screen.
        this.descView.setEnabled(false);
        this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    private void showData(){
        Bundle bundle = getArguments();
        if(bundle != null){
            // Any other type under this key makes the cast throw.
            entity = (NoMainCargoEntity) bundle.getSerializable("NoMainCargoEntity");
        }
        // Set up before the entity check, so the strip always has an adapter that setImages can
        // feed.
        setupPicList();
        if(entity != null){
            // A null entity field is rendered as the text "null" by both String.valueOf and %s.
            this.cargoNameView.setText(String.valueOf(entity.cargoName));
            this.packView.setText(String.valueOf(entity.overpack));
            // Units are appended as suffixes, e.g. a volume of 2 shows as "2方".
            this.countView.setText(String.format("%s件", entity.quantity));
            this.weightView.setText(String.format("%s公斤", entity.weight));
            this.placeTypeView.setText(String.valueOf(entity.findPlaceTypeStr));
            this.volumeView.setText(String.format("%s方", entity.volume));
            this.areaView.setText(String.valueOf(entity.findArea));
            this.descView.setText(String.valueOf(entity.cargoDesc));
            this.reportTimeView.setText(String.format("%s", entity.createdStr));
        }
    }

    private void setupPicList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picRecyclerView.setLayoutManager(linearLayoutManager);
        // Reusing an existing list keeps a fetched picture list when the view is recreated.
        if(images == null){
            images = new ArrayList<>();
        }
        // The single entity picture is added only while the list is still empty, so fetched
        // pictures are never replaced by it.
        if(entity != null && entity.picModel != null && images.isEmpty()){
            ImageBean bean = new ImageBean();
            bean.url = entity.picModel.url;
            // An empty or null URL would give a blank tile, so it is skipped.
            if (!TextUtils.isEmpty(bean.url)) {
                images.add(bean);
            }
        }
        // This reuses the detail picture item layout, with ReportPicAdapter bound to the same list
        // instance.
        picAdapter = new ReportPicAdapter(this,mContext,R.layout.layout_item_no_main_cargo_detail_pic,images);
        picRecyclerView.setAdapter(picAdapter);
        picAdapter.setOnItemClickListener(new ReportPicClickListener(this));
    }


    /**
     * 请求获取详情
     */
    private void requestDetail(){
        if(entity != null){
            // 5001 is the task id that routes the reply to onHandlerResult or onError.
            ImageUploader.getInstance().fetchDetail(entity.id,this,5001);
        }
    }

    /**
     * 设置图片
     */
    private void setImages(List<ImageBean> images) {
        // Kept on the fragment so setupPicList reuses it; the adapter null check covers a result
        // that arrives before setupPicList.
        this.images = images;
        if(picAdapter != null){
            picAdapter.setData(images);
        }
    }

    @Override
    public void onHandlerResult(int taskId, Object results) {
        switch (taskId){
            case 5001:{//详情
                NoMainCargoEntityDetail detail = (NoMainCargoEntityDetail) results;
                if(detail!=null){
                    // Only a non-null picModelList replaces the seeded picture; the order info in
                    // the detail is not used on this screen.
                    if(detail.picModelList != null){
                        setImages(detail.picModelList);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onError(int taskId, String errorMessage, AsynEventException errorEvent) {
        // A fixed fallback text is toasted when the error carries no message, whatever the task
        // id.
        if (TextUtils.isEmpty(errorMessage)) {
            toastShow("详情获取失败");
        } else {
            toastShow(errorMessage);
        }
    }

}
