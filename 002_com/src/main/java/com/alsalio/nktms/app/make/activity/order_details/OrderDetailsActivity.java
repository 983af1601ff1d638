/*
 * Shows one transport order's details on three tabs (info, order logs, scan logs), with a bottom
 * bar for label and ticket printing and an optional top-right menu. The order key comes from the
 * launch intent or from saved state, and loadOrder sends the detail and log requests. Results come
 * back through onHandlerResult, keyed by the same request codes passed to OrderApi, OrderModule
 * and SimpleAsynModel. The pager is built only when the first detail arrives, and the print
 * buttons are rebuilt then because some ticket types depend on the loaded fees.
 */
package com.alsalio.nktms.app.make.activity.order_details;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.lib.util.DensityUtils;
import com.common.util.text.StringUtils;
import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.ui.view.dialog.LabelRepairEditDialog;
import com.alsalio.nktms.ui.adapter.OrderDetailFragmentAdatper;
import com.alsalio.nktms.app.make.activity.ModifyActivity;
import com.alsalio.nktms.app.make.api.OrderApi;
import com.alsalio.nktms.ui.view.dialog.EditDialog;
import com.alsalio.nktms.http.response.RouteOrderModel;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.nktms.widget.dialog.MakeDialog;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.config.AppConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.utils.OrderDetailConverter;
import com.alsalio.nktms.utils.ViewUtil;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.SimpleAsynModel;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 订单详情界面
 */
