/*
 * Shows one cargo exception record. When the record's status is 1 and the current user's oid
 * matches its applyOid, that user can change the type, category, outer packing, count, description
 * and up to six photos, then save. onCreate reads the record from the arguments; onViewCreated
 * binds the views and calls fillData, which seeds selectedTypeId, selectedCategoryId and packState
 * and then either wires up the editors or locks them. Every dialog pick and text edit ends in
 * updateSaveButton. Saving runs submit, which either sends the ErrorModifyRequest at once or first
 * hands new photos to UploadCallback; their uploads then go on one at a time in onHandlerResult. A
 * successful save broadcasts "refreshlistError" and finishes the host activity.
 */
package com.alsalio.nktms.app.error.cargo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.util.text.StringUtils;
import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.cargo.activity.ErrorModifyActivity;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.app.error.cargo.bean.ErrorListBean;
import com.alsalio.nktms.app.error.cargo.bean.ErrorTypeBean;
import com.alsalio.nktms.app.error.cargo.bean.ImageBean;
import com.alsalio.nktms.app.error.cargo.http.ErrorModifyRequest;
import com.alsalio.nktms.ui.view.dialog.ChoosePictureDialog;
import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.config.ErrorConfig;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.ui.dialog.ListDialogBuilder;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.nktms.utils.BitmapImageUtil;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.widget.round.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ErrorInfoFragment extends BaseFragment {

    /**
     * Request code for the modify call, kept apart from the photo upload codes 0 to 5 so that
     * onHandlerResult and onError can tell the two apart.
     */
    private final int modifyRequestCode = 6004;

    ErrorListBean errorBean;
    /**
     * Set in onCreate; together with abnormalStatus == 1 it decides whether anything on this
     * screen can be edited.
     */
    boolean isOwner;

    private LinearLayout contentLayout;
    private TextView trackingNumberView, shopNumberView, dateView, startStationView, passbyStationView, endStationView, shopNameView, shopCountView;
    private TextView errorNoView;
    TextView parentTypeView, childTypeView, packStateView;
    private TextView typeStatusView, countStatusView, packageStatusView, descStatusView;
    private TextView typeLabel, countLabel, packLabel, descLabel, childTypeLabel, damageLabel;
    private TextView reporterIdView, reporterGidView;
    EditText errorCountInput;
    private EditText descriptionInput;
    private LinearLayout numberLayout;
    private View takePhotoView;
    private ViewGroup photoContainer;
    ScrollView scrollView;
    TextView submitButton;
    private ChoosePictureDialog photoPopup;
    /**
     * Screen density, used to turn the dp sizes in createPhotoView into pixels.
     */
    private float density;

    float touchScale;
    private DisplayImageOptions imageOptions;
    /**
     * photoItems, photoViews and the children of photoContainer share positions: position i in
     * each list is the same photo. photoItems holds ImageBean entries for photos already on the
     * record and Pair entries whose second element is the local Uri of a newly picked photo.
     */
    List<ImageView> photoViews = new ArrayList<>();
    List<String> photoPaths = new ArrayList<>();
    private List<ImageBean> uploadBeans = new ArrayList<>(); // 上传后的返回URL
    List<Object> photoItems = new ArrayList<>();
    /**
     * Slot the open picture popup works on, read when its result arrives: -1 adds a photo, and any
     * other value is a position in photoItems.
     */
    int photoIndex;
    /**
     * A selectedTypeId of 0 keeps the save button disabled, and picking a new parent type resets
     * selectedCategoryId to 0.
     */
    int selectedTypeId, selectedCategoryId;
    /**
     * Holds the chosen label text itself (for example "完好"), which submitRequest sends unchanged.
     */
    String packState;
    boolean readOnlyFlag;

    /**
     * Builds the fragment with the record in the "param1" argument, which is the key onCreate
     * reads back.
     */
    public static ErrorInfoFragment newInstance(ErrorListBean bean) {
        ErrorInfoFragment fragment = new ErrorInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("param1", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            return;
        }
        errorBean = (ErrorListBean) getArguments().getSerializable("param1");
        // With no arguments the method returns before this point, so errorBean stays null;
        // fillData and the photo button check for that case.
        isOwner = errorBean.applyOid == UserConfig.getInstance().getOid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        contentLayout = (LinearLayout) view.findViewById(R.id.lilayout_id);
        trackingNumberView = (TextView) view.findViewById(R.id.tv_tracking_number);
        shopNumberView = (TextView) view.findViewById(R.id.tv_shop_number);
        dateView = (TextView) view.findViewById(R.id.tv_date);
        startStationView = (TextView) view.findViewById(R.id.tv_start_station);
        passbyStationView = (TextView) view.findViewById(R.id.tv_passby_station);
        endStationView = (TextView) view.findViewById(R.id.tv_end_station);
        shopNameView = (TextView) view.findViewById(R.id.tv_shop_name);
        shopCountView = (TextView) view.findViewById(R.id.tv_shop_count);
        errorNoView = (TextView) view.findViewById(R.id.error_no_tv);
        reporterIdView = (TextView) view.findViewById(R.id.tv_error_report_person_id); //异常上报人(E点)
        reporterGidView = (TextView) view.findViewById(R.id.tv_error_report_person_gid); //异常上报人(G点)

        // 信息为只读
        numberLayout = (LinearLayout) view.findViewById(R.id.lilayout_error_number_biaohao_id);
        typeStatusView = (TextView) view.findViewById(R.id.tv_xinhao_type_error_id);
        countStatusView = (TextView) view.findViewById(R.id.tv_xinhao_jianshu_error_id);
        packageStatusView = (TextView) view.findViewById(R.id.tv_xinhao_package_error_id);
        descStatusView = (TextView) view.findViewById(R.id.tv_xinhao_des_error_id);
        typeLabel = (TextView) view.findViewById(R.id.tv_txt_type_error_id);
        countLabel = (TextView) view.findViewById(R.id.tv_txt_jianshu_error_id);
        packLabel = (TextView) view.findViewById(R.id.tv_txt_package_error_id);
        descLabel = (TextView) view.findViewById(R.id.tv_txt_des_error_id);
        childTypeLabel = (TextView) view.findViewById(R.id.tv_txt_type_child_error_id);
        damageLabel = (TextView) view.findViewById(R.id.tv_badpic);

        bindViews(view);

        //异常描述
        descriptionInput = (EditText) view.findViewById(R.id.et_discription);
        descriptionInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        //pic
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        Resources resource = getResources();
        density = resource.getDisplayMetrics().density;
        takePhotoView = view.findViewById(R.id.order_verify_take_photo_view);
        // Opens the picker in add mode only for the owner of a record still in status 1; otherwise
        // it only shows a toast explaining why.
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null == errorBean){
                    return;
                }
                if(errorBean.abnormalStatus == 1 && isOwner){
                    onPhotoAction(-1);
                }else if(errorBean.abnormalStatus == 1 && !isOwner){
                    toastShow("只允许上报人编辑");
                }else if(!(errorBean.abnormalStatus == 1)){
                    toastShow("异常已审核");
                }
            }
        });
        photoContainer = (ViewGroup) view.findViewById(R.id.order_verify_pic_layout);

        // submitButton has to be assigned before fillData runs, because setting the field texts
        // there fires the text watchers, and they call updateSaveButton, which uses this button.
        submitButton = (TextView) view.findViewById(R.id.bottom_error_report);
        submitButton.setText("保存");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!readOnlyFlag) {
                    submit();
                }
            }
        });

        // Focus goes to the description half a second after the view is set up.
        submitButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                descriptionInput.requestFocus();
            }
        }, 500);
        // Runs last, after every view and listener is in place.
        fillData();
    }

    private void bindViews(View view) {
        parentTypeView = (TextView) view.findViewById(R.id.spinner_error_type_parent);
        childTypeView = (TextView) view.findViewById(R.id.spinner_error_type_child);
        packStateView = (TextView) view.findViewById(R.id.spinner_pack_info);
        errorCountInput = (EditText) view.findViewById(R.id.et_error_count);
        errorCountInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        parentTypeView.setOnClickListener(new View.OnClickListener() { //异常类型大类
            @Override
            public void onClick(View v) {
                // 获取所有的异常类型
                showErrorTypeDialog();
            }
        });
        packStateView.setOnClickListener(new View.OnClickListener() { //外包装
            @Override
            public void onClick(View v) {
                showPackStateDialog();
            }
        });
    }

    /**
     * Dialog rows follow ErrorConfig errorTypes order, so the chosen index maps straight back into
     * that list.
     */
    final void showErrorTypeDialog() {
        List<String> item = new ArrayList<>();
        for (ErrorTypeBean errorBean : ErrorConfig.getInstance().errorTypeParentList) {
            item.add(errorBean.name);
        }
        ListDialogBuilder dialog = new ListDialogBuilder(getActivity());
        dialog.setItems(true, item, new ListDialogBuilder.Callback() {
            @Override
            public void onSelectedString(int index, String selected) {
                // The chosen index is used directly in errorTypeParentList, because the dialog
                // rows were built from that list in the same order.
                int oldType = errorBean.abnormalType;
                ErrorTypeBean bean = ErrorConfig.getInstance().errorTypeParentList.get(index);
                // Only a real change of type clears the category and re-wires the child dialog for
                // the new type. Picking the current type again leaves the category as it is.
                if (bean.id != oldType) {
                    errorBean.abnormalType = bean.id;
                    selectedTypeId = bean.id;
                    selectedCategoryId = 0;
                    parentTypeView.setText(bean.name);
                    childTypeView.setText("点击选择");
                    bindChildTypeClick();
                }
                updateSaveButton();
            }

            @Override
            public void onSelectedList(List<Integer> selectedIndexs) {
            }
        }, true).show("选择异常类型");
    }


    /**
     * The four fixed labels are the only values packState can take through this dialog.
     */
    final void showPackStateDialog() {
        final List<String> item = new ArrayList<>();
        item.add("无");
        item.add("完好");
        item.add("轻微受损");
        item.add("严重受损");
        ListDialogBuilder dialog = new ListDialogBuilder(getActivity());
        dialog.setItems(true, item, new ListDialogBuilder.Callback() {
            @Override
            public void onSelectedString(int index, String selected) {
                String oldState = packState;
                // After this step packState always equals the picked label, whether or not it
                // changed.
                if (!item.get(index).equals(oldState)) {
                    packState = item.get(index);
                }
                packStateView.setText(packState);
                updateSaveButton();
            }

            @Override
            public void onSelectedList(List<Integer> selectedIndexs) {
            }

        }, true).show("选择外包装");
    }

    /**
     * items is the child list for the current selectedTypeId, as captured by bindChildTypeClick.
     */
    private void showChildTypeDialog(final List<ErrorTypeBean> items) {
        List<String> statusItem = new ArrayList<>();
        for (ErrorTypeBean item : items) {
            statusItem.add(item.name);
        }
        ListDialogBuilder dialog = new ListDialogBuilder(getActivity());
        dialog.setItems(true, statusItem, new ListDialogBuilder.Callback() {
            @Override
            public void onSelectedString(int index, String selected) {
                int oldType = errorBean.abnormalCategory;
                ErrorTypeBean bean = items.get(index);
                // The save button state is recomputed only when the category actually changes.
                if (bean.id != oldType) {
                    errorBean.abnormalCategory = bean.id;
                    selectedCategoryId = bean.id;
                    childTypeView.setText(bean.name);
                    updateSaveButton();
                }
            }

            @Override
            public void onSelectedList(List<Integer> selectedIndexs) {
            }
        }, true).show("选择异常类型");
    }

    /**
     * Looks up the child categories by type id. A type with no list gets no click handler and
     * shows "无".
     */
    final void bindChildTypeClick() {
        // The list is captured when the listener is created, so this method must run again after
        // selectedTypeId changes, as showErrorTypeDialog does.
        final List<ErrorTypeBean> list = ErrorConfig.getInstance().errorTypeChildArray.get(selectedTypeId);
        if (list != null) {
            childTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChildTypeDialog(list);
                }
            });
        } else {
            childTypeView.setOnClickListener(null);
            childTypeView.setText("无");
        }
    }

    /**
     * Fills every field from errorBean and then sets the edit mode. Nothing happens when the
     * fragment was created without arguments.
     */
    private void fillData() {
        if (errorBean == null) {
            return;
        }
        trackingNumberView.setText(errorBean.number);
        trackingNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the waybill's detail screen, which reads the number from "ordernumber".
                IntentUtil.redirectActivity(getActivity(), OrderDetailsActivity.class, "ordernumber", errorBean.number);
            }
        });
        shopNumberView.setText(String.format("%s", errorBean.cargoNumber));
        dateView.setText(String.format("%s", errorBean.publishDate));
        startStationView.setText(String.format("%s", errorBean.sourceStation));
        if (errorBean.routeStation != null) {
            passbyStationView.setText(String.format("%s", errorBean.routeStation));
        }
        endStationView.setText(String.format("%s", errorBean.targetStation));
        shopNameView.setText(String.format("%s", errorBean.cargoName));
        shopCountView.setText(String.format("%s", errorBean.quantity));
        errorNoView.setText(String.format("%s", errorBean.abnormalNum));

        // The host activity's layout must contain ll_shopping, otherwise this call throws.
        getBaseActivity().findViewById(R.id.ll_shopping).setVisibility(View.VISIBLE);

        // Seeds the values that updateSaveButton, submitRequest and the dialogs read, so that
        // saving without touching them sends the record's current values.
        selectedTypeId = errorBean.abnormalType;
        selectedCategoryId = errorBean.abnormalCategory;
        packState = errorBean.packState;

        // Runs before the category name is set, so a type without children shows "无" unless the
        // record carries a non-empty abnormalCateName, which then replaces it.
        bindChildTypeClick();
        parentTypeView.setText(errorBean.abnormalTypeName);
        if (null != errorBean.abnormalCateName && errorBean.abnormalCateName.length() > 0) {
            childTypeView.setText(errorBean.abnormalCateName);
        }
        packStateView.setText(packState);
        // These two setText calls fire the text watchers, so the initial enabled state of the save
        // button reflects the loaded data.
        errorCountInput.setText(String.valueOf(errorBean.abnormalQuantity));
        descriptionInput.setText(errorBean.abnormalDescribe);

        //可能存在已添加的图片
        if(errorBean.pictures != null){
            // Existing photos go in as ImageBean items so that submit can reuse them without
            // uploading them again.
            for(ImageBean bean:errorBean.pictures){
                int pos = photoViews.size();
                ImageView img = createPhotoView(bean.url);
                photoContainer.addView(img, pos);
                photoViews.add(img);
                photoItems.add(bean);
            }

            // Six is the photo limit enforced in onPhotoAction and updatePhoto too, so the add
            // button is hidden once the record already has six photos.
            if (errorBean.pictures.size() >= 6) {
                takePhotoView.setVisibility(View.GONE);
            }else{
                takePhotoView.setVisibility(View.VISIBLE);
            }
        }

        // The same owner-and-status rule used by the photo button and by onPhotoAction.
        if (errorBean.abnormalStatus == 1 && isOwner) {
            //只允许上报方修改异常信息
            descriptionInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    descriptionInput.setFocusable(hasFocus);
                }
            });
        } else {
            // Anyone else, or any record not in status 1, gets disabled inputs, no save button, no
            // add-photo button, and the read-only styling.
            parentTypeView.setEnabled(false);
            childTypeView.setEnabled(false);
            packStateView.setEnabled(false);
            errorCountInput.setEnabled(false);
            errorCountInput.setFocusable(false);
            descriptionInput.setEnabled(false);
            descriptionInput.setFocusable(false);
            submitButton.setVisibility(View.GONE);
            takePhotoView.setVisibility(View.GONE);
            applyReadOnlyStyle();
        }
        reporterIdView.setText("" + errorBean.applyEidName);
        reporterGidView.setText("" + errorBean.applyOidName);
    }

    /**
     * Restyles the form for viewing: the status markers are hidden, the labels are greyed, and the
     * values are aligned to the end.
     */
    private void applyReadOnlyStyle() {
        numberLayout.setVisibility(View.VISIBLE);

        typeStatusView.setVisibility(View.INVISIBLE);
        countStatusView.setVisibility(View.INVISIBLE);
        packageStatusView.setVisibility(View.INVISIBLE);
        descStatusView.setVisibility(View.INVISIBLE);
        typeLabel.setText("异常类型:");
        typeLabel.setTextColor(ContextCompat.getColor(mContext, R.color.ui_gray_999999));
        countLabel.setText("异常件数:");
        countLabel.setTextColor(ContextCompat.getColor(mContext, R.color.ui_gray_999999));
        packLabel.setText("外包装:");
        packLabel.setTextColor(ContextCompat.getColor(mContext, R.color.ui_gray_999999));
        descLabel.setText("异常描述:");
        descLabel.setTextColor(ContextCompat.getColor(mContext, R.color.ui_gray_999999));
        childTypeLabel.setText("异常类别:");
        childTypeLabel.setTextColor(ContextCompat.getColor(mContext, R.color.ui_gray_999999));
        damageLabel.setText("破损图片:");
        damageLabel.setTextColor(ContextCompat.getColor(mContext, R.color.ui_gray_999999));

        // Removes the drawables from the former dialog fields so they no longer look clickable.
        parentTypeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        childTypeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        packStateView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        parentTypeView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        childTypeView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        packStateView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        errorCountInput.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        descriptionInput.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    /**
     * index -1 adds a photo; any other index edits the photo at that position.
     */
    public void onPhotoAction(int index) {
        photoIndex = index;
        // Blocks a seventh photo. Replacing an existing slot is still allowed when six are
        // present.
        if (photoIndex == -1 && photoItems.size() >= 6) {
            toastShow("上传图片不能超过6张");
            return;
        }
        if (errorBean.abnormalStatus == 1 && isOwner) {
            // The host must be an ErrorModifyActivity, or this cast throws. The popup opens only
            // once that activity reports its data as ready.
            ErrorModifyActivity activity = (ErrorModifyActivity) getActivity();
            if (activity != null && activity.isDataReady()) {
                showPhotoPopup();
            }
        }
    }

    public void showPhotoPopup() {
        // The popup is created once and reused, and its callbacks read photoIndex at the moment
        // they fire, so they always act on the slot from the latest onPhotoAction.
        if (photoPopup == null) {
            photoPopup = new ChoosePictureDialog(getActivity(), new ChoosePictureDialog.OnCompleteListener() {
                @Override
                public void onComplete(Uri compressUri, Uri localUrl) {
                    // The slot being edited: -1 appends, any other index replaces that photo.
                    int requestCode = photoIndex;
                    // The thumbnail shows the compressed image, while photoItems keeps the local
                    // Uri that submit later turns into a file path.
                    String url = compressUri.toString();
                    if (requestCode == -1) {
                        ArrayList<Object> list = new ArrayList<>();
                        list.addAll(photoItems);
                        list.add(new Pair<>(0, localUrl));
                        photoItems.clear();
                        photoItems.addAll(list);
                    } else {
                        // Replacing a slot turns its entry into a Pair even if it was an existing
                        // ImageBean, so submit will upload that photo again instead of reusing the
                        // old one.
                        photoItems.set(requestCode, new Pair<>(requestCode, localUrl));
                    }
                    updatePhoto(url, requestCode);
                    updateSaveButton();
                }

                public void onDidDeletePhoto(int requestCode) {
                    // 删除图片
                    // The item is removed first, then updatePhoto removes the view at this index,
                    // so all three lists shrink together.
                    photoItems.remove(requestCode);
                    updatePhoto("", requestCode);
                    updateSaveButton();
                }

                public void onNothingSelected() {

                }
            });
        }
        // A second call while the popup is open closes it instead of opening it again.
        if (photoPopup.isOpening()) {
            photoPopup.close();
        } else {
            photoPopup.open();
        }
    }

    //typeIndex： -1 将添加到末尾
    public void updatePhoto(String url, int typeIndex) {
        // Keeps photoViews and photoContainer in step: -1 appends a new thumbnail, an empty url
        // removes the one at typeIndex, and any other url reloads the image in place.
        ImageView imageView;
        if (typeIndex == -1) {
            int pos = photoViews.size();
            imageView = createPhotoView(url);
            photoContainer.addView(imageView, pos);
            photoViews.add(imageView);
        } else {
            // An empty url with an index means delete. With -1, an empty url still appends a
            // thumbnail, and createPhotoView passes the empty string on to the image loader.
            if (TextUtils.isEmpty(url)) {
                //删除图片
                photoViews.remove(typeIndex);
                photoContainer.removeViewAt(typeIndex);
            } else {
                //更新图片
                imageView = photoViews.get(typeIndex);
                ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
            }
        }
        // Visibility follows photoItems, so callers that remove from photoItems before calling
        // this method get an up-to-date count.
        if (photoItems.size() >= 6) {
            takePhotoView.setVisibility(View.GONE);
        }else{
            takePhotoView.setVisibility(View.VISIBLE);
        }
    }

    private ImageView createPhotoView(String url) {
        RoundedImageView imageView = new RoundedImageView(getActivity());
        // The thumbnail is a 60dp square with an 8dp right margin and 3dp corners. At density 2.0
        // that is 120px, 16px and 6px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (60.0f * density),
                (int) (60.0f * density));
        params.rightMargin = (int) (8.0f * density);
        imageView.setLayoutParams(params);
        imageView.setCornerRadius((int) (3.0f * density));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (url != null) {
            ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at click time, so it stays correct after earlier
                // thumbnails have been removed.
                int pos = photoViews.indexOf(v);
                if (pos < 0) {
                    return;
                }
                onPhotoAction(pos);
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The preview screen reaches this fragment through a static field, which is set on
                // every long press before the position is checked.
                ImagesVerifyActivity.errorInfoFragment = ErrorInfoFragment.this;
                int pos = photoViews.indexOf(v);
                if (pos < 0) {
                    return true;
                }
                Intent intent = new Intent(ErrorInfoFragment.this.getActivity(), ImagesVerifyActivity.class);
                // The preview reads the mixed list of ImageBean and Pair entries from this fragment
                // (a Pair can't be put in an intent). The "enabled" extra repeats the
                // owner-and-status rule.
                intent.putExtra("index", pos);
                intent.putExtra("enabled", (errorBean.abnormalStatus == 1 && isOwner));
                startActivity(intent);
                return true;
            }
        });
        return imageView;
    }

    /**
     * Called by the preview screen when the photo at index is deleted there.
     */
    void deletePhoto(int index) {
        // The view is removed first, so updatePhoto counts photoItems while the deleted item is
        // still in it, and only then is the item dropped.
        updatePhoto("", index);
        photoItems.remove(index);
        updateSaveButton();
    }

    @Override
    public void onHandlerResult(int requestCode, Object result) {
        switch (requestCode) {
            case modifyRequestCode:
                getBaseActivity().dismissProgress();
                // The progress dialog is closed before this check, so a null result still ends the
                // wait.
                if (result == null) {
                    return;
                }
                // On a false result nothing else happens, and the save button stays disabled from
                // submitRequest.
                boolean submitted = (Boolean) result;
                if (submitted) {
                    deleteTempFiles();
                    toastShow("提交成功!");
                    finishWithRefresh();
                }
                break;

            // Upload codes are indexes 0 to 5, matching the six-photo limit.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // 如果包含图片，需要重新上传
                if (result instanceof ImageBean) {
                    // 图片必须顺序上传
                    Log.d("What", "what:" + requestCode);
                    // Newly uploaded photos are added after the existing ImageBean entries that
                    // submit put in first, so the request lists kept photos first and new ones
                    // after them.
                    uploadBeans.add((ImageBean) result);
                    // Each finished upload starts the next one until the last path is done, and
                    // then the modify request goes out. With three paths, results 0 and 1 start
                    // uploads 1 and 2, and result 2 calls submitRequest.
                    if (requestCode != photoPaths.size() - 1) {
                        final int next = requestCode + 1;
                        String path = photoPaths.get(next);
                        // The upload name is the part after the last slash, or the whole path if
                        // it has no slash.
                        String name = path.substring(path.lastIndexOf("/") + 1, path.length());
                        ImageUploader.getInstance().uploadImage(name, path, ErrorInfoFragment.this, next);
                    } else {
                        getBaseActivity().dismissProgress();
                        submitRequest();
                    }
                }
                break;
        }
    }

    /**
     * Tells the list screen to reload through the "refreshlistError" broadcast, then closes the
     * host. If the fragment is already detached, it does nothing.
     */
    private void finishWithRefresh() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction("refreshlistError");
            activity.sendBroadcast(intent);
            activity.finish();
        }
    }

    @Override
    public void onError(int requestCode, String message, AsynEventException event) {
        super.onError(requestCode, message, event);
        HeaderActivity activity = (HeaderActivity) getBaseActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.dismissProgress();
        }
        if (TextUtils.isEmpty(message)) {
            toastShow("失败请重试");
        } else {
            toastShow(message);
        }
        // Only a failed modify call re-enables saving and deletes the temp files. A failed photo
        // upload leaves uploadBeans and photoPaths as they are.
        if (requestCode == modifyRequestCode) {
            submitButton.setEnabled(true);
            deleteTempFiles();
        }
    }

    /**
     * Enables save only when a type is picked, the count is non-empty, parses to a non-zero int
     * and passes StringUtils.isNumeric, and the trimmed description is non-empty.
     */
    final void updateSaveButton() {
        if (selectedTypeId == 0) {
            submitButton.setEnabled(false);
            return;
        }
        if (errorCountInput.getText().toString().length() == 0) {
            submitButton.setEnabled(false);
            return;
        }
        try {
            // Text that doesn't parse, such as "abc" or a value beyond int range like
            // "99999999999", throws here and disables the button. "0" parses but is rejected by
            // the check below.
            int count = Integer.parseInt(errorCountInput.getText().toString());
            if (count == 0) {
                submitButton.setEnabled(false);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            submitButton.setEnabled(false);
            return;
        }
        if (!StringUtils.isNumeric(errorCountInput.getText().toString())) {
            submitButton.setEnabled(false);
            return;
        }
        // A description made only of spaces counts as empty here.
        if (descriptionInput.getText().toString().trim().length() == 0) {
            submitButton.setEnabled(false);
            return;
        }
        submitButton.setEnabled(true);
    }

    /**
     * Checks the type, count and description again with toasts, then sends the request either at
     * once or after uploading the photos that are new.
     */
    public void submit() {
        // 保存时隐藏输入法
        hideSoftKeyboard();
        //校验异常类型
        if (selectedTypeId == 0) {
            toastShow("请选择异常类型");
            return;
        }
        //校验异常件数
        if (errorCountInput.getText().toString().length() == 0) {
            toastShow("请填写异常件数");
            return;
        }
        if (!StringUtils.isNumeric(errorCountInput.getText().toString())) {
            toastShow("异常件数格式有误");
            return;
        }
        //校验异常描述
        if (descriptionInput.getText().toString().length() == 0) {
            toastShow("请填写异常描述");
            return;
        }
        // With no photos at all the request goes out at once, with an empty uploadBeans.
        if (photoItems.isEmpty()) {
            //没有选择图片
            uploadBeans.clear();
            submitRequest();
            return;
        }
        //如果有图片，需要先上传，然后再发请求
        List<String> paths = new ArrayList<>();
        // Existing ImageBean photos go straight into uploadBeans, and only the Pair entries become
        // file paths to upload.
        uploadBeans.clear();
        for (Object item : photoItems) {
            if (item instanceof ImageBean) {
                ImageBean bean = (ImageBean) item;
                uploadBeans.add(bean);
            } else {
                Pair<Integer, Uri> pair = (Pair<Integer, Uri>) item;
                Uri fileUri = pair.second;
                // A Uri that doesn't resolve to a path is left out, so its photo is not sent.
                String path = BitmapImageUtil.getAbsoluteImagePath(getActivity(), fileUri);
                if (!TextUtils.isEmpty(path)) {
                    paths.add(path);
                }
            }
        }
        // If every photo is an existing ImageBean, or no new path resolved, the request is sent
        // with the kept beans only.
        if (paths.size() == 0) {
            //没有上传图片
            submitRequest();
            return;
        }
        uploadImages(paths);
    }

    /**
     * Sends the edited values from the fragment fields. The category is 0 if the type changed and
     * no child category was picked.
     */
    private void submitRequest() {
        getBaseActivity().showProgress("请稍候");
        // The button stays disabled until onError re-enables it or the screen finishes after a
        // successful save.
        submitButton.setEnabled(false);
        ErrorModifyRequest request = new ErrorModifyRequest();
        request.id = errorBean.id;
        request.orderId = errorBean.orderId;
        request.abnormalType = selectedTypeId;
        request.abnormalCategory = selectedCategoryId;
        request.packState = packState;
        // The count is sent as the raw input text.
        request.abnormalQuantity = errorCountInput.getText().toString();
        request.abnormalDescribe = descriptionInput.getText().toString();
        if (uploadBeans != null) {
            request.pics = uploadBeans;
        } else {
            request.pics = new ArrayList<>();
        }
        // The result comes back through onHandlerResult or onError under modifyRequestCode.
        ImageUploader.getInstance().modifyError(request, this, modifyRequestCode);
    }

    /**
     * Processing is handed to BitmapImageUtil, and its UploadCallback continues the flow.
     */
    private void uploadImages(List<String> paths) {
        // The progress dialog shown here is closed in onHandlerResult after the last upload, or in
        // onError.
        getBaseActivity().showProgress("处理中");
        BitmapImageUtil.compressImages(getActivity(), paths, new UploadCallback(this));
    }

    /**
     * Deletes each file listed in photoPaths, ignores whether the delete worked, and then empties
     * the list. Called after a successful save and after a failed modify call.
     */
    public void deleteTempFiles() {
        if (photoPaths != null) {
            for (String path : photoPaths) {
                File file = new File(path);
                file.delete();
            }
            photoPaths.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (photoPopup != null) {
            photoPopup.notifyActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Lets the host toggle saving. It does nothing before onViewCreated has assigned the button.
     */
    public void setSaveEnabled(boolean enabled) {
        if (submitButton != null) {
            submitButton.setEnabled(enabled);
        }
    }
}
