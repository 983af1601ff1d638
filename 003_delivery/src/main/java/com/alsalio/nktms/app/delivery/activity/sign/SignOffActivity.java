/*
 * Shows a sign-off summary for the delivery orders passed in the intent extra "data". It collects
 * the signer, ID number, note and payment method, then submits them through
 * SignModule.saveSignoff. onCreate creates the make bundle bridge; initView totals the orders and
 * caches their ids; setListener wires the sign button, the payment popup and the print toggle. The
 * reply comes back in onHandlerResult or onError, matched by WHAT_REQUEST. On success the activity
 * returns RESULT_OK, hands the orders to the bridge for printing if printing was chosen, and
 * finishes.
 */
package com.alsalio.nktms.app.delivery.activity.sign;

import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.biz.SignModule;
import com.alsalio.nktms.lib.xbase.IBundleBridge;
import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.ralretia.router.RouterManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单签收界面<p/>
 * 1.支持现场打印签单<br/>
 */
public class SignOffActivity extends HeaderActivity {

    private ArrayList<InventoryOrderDetail> dataList;
    /**
     * Ids of each order in dataList, filled in initView and sent together as the batch to sign.
     */
    private List<Integer> orderIdList;
    private TextView tvOrderCount, tvQuantity, tvInvoice, tvArrvalPay, tvCollection, tvSum, tvSignType;
    private EditText signer, idNumber;
    private TextView signBtn;

    private ListPopupWindow listPopupWindow;

    private TextView printSelectedView;
    /**
     * Starts false and is flipped only by the print toggle; it is checked both before submitting
     * and after a successful reply.
     */
    private boolean isPrint;                    // true:已选中，打印

    private EditText comments;                  // 备注

    /**
     * 1-based index into datas for the chosen payment method; the default 1 picks the first entry,
     * and the success path reads datas[selectedPaymentPos - 1].
     */
    int selectedPaymentPos = 1;

    /**
     * Request tag passed to saveSignoff; onHandlerResult and onError fully handle only replies
     * that carry this value.
     */
    int WHAT_REQUEST = 1356;
    /**
     * Payment method labels listed in the popup, in the order that selectedPaymentPos counts from
     * 1.
     */
    static final String[] datas = {"现金", "刷卡", "转账", "其他"};

