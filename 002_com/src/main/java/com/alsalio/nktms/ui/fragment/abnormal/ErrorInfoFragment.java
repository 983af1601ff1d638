/*
 * Shows one abnormal-cargo report, passed in through the fragment arguments, together with its
 * order data, and lets the reporting outlet edit the type, child type, packaging, count,
 * description and up to six photos, then save the changes. onCreate reads the report and decides
 * whether the current user's outlet filed it. onViewCreated binds the views, and updateOrderView
 * fills them and either enables editing or locks the form. mAllImageData and imageViews run in
 * parallel, so index i of one matches index i of the other and the i-th child of imageVg. Saving
 * goes from confirmAndVerify through compressImages to a one-at-a-time upload chain driven by
 * onHandlerResult, and finally to submitError, whose answer returns as WHAT_SUBMIT_ERROR.
 */
package com.alsalio.nktms.ui.fragment.abnormal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.ErrorConfig;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.http.request.ErrorModifyRequest;
import com.alsalio.nktms.app.error.cargo.bean.ErrorListBean;
import com.alsalio.nktms.app.error.cargo.bean.ErrorTypeBean;
import com.alsalio.nktms.app.error.cargo.bean.ImageBean;
import com.alsalio.nktms.module.ErrorModule;
import com.alsalio.nktms.ui.activity.abnormal.ErrorModifyActivity;
import com.alsalio.nktms.ui.activity.abnormal.ImageDisplayActivity;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.ui.view.dialog.ChoosePictureDialog;
import com.alsalio.nktms.utils.BitmapImageUtil;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.widget.dialog.BottomDialog;
import com.alsalio.nktms.widget.dialog.MakeDialog;
import com.alsalio.nktms.widget.round.RoundedImageView;
import com.alsalio.normandie.utils.ValidateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 异常修改
 */
