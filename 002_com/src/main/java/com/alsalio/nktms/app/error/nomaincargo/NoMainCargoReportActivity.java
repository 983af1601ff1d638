/*
 * Collects a report for cargo with no owner: name, packaging, count, optional weight, volume and
 * area, where it was found, a description and at least one photo (adding stops at six). It is then
 * sent in two stages. validateAndSubmit checks the fields, turns the picked photo Uris into file
 * paths and hands them to compression. Uploads then run one at a time through onHandlerResult,
 * where request ids 0–5 are photo positions, and the last upload triggers submitReport, whose
 * answer comes back as request 3991. picPairs, packType and the form fields are the shared state
 * that updateSubmitState reads to enable the submit button.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.cargo.bean.ImageBean;
import com.alsalio.nktms.app.error.cargo.http.ErrorSubmitNoCargoRequest;
import com.alsalio.nktms.ui.view.dialog.ChoosePictureDialog;
import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.ui.dialog.ListDialogBuilder;
import com.alsalio.normandie.activity.BasePermissionActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.utils.BitmapImageUtil;
import com.alsalio.nktms.widget.round.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 无主货上报
 */
public class NoMainCargoReportActivity extends BasePermissionActivity {

	private EditText cargoNameEdit, countEdit, weightEdit, volumeEdit, areaEdit, descEdit;

	private LinearLayout picLayout;
	private View takePhotoView;	//拍照按钮
	private TextView descTipView;
	private TextView submitBtn;

	/**
	 * Chosen packaging. An empty value blocks both updateSubmitState and validateAndSubmit, and
	 * the value is sent as the request's overpack.
	 */
	String packType;
	private DisplayImageOptions imageOptions;

	private ChoosePictureDialog photoPicker;

	/** 6个图片框 */
	List<ImageView> photoViews = new ArrayList<ImageView>();
	/** 选中的图片路径 */
	List<String> picPaths = new ArrayList<String>();
	/** 已经上传的图片 */
	List<ImageBean> uploadedImages = new ArrayList<ImageBean>();

	/**
	 * Picked photos as Uri pairs. The second Uri of each is resolved to a file path at submit
	 * time, and the list size drives the six-photo limit and the submit button state.
	 */
	List<Pair<Uri, Uri>> picPairs = new ArrayList<Pair<Uri, Uri>>();

	TextView packInfoView;

	TextView errorTypeView;
	/**
	 * Sent as the request's findPlaceType. It starts at 1, together with the first entry of the
	 * find-place list.
	 */
	int findPlaceType;

	/**
	 * Screen density, used to turn the dp sizes of photo thumbnails into pixels.
	 */
	private float density;

	private View.OnLongClickListener longClickListener = new PhotoLongClickListener(this);

	private View.OnClickListener clickListener = new PhotoClickListener(this);

