/*
 * Builds the cargo section of a bill form as a vertical list: a title row with an action button,
 * then name and piece-count fields that are always present. Optional weight, volume, pack and
 * unit-price fields are added from the bill configuration. Each optional field is created at most
 * once and placed by insertPosition, so the list follows a fixed key per field; its config is then
 * dropped from billConfigs. The action button is hidden once that list runs empty. Numeric getters
 * return 0 when text does not parse or the field was never added.
 */
package com.alsalio.nktms.view.make;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.config.MakeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 开单界面组合条目 包含 重量、体积、件数、包装、名称条目
 */
public class CargoView extends LinearLayout implements View.OnFocusChangeListener {

    /**
     * 可能需要游览的开单相关配置
     */
    List<BillConfig> billConfigs = BillConfig.getCargoObservers();

    OnTextChangedListener textChangedListener;
    OnFocusChangedListener focusListener;
    OnActionButtonClickListener buttonClickListener;
    private View actionView;
    /**
     * Index of the chosen unit-price unit, stored with its label by setUnitValue; 1 pairs with the
     * "元 / 件" label that clearValues restores.
     */
    private int unitIndex = 1;
    /**
     * Ordering keys of the optional fields already placed (3 weight, 4 volume, 5 pack, 6 unit
     * price), kept in ascending order.
     */
    private List<Integer> unitPositions = new ArrayList<>();
    /**
     * 始终显示的view
     */
    MakeOneItemView nameItem;
    private MakeOneItemView pieceItem;
    /**
     * 可折叠的view
     */
    private MakeOneItemView weightItem;
    private MakeOneItemView volumeItem;
    private MakeOneItemView packItem;
    MakeOneItemView unitPriceItem;

    /**
     * 通过代码设置货物名称时置为true
     */
    boolean nameSet;

    public CargoView(Context context) {
        super(context);
        initViews();
    }