public class ErrorInfoFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the serialized report and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Display density, set in onViewCreated before updateOrderView builds any thumbnail;
     * createImageView multiplies dp sizes by it, so at density 2.0 a 60 dp thumbnail is 120 px
     * wide.
     */
    private float scale;
    private TextView mTrackingNumberTextView;
    private TextView mShopNumberTextView;
    private TextView mDateTextView;
    private TextView mStartStationTextView, mPassbyStationTextView, mEndstationTextView;
    private TextView mShopNameTextView, mShopCountTextView;

    private TextView mErrorNumberTv;
    private TextView mReportPensonTv;            //申报人
    private TextView mReportPensonGovTv;        //申报公司

    private ErrorListBean mErrorDetail;
    private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
    private TextView mSpinnerErrorTypeParent;
    private TextView mSpinnerErrorTypeChind;
    private TextView mSpinnnerPack;
    private EditText edErrorQuantity;
    private EditText edDescribe;

    private ViewGroup imageVg;
    private List<ImageView> imageViews = new ArrayList<>();
    private View selectPic;
    private ChoosePictureDialog mImageSelector;

    private TextView submitBtn;
    /**
     * Index of the photo being replaced, or -1 to append; set by showDialogAndPermission and read
     * later when the picture dialog completes.
     */
    private int currIndex;
    /**
     * Paths of compressed copies waiting to be uploaded; entry i is uploaded with what code i, and
     * deleteLocalFile removes the files after a submit succeeds or fails.
     */
    private List<String> tmpList = new ArrayList();
    /**
     * Picture list sent with the request: already-uploaded ImageBeans first, then one ImageBean
     * per finished upload in upload order.
     */
    private List<ImageBean> uploadUrls = new ArrayList<>();
    /**
     * A value of 0 means no type is chosen, and both uploadErrorbgConfirm and confirmAndVerify
     * refuse to submit in that case.
     */
    private int reqAbnormalType;//异常类型
    /**
     * Reset to 0 whenever a different parent type is picked, so a child id never pairs with the
     * wrong parent.
     */
    private int reqAbnormalChindType;//异常子类型
    private String reqPackState;//外包装

    /**
     * Read lazily the first time the description field gains focus; 0 means not read yet.
     */
    private float density;
    private ScrollView scroll_view;

    private LinearLayout lilayout_error_number_biaohao_id;
    private TextView tv_xinhao_type_error_id;
    private TextView tv_xinhao_jianshu_error_id;
    private TextView tv_xinhao_package_error_id;
    private TextView tv_xinhao_des_error_id;
    private TextView tv_txt_type_error_id;
    private TextView tv_txt_jianshu_error_id;
    private TextView tv_txt_package_error_id;
    private TextView tv_txt_des_error_id;
    private TextView tv_txt_type_child_error_id;
    private TextView tv_badpic;
    /**
     * 是否正在改变
     */
    private boolean isChanging;
    /**
     * 是否为本网点申报的异常
     */
    private boolean isSelfOid;
    /**
     * 异常编辑开关
     */
    private boolean isErrorEditEnable = PermissionConfig.getInstance().isErrorEditEnable();
    /**
     * One entry per thumbnail: an ImageBean for a picture already on the server, or a Pair of
     * (compressed, raw) Uris for a newly picked photo. Index i matches imageViews index i.
     */
    private List<Object> mAllImageData = new ArrayList<>();

    /**
     * Stores the report as a Serializable argument so the fragment can be recreated from its
     * Bundle.
     */
    public static ErrorInfoFragment newInstance(ErrorListBean param1) {
        ErrorInfoFragment fragment = new ErrorInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public ErrorInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when no arguments were given, in which case updateOrderView fills
            // nothing.
            mErrorDetail = (ErrorListBean) getArguments().getSerializable(ARG_PARAM1);
            if (null != mErrorDetail) {
                // True only when the outlet that applied for the report equals the logged-in
                // user's outlet; together with status and the edit permission it decides whether
                // the form is editable.
                isSelfOid = mErrorDetail.applyOid == MainConfig.getInstance().getUserOid();
            }
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_error_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);

        mTrackingNumberTextView = (TextView) view.findViewById(R.id.tv_tracking_number);
        mShopNumberTextView = (TextView) view.findViewById(R.id.tv_shop_number);
        mDateTextView = (TextView) view.findViewById(R.id.tv_date);
        mStartStationTextView = (TextView) view.findViewById(R.id.tv_start_station);
        mPassbyStationTextView = (TextView) view.findViewById(R.id.tv_passby_station);
        mEndstationTextView = (TextView) view.findViewById(R.id.tv_end_station);

        mShopNameTextView = (TextView) view.findViewById(R.id.tv_shop_name);
        mShopCountTextView = (TextView) view.findViewById(R.id.tv_shop_count);

        mErrorNumberTv = (TextView) view.findViewById(R.id.error_no_tv);

        mReportPensonTv = (TextView) view.findViewById(R.id.tv_error_report_person_id);
        mReportPensonGovTv = (TextView) view.findViewById(R.id.tv_error_report_person_gid);

        lilayout_error_number_biaohao_id = (LinearLayout) view.findViewById(R.id.lilayout_error_number_biaohao_id);
        tv_xinhao_type_error_id = (TextView) view.findViewById(R.id.tv_xinhao_type_error_id);
        tv_xinhao_jianshu_error_id = (TextView) view.findViewById(R.id.tv_xinhao_jianshu_error_id);
        tv_xinhao_package_error_id = (TextView) view.findViewById(R.id.tv_xinhao_package_error_id);
        tv_xinhao_des_error_id = (TextView) view.findViewById(R.id.tv_xinhao_des_error_id);
        tv_txt_type_error_id = (TextView) view.findViewById(R.id.tv_txt_type_error_id);
        tv_txt_jianshu_error_id = (TextView) view.findViewById(R.id.tv_txt_jianshu_error_id);
        tv_txt_package_error_id = (TextView) view.findViewById(R.id.tv_txt_package_error_id);
        tv_txt_des_error_id = (TextView) view.findViewById(R.id.tv_txt_des_error_id);
        tv_txt_type_child_error_id = (TextView) view.findViewById(R.id.tv_txt_type_child_error_id);
        tv_badpic = (TextView) view.findViewById(R.id.tv_badpic);

        // Must run before updateOrderView, which writes into the pickers and count field bound
        // here.
        setupInputView(view);

        //damage description
        edDescribe = (EditText) view.findViewById(R.id.et_discription);
        // Each change to the description re-runs uploadErrorbgConfirm, so the save button follows
        // the form state.
        edDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                uploadErrorbgConfirm();
            }
        });

        // Thumbnails are cached both in memory and on disk, so redrawing a view after a change
        // does not reload it from the network.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) //缓存到内存
                .cacheOnDisc(true)  // 缓存到本地
                .build();

        scale = getResources().getDisplayMetrics().density;
        selectPic = view.findViewById(R.id.order_verify_take_photo_view);
        selectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogAndPermission(-1);
            }
        });
        imageVg = (ViewGroup) view.findViewById(R.id.order_verify_pic_layout);
        submitBtn = (TextView) view.findViewById(R.id.bottom_error_report);
        // The shared bottom button is labelled as a save button here.
        submitBtn.setText("保存");
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmAndVerify();
            }
        });
        // Fires after updateOrderView has pre-filled the count and description, whose watchers may
        // have enabled the button, so the untouched form starts with save disabled.
        submitBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                submitBtn.setEnabled(false);
            }
        },500l);
        updateOrderView();
    }

    private void setupInputView(View view) {
        mSpinnerErrorTypeParent = (TextView) view.findViewById(R.id.spinner_error_type_parent);
        mSpinnerErrorTypeChind = (TextView) view.findViewById(R.id.spinner_error_type_child);
        mSpinnnerPack = (TextView) view.findViewById(R.id.spinner_pack_info);

        edErrorQuantity = (EditText) view.findViewById(R.id.et_error_count);
        edErrorQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Guards re-entry, since setText and append below fire this watcher again.
                if (isChanging) return;

                // BigInteger compares counts of any digit length without overflow. A typed count
                // above the cargo quantity is replaced by the quantity, e.g. quantity "5" and
                // typed "7" gives "5"; append leaves the cursor at the end.
                if (edErrorQuantity.getText().length() > 0 && null != mErrorDetail.quantity && mErrorDetail.quantity.length() > 0 &&
                        new BigInteger(edErrorQuantity.getText().toString()).compareTo(new BigInteger(mErrorDetail.quantity)) > 0) {
                    isChanging = true;
                    edErrorQuantity.setText("");
                    edErrorQuantity.append(mErrorDetail.quantity);
                    isChanging = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                uploadErrorbgConfirm();
            }
        });

        // Only the parent and packaging pickers get listeners here; initErrorTypeChindPop attaches
        // the child picker according to the chosen parent.
        mSpinnerErrorTypeParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTypeSelectClick();
            }
        });


        mSpinnnerPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPackSelectClick();
            }
        });
    }

    private void onTypeSelectClick() {
        List<String> list = new ArrayList<>();
        // Rows are built in the order of errorTypeParentList, so the selected row index also
        // indexes that list.
        for (ErrorTypeBean errorTypeBean : ErrorConfig.getInstance().errorTypeParentList) {
            list.add(errorTypeBean.name);
        }
        new BottomDialog(getActivity())
                .initView2(true, list, new MakeDialog.IDialogSelectedListener() {
                    @Override
                    public boolean onItemSelectedListener(int which, View view1) {
                        mSpinnerErrorTypeParent
                                .setText(ErrorConfig.getInstance().errorTypeParentList.get(which).name);
                        int errorValue = ErrorConfig.getInstance().errorTypeParentList.get(which).id;//父级异常类型
                        // Picking a new parent clears the child's name and id, while picking the
                        // same parent again keeps the child.
                        if (errorValue != reqAbnormalType) {
                            mSpinnerErrorTypeChind.setText("");
                            reqAbnormalChindType = 0;
                        }
                        reqAbnormalType = errorValue;
                        uploadErrorbgConfirm();
                        // Rebinds the child picker to the new parent's child list.
                        initErrorTypeChindPop();
                        return true;
                    }
                }, true).setTitle("选择异常类型");
    }

    private void onPackSelectClick() {
        final List<String> list = new ArrayList<>();
        // The chosen Chinese label itself, not an index, is stored in reqPackState and sent with
        // the request.
        list.add("无");
        list.add("完好");
        list.add("轻微受损");
        list.add("严重受损");
        new BottomDialog(getActivity())
                .initView2(true, list, new MakeDialog.IDialogSelectedListener() {
                    @Override
                    public boolean onItemSelectedListener(int which, View view1) {
                        mSpinnnerPack.setText(list.get(which));
                        reqPackState = list.get(which);
                        uploadErrorbgConfirm();
                        return true;
                    }
                }, true).setTitle("选择外包装");
    }

    private void onTypeChildSelectClick(final List<ErrorTypeBean> childList) {
        List<String> list = new ArrayList<>();
        for (ErrorTypeBean errorTypeBean : childList) {
            list.add(errorTypeBean.name);
        }
        new BottomDialog(getActivity())
                .initView2(true, list, new MakeDialog.IDialogSelectedListener() {
                    @Override
                    public boolean onItemSelectedListener(int which, View view1) {
                        // Picking a child does not re-run uploadErrorbgConfirm, because the child
                        // type is not part of the save checks.
                        mSpinnerErrorTypeChind.setText(childList.get(which).name);
                        reqAbnormalChindType = childList.get(which).id;
                        return true;
                    }
                }, true).setTitle("选择异常类型");
    }

    /**
     * 初始化异常类型
     */
    private void initErrorTypeChindPop() {
        // Child list looked up by the current parent id; a null result means the parent has no
        // children.
        final List<ErrorTypeBean> childList = ErrorConfig.getInstance().errorTypeChildArray.get(reqAbnormalType);
        if (childList != null) {
            mSpinnerErrorTypeChind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTypeChildSelectClick(childList);
                }
            });
        } else {
            // Without children the picker loses its click listener and shows "无", while
            // reqAbnormalChindType keeps its current value.
            mSpinnerErrorTypeChind.setOnClickListener(null);
            mSpinnerErrorTypeChind.setText("无");
            return;
        }
    }

    private void updateOrderView() {
        if (null != mErrorDetail) {
            mTrackingNumberTextView.setText(mErrorDetail.number);
            // Tapping the tracking number opens the order details, passing both the order number
            // and the order id.
            mTrackingNumberTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("ordernumber", mErrorDetail.number);
                    map.put("orderId", mErrorDetail.orderId);
                    IntentUtil.redirectActivity(getActivity(), OrderDetailsActivity.class, map);
                }
            });
            // String.format with "%s" renders a null field as the text "null" instead of throwing.
            mShopNumberTextView.setText(String.format("%s", mErrorDetail.cargoNumber));
            mDateTextView.setText(String.format("%s", mErrorDetail.publishDate));
            mStartStationTextView.setText(String.format("%s", mErrorDetail.sourceStation));

            // When routeStation is null, the pass-by station keeps whatever text the layout gives
            // it.
            if (null != mErrorDetail.routeStation) {
                mPassbyStationTextView.setText(String.format("%s", mErrorDetail.routeStation));
            }
            mEndstationTextView.setText(String.format("%s", mErrorDetail.targetStation));

            mShopNameTextView.setText(String.format("%s", mErrorDetail.cargoName));
            mShopCountTextView.setText(String.format("%s", mErrorDetail.quantity));

            mErrorNumberTv.setText(String.format("%s", mErrorDetail.abnormalNum));

            // Shows the cargo section, which lives in the host activity's layout rather than in
            // this fragment's view.
            getBaseActivity().findViewById(R.id.ll_shopping).setVisibility(View.VISIBLE);

            // The form state is seeded from the report, so fields the user does not touch are sent
            // back unchanged.
            reqAbnormalType = mErrorDetail.abnormalType;
            reqAbnormalChindType = mErrorDetail.abnormalCategory;
            reqPackState = mErrorDetail.packState;

            // Runs before the names are set, so a "无" written for a parent without children can be
            // overwritten below when the report has a child name.
            initErrorTypeChindPop();

            mSpinnerErrorTypeParent.setText(mErrorDetail.abnormalTypeName);
            if (mErrorDetail.abnormalCateName != null && mErrorDetail.abnormalCateName.length() > 0) {
                mSpinnerErrorTypeChind.setText(mErrorDetail.abnormalCateName);
            }

            mSpinnnerPack.setText(reqPackState);
            // Setting the count fires its watcher, which clamps it to the cargo quantity.
            edErrorQuantity.setText(String.valueOf(mErrorDetail.abnormalQuantity));
            edDescribe.setText(mErrorDetail.abnormalDescribe);

            if (mErrorDetail.pictures != null) {
                // Existing pictures are appended as ImageBeans, adding a view and a data entry
                // together to keep the parallel lists aligned.
                for (ImageBean imageBean : mErrorDetail.pictures) {
                    int index = imageViews.size();
                    ImageView imageView = createImageView(imageBean.url);
                    imageVg.addView(imageView, index);
                    imageViews.add(imageView);
                    mAllImageData.add(imageBean);
                }
                //如果达到6张图片就不允许添加新的图片
                if (mErrorDetail.pictures.size() >= 6) {
                    selectPic.setVisibility(View.GONE);
                } else {
                    selectPic.setVisibility(View.VISIBLE);
                }
            }

            //处理中且为本网点申报并有编辑权限时才允许编辑
            if (mErrorDetail.abnormalStatus == 1 && isSelfOid && isErrorEditEnable) {
                edDescribe.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            int[] location = new int[2];
                            v.getLocationInWindow(location);
                            if (density == 0) {
                                density = getResources().getDisplayMetrics().density;
                            }
                            final int scrollHeight = (int) (location[1] - 90 * density);
                            scroll_view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scroll_view.smoothScrollBy(0, scrollHeight);
                                }
                            }, 50);
                        }
                    }
                });
            } else {
                // Read-only mode: every input is disabled and unfocusable, save and add-photo are
                // hidden, and the labels are restyled.
                mSpinnerErrorTypeParent.setEnabled(false);
                mSpinnerErrorTypeChind.setEnabled(false);
                mSpinnnerPack.setEnabled(false);
                edErrorQuantity.setEnabled(false);
                edErrorQuantity.setFocusable(false);
                edDescribe.setEnabled(false);
                edDescribe.setFocusable(false);
                //隐藏按钮,隐藏图片发送按钮
                submitBtn.setVisibility(View.GONE);
                selectPic.setVisibility(View.GONE);
                showChangeUiTwoTab();
            }

            mReportPensonTv.setText(mErrorDetail.applyEidName);
            mReportPensonGovTv.setText(mErrorDetail.applyOidName);
        }

    }

    /**
     * 修改不能提交的状态其中2个按钮UI
     */
    private void showChangeUiTwoTab() {
        // Shows the number row, hides the required-field markers, turns the labels gray, removes
        // the picker arrows and right-aligns the values so the form reads as a plain detail view.
        lilayout_error_number_biaohao_id.setVisibility(View.VISIBLE);
        tv_xinhao_type_error_id.setVisibility(View.INVISIBLE);
        tv_xinhao_jianshu_error_id.setVisibility(View.INVISIBLE);
        tv_xinhao_package_error_id.setVisibility(View.INVISIBLE);
        tv_xinhao_des_error_id.setVisibility(View.INVISIBLE);

        tv_txt_type_error_id.setText("异常类型:");
        tv_txt_type_error_id.setTextColor(ContextCompat.getColor(mContext, R.color.ui_gray_999999));

        tv_txt_jianshu_error_id.setText("异常件数:");
        tv_txt_jianshu_error_id.setTextColor(ContextCompat.getColor(mContext, R.color.ui_gray_999999));

        tv_txt_package_error_id.setText("外包装:");
        tv_txt_package_error_id.setTextColor(ContextCompat.getColor(mContext, R.color.ui_gray_999999));

        tv_txt_des_error_id.setText("异常描述:");
        tv_txt_des_error_id.setTextColor(ContextCompat.getColor(mContext, R.color.ui_gray_999999));

        tv_txt_type_child_error_id.setText("异常类别:");
        tv_txt_type_child_error_id.setTextColor(ContextCompat.getColor(mContext, R.color.ui_gray_999999));

        tv_badpic.setText("破损图片:");
        tv_badpic.setTextColor(ContextCompat.getColor(mContext, R.color.ui_gray_999999));

        mSpinnerErrorTypeParent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mSpinnerErrorTypeChind.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mSpinnnerPack.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        mSpinnerErrorTypeParent.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mSpinnerErrorTypeChind.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mSpinnnerPack.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        edErrorQuantity.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        edDescribe.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

    }


    /**
     * An index of -1 adds a photo, and any other index replaces that entry; the six-photo limit
     * applies only to adds. The dialog opens only with the same status, outlet and permission
     * check as updateOrderView and after the host ErrorModifyActivity's permissionCamera returns
     * true.
     */
    public void showDialogAndPermission(int index) {
        currIndex = index;
        if (currIndex == -1 && mAllImageData.size() >= 6) {
            toastShow("上传图片不能超过6张");
            return;
        }
        //正在处理中,非申报人或非编辑权限不允许添加
        if (mErrorDetail.abnormalStatus == 1 && isSelfOid && isErrorEditEnable) {
            ErrorModifyActivity errorModifyActivity = (ErrorModifyActivity) getActivity();
            if (null == errorModifyActivity) {
                return;
            }
            if (errorModifyActivity.permissionCamera()) {
                showRealPicDialog();
            }
        }
    }

    public void showRealPicDialog() {
        // The dialog is created once and reused; its callback reads currIndex when the pick
        // completes, so it uses the index set by the last showDialogAndPermission.
        if (mImageSelector == null) {
            mImageSelector = new ChoosePictureDialog(getActivity(), new ChoosePictureDialog.OnCompleteListener() {
                @Override
                public void onComplete(Uri compressed, Uri raw) {
                    if (currIndex == -1) {
                        // The thumbnail shows the compressed Uri, while tapping the thumbnail and
                        // uploading both use the raw Uri in pair.second.
                        mAllImageData.add(new Pair(compressed, raw));
                    } else {
                        mAllImageData.set(currIndex, new Pair(compressed, raw));
                    }
                    resetImageViews(compressed.toString(), currIndex);
                    // A new or replaced photo enables save directly, without re-running the field
                    // checks.
                    submitBtn.setEnabled(true);
                }
            });
        }
        if (mImageSelector.isOpening()) {
            mImageSelector.close();
        } else {
            mImageSelector.open();
        }
    }

    /**
     * Covers three cases: index -1 appends a new view, an empty url removes the view at index (the
     * caller has already removed the data entry), and otherwise the existing view reloads the url.
     * The add button's visibility is taken from mAllImageData, so callers update the data first.
     */
    public void resetImageViews(String url, int index) {
        if (index == -1) {
            int i = imageViews.size();
            ImageView imageView = createImageView(url);
            imageVg.addView(imageView, i);
            imageViews.add(imageView);
        } else {
            if (TextUtils.isEmpty(url)) {
                imageViews.remove(index);
                imageVg.removeViewAt(index);
            } else {
                ImageView imageView = imageViews.get(index);
                ImageLoader.getInstance().displayImage(url, imageView, options);
            }
        }
        //如果达到6张图片就不允许添加新的图片
        if (mAllImageData.size() >= 6) {
            selectPic.setVisibility(View.GONE);
        } else {
            selectPic.setVisibility(View.VISIBLE);
        }
    }

    private ImageView createImageView(String url) {
        RoundedImageView imageView = new RoundedImageView(getActivity());
        // Builds a 60 dp square thumbnail with an 8 dp right margin and 3 dp rounded corners.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (60 * scale), (int) (60 * scale));
        params.rightMargin = (int) (8 * scale);
        imageView.setLayoutParams(params);
        imageView.setCornerRadius((int) (3 * scale));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (url != null) {
            ImageLoader.getInstance().displayImage(url, imageView, options);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's position in imageViews indexes mAllImageData; a tap opens the full
                // image, using the server url for an ImageBean and the raw Uri for a local pick.
                int index = imageViews.indexOf(v);
                Object obj = mAllImageData.get(index);
                if (obj instanceof ImageBean) {
                    ImageBean imageBean = (ImageBean) obj;
                    startActivity(new Intent(getActivity(), ImageDisplayActivity.class)
                            .putExtra("url", imageBean.url));
                } else {
                    Pair<Uri, Uri> pair = (Pair<Uri, Uri>) obj;
                    Uri uri = pair.second;
                    startActivity(new Intent(getActivity(), ImageDisplayActivity.class)
                            .putExtra("url", uri.toString()));
                }
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // Long-press delete is offered only while the status is 1 and the outlet filed the
                // report with edit permission; returning false leaves the long press unhandled.
                if (mErrorDetail.abnormalStatus == 1) {
                    //异常处理状态,非申报人不允许删除
                    if (!isSelfOid || !isErrorEditEnable) {//非申报人，或非编辑权限，不允许编辑
                        return false;
                    }
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        new AlertDialog.Builder(activity)
                                .setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (v instanceof ImageView) {
                                            int index = imageViews.indexOf(v);
                                            // The data entry is removed before resetImageViews, so
                                            // the add-button check sees the new count.
                                            mAllImageData.remove(index);
                                            resetImageViews(null, index);
                                            submitBtn.setEnabled(true);
                                        }
                                    }
                                }).create().show();
                    }
                    return true;
                }
                return false;
            }
        });
        return imageView;
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        // Codes 0-5 are upload indices for up to six photos. Each result appends its ImageBean and
        // starts the next upload, and the last one submits: with three new photos, upload 0
        // returns what 0 and starts 1, then 2, and since 2 equals tmpList.size()-1 the chain calls
        // submitError.
        switch (what) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // A result that is not an ImageBean is ignored, and no further upload starts.
                if (obj instanceof ImageBean) {
                    Log.d("What", "what:" + what);
                    ImageBean state = (ImageBean) obj;
                    uploadUrls.add(state);
                    if (what == tmpList.size() - 1) {
                        getBaseActivity().dismissLoadingDialog();
                        submitError();
                    } else {
                        int nextIndex = what + 1;
                        String pic = tmpList.get(nextIndex);
                        int end = pic.length();
                        // The file name is everything after the last slash; for a path with no
                        // slash, lastIndexOf gives -1 and the whole string is used.
                        String picName = pic.substring(pic.lastIndexOf("/") + 1, end);
                        ErrorModule.getInstance().uploadImage(picName, pic, ErrorInfoFragment.this, nextIndex);
                    }
                }
                break;
            case WHAT_SUBMIT_ERROR:
                getBaseActivity().dismissLoadingDialog();

                // The result is read as a Boolean success flag; on success the temp files are
                // deleted, the list is told to refresh and the host closes.
                if (obj != null && (Boolean) obj) {
                    deleteLocalFile();
                    toastShow("提交成功!");
                    notifyListError();
                }
                break;
        }
    }

    private void notifyListError() {
        Activity activity = getActivity();
        if (activity != null) {

            //通知请求列表刷新
            Intent intent = new Intent();
            // Broadcasts the "refreshlistError" action so list screens can reload, then finishes
            // the host activity.
            intent.setAction("refreshlistError");
            activity.sendBroadcast(intent);
            activity.finish();
        }

    }

    @Override
    public void onError(int what, String msg, AsynEventException throwable) {
        super.onError(what, msg, throwable);
        // The loading dialog is hidden only if the host is still alive.
        HeaderActivity baseActivity = (HeaderActivity) getBaseActivity();
        if (baseActivity != null && !baseActivity.isFinishing()) {
            baseActivity.dismissLoadingDialog();
        }
        if (!TextUtils.isEmpty(msg)) {
            toastShow(msg);
        } else {
            toastShow("失败请重试");
        }
        // Only a failed submit re-enables save and removes the compressed copies; failures with
        // other what codes only hide the dialog and show the message.
        if (what == WHAT_SUBMIT_ERROR) {
            submitBtn.setEnabled(true);
            deleteLocalFile();
        }

    }

    /**
     * Save is enabled only when a type is chosen, the count is non-empty, parses to a non-zero int
     * and passes validateNumeric, and the trimmed description is not empty. For example, "0"
     * disables save, and "abc" or a number too large for int makes parseInt throw, which also
     * disables it.
     */
    private void uploadErrorbgConfirm() {
        if (reqAbnormalType == 0) {
            submitBtn.setEnabled(false);
            return;
        }
        String strCount = edErrorQuantity.getText().toString();

        if (strCount.length() == 0) {
            submitBtn.setEnabled(false);
            return;
        }
        try {
            int errorCount = Integer.parseInt(strCount);
            if (errorCount == 0) {
                submitBtn.setEnabled(false);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            submitBtn.setEnabled(false);
            return;
        }
        if (!ValidateUtil.validateNumeric(edErrorQuantity.getText().toString())) {
            submitBtn.setEnabled(false);
            return;
        }
        if (edDescribe.getText().toString().trim().length() == 0) {
            submitBtn.setEnabled(false);
            return;
        }

        submitBtn.setEnabled(true);
    }

    /**
     * Re-checks the form with a message for each problem. Unlike uploadErrorbgConfirm, it does not
     * test for a zero count and checks the description's untrimmed length.
     */
    public void confirmAndVerify() {
        hideSoftKeyboard();
        if (reqAbnormalType == 0) {
            toastShow("请选择异常类型");
            return;
        }
        if (edErrorQuantity.getText().toString().length() == 0) {
            toastShow("请填写异常件数");
            return;
        }
        if (!ValidateUtil.validateNumeric(edErrorQuantity.getText().toString())) {
            toastShow("异常件数格式有误");
            return;
        }
        if (edDescribe.getText().toString().length() == 0) {
            toastShow("请填写异常描述");
            return;
        }

        // Already-uploaded ImageBeans go straight into uploadUrls, while each local pick's raw Uri
        // is resolved to a file path, and picks whose path cannot be resolved are dropped. When
        // nothing needs uploading, the request is submitted at once.
        if (!mAllImageData.isEmpty()) {
            uploadUrls.clear();
            List<String> result = new ArrayList<>();
            for (Object obj : mAllImageData) {
                if (obj instanceof ImageBean) {
                    uploadUrls.add((ImageBean) obj);
                } else {
                    Pair<Uri, Uri> pair = (Pair<Uri, Uri>) obj;
                    Uri uri = pair.second;
                    String path = BitmapImageUtil.getAbsoluteImagePath(getActivity(), uri);
                    if (!TextUtils.isEmpty(path)) {
                        result.add(path);
                    }
                }
            }
            if (result.size() == 0) {
                submitError();
            } else {
                compressImages(result);
            }
        } else {
            uploadUrls.clear();
            submitError();
        }

    }

    /**
     * Builds the request from the current form state and the report's ids, and disables save while
     * the request is in flight so it is not sent twice.
     */
    private void submitError() {
        getBaseActivity().showLoadingDialog("请稍候");
        submitBtn.setEnabled(false);

        ErrorModifyRequest request = new ErrorModifyRequest();
        request.id = mErrorDetail.id;
        request.orderId = mErrorDetail.orderId;
        request.abnormalType = reqAbnormalType;
        request.abnormalCategory = reqAbnormalChindType;
        request.packState = reqPackState;
        request.abnormalQuantity = edErrorQuantity.getText().toString();
        request.abnormalDescribe = edDescribe.getText().toString();
        if (uploadUrls != null) {
            request.pics = uploadUrls;
        } else {
            request.pics = new ArrayList<>();
        }
        ErrorModule.getInstance().modifyError(request, ErrorInfoFragment.this, WHAT_SUBMIT_ERROR);
    }

    /**
     * Compresses the picked files, then starts the upload chain at index 0; the order of the
     * compressed list sets each photo's what code. Nothing continues if the host activity is gone
     * or finishing.
     */
    private void compressImages(List<String> result) {
        getBaseActivity().showLoadingDialog("处理中");
        BitmapImageUtil.compressImages(getActivity(), result, new BitmapImageUtil.OnCompressCompleteListener() {

            @Override
            public void onComplete(List<String> result) {
                BaseActivity baseActivity = (BaseActivity) getBaseActivity();
                if (baseActivity != null && !baseActivity.isFinishing()) {
                    baseActivity.dismissLoadingDialog();
                    tmpList.clear();
                    tmpList.addAll(result);
                    String pic = tmpList.get(0);
                    int end = pic.length();
                    String picName = pic.substring(pic.lastIndexOf("/") + 1, end);
                    baseActivity.showLoadingDialog("正在上传图片");
                    ErrorModule.getInstance().uploadImage(picName, pic, ErrorInfoFragment.this, 0);
                }
            }

            @Override
            public void onFail() {
                BaseActivity baseActivity = (BaseActivity) getBaseActivity();
                if (baseActivity != null && !baseActivity.isFinishing()) {
                    baseActivity.dismissLoadingDialog();
                    toastShow("图片处理失败");
                }
            }
        });
    }

    /**
     * Deletes each compressed copy, ignoring the result of File.delete, then clears the list so a
     * later save starts fresh.
     */
    public void deleteLocalFile() {
        if (tmpList != null) {
            for (String pic : tmpList) {
                File file = new File(pic);
                file.delete();
            }
            tmpList.clear();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results reach the picture dialog only through this forwarding.
        if (mImageSelector != null) {
            mImageSelector.notifyActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * What code for the modify request, kept apart from the upload indices 0-5 handled in
     * onHandlerResult.
     */
    private final int WHAT_SUBMIT_ERROR = 6004;

    /**
     * Lets the host toggle save; the null check covers calls made before onViewCreated has bound
     * the button.
     */
    public void enableSubmit(boolean enable) {
        if (submitBtn != null) {
            submitBtn.setEnabled(enable);
        }
    }
}