	/**
	 * Set by onPhotoSlotClick: -1 means a new photo is being added, and any other value is the
	 * position of the tapped photo.
	 */
	int pictureIndex; //记录当前上传第几张图片


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nomain_cargo_report_add);
		initViews();
		bindListeners();
	}

	private void bindListeners() {
		cargoNameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (cargoNameEdit == null)
					return;
				// An empty trimmed name disables submit at once; otherwise the full check in
				// updateSubmitState decides.
				if (cargoNameEdit.getText().toString().trim().length() == 0) {
					submitBtn.setEnabled(false);
				} else {
					updateSubmitState();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		descEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (descEdit == null)
					return;
				updateSubmitState();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		countEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Count edits recheck the button, since the count must parse to a non-zero
				// integer.
				updateSubmitState();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		takePhotoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// -1 asks for a new photo slot rather than replacing an existing one.
				onPhotoSlotClick(-1);
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				validateAndSubmit();
			}
		});

		bindPackClick();
		setDefaultErrorType();
	}

	private void setDefaultErrorType() {
		// Starts with the first find-place entry and value 1, so a report carries a find place
		// even if the user never opens the dialog.
		errorTypeView.setText("配载发车");
		findPlaceType = 1;
		
		errorTypeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showErrorTypeDialog();
			}
		});
	}
	
	final void showErrorTypeDialog() {
		// The four entries are fixed here, and the same list object is handed to
		// FindPlaceSelectListener.
		List<String> items = new ArrayList<String>();
		items.add("配载发车");
		items.add("到车卸货");
		items.add("库存");
		items.add("其他");
		ListDialogBuilder dialogBuilder = new ListDialogBuilder(this);
		dialogBuilder.setItems(true, items, new FindPlaceSelectListener(this, items), true).show("选择发现环节");
	}

	private void bindPackClick() {
		packInfoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPackDialog();
			}
		});
	}

	final void showPackDialog() {
		// Packaging choices come from MakeConfig's getOverPack, so the options follow that
		// configuration; the list is also handed to PackSelectListener.
		final List<String> items = MakeConfig.getConfig().getOverPack();
		ListDialogBuilder dialogBuilder = new ListDialogBuilder(this);
		dialogBuilder.setItems(true, items, new PackSelectListener(this, items), true).show("选择包装");
	}

	private void initViews() {
		setCenterTitle("无主货上报");

		cargoNameEdit = (EditText) findViewById(R.id.et_error_cargoname);
		packInfoView = (TextView) findViewById(R.id.spinner_pack_info);
		countEdit = (EditText) findViewById(R.id.et_error_count);
		weightEdit = (EditText) findViewById(R.id.et_error_weight);

		errorTypeView = (TextView) findViewById(R.id.spinner_error_type_parent);

		volumeEdit = (EditText) findViewById(R.id.et_error_tiji);
		areaEdit = (EditText) findViewById(R.id.et_error_kuqu);

		picLayout = (LinearLayout) findViewById(R.id.order_verify_pic_layout);
		takePhotoView = findViewById(R.id.order_verify_take_photo_view);

		descEdit = (EditText) findViewById(R.id.et_discription);
		descTipView = (TextView) findViewById(R.id.tv_cargo_des_miapsu_tip_id);
		descTipView.setVisibility(View.VISIBLE);

		submitBtn = (TextView) findViewById(R.id.bottom_error_report);

		// Thumbnails are cached in memory and on disk, so the same path can be redisplayed from
		// cache.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		density = getResources().getDisplayMetrics().density;
	}

	/**
	 * 点击图片框（点击拍照按钮）回调
	 */
	public void onPhotoSlotClick(int index) {
		this.pictureIndex = index;

		// The six-photo limit applies only to adding (-1); tapping an existing slot can always
		// reopen the picker to replace that photo. If the permission check fails the picker is not
		// opened here; onCameraStorageGranted opens it instead.
		if (pictureIndex == -1 && picPairs.size() >= 6) {
			showToast("上传图片不能超过6张");
		} else if (checkCameraAndStoragePermission()) {
			openPhotoPicker();
		}
	}

	@Override
	public void onCameraStorageGranted() {
		openPhotoPicker();
	}

	public void openPhotoPicker() {
		if (photoPicker == null) {
			photoPicker = new ChoosePictureDialog(this, new PhotoPickCallback(this));
		}
		// The same call toggles: a second call while the dialog is open closes it instead of
		// opening another.
		if (photoPicker.isOpening())
			photoPicker.close();
		else
			photoPicker.open();
	}

	// slotIndex 为 -1 时在末尾添加图片，路径为空时删除该位置，否则替换该位置的图片
	public void refreshPhotoSlot(String filePath, int slotIndex) {
		if (slotIndex == -1) {
			// New thumbnails go in at the position equal to the current photo count, so they
			// follow the existing photos and stay ahead of any other child of picLayout.
			int index = photoViews.size();
			ImageView photoView = createPhotoView(filePath);
			picLayout.addView(photoView, index);
			photoViews.add(photoView);
		} else {
			if (TextUtils.isEmpty(filePath)) {
				// Removal uses the same index in photoViews and picLayout. This holds only while
				// the photo views are the first children of picLayout, in the same order.
				photoViews.remove(slotIndex);
				picLayout.removeViewAt(slotIndex);
			} else {
				ImageView view = photoViews.get(slotIndex);
				ImageLoader.getInstance().displayImage(filePath, view, imageOptions);
			}
		}
		// Visibility follows picPairs, not photoViews, so picPairs must already reflect the change
		// when this runs. With 6 pairs the add button hides; with 5 it shows again.
		if (picPairs.size() >= 6) {
			this.takePhotoView.setVisibility(View.GONE);
		} else {
			this.takePhotoView.setVisibility(View.VISIBLE);
		}

		updateSubmitState();
	}

	private ImageView createPhotoView(String filePath) {
		RoundedImageView photoView = new RoundedImageView(this);
		// Example: at density 2.0 each thumbnail is 120×120 px, with a 16 px right margin and a 6
		// px corner radius.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (60 * density),
				(int) (60 * density));
		params.rightMargin = (int) (8 * density);
		photoView.setLayoutParams(params);
		photoView.setCornerRadius((int) (3 * density));
		photoView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (filePath != null)
			ImageLoader.getInstance().displayImage(filePath, photoView, imageOptions);

		// All thumbnails share the same click and long-click listener instances.
		photoView.setOnClickListener(clickListener);
		photoView.setOnLongClickListener(longClickListener);
		return photoView;
	}

	@Override
	public void onHandlerResult(int index, Object result) {
		switch (index) {
		//index 是 第一张 第二张…… 最大6
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// Only an ImageBean result advances the chain; any other result for ids 0–5 is
			// ignored.
			if (result instanceof ImageBean) {
				Log.d("What", "what:" + index);
				ImageBean imageBean = (ImageBean) result;
				uploadedImages.add(imageBean);
				// The request id is the index into picPaths. With 3 paths, result 0 uploads path 1
				// as id 1 and result 1 uploads path 2 as id 2. Result 2 is the last, so the
				// progress closes and submitReport sends the report with all collected images.
				if (index == picPaths.size() - 1) {
					dismissProgress();
					submitReport();
				} else {
					int what = index + 1;
					String pictureFilePath = picPaths.get(what);
					int end = pictureFilePath.length();
					// The upload name is the part after the last slash: "/sdcard/DCIM/a.jpg" gives
					// "a.jpg". A path without a slash is used whole, because lastIndexOf returns
					// -1.
					String fileName = pictureFilePath.substring(
							pictureFilePath.lastIndexOf("/") + 1, end);
					ImageUploader.getInstance().uploadImage(fileName, pictureFilePath, this, what);
				}
			}
			break;


		case 3991:
			// 3991 is the request id that submitReport passes to submitNoCargo.
			dismissProgress();
			// A null or false result keeps the page open, re-enables the button and deletes the
			// compressed files, as a failed submit does.
			boolean isSuccess = result != null && (Boolean) result;
			if (isSuccess) {
				// The picPaths files are deleted and the list cleared after a successful submit.
				deleteFiles(picPaths);
				showToast("提交成功!");
				sendRefreshBroadcast();
				finish();
			} else {
				submitBtn.setEnabled(true);
				showToast("提交失败，请再试");
				deleteFiles(picPaths);
			}
			break;

		}
	}

	private void sendRefreshBroadcast() {
		Intent intent = new Intent();

		intent.setAction("refreshNoMainCargoList");

		sendBroadcast(intent);
	}

	@Override
	public void onError(int index, String msg, AsynEventException exception) {
		// For any request the progress closes and the message shows, unless the page is finishing.
		// Only 3991 also re-enables submit and deletes the compressed files, so a failed photo
		// upload (ids 0–5) leaves picPaths as it is.
		super.onError(index, msg, exception);

		if (!isFinishing()) {
			dismissProgress();
			showToast(msg);
		}

		if (index == 3991) {
			submitBtn.setEnabled(true);
			showToast("提交失败，请再试");
			deleteFiles(picPaths);
		}
	}

	/**
	 * 1.  检查输入合法性
	 * 2.  批量上传图片
	 * */
	public void validateAndSubmit() {
		hideKeyboard();

		String cargoName = cargoNameEdit.getText().toString().trim();
		if (cargoName.length() == 0) {
			showToast("请填写货物名称");
			return;
		}

		if (TextUtils.isEmpty(packType)) {
			showToast("请选择包装");
			return;
		}

		try {
			// Only checks that the count parses as an integer, so an empty field fails here too.
			// The value itself is read again in submitReport.
			int num = Integer.valueOf(countEdit.getText().toString()).intValue();
		} catch (Exception e) {
			showToast("件数格式有误");
			return;
		}

		if (picPairs.isEmpty()) {
			showToast("请选择货物图片");
			return;
		}

		String des = descEdit.getText().toString().trim();
		if (des.length() == 0) {
			showToast("请填写货物描述");
			return;
		}

		// Pairs whose second Uri can't be resolved to a path are skipped, so fewer files than
		// photos may be compressed.
		List<String> paths = new ArrayList<String>();
		for (Pair<Uri, Uri> pair : picPairs) {
			String realPath = BitmapImageUtil.getAbsoluteImagePath(this, pair.second);

			if (!TextUtils.isEmpty(realPath)) {
				paths.add(realPath);
			}
		}

		compressAndUpload(paths);
	}


	private void submitReport() {
		showProgress("请稍候");
		// Submit stays disabled while the request runs; the 3991 failure branch and onError
		// re-enable it.
		submitBtn.setEnabled(false);

		ErrorSubmitNoCargoRequest request = new ErrorSubmitNoCargoRequest();
		// Name, area and description are sent untrimmed, although the checks trimmed them.
		request.cargoName = cargoNameEdit.getText().toString();
		request.overpack = packType;
		// The count was already validated in validateAndSubmit, so parseInt is expected to succeed
		// here.
		request.quantity = Integer.parseInt(countEdit.getText().toString());
		try {
			// Weight and volume are optional. Blank or unparsable text leaves the request field at
			// its initial value, and the exception is only printed.
			if (!TextUtils.isEmpty(weightEdit.getText().toString().trim())) {
				request.weight = Double.parseDouble(weightEdit.getText().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!TextUtils.isEmpty(volumeEdit.getText().toString().trim())) {
				request.volume = Double.parseDouble(volumeEdit.getText().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.findPlaceType = findPlaceType;
		request.findArea = areaEdit.getText().toString();
		request.cargoDesc = descEdit.getText().toString(); 
		if (uploadedImages != null) {
			request.pictureList = uploadedImages;
		} else {
			request.pictureList = new ArrayList<ImageBean>();
		}


		ImageUploader.getInstance().submitNoCargo(request, this, 3991);
	}

	/**
	 * 压缩指定的图片
	 *
	 * @param lisFiles
	 *            需压缩的图片列表
	 */
	private void compressAndUpload(List<String> lisFiles) {
		showProgress("正在压缩图片");
		// The flow continues from CompressCallback rather than in this method.
		BitmapImageUtil.compressImages(this, lisFiles, new CompressCallback(this));
	}

	/**
	 * 删除图片
	 */
	private void deleteFiles(List<String> lisFiles) {
		// Deletion results are ignored. The list is cleared afterwards, so the same paths are not
		// deleted twice and a new submit starts from an empty list.
		if (lisFiles != null) {
			for (String pictureFilePath : lisFiles) {
				File file = new File(pictureFilePath);
				file.delete();
			}
			lisFiles.clear();
		}
	}

	/**
	 * 更新上传按钮状态
	 */
	final void updateSubmitState() {
		// Submit is enabled only when all of these hold: trimmed name not empty, packaging chosen,
		// count a non-zero integer, at least one photo pair, trimmed description not empty. A
		// count of "", "abc" or "0" disables it, while "3" passes. Weight, volume and area are not
		// checked.
		String name = cargoNameEdit.getText().toString().trim();
		if (name.length() == 0) {
			submitBtn.setEnabled(false);
			return;
		}

		if (TextUtils.isEmpty(packType)) {
			submitBtn.setEnabled(false);
			return;
		}

		try {
			if (TextUtils.isEmpty(countEdit.getText().toString())) {
				submitBtn.setEnabled(false);
				return;
			}
			
			int qty = Integer.valueOf(countEdit.getText().toString()).intValue();
			if (qty == 0) {
				submitBtn.setEnabled(false);
				return;
			}
		} catch (Exception e) {
			submitBtn.setEnabled(false);
			return;
		}

		if (picPairs.isEmpty()) {
			submitBtn.setEnabled(false);
			return;
		}

		String des = descEdit.getText().toString().trim();
		if (TextUtils.isEmpty(des)) {
			submitBtn.setEnabled(false);
			return;
		}
		submitBtn.setEnabled(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded only to the photo picker; before the picker has been created they
		// are dropped, and super is not called.
		if (photoPicker != null)
			photoPicker.notifyActivityResult(requestCode, resultCode, data);
	}
}
