/*
 * Shows one reported cargo record passed in the arguments under "NoMainCargoEntity": name,
 * packing, quantity, weight, volume, find-place type, area, a read-only description, report time
 * and pictures. onViewCreated binds the views, fills them and seeds a horizontal picture strip
 * from the entity's single picModel. It then asks ErrorModule for the detail with this fragment as
 * listener. A reply under WHAT_GET_DETAIL only replaces the picture list; no station data is shown
 * here. Tapping a picture opens ImageDisplayActivity with its url.
 */
package com.alsalio.nktms.ui.fragment.derelict;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.app.error.cargo.bean.ImageBean;
import com.alsalio.nktms.http.response.NoMainCargoEntity;
import com.alsalio.nktms.http.response.NoMainCargoEntityDetail;
import com.alsalio.nktms.module.ErrorModule;
import com.alsalio.nktms.ui.activity.abnormal.ImageDisplayActivity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.base.OnItemClickListener;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 无主货物上报的详情：
 */
public class FragmentNoMainCargoReportDetail extends BaseFragment {

    /**
     * Request code for the detail call, matched in onHandlerResult so other replies are ignored.
     */
    private static final int WHAT_GET_DETAIL = 5001;

    private TextView tvCargoName;
    private TextView tvpackage;
    private TextView tvquantity;
    private TextView tvweight;
    private TextView tvhuanjie;
    private TextView tvvolume;
    private TextView tvkuqu;
    private RecyclerView recycleView ;

    private TextView edDes;
    private DisplayImageOptions optionLoad;

    private List<ImageBean> listPic;
    private PicHolderAdapter picAdapter;

    private NoMainCargoEntity entity;
    private TextView tvReportTime;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nomain_cargo_report_detail,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before refreshView writes text. refreshView must come before the
        // request, which needs the entity read from the arguments.
        initView(view);
        refreshView();
        requestApigetDetail();

    }

    private void initView(View view) {
        tvCargoName= (TextView) view.findViewById(R.id.et_error_cargoname);
        tvpackage= (TextView) view.findViewById(R.id.spinner_pack_info);
        tvquantity= (TextView) view.findViewById(R.id.et_error_count);
        tvweight= (TextView) view.findViewById(R.id.et_error_weight);
        tvhuanjie= (TextView) view.findViewById(R.id.spinner_error_type_parent);
        tvvolume= (TextView) view.findViewById(R.id.et_error_tiji);
        tvkuqu= (TextView) view.findViewById(R.id.et_error_kuqu);
        tvReportTime= (TextView) view.findViewById(R.id.tv_report_time_id);

        recycleView= (RecyclerView) view.findViewById(R.id.recycleview_id);
        edDes= (TextView) view.findViewById(R.id.et_discription);
        // Disabled, so the description field only displays the entity's text.
        edDes.setEnabled(false);

        optionLoad = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

    }

    private void refreshView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            entity= (NoMainCargoEntity) arguments.getSerializable("NoMainCargoEntity");
        }
        initRecyclerView();
        // Without an entity the views keep their layout defaults, and no request is sent.
        if (entity!=null) {

            tvCargoName.setText(entity.cargoName);
            tvpackage.setText(entity.overpack);
            // Units are literal suffixes, e.g. quantity 3 shows as "3件". Weight and volume pass
            // through TextUtil.removeRedundantZero first.
            tvquantity.setText(String.format("%s件",entity.quantity));
            tvweight.setText(String.format("%s公斤",TextUtil.removeRedundantZero(entity.weight)));
            // findPlaceTypeStr is already display text and is shown unchanged.
            tvhuanjie.setText(entity.findPlaceTypeStr);
            tvvolume.setText(String.format("%s方",TextUtil.removeRedundantZero(entity.volume)));
            tvkuqu.setText(entity.findArea);
            edDes.setText(entity.cargoDesc);
            tvReportTime.setText(entity.createdStr);

        }

    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(manager);
        // A fresh list is built on every view creation. A recreated view therefore starts again
        // from the entity's picture, and a server list fetched earlier is dropped until the
        // repeated request answers.
        listPic=new ArrayList<>();
        if (entity!=null&& entity.picModel!=null) {
            ImageBean imageBean= new ImageBean();
            imageBean.url=entity.picModel.url;
            // An empty url adds nothing, leaving the strip empty until the server list arrives.
            if (!TextUtils.isEmpty(imageBean.url)) {
                listPic.add(imageBean);
            }
        }
        picAdapter = new PicHolderAdapter(mContext,R.layout.layout_item_no_main_cargo_detail_pic,listPic);
        recycleView.setAdapter(picAdapter);
        picAdapter.setOnItemClickListener(new OnItemClickListener<ImageBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ImageBean object, int position) {
                String picPath = object.url;
                // The viewer receives only the picture's url, under the "url" extra.
                startActivity(new Intent(mContext,ImageDisplayActivity.class).putExtra("url",picPath));
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ImageBean object, int position) {
                return false;
            }

        });
    }

    /**
     * 请求详情
     */
    private void requestApigetDetail() {
        if (entity!=null) {
            // The answer returns through onHandlerResult or onError with WHAT_GET_DETAIL as what.
            ErrorModule.getInstance().getUnretatesDetail(entity.id,this,WHAT_GET_DETAIL);

        }
    }


    @Override
    public void onError(int what, String message, AsynEventException mException) {
        // toastShow drops empty messages, hence the fixed fallback text. The request code is not
        // checked.
        if (TextUtils.isEmpty(message)) {
            toastShow("详情获取失败");
        }else{
            toastShow(message);
        }
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        if(what == WHAT_GET_DETAIL){
            NoMainCargoEntityDetail data= (NoMainCargoEntityDetail) result;
            if(data!=null){
                // A null list keeps the entity's seed picture, while an empty list clears the
                // strip.
                if (data.picModelList!=null) {
                    refreshPisList(data.picModelList);
                }

            }
        }
    }

    private void refreshPisList(List<ImageBean> picList) {
        // listPic is kept equal to the list on screen.
        listPic=picList;
        if (picAdapter!=null) {
            picAdapter.notifyAllList(picList);
        }
    }

    /**
     * Inner rather than static because convert reads the fragment's optionLoad.
     */
    private class PicHolderAdapter extends CommonAdapter<ImageBean> {


        PicHolderAdapter(Context context, int layoutId, List<ImageBean> dataList) {
            super(context, layoutId, dataList);

        }
        @Override
        public void convert(ViewHolder holder, ImageBean data, int position) {
            ImageView imageView= (ImageView) holder.getWhichView(R.id.iv_item_no_cargo_pic);
            ImageLoader.getInstance().displayImage(data.url,imageView,optionLoad);
        }

    }
}
