/*
 * Builds the cargo section of a bill form: a title row with an add button, fixed name and
 * piece-count rows, and optional weight, volume, pack and unit-price rows created on demand. Which
 * optional rows start visible comes from each BillConfig's show() and from MakeConfig's required
 * flags. Each row shown is removed from configs, and once configs is empty the add button is
 * hidden. getViewIndex keeps the optional rows in a fixed order whatever order they are added in.
 * Losing focus on name, piece count, weight or volume fires the freight calculation listener, and
 * the getters turn blank or unparsable input into 0 or an empty string.
 */
package com.alsalio.nktms.ui.view.make;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.constants.MakeUnit;
import com.alsalio.nktms.utils.DecimalFilter;
import com.alsalio.nktms.utils.DensityUtil;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.widget.dialog.BottomDialog;
import com.alsalio.nktms.widget.dialog.MakeDialog;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 开单货物信息View
 */
public class CargoView extends LinearLayout {
    /**
     * Holds the optional rows not yet shown. showExtraView removes entries from this list itself,
     * and the add button and dialog both read it, so it shrinks as rows are added.
     */
    private List<BillConfig> configs = BillConfig.getCargoObservers();
    private View addView;
    private MakeOneItemView cargoNameView;
    private MakeOneItemView weightView;
    private MakeOneItemView pieceCountView;
    private MakeOneItemView volumeView;
    private MakeOneItemView packView;
    private MakeOneItemView unitPriceView;

    private ScrollView mScroll;
    private boolean isCargoAutoFill;
    private OnTextChangedListener mListener;
    private FreightCalculateListener mFreightCalculateListener;
    private FocusChangedListener focusListener;
    /**
     * Pricing unit code. It starts at 1, matching the "元 / 件" label that resetInput restores, and
     * changes only through setUnitValue while the unit-price row exists.
     */
    private int unitType = 1;

    /**
     * Sort keys of the optional rows already added, kept in ascending order so that position i in
     * this list is child index i + 3, after the title, name and piece-count rows.
     */
    private List<Integer> childViewIndexes = new ArrayList<>();

    public CargoView(Context context) {
        super(context);
        initView();
    }