public class OrderDetailsActivity extends HeaderActivity implements
		View.OnClickListener {
	
	/**
	 * Read only from the launch intent; decides whether the header's right button and its menu are
	 * set up.
	 */
	private boolean showTopRightButton;
	
	public String orderNumber;
	public int orderId;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private List<String> titles = new ArrayList<String>();
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	private DetailsOrderInfoFragment infoFragment;
	private DetailsOrderLogsFragment logsFragment;
	private DetailsOrderBarCodeLogsFragment barCodeLogsFragment;
	private TextView printLabelView;
	private TextView printOrderView;
	private View bottomLayout;
	/**
	 * Set when the route check in onHandlerResult finds the current user absent, so a later
	 * updatePrintButtons call never shows the bottom bar again.
	 */
	private boolean bottomHiddenByRoute;
	/**
	 * Null until the first detail result arrives; the print handlers and updatePrintButtons test
	 * it before use.
	 */
	OrderDetail orderDetail;
	
	TopRightMenu topRightMenu;
	List<String> menuItems = Arrays.asList("修改运单", "取消运单");
	PopupWindow popupWindow;
	
	/**
	 * Display names of the ticket types currently offered, rebuilt by updatePrintButtons; onClick
	 * maps a name back to its type through getTicketType.
	 */
	List<String> printOptions = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the intent so a recreated activity keeps its order; a missing id
		// becomes -1.
		if (savedInstanceState != null) {
			orderNumber = savedInstanceState.getString("ordernumber");
			orderId = savedInstanceState.getInt("orderId", -1);
		} else {
			orderNumber = this.getIntent().getStringExtra("ordernumber");
			orderId = this.getIntent().getIntExtra("orderId", -1);
		}
		showTopRightButton = this.getIntent().getBooleanExtra("showTopRightAndPrintBtn", false);

		// initViews must run first because it finds the views that printIfRequested's result
		// handler and bindClickListeners use.
		initViews();
		printIfRequested();
		bindClickListeners();
		initFragments();
		
		// Posted to the decor view's queue, so it runs only after onCreate has returned.
		getWindow().getDecorView().post(new LoadOnPostRunnable(this));
	}

	private void printIfRequested() {
		// When the launch asks for it, the route request is sent; its result (280) may hide the
		// bottom bar.
		if(getIntent() != null && getIntent().getBooleanExtra("gonePrint", false)) {
			OrderModule.getInstance().routeOrder(orderId, this, 280);
		}
	}

	private void initViews() {
		
		initTopRightButton();

		setCenterTitle("运单详情");
		setContentView(R.layout.activity_order_details);
		tabLayout = (TabLayout) findViewById(R.id.activity_order_details_tablayout);
		viewPager = (ViewPager) findViewById(R.id.activity_order_details_viewpager);
		bottomLayout = findViewById(R.id.lilay_bottom_order_detail_id);
		printLabelView = (TextView) findViewById(R.id.activity_order_details_print_label);
		printOrderView = (TextView) findViewById(R.id.activity_order_details_print_order);
		// At this point orderDetail is still null, so only the order ticket can be offered.
		updatePrintButtons();

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setHeaderElevation(8);
		}
	}
	
	/**
	 * On the first call orderDetail is still null, so only the order ticket can be offered. Refund
	 * and rebate options appear only once a detail with a positive fee is loaded. The bottom bar
	 * is hidden when no button is shown, and shown again otherwise unless the route check hid it.
	 */
	private void updatePrintButtons() {
		// Cleared first so repeated calls never list a ticket twice.
		printOptions.clear();
		printLabelView.setVisibility(AppConfig.getInstance().isLabelPrintEnabled() ? View.VISIBLE : View.GONE);
		
		if(AppConfig.getInstance().isOrderTicketEnabled()) {
			printOptions.add(AppConfig.getInstance().getTicketName(1));
		}
		if(AppConfig.getInstance().isRefundTicketEnabled() && orderDetail != null && orderDetail.orderFee != null && orderDetail.orderFee.refund > 0) {
			printOptions.add(AppConfig.getInstance().getTicketName(2));
		}
		if(AppConfig.getInstance().isRebateTicketEnabled() && orderDetail != null && orderDetail.orderFee != null && orderDetail.orderFee.rebate > 0) {
			printOptions.add(AppConfig.getInstance().getTicketName(3));
		}
		printOrderView.setVisibility(printOptions.isEmpty() ? View.GONE : View.VISIBLE);
		// For example, with label printing off and no ticket type enabled, both buttons are gone
		// and the whole bar is hidden.
		if (printOrderView.getVisibility() == View.GONE && printLabelView.getVisibility() == View.GONE) {
			bottomLayout.setVisibility(View.GONE);
		} else if (!bottomHiddenByRoute) {
			bottomLayout.setVisibility(View.VISIBLE);
		}
		
		updatePrintButtonText();
	}

    /**
     * With no options the text is left as is (the button is hidden anyway); one option shows its
     * name, and two or more show a generic label.
     */
    private void updatePrintButtonText() {
        int size = printOptions.size();
        if(size != 0) {
            if(size == 1) {
                printOrderView.setText(printOptions.get(0));
            } else {
                printOrderView.setText("打印小票");
            }
        }
    }
	
	private void initTopRightButton() {
		if(this.showTopRightButton) {
			getRightButton().setVisibility(View.VISIBLE);
			getRightButton().setImageResource(R.mipmap.icon_top_right_more);
			getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			topRightMenu = new TopRightMenu(this);

			getRightButton().setOnClickListener(new TopRightClickListener(this));
		} else {
			getRightButton().setVisibility(View.GONE);
		}
	}
	
	/**
	 * Nulling the field makes a second call do nothing.
	 */
	final void dismissPopup() {
		if(popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	void showPopupMenu(View view,
							   List<String> items,
							   int offsetX,
							   int offsetY,
							   IPopupSelectorListener<String> listener) {

		// An empty or null list shows nothing and keeps any popup already open.
		if(items == null || items.size() == 0) {
			return ;
		}

		dismissPopup();
		
		Context context = view.getContext();

		// 每项 40dp，另加 8dp 边距
		int popupHeight = items.size() * DensityUtils.dp2px(context, 40.0F) + DensityUtils.dp2px(context, 8.0F);

		popupWindow = PopupWindowUtil.showPopupWindow(this, items, view, listener,
				DensityUtils.dp2px(context, 120.0F), popupHeight, offsetX, offsetY);
	}

	/**
	 * Fragments are only created here; they are added to the pager list when the first detail
	 * result arrives. Only the scan-log tab receives orderId as an argument.
	 */
	private void initFragments() {
		// 初始化标签页标题和页面
		titles.add("运单信息");
		titles.add("运单日志");
		titles.add("扫码日志");
		infoFragment = new DetailsOrderInfoFragment();
		logsFragment = new DetailsOrderLogsFragment();
		barCodeLogsFragment = new DetailsOrderBarCodeLogsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("orderId", orderId);
		barCodeLogsFragment.setArguments(bundle);
	}

	private void bindClickListeners() {
		printLabelView.setOnClickListener(this);
		printOrderView.setOnClickListener(this);
	}

	/**
	 * The detail is fetched by order number (274) and the logs by id (279); an empty number closes
	 * the screen.
	 */
	public void loadOrder() {
		if (!StringUtils.isEmpty(orderNumber)) {
            OrderApi.getInstance().getOrderDetail(orderNumber, this, 274);
			OrderApi.getInstance().getOrderLogs(orderId, 2, this, 279);
		} else {
			showToast("订单编号为空");
			finish();
		}
	}

	private void refreshInfoFragment() {
		infoFragment.setOrderInfo(OrderDetailConverter.toInfoEntity(this.orderDetail));
	}

	@Override
	public void onLoading(int what) {
		super.onLoading(what);
		switch (what) {
			case 278:
				showProgress("正在连接打印机");
				break;
			default:
				showProgress("正在获取数据");
				break;

		}
	}
	
	/**
	 * Shown when the cargo quantity exceeds the configured label print maximum.
	 */
	private void showCancelConfirm(int quantity) {
		EditDialog dialog = new EditDialog(this, quantity);
		dialog.setLeftListener("取消", new QuantityLimitCancelListener(this, dialog));
		dialog.setRightButton("确定", new QuantityLimitConfirmListener(this, dialog));
	}
	
	final void showCancelOrderDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("订单取消");
		builder.setMessage("您确定要取消该运单吗？");
		// A null listener makes the negative button just dismiss the dialog.
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new CancelOrderListener(this));
		builder.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_order_details_print_label: {
				// 打印标签
				if(orderDetail != null && PrintConfig.getInstance().verifyLabelConfig()) {
					int quantity = orderDetail.cargos.get(0).quantity;
					// For example, with a maximum of 50, a quantity of 60 asks for confirmation; a
					// quantity of 10 prints at once, or asks how many to print when the bar gun is
					// active.
					if (quantity > MakeConfig.getConfig().getNotePrintMax()) {
						showCancelConfirm(quantity);
					} else {
						if (MakeConfig.getConfig().isBarGunActive()) {
							showPrintQuantityDialog(quantity);
						} else {
							SimpleAsynModel.doTask(278, this, orderDetail, new PrintQuantityCallback(quantity));
						}
					}
				}
				break;
			}
			case R.id.activity_order_details_print_order: {
				// One option prints straight away; more than one opens a choice dialog.
				if(printOptions.size() == 1) {
					printTicket(AppConfig.getInstance().getTicketType(printOptions.get(0)));
				} else {
					new MakeDialog(this).initView2(true, printOptions, new PrintOrderChoiceListener(this),
							true);
				}
				break;
			}
			default:
				break;
		}

	}
	
	/**
	 * 显示打印数量选择
	 */
	private void showPrintQuantityDialog(int orderCargoNumber) {
		final LabelRepairEditDialog printQuantityDialog = new LabelRepairEditDialog(this, true);
		// The user cannot pick more labels than there are cargo pieces.
		printQuantityDialog.setMaxCount(orderCargoNumber);
		printQuantityDialog.setLeftListener("取消", new PrintQuantityCancelListener(this, printQuantityDialog));
		printQuantityDialog.setRightButton("确定", new PrintQuantityConfirmListener(this, printQuantityDialog, orderCargoNumber));
	}

	void printTicket(int type) {
		// Nothing is printed unless the order printer setup passes; the callback carries the
		// chosen ticket type.
		if(PrintConfig.getInstance().verifyOrderConfig()) {
			SimpleAsynModel.doTask(278, this, orderDetail, new PrintQuantityCallback().setTicketType(type));
		}
	}

	@Override
	public void showProgress(String hit) {
		super.showProgress(hit);
	}

	@Override
	public void onHandlerResult(int what, Object data) {
		super.onHandlerResult(what, data);
		switch (what) {
		// The first detail builds the pager; a later one (such as a reload after editing) only
		// replaces orderDetail and refreshes the info tab.
		case 274:
			if (data != null) {
				if(orderDetail != null) {
					this.orderDetail = (OrderDetail) data;
					refreshInfoFragment();
					break;
				}
				OrderDetail orderDetail = (OrderDetail) data;

				infoFragment.setOrderInfo(OrderDetailConverter.toInfoEntity(orderDetail));
				
				fragments.add(infoFragment);
				fragments.add(logsFragment);
				fragments.add(barCodeLogsFragment);
				OrderDetailFragmentAdatper orderDetailPagerAdapter = new OrderDetailFragmentAdatper(getSupportFragmentManager(),
						fragments, titles);
				viewPager.setAdapter(orderDetailPagerAdapter);

				tabLayout.setupWithViewPager(viewPager);
				ViewUtil.reflex(tabLayout);
				
				// Stored only after the pager is set up, so a non-null field marks the pager as
				// built.
				this.orderDetail = orderDetail;
				// Rerun now that the fees are known, so refund and rebate tickets can appear.
				updatePrintButtons();
			}
			break;
		// A result that parses to 0 opens the edit screen with a copy converted to the make
		// package's OrderDetail type; a value that won't parse is caught and shown as a toast.
		case 275:
			try {
				if (data != null
						&& Integer.parseInt(data.toString()) == 0) {
					ModifyActivity.startModifyActivity(this, OrderDetailConverter.copy(orderDetail, com.alsalio.nktms.app.make.entity.OrderDetail.class), 4097);
				}
			} catch (Exception e) {
				showToast("无法修改运单");
				e.printStackTrace();
			}
			break;
		case 279:
			// 日志列表
			logsFragment.setLogs((List) data);
			break;
		// Sends the "refreshlist" broadcast before closing, so listening screens can reload.
		case 277:
            showToast("订单已取消");
			Intent intent = new Intent();
			intent.setAction("refreshlist");
			sendBroadcast(intent);
			finish();
			break;
		case 278:
			// 打印完成
			if(data != null) {
				// parseBoolean is true only for "true" in any letter case, so any other text
				// counts as a failure; null data shows nothing.
				if(!Boolean.parseBoolean(data.toString())) {
                    showToast("打印失败！");
				}
			}
			break;
		// Hides the bar when the current user's id matches no RouteOrderModel id; for example,
		// user 12 against ids 5 and 9 hides it. No user or an id of 0 or less leaves the bar
		// alone.
		case 280: {
			// 判断是否可以显示打印按钮
			if(data != null && UserConfig.currentUser != null) {
				int userId = UserConfig.currentUser.id;
				if(userId > 0) {
					List models = (List) data;
					boolean gone = true;
					for(int i = 0; i < models.size(); i++) {
						if(((RouteOrderModel) models.get(i)).id == userId) {
							gone = false;
							break;
						}
					}
					if(gone) {
						bottomHiddenByRoute = true;
						bottomLayout.setVisibility(View.GONE);
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onError(int what, String message, AsynEventException exception) {
		super.onError(what, message, exception);
		switch (what) {
			case 275:
                // An empty message falls back to a fixed edit-failure text.
                showToast(StringUtils.isEmpty(message) ? "运单修改失败" : message);
				break;
			case 278:
				showToast(exception.getMessage());
				break;
			default:
				if (StringUtils.isEmpty(message)) {
                    showToast("！！！服务器异常！！！");
				} else {
                    showToast(message);
				}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys match those read back in onCreate.
		outState.putString("ordernumber", orderNumber);
		outState.putInt("orderId", orderId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 4097 is the request code used when opening ModifyActivity; only result 65537 reloads the
		// order and tells other screens to refresh.
		if (requestCode == 4097 &&
				resultCode == 65537) {
			loadOrder();
			Intent intent = new Intent();
			intent.setAction("refreshlist");
			sendBroadcast(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
