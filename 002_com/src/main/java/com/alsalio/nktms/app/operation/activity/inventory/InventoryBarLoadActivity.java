/*
 * Runs an inventory count by barcode: scans are checked against the expected order list and
 * collected in scanEntities, which is shown in a list, summarised, cached on the device and
 * finally submitted. onCreate calls bindViews and then initData. initData requests server time and
 * the expected orders, reloads cached scans and, when there are none and checkId > 0, fetches the
 * saved check records. Hardware scans and typed input both go through handleScan, which is gated
 * by orderLoaded, continueLoaded and scanInProgress. Orders outside the expected list wait for a
 * status query whose answer arrives in onHandlerResult. Submitting either creates a new check or
 * updates the existing one, then clears the cache and returns to InventoryAddActivity.
 */
package com.alsalio.nktms.app.operation.activity.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import android.util.Pair;
import com.google.gson.reflect.TypeToken;
import com.alsalio.nktms.R;
import com.alsalio.nktms.utils.DataHolderIntent;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.app.operation.activity.deliverysao.BarLoadingBaseActivity;
import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;
import com.alsalio.nktms.app.operation.activity.deliverysao.PopupItemAdapter;
import com.alsalio.nktms.app.operation.entity.AllotListContinueEntity;
import com.alsalio.nktms.app.operation.entity.BarGunSaoEntity;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModel;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModelAll;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModelResponse;
import com.alsalio.nktms.app.operation.entity.BarcodeScanRecordModel;
import com.alsalio.nktms.app.operation.entity.InventoryCheckModel;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;
import com.alsalio.nktms.app.operation.entity.InventoryTypeEntity;
import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntity;
import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntityChild;
import com.alsalio.nktms.app.operation.entity.RecordLog;
import com.alsalio.nktms.app.operation.entity.RecordResponse;
import com.alsalio.nktms.app.operation.request.BarCodeRequest;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.lib.xbase.widget.CommonDialog;
import com.alsalio.nktms.lib.xbase.widget.DialogCallback;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.DividerItemDecoration2;
import com.alsalio.nktms.utils.ACache;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.normandie.utils.GsonUtil;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.normandie.manager.ActivityStarter;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InventoryBarLoadActivity extends BarLoadingBaseActivity {

	private TextView placeText;
	private TextView carText;
	DropEditText orderNumberEdit;
	private ImageView scanIconView;
	private RecyclerView recyclerView;
	private TextView normalAllText;
	private TextView holdText;
	private TextView submitText;
	private TextView continueLoadText;
	private FrameLayout midLineLayout;
	/**
	 * Milliseconds to add to the device clock to get server time; it stays 0 until the 5102
	 * response arrives, so scans before that are stamped with device time.
	 */
	long timeOffset;
	InventoryTypeEntity inventoryType;

	private boolean isManualInput;
	/**
	 * Expected orders for this count, filled by the 5100 or 5106 response; it stays null until
	 * then, and handleScan treats null as an empty list.
	 */
	List<InventoryOrderDetail> orderDetails;
	/**
	 * Scanned orders, newest first. Removed entries stay in the list flagged isRemoved, so they
	 * are still sent on submit.
	 */
	List<BarGunSaoEntity> scanEntities = new ArrayList<>();
	/**
	 * Status answers already received for orders outside the expected list, so a repeat scan of
	 * such an order is answered locally instead of querying the server again.
	 */
	List<QueryOrderStatusEntity> queryStatusList = new ArrayList<>();

	InventoryScanAdapter scanAdapter;
	private String cacheKey;

	//	是否加载了续点的未完成扫描数据
	boolean continueLoaded = true;
	private boolean orderLoaded;
	//    是否正在等待上一个系按处理完成
	private boolean scanInProgress;
	/**
	 * Number and quantity of the scan waiting for its 5101 status reply; they are read back in
	 * onHandlerResult when that reply arrives.
	 */
	private String pendingNumber;
	private Integer pendingQuantity;
	Integer scanQuantity = null;
	private Handler handler;

	/**
	 * Set at submit time from isSubmit and read when the detail-refresh broadcast is built after
	 * success.
	 */
	private boolean overInventory = false;

	/**
	 * Request code for the phone-scan screen; onActivityResult matches on it.
	 */
	private final int requestCodeScan = 3001;

	//    扫描后，需要请求服务端数据成功后(5101)才加入列表，所以先记录待定的扫描数据
	@Override
	public void onScanResult(String codeMessage) {
		// Hardware scans are not manual input, so clearInput will leave the edit box alone for
		// them.
		handleScan(codeMessage, false);
	}

	/**
	 * Splits the code into m1 as the order number and m2 as an optional quantity. Scans are
	 * refused with the wrong sound until both order lists are loaded or while an earlier scan is
	 * pending. scanInProgress is cleared on every synchronous path. On the server-query path it
	 * stays set until onHandlerResult or onError for 5101 clears it, so only one query is ever
	 * outstanding.
	 */
	private void handleScan(String codeMessage, boolean fromInput) {
		this.isManualInput = fromInput;
		Duo result = VerifyUtil.verifyOrderCode(codeMessage);
		String number = (String) result.m1;
		Integer quantity = (Integer) result.m2;
		if (!TextUtils.isEmpty(number)) {
			try {

				if (!orderLoaded) {
					showToast("请等待数据载入完成");
					playWrongSound();
				} else if (!continueLoaded) {
					showToast("请等待数据载入完成");
					playWrongSound();
				} else if (scanInProgress) {
					showToast("请等待上一扫描处理结束");
					playWrongSound();
				} else {
					scanInProgress = true;

					// Checked before any lookup so a repeated scan never starts a server query.
					if (hasDuplicateScan(number, quantity)) {
						scanInProgress = false;
						return;
					}

					InventoryOrderDetail detail = null;
					// Linear search of the expected orders; when a match is found, detail keeps
					// that order for addScanFromDetail.
					int size = orderDetails == null ? 0 : orderDetails.size();
					boolean isAlreadyScan = false;
					for (int i = 0; i < size; i++) {
						detail = orderDetails.get(i);
						if (number.equals(detail.number)) {
							isAlreadyScan = true;
							break;
						}
					}
					if (!isAlreadyScan) {
						pendingNumber = number;
						pendingQuantity = quantity;
						QueryOrderStatusEntity statusEntity = findQueryStatus(number);
						// No cached status for this number, so the server is asked; the scan is
						// added later in onHandlerResult case 5101 from pendingNumber and
						// pendingQuantity.
						if (statusEntity == null) {
							BarCodeRequest.queryOrderStatus(5101, this, number,
									inventoryType.targetStationId, inventoryType.type);
						} else {
							if (!TextUtils.isEmpty(pendingNumber) && statusEntity.orderListDetail != null) {
								addScanFromStatus(statusEntity, pendingNumber, pendingQuantity);
							}
							scanInProgress = false;
						}

					} else {
						addScanFromDetail(detail, number, quantity);
						clearInput();
						scanInProgress = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				scanInProgress = false;
			}
		} else {
			showToast("扫码异常");
			playWrongSound();
		}

	}

	/**
	 * Only typed input is cleared, so a hardware scan does not wipe text the user is typing.
	 */
	private void clearInput() {
		if (isManualInput)
			orderNumberEdit.setText("");
	}

	/**
	 * Assumes every cached status has a non-null orderListDetail; only such entries are added, by
	 * addScanFromStatus.
	 */
	private QueryOrderStatusEntity findQueryStatus(String number) {
		int size = queryStatusList.size();
		QueryOrderStatusEntity entity = null;
		for (int i = 0; i < size; i++) {
			entity = queryStatusList.get(i);
			if (number.equals(entity.orderListDetail.number)) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * A scan is a repeat when a live entry for the number already has the same quantity key. A
	 * null or 0 quantity maps to key "0", which stands for a whole-order scan. For example, with
	 * keys "1" and "2" present, scanning piece 2 is a repeat and piece 3 is not. Removed entries
	 * are ignored, so a removed order can be scanned again.
	 */
	private boolean hasDuplicateScan(String number, Integer quantity) {
		int size = scanEntities.size();
		for (int i = 0; i < size; i++) {
			BarGunSaoEntity entity = scanEntities.get(i);
			if (number.equals(entity.number) && !entity.isRemoved) {
				if (quantity == null || quantity == 0) {
					if (entity.mapQuantityAndCreateTime.get("0") != null) {
						showToast("重复扫描");
						playRepeatSound();
						return true;
					}
				} else {
					if (entity.mapQuantityAndCreateTime.get(String.valueOf(quantity)) != null) {
						showToast("重复扫描");
						playRepeatSound();
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Called both after the 5101 reply and on a local status hit. The duplicate check is repeated
	 * here because the list may change between sending the query and receiving the reply. An
	 * existing entry gets the new quantity key. A new entry takes its status from the server's
	 * scanStatus, and only in this case is the status cached in queryStatusList.
	 */
	private void addScanFromStatus(QueryOrderStatusEntity statusEntity, String number, Integer quantity) {
		QueryOrderStatusEntityChild detail = statusEntity.orderListDetail;
		if (hasDuplicateScan(number, quantity)) {
			return;
		}
		int size = scanEntities.size();
		BarGunSaoEntity scanEntity = null;
		boolean isScanAlready = false;
		for (int i = 0; i < size; i++) {
			BarGunSaoEntity entity = scanEntities.get(i);
			if (entity.number.equals(number) && !entity.isRemoved) {

				isScanAlready = true;
				if (quantity != null) {
					entity.mapQuantityAndCreateTime.put(quantity + "", new RecordLog(currentTime()));
				} else {
					entity.mapQuantityAndCreateTime.put("0", new RecordLog(currentTime()));
					// alterOrders is set only the first time a whole-order scan lands on the
					// entry, so a later repeat does not overwrite it.
					if (entity.alterOrders == 0) {
						entity.alterOrders = detail.quantity;
					}
				}
				// The entry is moved to the front of the list as a copy. The copy shares the same
				// map instance, so the key just added is kept.
				scanEntity = copyScanEntity(entity);
				scanEntities.remove(i);
				break;
			}
		}
		clearInput();
		if (isScanAlready) {
			if (scanEntity != null) {
				scanEntities.add(0, scanEntity);
			}
			if (scanAdapter != null) {
				scanAdapter.notifyDataSetChanged();
			}
			refreshSummary();
			saveCachedScans();
			playResultSound(scanEntity.status);
		} else {
			queryStatusList.add(statusEntity);

			BarGunSaoEntity entity = new BarGunSaoEntity();
			entity.number = detail.number;
			entity.orderId = detail.id;
			entity.quantity = detail.quantity;
			entity.firstSaoTime = currentTime();
			entity.status = statusEntity.scanStatus;
			if (quantity != null) {
				entity.mapQuantityAndCreateTime.put(quantity + "", new RecordLog(currentTime()));
			} else {
				entity.mapQuantityAndCreateTime.put("0", new RecordLog(currentTime()));
				entity.alterOrders = detail.quantity;
			}
			entity.cargoName = detail.cargoName;
			entity.targetStation = detail.targetStation;
			entity.sourceStation = detail.sourceStation;
			scanEntities.add(0, entity);
			if (scanAdapter != null) {
				scanAdapter.notifyDataSetChanged();
			}

			refreshSummary();

			saveCachedScans();
			playResultSound(entity.status);
		}
	}

	/**
	 * @param quantity    如果扫描的单号包括二维码信息，且二维码有是份模式
	 */
	private void addScanFromDetail(InventoryOrderDetail detail, String orderNumber, Integer quantity) {
		// Same merge-or-create logic as addScanFromStatus, but for orders in the expected list. No
		// sound is played and no status is assigned here. The quantity argument is a piece number
		// from the code, or null for a whole-order scan. This path also enables the hold and
		// submit buttons.
		int size = scanEntities.size();
		BarGunSaoEntity scanEntity = null;
		boolean isScanAlready = false;
		for (int i = 0; i < size; i++) {
			BarGunSaoEntity entity = scanEntities.get(i);
			if (entity.number.equals(orderNumber) && !entity.isRemoved) {
				isScanAlready = true;
				if (quantity != null) {
					entity.mapQuantityAndCreateTime.put(quantity + "", new RecordLog(currentTime()));
				} else {
					entity.mapQuantityAndCreateTime.put("0", new RecordLog(currentTime()));
					if (entity.alterOrders == 0) {
						entity.alterOrders = detail.quantity;
					}
				}
				scanEntity = copyScanEntity(entity);
				scanEntities.remove(i);
				break;
			}
		}
		if (isScanAlready) {
			if (scanEntity != null) {
				scanEntities.add(0, scanEntity);
			}
			if (scanAdapter != null) {
				scanAdapter.notifyDataSetChanged();
			}

			updateButtons(scanEntities.size() > 0);
			refreshSummary();

			saveCachedScans();

		} else {
			BarGunSaoEntity entity = new BarGunSaoEntity();
			entity.number = detail.number;
			entity.orderId = detail.id;
			entity.quantity = detail.quantity;
			entity.firstSaoTime = currentTime();
			if (quantity != null) {
				entity.mapQuantityAndCreateTime.put(quantity + "", new RecordLog(currentTime()));
			} else {
				entity.mapQuantityAndCreateTime.put("0", new RecordLog(currentTime()));
				entity.alterOrders = detail.quantity;
			}
			entity.cargoName = detail.cargoName;
			entity.targetStation = detail.targetStation;
			entity.sourceStation = detail.sourceStation;
			scanEntities.add(0, entity);
			if (scanAdapter != null) {
				scanAdapter.notifyDataSetChanged();
			}

			updateButtons(scanEntities.size() > 0);

			refreshSummary();

			saveCachedScans();
		}
	}

	/**
	 * Shallow copy: mapQuantityAndCreateTime is the same map object in both entities, so changing
	 * one changes the other.
	 */
	private BarGunSaoEntity copyScanEntity(BarGunSaoEntity entity) {
		BarGunSaoEntity newEntity = new BarGunSaoEntity();
		newEntity.cargoName = entity.cargoName;
		newEntity.number = entity.number;
		newEntity.orderId = entity.orderId;
		newEntity.mapQuantityAndCreateTime = entity.mapQuantityAndCreateTime;
		newEntity.alterOrders = entity.alterOrders;
		newEntity.quantity = entity.quantity;
		newEntity.targetStation = entity.targetStation;
		newEntity.sourceStation = entity.sourceStation;
		newEntity.status = entity.status;
		newEntity.firstSaoTime = entity.firstSaoTime;
		newEntity.isRemoved = entity.isRemoved;
		newEntity.scanBy = entity.scanBy;
		newEntity.beforeScanTotal = entity.beforeScanTotal;
		newEntity.id = entity.id;
		return newEntity;
	}

	/**
	 * Counts only entries whose status is NORMAL or LESS. Example: entry A has key "0" with
	 * alterOrders 5 and quantity 5, and entry B has keys "1" and "3" with quantity 4. That gives 2
	 * orders, 5+2=7 scanned and 5+4=9 expected, shown as 2, 7/9. Nothing is shown until the
	 * adapter exists.
	 */
	final void refreshSummary() {
		if (scanAdapter == null) {
			return;
		}

		int size = scanAdapter.getData().size();
		BarGunSaoEntity entity = null;
		int countGun = 0;
		int count = 0;
		int items = 0;
		for (int i = 0; i < size; i++) {
			entity = scanAdapter.getData().get(i);

			if (entity.status == BarGunSaoEntity.STATUS_NORMAL || entity.status == BarGunSaoEntity.STATUS_LESS) {
				countGun++;
				if (entity.mapQuantityAndCreateTime.get("0") != null) {
					count += entity.alterOrders;
				} else {
					count += entity.mapQuantityAndCreateTime.size();
				}
				items += entity.quantity;
			}

		}
		normalAllText.setText(String.format("正常：%d单 （%d/%d件）", countGun, count, items));
	}

	private void bindViews() {
		orderNumberEdit = (DropEditText) findViewById(R.id.ed_order_number_id);
		scanIconView = (ImageView) findViewById(R.id.iv_code_order_edittext_id);

		placeText = (TextView) findViewById(R.id.tv_arrived_place_id);
		carText = (TextView) findViewById(R.id.tv_arrived_car_id);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerview_id);

		normalAllText = (TextView) findViewById(R.id.tv_normal_all_id);
		holdText = (TextView) findViewById(R.id.tv_hold_id);
		submitText = (TextView) findViewById(R.id.tv_inventory_submit_id);

		continueLoadText = (TextView) findViewById(R.id.tv_continue_load);

		midLineLayout = (FrameLayout) findViewById(R.id.framelayout_mid_line_id);
		// Hold saves progress (isSubmit false) and skips the unfinished-order check; submit runs
		// that check first.
		holdText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmSubmit(false);
			}
		});

		submitText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmSubmit(true);
			}
		});

		// Retry button for loading the saved check records. It is made visible only when a 5104
		// request fails, and it also requests server time again.
		continueLoadText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				waitingContinueLoad = true;
				showProgress("正在续点...");
				requestServerTime();
				BarCodeRequest.queryCheckRecords(5104, InventoryBarLoadActivity.this, inventoryType.checkId);
			}
		});
		setupRecyclerView();
	}

	private void setupRecyclerView() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);


		scanAdapter = new InventoryScanAdapter(this);
		recyclerView.setAdapter(scanAdapter);
		recyclerView.addItemDecoration(new DividerItemDecoration2(this, 1,
				R.drawable.shape_line_divider_recyclerview));
	}

	private void requestServerTime() {
		BarCodeRequest.queryServerTime(5102, this);
	}

	/**
	 * Needs bindViews to have run first, because it uses the views and scanAdapter. orderLoaded is
	 * reset before the order request so scans are refused until the reply arrives.
	 */
	private void initData() {
		requestServerTime();
		getCacheKey();
		placeText.setText("" + inventoryType.getTypeName());
		if (!TextUtils.isEmpty(inventoryType.targetStation)) {
			carText.setText(inventoryType.targetStation);
		}
		orderLoaded = false;
		loadInventoryOrders();
		orderNumberEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int i, KeyEvent keyEvent) {
				if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
					final String input = orderNumberEdit.getText().toString();
					searchOrderNumber(input);
					return true;
				}
				return false;
			}
		});
		orderNumberEdit.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
			@Override
			public void afterTextChanged(String editable) {
			}
		});
		scanIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone scan works on these lists and hands them back (requestCodeScan).
				DataHolderIntent.getInstance().save("barListInventory", orderDetails);
				DataHolderIntent.getInstance().save("listAlreadyScanInventory", scanEntities);
				DataHolderIntent.getInstance().save("errorListsInventory", queryStatusList);
				HashMap<String, Object> params = new HashMap<>();
				params.put("InventoryTypeEntity", inventoryType);
				params.put("differTime", timeOffset);
				IntentUtil.redirectActivityForResult(InventoryBarLoadActivity.this, InventoryBarcodePhoneActivity.class, requestCodeScan, params);
			}
		});


		// Cached scans are restored before the check-records decision below, which only runs when
		// the cache is empty.
		loadCachedScans();
		scanAdapter.notifyDataSetChanged();

		refreshSummary();

		// With an existing check and no local cache, the server copy is loaded; continueLoaded
		// stays false until the 5104 reply or error arrives.
		if ((scanEntities == null || scanEntities.size() <= 0) && inventoryType.checkId > 0) {
			continueLoaded = false;
			BarCodeRequest.queryCheckRecords(5104, this, inventoryType.checkId);
		}
	}

	/**
	 * The key joins type, targetStation and user id, so each user and station combination has its
	 * own cache; it is built once and reused.
	 */
	private String getCacheKey() {
		if (cacheKey == null)
			cacheKey = "CacheInventoryListOrder_" + inventoryType.type + inventoryType.targetStation + UserConfig.getInstance().getUserId();
		return cacheKey;
	}

	private void loadCachedScans() {
		String json = ACache.get(this).getAsString(getCacheKey());
		// Gson returns null for empty or missing JSON, and the fallback below turns that into an
		// empty list.
		scanEntities = GsonUtil.getGsonInstance().fromJson(json, new TypeToken<List<BarGunSaoEntity>>() {
		}.getType());
		if (scanEntities == null) {
			scanEntities = new ArrayList<>();
		}
	}

	/**
	 * An empty list removes the cache entry instead of storing an empty array.
	 */
	final void saveCachedScans() {
		ACache cacheManager = ACache.get(this);
		if (scanEntities == null || scanEntities.size() == 0) {
			cacheManager.remove(getCacheKey());
		} else {
			String json = GsonUtil.getGsonInstance().toJson(scanEntities);
			cacheManager.put(getCacheKey(), json, 43200);
		}
	}

	private void clearCachedScans() {
		ACache.get(this).remove(getCacheKey());
	}

	/**
	 * Input that parses to an order number is treated like a scan. A parsed quantity of 0 is
	 * rejected first. Otherwise the input is used as a search term and matched as a substring
	 * against the expected order numbers, and the matches are offered in a drop-down list.
	 */
	final void searchOrderNumber(final String input) {
		Duo result = VerifyUtil.verifyOrderCode(input);
		final String number = (String) result.m1;
		Integer qunatity = (Integer) result.m2;
		if (qunatity != null && qunatity == 0) {
			showToast("输入错误");
			playWrongSound();
		} else if (!TextUtils.isEmpty(number)) {
			handleScan(input, true);
		} else {
			List<String> popupDatas = new ArrayList<>();
			scanQuantity = null;
			String searchNumber = input;
			// This branch runs only when m1 is empty, so input of 13 or more characters takes that
			// empty value and ends at the error toast; shorter input is searched exactly as typed.
			if (input.length() >= 13) {
				searchNumber = (String) result.m1;
				scanQuantity = (Integer) result.m2;
			}
			if (TextUtils.isEmpty(searchNumber)) {
				showToast("输入错误");
				playWrongSound();
				return;
			}
			if (orderDetails == null) {
				return;
			}
			int size = orderDetails.size();
			for (int i = 0; i < size; i++) {
				InventoryOrderDetail detail = orderDetails.get(i);
				if (detail.number.contains(searchNumber)) {
					popupDatas.add(detail.number);
				}
			}

			if (popupDatas.size() == 0) {
				showToast("输入错误");
				playWrongSound();
			} else {
				PopupItemAdapter adapter = new PopupItemAdapter(this, this, R.layout.layout_popup_dialog_item, popupDatas);
				orderNumberEdit.setAdapter(adapter);
				orderNumberEdit.showPopup();
				orderNumberEdit.setDropEdittextOnItemClick(new DropEditText.DropItemClickListener<String>() {
					@Override
					public void onItemClick(int position, String showData) {
						// Choosing a suggestion re-enters handleScan with the full order number,
						// as manual input.
						handleScan(showData, true);
					}
				});
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On restore, inventoryType comes from the saved state bundle, which onSaveInstanceState
		// fills.
		if (savedInstanceState != null) {
			inventoryType = (InventoryTypeEntity) savedInstanceState.getSerializable("InventoryTypeEntity");
		} else if (getIntent() != null) {
			inventoryType = (InventoryTypeEntity) getIntent().getSerializableExtra("InventoryTypeEntity");
			if (inventoryType == null) {
				finish();
				return;
			}
		}

		setContentView(R.layout.activity_bar_loading_inventoty);
		setCenterTitle("扫码盘库");

		bindViews();
		showProgress("请稍等");
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (inventoryType != null)
			outState.putSerializable("InventoryTypeEntity", inventoryType);
	}

	@Override
	public void beforeHandlerMessage(int type) {
	}

	boolean waitingContinueLoad;

	/**
	 * Dispatches async results by request code: 5100 and 5106 carry the expected orders, 5101 an
	 * order status, 5102 server time, 5103 and 5105 the submit outcome, and 5104 saved check
	 * records. The progress dialog opened in onCreate is dismissed only after both the orders and
	 * the saved records have arrived.
	 */
	@Override
	public void onHandlerResult(int type, Object param) {
		super.onHandlerResult(type, param);
		switch (type) {
			case 5100:
			case 5106:
				orderLoaded = true;
				if (orderLoaded && continueLoaded) {
					dismissProgress();
				}
				orderDetails = (List<InventoryOrderDetail>) param;
				onOrdersLoaded();
				break;
			case 5101:
				QueryOrderStatusEntity statusEntity = (QueryOrderStatusEntity) param;
				if (statusEntity != null) {
					if (!TextUtils.isEmpty(pendingNumber) && statusEntity.orderListDetail != null) {
						addScanFromStatus(statusEntity, pendingNumber, pendingQuantity);
					}
					// A scanStatus of 1 reloads the expected orders, 2 does nothing, and any other
					// value plays the alarm.
					if (statusEntity.scanStatus == 1) {
						loadInventoryOrders();
					} else if (statusEntity.scanStatus == 2) {

					} else {
						playAlarmSound();
					}
				} else {
					showToast("输入错误");
					playWrongSound();
				}
				// Releases the single-scan gate that handleScan set before sending the query.
				scanInProgress = false;
				break;
			case 5102:
				Long localTimeTag = (Long) param;
				if (localTimeTag != null) {
					syncServerTime(localTimeTag);
				}
				break;
			case 5103:
			case 5105:
				dismissProgress();
				boolean result = (Boolean) param;
				// On success the local cache is dropped and the detail and list screens are told
				// to refresh. A false result only closes the progress dialog, and the scans stay
				// for a retry.
				if (result) {
					showToast("操作成功");
					clearCachedScans();
					sendRefreshDetailBroadcast();
					sendRefreshListBroadcast();
					ActivityStarter.backTo(InventoryAddActivity.class);
					finish();
				}
				break;
			case 5104:
				continueLoaded = true;
				if (orderLoaded && continueLoaded) {
					dismissProgress();
				}
				if (waitingContinueLoad) {
					dismissProgress();
				}
				waitingContinueLoad = false;
				AllotListContinueEntity continueEntity = (AllotListContinueEntity) param;
				if (continueEntity != null) {
					// Empty orders are filtered out first. A null orderResponses makes
					// restoreScans return early, so the current scans are kept.
					restoreScans(removeEmptyOrders(continueEntity));
				}
				continueLoadText.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Drops responses whose scanTotal is 0 from the list in place. It returns null when there is
	 * no list at all.
	 */
	private AllotListContinueEntity removeEmptyOrders(AllotListContinueEntity continueEntity) {
		if (continueEntity.orderResponses == null) {
			return null;
		} else {
			Iterator<BarcodeScanModelResponse> iterator = continueEntity.orderResponses.iterator();
			while (iterator.hasNext()) {
				BarcodeScanModelResponse response = iterator.next();
				if (response != null && response.barcodeScanModel != null
						&& response.barcodeScanModel.scanTotal == 0) {
					iterator.remove();
				}
			}
		}
		return continueEntity;
	}


	/**
	 * Replaces scanEntities with the server copy. Each response becomes one entry, with scanTotal
	 * as both alterOrders and beforeScanTotal and realTotal as quantity. Each record adds a key
	 * built from its cargoNum. Responses with null records are skipped, and the restored list is
	 * not written to the cache here.
	 */
	private void restoreScans(AllotListContinueEntity continueEntity) {
		if (continueEntity == null) {
			return;
		}
		if (scanEntities != null) {
			scanEntities.clear();
		}
		if (continueEntity.orderResponses != null) {
			BarcodeScanModelResponse scanModelResponse = null;
			BarcodeScanModelAll scanModel = null;
			QueryOrderStatusEntityChild orderDetail = null;
			BarGunSaoEntity scanEntity = null;
			int size = continueEntity.orderResponses.size();

			for (int i = 0; i < size; i++) {
				scanModelResponse = continueEntity.orderResponses.get(i);
				if (scanModelResponse == null || scanModelResponse.barcodeScanModel == null) {
					continue;
				}
				scanEntity = new BarGunSaoEntity();
				scanModel = scanModelResponse.barcodeScanModel;
				orderDetail = scanModelResponse.orderListDetail;
				scanEntity.number = orderDetail.number;
				scanEntity.orderId = orderDetail.id;
				scanEntity.cargoName = orderDetail.cargoName;
				scanEntity.quantity = scanModel.realTotal;
				scanEntity.sourceStation = orderDetail.sourceStation;
				scanEntity.targetStation = orderDetail.targetStation;
				scanEntity.firstSaoTime = scanModel.scanTime;
				scanEntity.status = scanModel.status;
				scanEntity.alterOrders = scanModel.scanTotal;
				scanEntity.scanBy = scanModel.scanBy;
				scanEntity.beforeScanTotal = scanModel.scanTotal;
				scanEntity.id = scanModel.id;
				scanEntity.isRemoved = false;
				if (scanModel.mode == 2) {
				}
				if (scanModel.records != null) {
					RecordResponse recordResponse = null;
					int recordSize = scanModel.records.size();
					for (int j = 0; j < recordSize; j++) {
						recordResponse = scanModel.records.get(j);
						String countKey = recordResponse.cargoNum + "";
						RecordLog log = new RecordLog(recordResponse.scanTime, false, recordResponse.scanBy);
						scanEntity.mapQuantityAndCreateTime.put(countKey, log);
					}
					scanEntities.add(scanEntity);
				}
			}
			if (scanEntities != null) {
				scanAdapter.notifyDataSetChanged();
				refreshSummary();
			}
		}
	}

	private void sendRefreshListBroadcast() {
		Intent intent = new Intent();
		intent.setAction("refreshlistInventory");
		sendBroadcast(intent);
	}

	/**
	 * The isOverInventory extra is added only after a full submit, not after a hold.
	 */
	private void sendRefreshDetailBroadcast() {
		Intent intent = new Intent();
		if (overInventory) {
			intent.putExtra("isOverInventory", true);
		}
		intent.setAction("refreshInventoryDetail");
		sendBroadcast(intent);
	}

	private void onOrdersLoaded() {
	}

	/**
	 * Clears scanInProgress for every failed request, so a failed status query does not block
	 * later scans.
	 */
	@Override
	public void onError(int type, String errorMessage, AsynEventException exception) {
		super.onError(type, errorMessage, exception);
		scanInProgress = false;
		switch (type) {
			case 5100:
			case 5106:
				dismissProgress();
				break;
			case 5101:
				if (TextUtils.isEmpty(errorMessage)) {
					showToast("输入错误");
				} else {
					showToast(errorMessage);
				}
				playWrongSound();
				break;
			case 5103:
			case 5105:
				showToast(errorMessage);
				dismissProgress();
				break;
			case 5104:
				dismissProgress();
				waitingContinueLoad = false;
				showToast(errorMessage);
				continueLoadText.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Example: server time 1000 with device time 900 gives an offset of 100, so a later device
	 * reading of 950 returns 1050.
	 */
	public long currentTime() {
		return System.currentTimeMillis() + timeOffset;

	}

	public void syncServerTime(long serverTime) {
		// A zero or negative value is ignored, so the previous offset stays.
		if (serverTime > 0) {
			this.timeOffset = serverTime - System.currentTimeMillis();
		}
	}

	/**
	 * Type 4 loads every inventory order under code 5106. Other types query the target station
	 * with type - 1 under code 5100, and both replies are handled the same way.
	 */
	public void loadInventoryOrders() {
		int type = inventoryType.type;
		if (type == 4) {
			BarCodeRequest.queryAllInventoryOrders(5106, this);
		} else {
			BarCodeRequest.queryInventoryOrders(5100, this, inventoryType.targetStationId, type - 1);
		}
	}

	private void showCheckDialog(int count, int status, final DialogCallback callback) {
		final CommonDialog checkDialog = new CommonDialog(this, false);
		checkDialog.setMessage(String.valueOf(count));
		checkDialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkDialog.dismiss();
			}
		});
		checkDialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkDialog.dismiss();
				callback.onConfirm();
			}
		});
	}

	/**
	 * The divider layout is shown only while the buttons are disabled.
	 */
	private void updateButtons(boolean isEnable) {
		holdText.setEnabled(isEnable);
		submitText.setEnabled(isEnable);
		if (holdText.isEnabled()) {
			midLineLayout.setVisibility(View.GONE);
		} else {
			midLineLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Nothing is sent when the list is empty. Otherwise, if the check finds unfinished orders, the
	 * user must confirm them in a dialog before doSubmit runs.
	 */
	private void confirmSubmit(final boolean isSubmit) {
		if (scanAdapter == null || scanAdapter.getData() == null || scanAdapter.getData().size() == 0) {
			showToast("请扫码配载");
			return;
		}
		String errMessage = buildUnfinishedMessage(isSubmit);
		if (!TextUtils.isEmpty(errMessage)) {
			showConfirmDialog(errMessage, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doSubmit(isSubmit);
				}
			});

		} else {
			doSubmit(isSubmit);
		}
	}

	private void doSubmit(boolean isSubmit) {
		// With an existing check, submitting before the saved records have loaded would send an
		// incomplete list, so it waits.
		if (inventoryType.checkId > 0 && !continueLoaded) {
			showToast("请等待数据下载完成");
			return;
		}
		showProgress("提交数据中...");

		List<BarcodeScanModel> scanModels = buildScanModels();
		InventoryCheckModel checkModel = buildCheckModel();
		if (inventoryType.checkId > 0) {
			submitExisting(scanModels, checkModel, isSubmit);
		} else {
			submitNew(scanModels, checkModel, isSubmit);
		}
	}


	/**
	 * Returns null for a hold and when nothing is outstanding. A NORMAL or LESS entry counts as
	 * short when its pieces or orders are below quantity. In piece mode, keys "1" and "2" against
	 * a quantity of 3 make it short; otherwise alterOrders 2 against 3 does. Each nonzero count
	 * adds one line to the message.
	 */
	private String buildUnfinishedMessage(boolean isSubmit) {
		String errMessage = null;
		if (isSubmit) {
			int total = (orderDetails == null ? 0 : orderDetails.size());
			int scans = scanAdapter.getData().size();
			int wrongNumber = 0;//窜货
			int moreNumber = 0;//多货
			int shortNumber = 0;//少货

			BarGunSaoEntity barGunSaoEntity;
			for (int i = 0; i < scans; i++) {
				barGunSaoEntity = scanAdapter.getData().get(i);
				if (barGunSaoEntity.status == BarGunSaoEntity.STATUS_MORE) {
					moreNumber++;
				} else if (barGunSaoEntity.status == BarGunSaoEntity.STATUS_CUAN) {
					wrongNumber++;
				} else if (barGunSaoEntity.status == BarGunSaoEntity.STATUS_NORMAL || barGunSaoEntity.status == BarGunSaoEntity.STATUS_LESS) {
					if (barGunSaoEntity.isQuantityModel()) {
						if (barGunSaoEntity.mapQuantityAndCreateTime.size() < barGunSaoEntity.quantity) {
							shortNumber++;
						}
					} else {
						if (barGunSaoEntity.alterOrders < barGunSaoEntity.quantity) {
							shortNumber++;
						}
					}
				}
			}

			int unscanNumber = countUnscanned();
			if (unscanNumber > 0 || shortNumber > 0 || moreNumber > 0 || wrongNumber > 0) {
				StringBuilder sb = new StringBuilder();
				if (unscanNumber > 0) {
					sb.append(String.format("未扫%d单", unscanNumber)).append("\n");
				}
				if (shortNumber > 0) {
					sb.append(String.format("少货%d单", shortNumber)).append("\n");
				}
				if (moreNumber > 0) {
					sb.append(String.format("多货%d单", moreNumber)).append("\n");
				}
				if (wrongNumber > 0) {
					sb.append(String.format("窜货%d单", wrongNumber)).append("\n");
				}
				errMessage = sb.toString();
			}
		}
		return errMessage;
	}


	/**
	 * An expected order counts as scanned when any list entry has its id as orderId, including
	 * removed entries. The copy keeps orderDetails untouched while items are removed.
	 */
	public int countUnscanned() {
		int size = 0;
		if (orderDetails == null || orderDetails.size() == 0) {
			return size;
		}
		List<InventoryOrderDetail> details = new ArrayList<>(orderDetails);
		List<BarGunSaoEntity> barGunSaoEntities = scanAdapter.getData();
		if (barGunSaoEntities.size() > 0) {
			Iterator<InventoryOrderDetail> iterator = details.iterator();
			InventoryOrderDetail detail;
			while (iterator.hasNext()) {
				detail = iterator.next();
				boolean remove = false;
				for (BarGunSaoEntity entity : barGunSaoEntities) {
					if (detail.id == entity.orderId) {
						remove = true;
						break;
					}
				}
				if (remove) {
					iterator.remove();
				}
			}
		}
		size = details.size();
		return size;
	}

	private void showConfirmDialog(String message, View.OnClickListener clickListener) {
		DialogUtil.showDialog(InventoryBarLoadActivity.this, message, null, clickListener);
	}

	private InventoryCheckModel buildCheckModel() {
		InventoryCheckModel model = new InventoryCheckModel();
		model.checkBy = UserConfig.getInstance().getUserId();
		model.type = inventoryType.type;
		model.targetStationId = inventoryType.targetStationId;
		return model;
	}

	/**
	 * Status 2 marks a final submit and 1 a hold; the result returns under request code 5103.
	 */
	private void submitNew(List<BarcodeScanModel> scanModels, InventoryCheckModel checkModel, boolean isSubmit) {
		overInventory = isSubmit;
		if (isSubmit) {
			checkModel.status = 2;
		} else {
			checkModel.status = 1;
		}
		BarCodeRequest.submitInventoryCheck(5103, this, scanModels, checkModel);
	}

	/**
	 * Same as submitNew, but it updates the existing check identified by checkId, with the result
	 * under code 5105.
	 */
	private void submitExisting(List<BarcodeScanModel> scanModels, InventoryCheckModel checkModel, boolean isSubmit) {
		overInventory = isSubmit;
		if (isSubmit) {
			checkModel.status = 2;
		} else {
			checkModel.status = 1;
		}
		BarCodeRequest.updateInventoryCheck(5105, this, scanModels, checkModel, inventoryType.checkId);
	}

	/**
	 * Builds one model per entry, removed ones included with remove set to 1. Piece mode counts
	 * the map keys as scanTotal, and order mode uses alterOrders. Each map key becomes a record
	 * whose cargoNum is the key parsed as a number. A scanBy of 0 falls back to the current user.
	 */
	private List<BarcodeScanModel> buildScanModels() {
		List<BarcodeScanModel> barcodeScanModels = new ArrayList<BarcodeScanModel>();
		int size = scanEntities.size();
		BarGunSaoEntity scanEntity = null;
		int creator = UserConfig.getInstance().getUserId();
		for (int i = 0; i < size; i++) {
			BarcodeScanModel model = new BarcodeScanModel();
			scanEntity = scanEntities.get(i);
			model.orderId = scanEntity.orderId;
			model.type = 1;
			List<BarcodeScanRecordModel> list = new ArrayList<>();
			if (scanEntity.isQuantityModel()) {
				model.mode = BarcodeScanModel.SCAN_MODE_QUANTITY;
				model.scanTotal = scanEntity.mapQuantityAndCreateTime.size();
			} else {
				model.mode = BarcodeScanModel.SCAN_MODE_ORDER;
				model.scanTotal = scanEntity.alterOrders;
			}

			for (Map.Entry<String, RecordLog> longEntry : scanEntity.mapQuantityAndCreateTime.entrySet()) {
				BarcodeScanRecordModel barcodeScanRecordModel = new BarcodeScanRecordModel();
				barcodeScanRecordModel.cargoNum = Integer.parseInt(longEntry.getKey());
				int userId = longEntry.getValue().scanBy;
				if (userId == 0) {
					barcodeScanRecordModel.scanBy = creator;
				} else {
					barcodeScanRecordModel.scanBy = userId;
				}
				barcodeScanRecordModel.scanTime = formatTime(longEntry.getValue().recordTime);
				if (longEntry.getValue().isNewFlag) {
					barcodeScanRecordModel.newFlag = 1;
				} else {
					barcodeScanRecordModel.newFlag = 0;
				}
				list.add(barcodeScanRecordModel);
			}
			model.records = list;
			model.realTotal = scanEntity.quantity;
			// NORMAL and LESS are recomputed from the totals: realTotal 4 with scanTotal 2 becomes
			// LESS, and scanTotal 4 becomes NORMAL. Any other status is sent unchanged.
			if (scanEntity.status == BarGunSaoEntity.STATUS_NORMAL || scanEntity.status == BarGunSaoEntity.STATUS_LESS) {
				if (model.realTotal > model.scanTotal) {
					model.status = BarGunSaoEntity.STATUS_LESS;
				} else {
					model.status = BarGunSaoEntity.STATUS_NORMAL;
				}
			} else {
				model.status = scanEntity.status;
			}
			if (scanEntity.isRemoved) {
				model.remove = 1;
			}
			model.scanTime = formatTime(scanEntity.firstSaoTime);
			model.beforeScanTotal = scanEntity.beforeScanTotal;
			int userId = scanEntity.scanBy;
			if (userId == 0) {
				model.scanBy = creator;
			} else {
				model.scanBy = userId;
			}
			model.id = scanEntity.id;
			barcodeScanModels.add(model);
		}
		return barcodeScanModels;
	}

	/**
	 * A new formatter is created on each call, using the device's default time zone.
	 */
	public String formatTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(time));
	}

	/**
	 * Recomputes the same summary as refreshSummary after 300 ms, on a Handler created on first
	 * use; onDestroy removes any pending run.
	 */
	final void scheduleRefresh() {
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (scanAdapter != null) {
					int size = scanAdapter.getData().size();
					BarGunSaoEntity entity = null;
					int countGun = 0;
					int count = 0;
					int items = 0;
					for (int i = 0; i < size; i++) {
						entity = scanAdapter.getData().get(i);
						if (entity.status == BarGunSaoEntity.STATUS_NORMAL || entity.status == BarGunSaoEntity.STATUS_LESS) {
							countGun++;
							if (entity.mapQuantityAndCreateTime.get("0") != null) {
								count += entity.alterOrders;
							} else {
								count += entity.mapQuantityAndCreateTime.size();
							}
							items += entity.quantity;
						}
					}
					normalAllText.setText(String.format("正常：%d单 （%d/%d件）", countGun, count, items));
				}
			}
		}, 300L);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// ScanActivity hands its lists back through DataHolderIntent. Non-null lists replace the
				// local ones whole and are then written to the cache.
				case requestCodeScan:
					// The phone screen writes back under the same keys that the scan icon click
					// saved to; orderDetails is not read back.
					List<BarGunSaoEntity> entities = (List<BarGunSaoEntity>) DataHolderIntent.getInstance().retrieve("listAlreadyScanInventory");
					List<QueryOrderStatusEntity> statusEntities = (List<QueryOrderStatusEntity>) DataHolderIntent.getInstance().retrieve("errorListsInventory");
					if (entities != null) {
						this.scanEntities = entities;
					}
					if (statusEntities != null) {
						this.queryStatusList = statusEntities;
					}
					if (scanAdapter != null) {
						scanAdapter.notifyDataSetChanged();
					}
					refreshSummary();
					saveCachedScans();
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Pending delayed runs are removed so they cannot update views after the activity is gone.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		handler = null;

		super.onDestroy();
	}
}