    public CargoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CargoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.make_edit_title, this, false);
        addView(titleView);
        // Must run before initExtraViews, because showing any row calls removeAndCheckConfig,
        // which dereferences addView.
        initTitleView(titleView);

        cargoNameView = new MakeOneItemView(getContext(), true);
        addView(cargoNameView);
        initNameView();

        pieceCountView = new MakeOneItemView(getContext(), true);
        addView(pieceCountView);
        initPieceCountView();
        initExtraViews();
    }

    /**
     * 通过配置初始化附加View
     */
    private void initExtraViews() {
        // Iterates over a copy because showExtraView removes each shown config from configs, which
        // would break iteration over configs itself.
        List<BillConfig> cs = new ArrayList<>(configs);
        for (BillConfig c : cs) {
            if (c.show()) {
                showExtraView(c);
            }
        }
        // Required rows are shown even if their config's show() was false. Calling showExtraView
        // twice for the same config creates the row only once, and removing a config that is
        // already gone changes nothing.
        if (MakeConfig.getConfig().isRequiredWeightVolume()) {
            showExtraView(BillConfig.weight);
            showExtraView(BillConfig.volume);
        }
        if (MakeConfig.getConfig().isRequiredOverpack()) {
            showExtraView(BillConfig.pack);
        }
    }

    /**
     * 显示额外的View
     */
    public void showExtraView(BillConfig config) {
        // Configs with no case here create no row but are still removed below, so they drop out of
        // the add dialog.
        switch (config) {
            case weight:
                showWeightView();
                break;
            case volume:
                showVolumeView();
                break;
            case pack:
                showPackView();
                break;
            case unit_price:
                showUnitPriceView();
                break;
        }
        removeAndCheckConfig(config);
    }

    /**
     * 显示单价的View
     */
    private void showUnitPriceView() {
        if (unitPriceView == null) {
            unitPriceView = new MakeOneItemView(getContext(), false);
            // Key 6 places this row after every other optional row.
            addView(unitPriceView, getViewIndex(6));
            unitPriceView.setSpecialUnit();
            unitPriceView.setTitle("单价");
            unitPriceView.setUnit("元 / 件");
            unitPriceView.addEditInputFilter(new DecimalFilter());
            unitPriceView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            unitPriceView.setFocusChangedListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    viewScrollTop(view, b);
                }
            });
            unitPriceView.setOnUnitSelectListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showUnitWindow(unitPriceView.getUnitView());
                }
            });
        }
    }

    /**
     * 显示单位的选择框
     * @param view 单位的按钮
     */
    private void showUnitWindow(View view) {
        final List<MakeUnit> mUnits = MakeUnit.getUnitTypes();
        PopupWindowUtil.showPopupWindow(getContext(), mUnits, view, new IPopupSelectorListener<MakeUnit>() {
            @Override
            public void onPopupItemSelect(int i, MakeUnit bean) {
                // Reads the unit from mUnits by position rather than using bean; the label goes to
                // the unit button and the status code to unitType.
                MakeUnit unit = mUnits.get(i);
                setUnitValue(unit.getItemTxt(), unit.getStatus());
            }
        }, R.layout.popup_item_price);
    }

    /**
     * 显示体积的View
     */
    private void showVolumeView() {
        if (volumeView == null) {
            boolean required = MakeConfig.getConfig().isRequiredWeightVolume();
            volumeView = new MakeOneItemView(getContext(), required);
            addView(volumeView, getViewIndex(4));
            volumeView.setTitle("体积");
            volumeView.setUnit("方");
            volumeView.setMaxLength(5);
            volumeView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            volumeView.setFocusChangedListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    viewScrollTop(view, b);
                    // Fires only on focus loss, so onCalculateTrigger runs once the user leaves
                    // the field rather than on each keystroke.
                    if (mFreightCalculateListener != null && !b) {
                        mFreightCalculateListener.onCalculateTrigger();
                    }
                }
            });
        }
    }

    /**
     * 显示包装的View
     */
    private void showPackView() {
        if (packView == null) {
            boolean required = MakeConfig.getConfig().isRequiredOverpack();
            packView = new MakeOneItemView(getContext(), required, false);
            addView(packView, getViewIndex(5));
            packView.setTitle("包装");
            packView.setMaxLength(12);
            packView.setEditHint("选择包装");
            packView.setChooseClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPackDialog();
                }
            });
        }
    }

    /**
     * 显示包装的选择框
     */
    private void showPackDialog() {
        final List<String> list = MakeConfig.getConfig().getOverPack();
        new BottomDialog(getContext()).initView2(true, list, new MakeDialog.IDialogSelectedListener() {
            @Override
            public boolean onItemSelectedListener(int current, View v) {
                // Writes the picked string into the pack row through setPackValue.
                setPackValue(list.get(current));
                return true;
            }
        }, true).setTitle("包装选择");
    }

    /**
     * 移除已显示的配置，附加配置全部显示后隐藏添加按钮
     */
    private void removeAndCheckConfig(BillConfig config) {
        // Removing an already removed config does nothing. The button is hidden as soon as no
        // optional rows remain, so it cannot open an empty dialog.
        configs.remove(config);
        if (configs.isEmpty()) {
            addView.setVisibility(View.GONE);
        }
    }


    /**
     * 获取添加界面的位置，按配置的顺序排列，例如：重量在体积上面。
     * 已添加的附加View排在标题、名称、件数之后
     */
    private int getViewIndex(int viewIndex) {
        // Read before the new row is added, because the argument is evaluated before addView, so
        // it equals the index just past the last child.
        int childIndex = getChildCount();
        if (childViewIndexes.isEmpty()) {
            childViewIndexes.add(viewIndex);
            return childIndex;
        }
        int size = childViewIndexes.size();
        for (int i = 0; i < size; i++) {
            // Example: pack (5) added first goes to index 3 through the empty-list branch. Weight
            // (3) then finds 5 > 3 at i 0 and returns 3, pushing pack to 4. Volume (4) then finds
            // 5 at i 1 and returns 4, giving weight, volume, pack. This relies on optional rows
            // never being removed and on no other child being added after the piece-count row.
            if (childViewIndexes.get(i) > viewIndex) {
                childViewIndexes.add(i, viewIndex);
                return i + 3;
            }
        }
        // The key is at least as large as every existing one, so the row is appended at the end.
        childViewIndexes.add(viewIndex);
        return childIndex;
    }

    /**
     * 显示重量的View。
     */
    public void showWeightView() {
        if (weightView == null) {
            boolean required = MakeConfig.getConfig().isRequiredWeightVolume();
            weightView = new MakeOneItemView(getContext(), required);
            addView(weightView, getViewIndex(3));
            weightView.setTitle("重量");
            weightView.setUnit("公斤");
            weightView.setMaxLength(5);
            weightView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            weightView.setFocusChangedListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    viewScrollTop(view, b);
                    if (mFreightCalculateListener != null && !b) {
                        mFreightCalculateListener.onCalculateTrigger();
                    }
                }
            });
        }
    }

    /**
     * 初始化件数相关配置
     */
    private void initPieceCountView() {
        pieceCountView.setTitle("件数");
        //设置最大字符
        pieceCountView.setMaxLength(5);
        //设置输入类型为整数
        pieceCountView.setInputType(InputType.TYPE_CLASS_NUMBER);
        pieceCountView.setFocusChangedListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                viewScrollTop(view, b);
                if (mFreightCalculateListener != null && !b) {
                    mFreightCalculateListener.onCalculateTrigger();
                }
            }
        });
    }

    /**
     * 初始化标题相关配置，目前是在标题上添加“添加”按钮，按钮点击进行选择哪些附加配置显示
     */
    private void initTitleView(View titleView) {
        TextView infoTv = (TextView) titleView.findViewById(R.id.make_item_title);
        infoTv.setText("货物信息");
        addView = titleView.findViewById(R.id.bill_item_action);
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With one config left, it is shown directly without a dialog; zero cannot
                // normally reach here because the button is hidden then.
                if (configs.size() == 1) {
                    showExtraView(configs.get(0));
                } else {
                    showAddDialog();
                }
            }
        });
    }

    private void showAddDialog() {
        new BottomDialog(getContext()).initView(true, configs, new MakeDialog.IDialogSelectedListener() {
            @Override
            public boolean onItemSelectedListener(int i, View view) {
                // Dialog positions index into configs as it stands now, and showExtraView then
                // removes the chosen entry.
                BillConfig config = configs.get(i);
                showExtraView(config);
                return true;
            }
        }, true);
    }

    /**
     * 初始化名称的配置
     */
    private void initNameView() {
        cargoNameView.hideDivider();
        cargoNameView.setTitle("名称");
        //设置最大字符
        cargoNameView.setMaxLength(15);
        cargoNameView.addEditChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same one-shot suppression as in setCargoNameValue: only the change caused by
                // that call skips onNameChanged.
                if (isCargoAutoFill) {
                    isCargoAutoFill = false;
                    return;
                }
                if (mListener != null) {
                    mListener.onNameChanged(s.toString(), cargoNameView);
                }
            }
        });
        cargoNameView.setFocusChangedListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On name focus changes, the order is: scroll, then the name focus listener, then
                // freight calculation on loss of focus.
                viewScrollTop(view, b);
                if (focusListener != null) {
                    focusListener.onCargoNameFocusChanged(view, b);
                }
                if (mFreightCalculateListener != null && !b) {
                    mFreightCalculateListener.onCalculateTrigger();
                }
            }
        });
    }

    /**
     * 设置名称的值
     */
    public void setCargoNameValue(String value) {
        isCargoAutoFill = true;
        cargoNameView.setValue(value);
        // The cursor moves to the end only while the field has focus.
        if (cargoNameView.hasFocus()) {
            cargoNameView.selectEnd();
        }
    }

    /**
     * 设置单位的值
     */
    public void setUnitValue(String value, int unit) {
        // Ignored before the unit-price row exists, so unitType keeps its last value, for example
        // 1 after construction.
        if (unitPriceView != null) {
            unitPriceView.setUnit(value);
            unitType = unit;
        }
    }

    /**
     * 获取到货物名称的输入焦点
     */
    public void cargoNameFocus() {
        cargoNameView.requestFocus();
    }

    /**
     * 获取到件数的输入焦点
     */
    public void pieceCountFocus() {
        pieceCountView.requestFocus();
    }

    /**
     * 设置件数的值
     */
    public void setPieceValue(String value) {
        pieceCountView.setValue(value);
    }

    /**
     * 设置重量的值
     */
    public void setWeightValue(String value) {
        if (weightView != null) {
            weightView.setValue(value);
        }
    }

    /**
     * 设置包装的值
     */
    public void setPackValue(String value) {
        if (packView != null) {
            packView.setValue(value);
        }
    }

    /**
     * 设置体积的值
     */
    public void setVolume(String value) {
        if (volumeView != null) {
            volumeView.setValue(value);
        }
    }

    /**
     * 设置单价的值
     */
    public void setPriceValue(String value) {
        if (unitPriceView != null) {
            // Numeric text is parsed and reformatted with TextUtil.formatRound2; anything else is
            // written unchanged.
            if (ValidateUtil.isNumber(value)) {
                double price = Double.parseDouble(value);
                unitPriceView.setValue(TextUtil.formatRound2(price));
            } else {
                unitPriceView.setValue(value);
            }
        }
    }

    /**
     * 设置滚动View
     */
    public void setMainScrollView(ScrollView scrollView) {
        this.mScroll = scrollView;
    }

    /**
     * 输入框获取焦点时，滚动使输入框靠近顶部
     * @param v 当前获取焦点的View
     * @param hasFocus 是否获取焦点
     */
    private void viewScrollTop(View v, boolean hasFocus) {
        if (hasFocus && mScroll != null) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            int y = location[1] - DensityUtil.dip2px(getContext(), 90);
            mScroll.smoothScrollBy(0, y);
        }
    }

    /**
     * 名称输入框输入变化监听
     */
    public interface OnTextChangedListener {
        void onNameChanged(String name, View v);
    }

    public void setOnTextChangedListener(OnTextChangedListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 名称输入框获取焦点状态变化监听
     */
    public void setFocusChangedListener(FocusChangedListener listener) {
        this.focusListener = listener;
    }

    public interface FocusChangedListener {
        void onCargoNameFocusChanged(View v, boolean hasFocus);
    }

    /**
     * 获取包装的值
     */
    public String getPackValue() {
        if (packView != null) {
            return packView.getValue();
        }
        return "";
    }

    /**
     * 获取名称的字符串
     */
    public String getCargoNameValue() {
        return cargoNameView.getValue();
    }

    /**
     * 获取件数值
     */
    public int getPieceCountValue() {
        // Blank or non-numeric text returns 0; the max length of 5 keeps valid input at no more
        // than 99999, well within int.
        try {
            return Integer.parseInt(pieceCountView.getValue());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 获取单价的值
     */
    public double getPriceValue() {
        if (unitPriceView != null) {
            try {
                // An absent row, blank text and unparsable text all return 0, so callers cannot
                // tell an empty field from a real 0.
                return Double.valueOf(unitPriceView.getValue());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 获取计价单位
     */
    public int getUnitType() {
        return unitType;
    }

    /**
     * 获取重量的值
     */
    public double getWeightValue() {
        if (weightView != null) {
            try {
                return Double.valueOf(weightView.getValue());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 获取体积的值
     */
    public double getVolumeValue() {
        if (volumeView != null) {
            try {
                return Double.valueOf(volumeView.getValue());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 重置此View所有信息
     */
    public void resetInput() {
        setCargoNameValue("");
        // Restores the unit label and code to their initial values; each setter skips rows that
        // were never shown.
        setUnitValue("元 / 件", 1);
        setWeightValue("");
        setVolume("");
        setPieceValue("");
        setPackValue("");
        setPriceValue("");
    }

    /**
     * 焦点移到名称输入框下方的可输入View
     */
    public void focusNext() {
        // Searches downward from the name row, so focus usually goes to piece count or an optional
        // row below it; a null result leaves focus where it is.
        View view = cargoNameView.focusSearch(View.FOCUS_DOWN);
        if (view != null) {
            view.requestFocus();
        }
    }

    public void setFreightCalculateListener(FreightCalculateListener listener) {
        this.mFreightCalculateListener = listener;
    }
}