    public CargoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CargoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The title is inflated without attaching, and addView then makes it child 0; the i+3
        // offset in insertPosition counts on it.
        View titleView = LayoutInflater.from(getContext()).
                inflate(R.layout.make_edit_title, this, false);
        addView(titleView);
        // This must run before addConfiguredItems, because removeConfig hides actionView, which is
        // assigned here.
        setupTitle(titleView);
        nameItem = new MakeOneItemView(getContext(), true);
        addView(nameItem);
        setupNameItem();
        pieceItem = new MakeOneItemView(getContext(), true);
        addView(pieceItem);
        setupPieceItem();
        /**
         * 添加开单配置条目
         */
        addConfiguredItems();
    }

    /**
     * 添加开单配置条目
     */

    private void addConfiguredItems() {
        // Iterates over a copy because addConfigItem removes each handled config from billConfigs,
        // and removing while iterating the list itself would break the loop.
        List<BillConfig> tempConfig = new ArrayList<>(billConfigs);
        for (BillConfig config : tempConfig) {
            if (config.show()) {
                addConfigItem(config);
            }
        }
        //体积、重量单独配置是否显示
        if (MakeConfig.getConfig().isRequiredWeightVolume()) {
            addConfigItem(BillConfig.weight);
            addConfigItem(BillConfig.volume);
        }
        if (MakeConfig.getConfig().isRequiredOverpack()) {
            addConfigItem(BillConfig.pack);
        }
    }

    public void addConfigItem(BillConfig config) {
        switch (config) {
            case weight:
                addWeightItem();
                break;
            case volume:
                addVolumeItem();
                break;
            case pack:
                addPackItem();
                break;
            case unit_price:
                addUnitPriceItem();
                break;
        }
        // The config is removed even when the switch adds nothing for it, so any config passed
        // here stops counting toward the action button.
        removeConfig(config);//删除已经配置过的config
    }

    /**
     * 添加单价条目
     */

    private void addUnitPriceItem() {
        // The null guard makes repeated calls add nothing, so a field requested both by show() and
        // by MakeConfig appears once.
        if (unitPriceItem == null) {
            unitPriceItem = new MakeOneItemView(getContext(), false);
            addView(unitPriceItem, insertPosition(6));
            unitPriceItem.setSpecialUnit();
            unitPriceItem.setTitle("单价");
            unitPriceItem.setUnit("元 / 件");
            unitPriceItem.setMaxLength(5);
            unitPriceItem.setInputType(InputType.TYPE_CLASS_NUMBER);
            unitPriceItem.setFocusChangedListener(this);
            unitPriceItem.setOnUnitSelectListener(new UnitSelectListener(this));
        }
    }

    /**
     * 添加体积条目
     */
    private void addVolumeItem() {
        if (volumeItem == null) {
            boolean show = MakeConfig.getConfig().isRequiredWeightVolume();
            volumeItem = new MakeOneItemView(getContext(), show);
            addView(volumeItem, insertPosition(4));
            volumeItem.setTitle("体积");
            volumeItem.setUnit("方");
            volumeItem.setMaxLength(5);
            volumeItem.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            volumeItem.setFocusChangedListener(this);
        }
    }

    /**
     * 添加包装条目
     */
    private void addPackItem() {
        if (packItem == null) {
            boolean show = MakeConfig.getConfig().isRequiredOverpack();
            packItem = new MakeOneItemView(getContext(), show, false);
            addView(packItem, insertPosition(5));
            packItem.setTitle("包装");
            packItem.setMaxLength(12);
            packItem.setEditHint("选择包装");
            packItem.setChooseClickListener(new ChooseClickListener(this));
        }
    }

    private void removeConfig(BillConfig config) {
        billConfigs.remove(config);
        //添加之后删除配置，若没有配置了 隐藏按钮
        if (billConfigs.isEmpty()) {
            // Hidden once no configurable field is left to add; this class never shows it again.
            actionView.setVisibility(GONE);
        }
    }

    /**
     * 添加可折叠条目时，获取插入位置
     */
    private int insertPosition(int index) {
        // A key larger than every stored key is appended, and its view goes last at the current
        // child count. Otherwise the key is inserted before the first larger key at list index i,
        // and the view goes to child i+3, after the title, name and piece rows. E.g. pack first
        // gives [5] and places it at child 3; then weight finds 5>3 at i=0, the list becomes
        // [3,5], and weight goes to child 3, above pack.
        int position = getChildCount();
        if (unitPositions.isEmpty()) {
            unitPositions.add(index);
            return position;
        }
        int size = unitPositions.size();
        for (int i = 0; i < size; i++) {
            if (unitPositions.get(i) > index) {
                unitPositions.add(i, index);
                // index is reused as the child position; three fixed rows precede the optional
                // fields.
                index = i + 3;
                return index;
            }
        }
        unitPositions.add(index);
        return position;
    }

    /**
     * 重量
     */

    public void addWeightItem() {
        if (weightItem == null) {
            boolean show = MakeConfig.getConfig().isRequiredWeightVolume(); //固定重量单位为公斤
            weightItem = new MakeOneItemView(getContext(), show);
            addView(weightItem, insertPosition(3));
            weightItem.setTitle("重量");
            weightItem.setUnit("公斤");
            weightItem.setMaxLength(5);
            weightItem.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            weightItem.setFocusChangedListener(this);
        }
    }

    private void setupPieceItem() {
        pieceItem.setTitle("件数");
        pieceItem.setMaxLength(5);
        pieceItem.setInputType(InputType.TYPE_CLASS_NUMBER);
        pieceItem.setFocusChangedListener(this);
    }

    private void setupTitle(View titleView) {
        TextView titleText = (TextView) titleView.findViewById(R.id.make_item_title);
        titleText.setText("货物信息");
        actionView = titleView.findViewById(R.id.bill_item_action);
        actionView.setOnClickListener(new ActionClickListener(this));
    }

    private void setupNameItem() {
        nameItem.hideDivider();
        nameItem.setTitle("名称");
        nameItem.setMaxLength(10);
        nameItem.addValueTextWatcher(new NameTextWatcher(this));
        nameItem.setFocusChangedListener(new NameFocusListener(this));
    }

    public void setCargoNameValue(String content) {
        // Raised before setValue, so it is already true when the watcher on nameItem fires; the
        // cursor is moved only if the field holds focus.
        nameSet = true;
        nameItem.setValue(content);
        if (nameItem.hasFocus()) {
            nameItem.moveCursorToEnd();
        }
    }

    public void setUnitValue(String content, int index) {
        // Both label and index stay unchanged while the unit-price field is absent.
        if (unitPriceItem != null) {
            unitPriceItem.setUnit(content);
            unitIndex = index;
        }
    }
    /**
     * 获取焦点
     */

    public void focusName() {
        nameItem.requestFocus();
    }

    public void focusPiece() {
        pieceItem.requestFocus();
    }

    public List<BillConfig> getBillConfigs() {
        return billConfigs;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gains of focus are passed on, and only when a listener is set; the name field
        // reports to its own NameFocusListener instead.
        if (focusListener != null && hasFocus) {
            focusListener.onFocusChanged();
        }
    }

    public void setPieceValue(String content) {
        pieceItem.setValue(content);
    }

    public void setWeightValue(String content) {
        if (weightItem != null) {
            weightItem.setValue(content);
        }
    }

    public void setVolume(String content) {
        if (volumeItem != null) {
            volumeItem.setValue(content);
        }
    }

    public void setPriceValue(String content) {
        if (unitPriceItem != null) {
            unitPriceItem.setValue(content);
        }
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    public void setFocusChangedListener(OnFocusChangedListener listener) {
        this.focusListener = listener;
    }

    public void setButtonClickListener(OnActionButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setPackValue(String content) {
        if (packItem != null) {
            packItem.setValue(content);
        }
    }

    /**
     * 获取货物名称
     */
    public String getCargoName() {
        return nameItem.getValue();
    }

    /**
     * 获取件数
     */
    public int getPieceCount() {
        // Empty or non-integer text such as "" or "3.5" yields 0.
        int pieceCount = 0;
        try {
            pieceCount = Integer.parseInt(pieceItem.getValue());
        } catch (NumberFormatException e) {
        }
        return pieceCount;
    }

    /**
     * 获取包装名称
     */
    public String getPack() {
        return packItem != null ? packItem.getValue() : "";
    }

    /**
     * 获取运费单价
     */
    public double getUnitPrice() {
        // "1.5" gives 1.5; an absent field or text that does not parse, such as "", leaves 0;
        // getWeight and getVolume work the same way.
        double price = 0;
        if (unitPriceItem != null) {
            try {
                price = Double.valueOf(unitPriceItem.getValue());
            } catch (NumberFormatException e) {
            }
        }
        return price;
    }

    public int getUnitIndex() {
        return unitIndex;
    }

    /**
     * 获取货物重量
     */
    public double getWeight() {
        double weight = 0;
        if (weightItem != null) {
            try {
                weight = Double.valueOf(weightItem.getValue());
            } catch (NumberFormatException e) {
            }
        }
        return weight;
    }

    /**
     * 获取货物体积
     */
    public double getVolume() {
        double volume = 0;
        if (volumeItem != null) {
            try {
                volume = Double.valueOf(volumeItem.getValue());
            } catch (NumberFormatException e) {
            }
        }
        return volume;
    }

    /**
     * 清空输入条目
     */

    public void clearValues() {
        setCargoNameValue("");
        // Restores the initial label and index pair; like the other optional setters, it does
        // nothing when its field was never added.
        setUnitValue("元 / 件", 1);
        setWeightValue("");
        setVolume("");
        setPieceValue("");
        setPackValue("");
        setPriceValue("");
    }

    public void focusNextAfterName() {
        // Moves focus to the view found below the name field; nothing happens when there is none.
        View nextView = nameItem.focusSearch(FOCUS_DOWN);
        if (nextView != null) {
            nextView.requestFocus();
        }
    }

    /** The title's add button, the unit of the unit price and the pack chooser. */
    public interface OnActionButtonClickListener {
        void onUnitTypeClick(TextView unitView);

        void onPackTypeClick(View v);

        void onConfigClicked(View v);
    }

    /** Told when a field of this view gains focus. */
    public interface OnFocusChangedListener {
        void onFocusChanged();
    }
}
