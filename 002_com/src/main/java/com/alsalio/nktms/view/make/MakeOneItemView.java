/*
 * Builds one form row: a title, a required marker, a value area, a unit label, an extra label and
 * a divider, all inflated from make_edit_item. The editable flag, fixed at construction, picks the
 * value area. When true, the row shows an EditText whose text is tidied up when it loses focus.
 * When false, it shows a tappable chooser TextView. setValue, setEditHint and getValue send their
 * calls to whichever of the two is shown. ValueFocusListener handles focus changes first and then
 * passes them on to any listener set through setFocusChangedListener. requestValueFocus focuses
 * the field and shows the soft keyboard shortly after.
 */
package com.alsalio.nktms.view.make;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.base.util.UnitUtil;
import com.alsalio.nktms.R;

public class MakeOneItemView extends LinearLayout {

    private TextView titleView;
    EditText valueEditText;
    private TextView unitView;
    private TextView extraView;
    private View dividerView;
    private TextView chooseView;

    /**
     * Set only by the constructors and never changed later. The AttributeSet constructors read no
     * attributes, so they leave this as true and required as false.
     */
    private boolean editable = true;
    private boolean required;

    /**
     * Optional outside listener. ValueFocusListener calls it after its own handling, both when
     * focus is gained and when it is lost.
     */
    OnFocusChangeListener focusChangeListener;

    public MakeOneItemView(Context context, boolean required, boolean editable) {
        super(context);
        this.editable = editable;
        this.required = required;
        initViews();
    }

    public MakeOneItemView(Context context, boolean required) {
        this(context, required, true);
    }



    public MakeOneItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MakeOneItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        // Inflating with this view as the root adds the layout's views as children of this
        // LinearLayout, so the lookups below search those new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.make_edit_item, this);
        TextView flag = (TextView) view.findViewById(R.id.opt_flag);
        // The marker stays INVISIBLE rather than GONE when not required, so it still takes up its
        // space and the titles of required and optional rows line up.
        flag.setVisibility(required ? View.VISIBLE : View.INVISIBLE);
        titleView = (TextView) view.findViewById(R.id.opt_name);
        valueEditText = (EditText) view.findViewById(R.id.opt_value);
        unitView = (TextView) view.findViewById(R.id.opt_unit);
        extraView = (TextView) view.findViewById(R.id.opt_extra);
        chooseView = (TextView) view.findViewById(R.id.opt_choose);

        dividerView = view.findViewById(R.id.opt_divider);

        valueEditText.setHint(required ? "必填" : "非必填");

        // Only one of the two value views is visible; the other is GONE and takes no space.
        valueEditText.setVisibility(editable ? View.VISIBLE : View.GONE);
        chooseView.setVisibility(!editable ? View.VISIBLE : View.GONE);

