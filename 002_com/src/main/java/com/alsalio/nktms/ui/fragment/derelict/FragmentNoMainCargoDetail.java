/*
 * Shows one cargo record, with its claim fields and pictures, passed in the arguments under
 * "NoMainCargoEntity", then fetches fuller detail from the server. onViewCreated fixes the order.
 * initView binds the views. refreshView reads the entity, fills the views and seeds a horizontal
 * picture strip from the entity's single picModel. requestApigetDetail then asks ErrorModule for
 * the detail with this fragment as listener. When the reply comes back under WHAT_GET_DETAIL,
 * onHandlerResult swaps in the server's picture list and fills the source, route and target
 * station fields, which the argument entity does not supply. Tapping a picture opens
 * ImageDisplayActivity.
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
import com.alsalio.nktms.http.response.OrderDetailForNoMainDetail;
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
 * 无主货物的详情：
 */
public class FragmentNoMainCargoDetail extends BaseFragment {

    /**
     * Request code passed to ErrorModule and matched in onHandlerResult; replies under any other
     * code are ignored.
     */
    private static final int WHAT_GET_DETAIL = 5001;
    private TextView tvOrderNum;
    private TextView tvSource;
    private TextView tvJinyou;
    private TextView tvTargetStation;

    private TextView tvCargoName;
    private TextView tvpackage;
    private TextView tvquantity;
    private TextView tvweight;
    private TextView tvvolume;

    private TextView edRenlinDes ;
    private TextView tvorz ;
    private TextView tvPerson ;
    private TextView tvTime ;

    private RecyclerView recycleView ;
    //货物描述
    private TextView edDes;
    private TextView tvReportTime;

    /**
     * Image loading options shared by every picture row. They are built in initView, before
     * refreshView creates the adapter that reads them.
     */
    private DisplayImageOptions optionLoad;

    /**
     * Starts as the entity's single picture and is replaced wholesale by the server list in
     * refreshPisList.
     */
    private List<ImageBean> listPic;
    private PicHolderAdapter picAdapter;

    private NoMainCargoEntity entity;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nomain_cargo_detal,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because refreshView writes into the bound views. refreshView
        // must come before requestApigetDetail, which needs the entity it reads from the
        // arguments.
        initView(view);
        refreshView();
        requestApigetDetail();

    }

    private void initView(View view) {
        tvOrderNum= (TextView) view.findViewById(R.id.tv_order_number_view_id);
        tvSource= (TextView) view.findViewById(R.id.tv_source_station_id);
        tvJinyou= (TextView) view.findViewById(R.id.tv_jinyou_station_id);
        tvTargetStation= (TextView) view.findViewById(R.id.tv_target_station_id);

        tvCargoName= (TextView) view.findViewById(R.id.tv_cargoname_id);
        tvpackage= (TextView) view.findViewById(R.id.tv_package_id);
        tvquantity= (TextView) view.findViewById(R.id.tv_quanity_count_id);
        tvweight= (TextView) view.findViewById(R.id.tv_weight_id);
        tvvolume= (TextView) view.findViewById(R.id.tv_voloum_id);

        //认领部分
        edRenlinDes= (TextView) view.findViewById(R.id.et_renlin_discription);
        tvorz= (TextView) view.findViewById(R.id.tv_renlin_jigou_id);
        tvPerson= (TextView) view.findViewById(R.id.tv_renlin_ren_id);
        tvTime= (TextView) view.findViewById(R.id.tv_renlin_shijian_id);
        recycleView= (RecyclerView) view.findViewById(R.id.recycleview_id);
        edDes= (TextView) view.findViewById(R.id.et_discription);
        tvReportTime= (TextView) view.findViewById(R.id.tv_report_time_id);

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
        // Without an entity the views keep their layout defaults, and requestApigetDetail sends no
        // request.
        if (entity!=null) {
            tvOrderNum.setText(entity.orderNum);
            tvCargoName.setText(entity.cargoName);
            tvpackage.setText(entity.overpack);
            // Units are appended as literal suffixes, e.g. quantity 3 shows as "3件". Weight and
            // volume first pass through TextUtil.removeRedundantZero.
            tvquantity.setText(String.format("%s件",entity.quantity));
            tvweight.setText(String.format("%s公斤",TextUtil.removeRedundantZero(entity.weight)));
            tvvolume.setText(String.format("%s方",TextUtil.removeRedundantZero(entity.volume)));

            tvorz.setText(entity.claimOidStr);
            tvPerson.setText(entity.claimEidStr);
            tvTime.setText(entity.claimTimeStr);
            edRenlinDes.setText(entity.claimDesc);
            edDes.setText(entity.cargoDesc);
            tvReportTime.setText(entity.createdStr);

        }

    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(manager);
        // The fragment instance keeps listPic when its view is recreated. The list is seeded only
        // when empty, so the entity picture is not added twice, and a server list fetched earlier
        // is handed to the new adapter.
        if (listPic==null) {
            listPic=new ArrayList<>();
        }
        if (entity!=null&& entity.picModel!=null && listPic.isEmpty()) {
            ImageBean imageBean= new ImageBean();
            imageBean.url=entity.picModel.url;
            // A picModel with an empty url adds nothing, so the strip stays empty until the server
            // list arrives.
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
    private void refreshPisList(List<ImageBean> picList) {
        // Keeps listPic pointing at the list on screen, so an adapter built for a recreated view
        // starts from it.
        listPic=picList;
        if (picAdapter!=null) {
            picAdapter.notifyAllList(picList);
        }
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        if(what == WHAT_GET_DETAIL){
            NoMainCargoEntityDetail data= (NoMainCargoEntityDetail) result;
            if(data!=null){
                // A null list keeps the entity's seed picture, while an empty list clears it.
                if (data.picModelList!=null) {
                    refreshPisList(data.picModelList);
                }
                // Runs even when there are no pictures; refreshOrderInfo checks both levels for
                // null itself.
                refreshOrderInfo(data.orderDetail);

            }
        }

    }

    private void refreshOrderInfo(OrderDetailForNoMainDetail order) {
        if (order!=null) {
            if (order.order!=null) {
                tvSource.setText(order.order.sourceStation);
                tvJinyou.setText(order.order.routeStation);
                tvTargetStation.setText(order.order.targetStation);
            }
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException mException) {
        // toastShow drops empty messages, so a fixed fallback text is needed here. The request
        // code is not checked, so any failure ends up here.
        if (TextUtils.isEmpty(message)) {
            toastShow("详情获取失败");
        }else{
            toastShow(message);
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