    /**
     * Bridge object created through RouterManager. The sign button asks it to verify when printing
     * is chosen, and the success path asks it to run the print.
     */
    private IBundleBridge makeBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_off);
        makeBundle = (IBundleBridge) RouterManager.createObject("fragment-v4", "make.Entrance",
                this);
        setTitle("签收信息");
        // The caller must put the orders under "data" as a serializable ArrayList, because
        // initView reads its size and items straight away.
        dataList = (ArrayList<InventoryOrderDetail>) getIntent().getSerializableExtra("data");
        // Must exist before initView runs, since initView appends each order id to it.
        orderIdList = new ArrayList<>();
        initView();
        setListener();
    }

    public void initView() {
        tvOrderCount = (TextView) findViewById(R.id.order_count);
        tvQuantity = (TextView) findViewById(R.id.quantity);
        tvInvoice = (TextView) findViewById(R.id.invoice_num);
        tvArrvalPay = (TextView) findViewById(R.id.arrvial_pay);
        tvCollection = (TextView) findViewById(R.id.collection);
        tvSum = (TextView) findViewById(R.id.sum);
        tvSignType = (TextView) findViewById(R.id.sign_type);

        tvOrderCount.setText((dataList.size() + ""));
        // Per-batch totals; for example, two orders with paidReceive 10 and 20 and paymentCollect
        // 5 and 0 show 30元 arrival pay, 5元 collection and a 35元 sum.
        int quantity = 0, invoiceNum = 0, arrivalPay = 0, collection = 0;
        for (int i = 0; i < dataList.size(); i++) {
            InventoryOrderDetail data = dataList.get(i);
            collection += data.paymentCollect;
            quantity += Integer.valueOf(data.quantity);
            arrivalPay += data.paidReceive;
            invoiceNum += data.receiptNumber;
            orderIdList.add(data.id);
        }
        tvQuantity.setText(quantity + "");
        tvInvoice.setText(invoiceNum + "");
        tvArrvalPay.setText(arrivalPay + "元");
        tvCollection.setText(collection + "元");
        tvSum.setText((arrivalPay + collection) + "元");

        signer = (EditText) findViewById(R.id.signer);
        idNumber = (EditText) findViewById(R.id.id_number);
        signBtn = (TextView) findViewById(R.id.sign_btn);
        comments = (EditText) findViewById(R.id.id_note);
        printSelectedView = (TextView) findViewById(R.id.print_selected_view);
    }

    public void setListener() {

        findViewById(R.id.payment_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListPopupWindow(SignOffActivity.this.findViewById(R.id.arrow));
            }
        });

        signer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // After every edit the button's enabled state follows the signer field, so a blank
                // signer name disables signing.
                if (signer.getText().length() == 0) {
                    signBtn.setEnabled(false);
                } else {
                    signBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without printing the request goes out at once; with printing it goes out only
                // when the bridge's verify action returns true.
                if (!isPrint || makeBundle.onAction("action.verify", new Object[0])) {
                    submit();
                }
            }
        });

        setupEditTextInterface(findViewById(R.id.main_content));
        printSelectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isPrint) {     //选中状态，要设置成未选中状态
                    printSelectedView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.selected_gray), null, null, null);
                    printSelectedView.setTextColor(getResources().getColor(R.color.ui_gray));
                    isPrint = false;
                } else {
                    printSelectedView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.selected_blue), null, null, null);
                    printSelectedView.setTextColor(getResources().getColor(R.color.ui_black));
                    isPrint = true;
                }
            }
        });
    }

    private void submit() {

        String signerName = signer.getText().toString();
        String idNum = idNumber.getText().toString();
        String note = comments.getText().toString();

        // The dialog stays up until a reply tagged WHAT_REQUEST reaches onHandlerResult or
        // onError, and both of those dismiss it.
        showLoadingDialog("请稍候");
        SignModule.saveSignoff(orderIdList, selectedPaymentPos, idNum, signerName, note, WHAT_REQUEST, this);
    }

    @Override
    public void onHandlerResult(int what, Object val) {

        if (what == WHAT_REQUEST) {
            dismissLoadingDialog();
            // The reply is cast to JSONObject. A true "status" means the orders were signed;
            // otherwise a non-empty "message" is shown, or a generic failure tip if there is none.
            JSONObject object = (JSONObject) val;
            if (object.optBoolean("status")) {
                showTips("签收成功！");
                // The result is set before finish so that the caller receives RESULT_OK.
                setResult(RESULT_OK);

                if (isPrint) {
                    String note = comments.getText().toString();
                    if (TextUtils.isEmpty(note)) {
                        note = "";
                    }
                    // Sends the full order list, the chosen payment label and the note to the
                    // print action, before finish closes the screen.
                    makeBundle.onExecuteAction("action.execute",
                            new Object[]{dataList, datas[selectedPaymentPos - 1], note});
                }
                finish();
            } else if (object.optString("message").length() > 0) {
                showTips(object.optString("message"));
            } else {
                showTips("签收失败");
            }
        } else {
            // A reply with any other tag only shows the generic error tip.
            showTips("签收异常");
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        // Errors that carry other tags are ignored here.
        if (what == WHAT_REQUEST) {
            dismissLoadingDialog();
            if (message != null && message.length() > 0) {
                showTips(message);
            } else {
                showTips("签收异常");
            }
        }
    }

    private void showListPopupWindow(View view) {
        // The popup is built on the first open and reused afterwards; it is anchored to the arrow
        // view and is 400 pixels wide.
        if (listPopupWindow == null) {
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
            listPopupWindow = new ListPopupWindow(this);
            listPopupWindow.setAnchorView(view);
            // Set the adapter
            listPopupWindow.setAdapter(adapter);
            // Set the width of the list popup window
            listPopupWindow.setWidth(400);
            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Stored as position + 1 to keep the 1-based convention described at the field.
                    selectedPaymentPos = position + 1;
                    // The label shown uses the 0-based position, while the stored selection is
                    // 1-based.
                    tvSignType.setText(datas[position]);
                    listPopupWindow.dismiss();
                }
            });
        }
        listPopupWindow.show();
    }
}