        valueEditText.setOnFocusChangeListener(new ValueFocusListener());

    }

    /**
     * Styles the unit label as a selector: 13dip text, an arrow drawable on the right, the
     * edit-text background, and padding of 18/5/14/5 dp converted to pixels.
     */
    public void setSpecialUnit(){
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        unitView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.make_arrow,0);
        unitView.setBackgroundResource(R.drawable.edittext_bg);
        unitView.setPadding(UnitUtil.dip2px(getContext(),18),UnitUtil.dip2px(getContext(),5),
                UnitUtil.dip2px(getContext(),14),UnitUtil.dip2px(getContext(),5));
        unitView.setTextColor(getResources().getColor(R.color.ui_gray_dim));
    }

    public void setExtraListener(OnClickListener listener){
        extraView.setOnClickListener(listener);
    }

    public void setChooseClickListener(OnClickListener listener){
        chooseView.setOnClickListener(listener);
    }

    public void setExtraVisibility(int visibilty){
        extraView.setVisibility(visibilty);
    }

    public void setUnit(String unit){
        unitView.setText(unit);
    }

    public void setOnUnitSelectListener(OnClickListener listener){
        unitView.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title){
        titleView.setText(title);
    }

    public void setValue(CharSequence value){
        if (editable){
            valueEditText.setText(value);
        }else{
            chooseView.setText(value);
        }
    }

    public void setEditHint(CharSequence hint){
        if (editable){
            valueEditText.setHint(hint);
        }else{
            chooseView.setHint(hint);
        }
    }

    /**
     * Removes focusability but leaves the field enabled, greys the title and value, and clears the
     * field background; setEnable restores everything except the background.
     */
    public void setDisable(){
        titleView.setTextColor(Color.GRAY);
        valueEditText.setFocusable(false);
        valueEditText.setTextColor(Color.GRAY);
        valueEditText.setBackgroundColor(Color.TRANSPARENT);
    }

    public void moveCursorToEnd(){
        valueEditText.setSelection(valueEditText.length());
    }

    /**
     * Both branches trim the text, so a field that holds only spaces returns an empty string.
     */
    public String getValue(){
        return editable ? valueEditText.getText().toString().trim() : chooseView.getText().toString().trim();
    }

    public void addValueTextWatcher(TextWatcher watcher){
        valueEditText.addTextChangedListener(watcher);
    }

    /**
     * Returns the edit field even when editable is false, in which case the field is GONE.
     */
    public View getValueEditText(){
        return valueEditText;
    }

    public void setInputType(int type){
        valueEditText.setInputType(type);
    }

    public void setFocusChangedListener(OnFocusChangeListener listener){
        this.focusChangeListener = listener;
    }

    /**
     * Unlike setDisable, this disables the field and leaves the value text color as it is.
     */
    public void setUnFocusable(){
        valueEditText.setEnabled(false);
        titleView.setTextColor(Color.GRAY);
    }

    public void setEnable(){
        titleView.setTextColor(Color.BLACK);
        valueEditText.setEnabled(true);
        valueEditText.setFocusable(true);
        valueEditText.setFocusableInTouchMode(true);
        valueEditText.setTextColor(Color.BLACK);
    }

    /**
     * setFilters replaces all existing input filters with one length limit; for example, 11 stops
     * input at eleven characters.
     */
    public void setMaxLength(int length){
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(length)};
        valueEditText.setFilters(inputFilters);
    }

    /**
     * Focus is requested right away, and the keyboard is requested 300 ms later through a
     * ShowKeyboardTask posted to this view's message queue.
     */
    public void requestValueFocus(){
        valueEditText.requestFocus();
        postDelayed(new ShowKeyboardTask(), 300);
    }

    private void showKeyboard(View view){
        final Context context = getContext();
        if(context != null){
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Returns quietly when the input method service is unavailable.
            if(imm == null){
                return;
            }

            imm.showSoftInput(view, 0);
        }
    }

    private class ValueFocusListener implements OnFocusChangeListener{

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if(!hasFocus){
                // 失去焦点时规整输入的数字
                if(view.getId() == R.id.opt_value){// 取得输入框内容
                    // Runs only for the value field. The text is written back on every loss of
                    // focus, even when nothing changed, so watchers added through
                    // addValueTextWatcher fire each time.
                    String value = ((EditText)view).getText().toString();
                    // String.matches tests the whole text, so each pattern must match all of it. A
                    // lone "." becomes "0", and an all-zero value such as "000" becomes "0". Only
                    // numbers lose a trailing point, and only zeros before one digit are dropped,
                    // as the phone row runs through here too.
                    if (value.matches("^\\.") ){
                        value = "0" + value;
                    }
                    // Traced: "5." and "05." both end up as "5", because the loop drops the
                    // trailing point and replaceFirst strips the zero. "01" becomes "1". "12.5"
                    // and "0012" match none of the patterns and stay as they are.
                    if(value.matches("\\d+\\.$") || value.matches("^0+([1-9])")){
                        int length = value.length() - 1;
                        while(length > 0 && value.matches("\\d+\\.$")){
                            value = value.substring(0, length);
                            length = value.length() - 1;
                        }
                        value = value.replaceFirst("^0+(\\d)$", "$1");
                    }else if(value.matches("^0+")){
                        value = "0";
                    }
                    ((EditText)view).setText(value);
                }
            }else{
                if(view.getId() == R.id.opt_value){// 取得输入框内容
                    String value = ((EditText)view).getText().toString();
                    // Selecting the first character lets the next keystroke replace the leading
                    // zero. For "0.00" only that zero is selected, so typing 5 gives "5.00".
                    if(value.equals("0") || value.equals("0.00")){

                        ((EditText)view).setSelection(0, 1);

                    }
                }
            }

            // The outside listener runs after normalization, so on focus loss it sees the
            // rewritten text.
            if(focusChangeListener != null){
                focusChangeListener.onFocusChange(view, hasFocus);
            }
        }
    }

    public View getUnitView(){
        return unitView;
    }

    public void setExtraTextColor(int colorRes){
        extraView.setTextColor(getResources().getColor(colorRes));
    }

    public void setExtraText(String text){
        extraView.setText(text);
    }

    public void hideDivider(){
        dividerView.setVisibility(View.GONE);
    }

    public void setValueColor(int res){
        // Takes a color resource id, not a color value, and resolves it against this view's
        // context.
        valueEditText.setTextColor(ContextCompat.getColor(getContext(),res));
    }

    private class ShowKeyboardTask implements Runnable{

        @Override
        public void run() {
            showKeyboard(valueEditText);
        }
    }
}
