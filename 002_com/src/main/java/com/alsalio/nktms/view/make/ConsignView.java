/*
 * Builds a vertical form for one party of a bill: a title row, phone and name rows, and optional
 * address, ID-number and card rows. The constructor that takes the consignee flag first fills
 * billConfigs with the optional items this party may have. It then inflates the fixed rows and
 * shows each config whose show() is true. Each shown item is removed from billConfigs, so the list
 * holds what the picker can still offer, and the title's action view is hidden once the list is
 * empty. Optional rows are inserted through insertPosition, so they keep a fixed order whatever
 * order they are added in, and getters treat an absent optional row as empty.
 */
package com.alsalio.nktms.view.make;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.ui.dialog.ListDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class ConsignView extends LinearLayout {

    MakeOneItemView phoneItem;
    MakeOneItemView nameItem;
    MakeOneItemView addressItem;
    private TextView        titleView;
    private TextView        actionView;
    MakeOneItemView idNumberItem;

    /**
     * Chooses the party: true gives the consignee address config and title; false gives the
     * consignor address, the optional ID number and the card row.
     */
    private boolean         consignee = false;

    OnFocusChangedListener focusChangedListener;
    OnTextChangedListener  textChangedListener;

    View.OnClickListener saveButtonListener;
    /**
     * Set to true whenever setPhoneValue or setNameValue writes a value, including the empty
     * writes from clearValues; nothing in this class sets them back to false.
     */
    boolean phoneEdited;
    boolean nameEdited;

    private MakeOneItemView cardItem;

    /**
     * Only this constructor builds content, and initConfigs must run before initViews because
     * showConfigItems reads billConfigs.
     */
    public ConsignView(Context context, boolean isConsignee){
        super(context);
        consignee = isConsignee;
        initConfigs();
        initViews();
    }


    public ConsignView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsignView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.make_edit_title, this, false);
        addView(view);
        bindViews(view);

        phoneItem = new MakeOneItemView(getContext(), true);
        addView(phoneItem);

        nameItem = new MakeOneItemView(getContext(), true);
        addView(nameItem);

        initPhoneItem();
        initNameItem();
        showConfigItems();
    }


    private void addCardItem(){
        cardItem = new MakeOneItemView(getContext(), false);
        // The card row uses order position 5, so it sits after the address and ID-number rows; it
        // starts hidden and disabled, and only setCardValues makes it visible.
        addView(cardItem, insertPosition(CARD_POSITION));
        cardItem.setDisable();
        cardItem.setVisibility(View.GONE);
        cardItem.setTitle("卡类信息");
        cardItem.setValueColor(R.color.ui_black);
    }

    private void showConfigItems() {
        // Iterates over a copy because showConfigItem removes each shown config from billConfigs,
        // and removing from the list being iterated would throw ConcurrentModificationException.
        for (BillConfig config : new ArrayList<>(billConfigs)) {
            if (config.show()) {
                showConfigItem(config);
            }
        }
        // Forces the ID-number row for the consignor when the config requires it, even when the
        // enable flag kept it out of billConfigs; removing a config that is absent then has no
        // effect.
        if(!consignee && MakeConfig.getConfig().needConsignorIDNumber()){
            showConfigItem(BillConfig.consingor_idnumber);
        }
        if(!consignee){
            addCardItem();
        }
    }

    /**
     * A second call for the same config adds no row, because each add method checks its field for
     * null; the config is then dropped from the pickable list.
     */
    public void showConfigItem(BillConfig config) {
        switch (config) {
            case consingen_address:
            case consinger_address:
                addAddressItem();
                break;
            case consingor_idnumber:
                addIdNumberItem();
                break;
        }
        removeConfig(config);
    }

    private void addIdNumberItem(){
        if(idNumberItem == null){
            // The row is marked required only when the config demands the ID number; otherwise it
            // is added as an optional row.
            boolean required = MakeConfig.getConfig().needConsignorIDNumber();
            idNumberItem = new MakeOneItemView(getContext(), required);
            // Order position 4 places this row between the address (3) and the card (5).
            addView(idNumberItem, insertPosition(ADDRESS_POSITION + 1));
            idNumberItem.setTitle("身份证");
            idNumberItem.setInputType(InputType.TYPE_CLASS_TEXT);
            idNumberItem.setMaxLength(18);
            idNumberItem.setFocusChangedListener(new IdNumberFocusListener(this));
        }
    }

    public void setCardValues(String cardNo, String cardType){
        if(cardItem != null){
            // Example: ("", "") hides the row, ("123", "") shows "123  " with the two-space
            // separator, and any values stay hidden when displayBankMsg() is false.
            if((TextUtils.isEmpty(cardNo) && TextUtils.isEmpty(cardType)) || !MakeConfig.getConfig().displayBankMsg()){
                cardItem.setVisibility(View.GONE);
            }else{
                cardItem.setVisibility(View.VISIBLE);
                cardItem.setValue(String.format("%s  %s", cardNo, cardType));
            }
        }
    }

    private static final int CARD_POSITION = 5;

    private static final int ADDRESS_POSITION = 3;

    private List<Integer> insertedPositions = new ArrayList<>();

    // Returns the child index at which an optional item with the given order position is added,
    // keeping the optional items sorted after the title, phone and name rows.
    private int insertPosition(int position){
        int index = getChildCount();
        if(!insertedPositions.isEmpty()){
            int size = insertedPositions.size();
            for(int i=0; i<size; i++){
                int temp = insertedPositions.get(i);
                // Example: the address added first returns child count 3 and records [3]; the card
                // (5) then appends and returns 4, giving [3,5]; the ID number (4) then finds 5 > 4
                // at index 1, records [3,4,5] and returns 3 + 1 = 4, before the card row.
                if(temp > position){
                    insertedPositions.add(i, position);
                    return TITLE_ITEM_COUNT + i;
                }
            }
            // No larger position is recorded, so the item goes after all current children.
            insertedPositions.add(position);
            return index;
        }else{
            insertedPositions.add(position);
            return index;
        }
    }

    public String getIdNumber(){
        // An absent row gives an empty string; otherwise the value is upper-cased, so "abc"
        // becomes "ABC".
        return idNumberItem == null ? "" : idNumberItem.getValue().toUpperCase();
    }

    /**
     * The title row plus the phone and name rows, which precede every optional row; the index math
     * in insertPosition depends on this count.
     */
    private static final int TITLE_ITEM_COUNT = 3;

    /**
     * Optional items this party can still show; the list shrinks as items are shown and drives
     * both showConfigPicker and the action view's visibility.
     */
    List<BillConfig> billConfigs = new ArrayList<>();

    private void initConfigs(){
        if(consignee){
            billConfigs.add(BillConfig.consingen_address);
        }else {
            billConfigs.add(BillConfig.consinger_address);
            if (BillConfig.consingor_idnumber.enable) {
                billConfigs.add(BillConfig.consingor_idnumber);
            }
        }
    }

    private void removeConfig(BillConfig config){
        billConfigs.remove(config);
        // Once every optional item is on screen there is nothing left to offer, so the action view
        // is hidden.
        if(billConfigs.isEmpty()){
            actionView.setVisibility(GONE);
        }
    }

    private void initNameItem() {
        nameItem.setTitle("姓名");
        nameItem.setInputType(InputType.TYPE_CLASS_TEXT);
        nameItem.setMaxLength(20);

        nameItem.addValueTextWatcher(new NameInputListener(this));
        nameItem.setFocusChangedListener(new ConsignNameFocusListener(this));
    }



    private void initPhoneItem() {
        phoneItem.hideDivider();
        phoneItem.setTitle("电话");
        phoneItem.setMaxLength(12);
        phoneItem.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The extra text acts as the save-customer button on the phone row;
        // setSaveButtonVisibility, setNameValue and clearValues toggle it.
        phoneItem.setExtraText("保存客户");

        phoneItem.addValueTextWatcher(new PhoneInputListener(this));
        phoneItem.setFocusChangedListener(new PhoneFocusListener(this));
        phoneItem.setExtraListener(new PhoneExtraListener(this));
    }

    private void bindViews(View view){
        titleView = (TextView) view.findViewById(R.id.make_item_title);

        actionView = (TextView) view.findViewById(R.id.bill_item_action);
        actionView.setOnClickListener(new SaveClickListener(this));
        // bindViews runs after consignee is set in the constructor, so the title matches the
        // party.
        setTitle(consignee ? "收货人" : "发货人");
    }

    final void showConfigPicker(){
        List<String> items = new ArrayList<>();
        // Labels are added in billConfigs order, so the list shown follows the order of the items
        // still available.
        for(BillConfig config : billConfigs){
            switch (config){
                case consingen_address:
                case consinger_address:
                    items.add("地址");
                    break;
                case consingor_idnumber:
                    items.add("身份证");
                    break;
            }
        }
        ListDialogBuilder builder = new ListDialogBuilder(getContext());
        builder.showList(true, items, new ConfigPickListener(this), true);
    }

    private void addAddressItem() {
        if(addressItem == null){
            addressItem = new MakeOneItemView(getContext(), false);
            // Position 3 keeps the address as the first optional row.
            addView(addressItem, insertPosition(ADDRESS_POSITION));
            addressItem.setMaxLength(30);
            addressItem.setTitle("地址");
            addressItem.setFocusChangedListener(new AddressFocusListener(this));
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void focusPhone(){
        phoneItem.requestFocus();
    }

    public void focusName(){
        nameItem.requestFocus();
    }

    public void focusAddress(){
        if(addressItem == null){
            // Creates the address row on demand so that requestFocus never runs on null; this also
            // removes the config from the picker.
            showConfigItem(consignee ? BillConfig.consingen_address : BillConfig.consinger_address);
        }
        addressItem.requestFocus();
    }

    public void focusIdNumber(){
        if(idNumberItem == null){
            // Creates the ID-number row on demand in the same way before focusing it.
            showConfigItem(BillConfig.consingor_idnumber);
        }
        idNumberItem.requestFocus();
    }

    public void setIDNumberValue(String value){
        if(idNumberItem != null){
            idNumberItem.setValue(value);
        }
    }

    public void setOnTextChangedListener(OnTextChangedListener listener){
        textChangedListener = listener;
    }

    public void setFocusChangedListener(OnFocusChangedListener focusListener) {
        this.focusChangedListener = focusListener;
    }

    public void setSaveButtonListener(View.OnClickListener saveButtonListener) {
        this.saveButtonListener = saveButtonListener;
    }

    public void setSaveButtonVisibility(int visibility){
        phoneItem.setExtraVisibility(visibility);
    }

    public String getPhone(){
        return phoneItem.getValue();
    }

    public String getName(){
        return nameItem.getValue();
    }

    public String getAddress(){
        return addressItem == null ? "" : addressItem.getValue();
    }

    public void setPhoneValue(String value){
        phoneEdited = true;
        phoneItem.setValue(value);
        // The cursor moves to the end only when the row has focus, so typing continues after the
        // filled text.
        if(phoneItem.hasFocus()){
            phoneItem.moveCursorToEnd();
        }
    }

    public void setNameValue(String value){
        nameEdited = true;
        nameItem.setValue(value);
        if(nameItem.hasFocus()){
            nameItem.moveCursorToEnd();
        }
        // Filling in a name hides the save-customer button on the phone row.
        phoneItem.setExtraVisibility(View.GONE);
    }

    public void setAddressValue(String value){
        if(addressItem != null){
            addressItem.setValue(value);
        }
    }

    public void clearValues(){
        // These empty writes still go through setPhoneValue and setNameValue, so both edited flags
        // end up true.
        setPhoneValue("");
        setNameValue("");
        setIDNumberValue("");
        setAddressValue("");
        setCardValues("", "");
        if(cardItem != null){
            cardItem.setVisibility(View.GONE);
        }
        phoneItem.setExtraVisibility(View.GONE);
    }

    public void resetLater(){
        // Returns at once; ResetTask runs on the view's UI thread about 200 ms later.
        postDelayed(new ResetTask(this), 200L);
    }

    public boolean hasFocusToPhone() {
        return phoneItem.hasFocus();
    }

    public boolean isEditAddress() {
        // True once the address row exists, whether it was added at start, from the picker or by
        // focusAddress.
        return addressItem != null;
    }

    /** Fills phone, name and address from a picked customer. */
    public void set(CustomerModel customer) {
        setPhoneValue(customer.getPhone());
        setNameValue(customer.getName());
        setAddressValue(customer.getAddress());
    }

    /** Told when a field of this view gains focus. */
    public interface OnFocusChangedListener {
        void onFocusChanged();
    }
}
