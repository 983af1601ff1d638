/*
 * Holds process-wide order-entry settings in one lazily created instance: a company settings
 * model, site and target information, and a map from payment type codes to enabled flags. Callers
 * reach it through getConfig(), and the static init() calls four helper initializers in a fixed
 * order. Most getters turn an integer flag (only the value 1 counts as on) or a boolean on the
 * model into an answer, with a fixed default when the model reference is null. The site target
 * list is searched either by text or by city and county. setPersonalSetting pushes parsed JSON
 * values into BillConfig entries rather than into this object. Apart from instance creation, none
 * of this mutable state is guarded by a lock.
 */
package com.alsalio.nktms.config;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alsalio.nktms.config.helper.ArrivedSiteHelper;
import com.alsalio.nktms.config.helper.CompanySettingHelper;
import com.alsalio.nktms.config.helper.PaymentTypeHelper;
import com.alsalio.nktms.config.helper.PersonalSettingHelper;
import com.alsalio.nktms.http.response.CompanySettingModel;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.http.response.TrafficTargetResponse;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class MakeConfig {
    /**
     * volatile is required by the double-checked locking in getConfig, so that a thread reading a
     * non-null reference also sees a fully constructed object.
     */
    private volatile static MakeConfig mInstance;

    /**
     * Starts as an empty model, and setCompanySetting ignores null, so this reference stays
     * non-null and getters read the empty model's field values until a real one is set.
     */
    private CompanySettingModel mCompanySettingModel = new CompanySettingModel();
    private TrafficTargetResponse mSiteInfo;

    /**
     * Keys are payment type codes and values are enabled flags. setPaymentTypes fills it, and
     * getPaymentTypes hands out this same object, so callers and later merges share it.
     */
    private SparseBooleanArray paymentType = new SparseBooleanArray();

    private MakeConfig() {
    }

    public void setCompanySetting(CompanySettingModel model) {
        if (model != null) {
            mCompanySettingModel = model;
        }
    }

    /**
     * Null clears the site info. Once info is stored, later non-null calls keep the first object
     * and, only when the new response is not isNormal(), copy its target list over. A normal
     * response changes nothing, and the stored token is never replaced. Example: store A, then
     * pass B with isNormal() false; A now holds B's targets but keeps A's token.
     */
    public void setSiteInfo(TrafficTargetResponse siteInfo) {
        if (siteInfo == null) {
            mSiteInfo = null;
            return;
        }
        if (mSiteInfo != null) {
            if (!siteInfo.isNormal()) {
                mSiteInfo.setTargetList(siteInfo.getTargetList());
            }
        } else {
            mSiteInfo = siteInfo;
        }
    }

    public String getTargetToken() {
        return mSiteInfo != null ? mSiteInfo.getTargetToken() : null;
    }

    /**
     * Returns null rather than an empty list for an empty arg, missing site info or a missing
     * target list, so callers must check for null. Matching is a case-sensitive substring test on
     * the station name and then on the code, and the else-if adds each target at most once.
     * Example: arg "12" matches a target named "Hub" with code "A12".
     */
    public List<TrafficResponse> findArrivedSiteLikeArg(String arg) {
        if (ValidateUtil.validateEmpty(arg)) {
            return null;
        }
        if (mSiteInfo == null) {
            return null;
        }
        List<TrafficResponse> responseList = mSiteInfo.getTargetList();
        if (responseList == null) {
            return null;
        }
        List<TrafficResponse> out = new ArrayList<>();
        for (TrafficResponse t : responseList) {
            if (!ValidateUtil.validateEmpty(t.targetStationName) && t.targetStationName.contains(arg)) {
                out.add(t);
            } else if (!ValidateUtil.validateEmpty(t.code) && t.code.contains(arg)) {
                out.add(t);
            }
        }

        return out;
    }

    /**
     * The string is parsed without a null or format check. For each private-field BillConfig, the
     * value index is taken only when the object under its key has a listVal array of exactly one
     * element; getAsString on that one-element array yields the element as text. A missing key, a
     * missing array, or an array with zero or several entries resets that entry to its default. If
     * the top level is not an object, nothing is changed.
     */
    public void setPersonalSetting(String personalSetting) {
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(personalSetting);
        if (element.isJsonObject()) {
            JsonObject obj = element.getAsJsonObject();
            List<BillConfig> settings = BillConfig.getPrivateFieldSettings();
            for (BillConfig c : settings) {
                JsonObject fieldObj = obj.getAsJsonObject(c.mKey);
                if (fieldObj != null) {
                    JsonArray arr = fieldObj.getAsJsonArray("listVal");
                    if (arr != null && arr.size() == 1) {
                        c.mValIdx = arr.getAsString();
                    } else
                        BillConfig.setDefaultValue(c);
                } else {
                    BillConfig.setDefaultValue(c);
                }

            }
        }

    }

    /**
     * Runs the helpers in this order every time: site info first and payment info last.
     */
    public static void init() {
        ArrivedSiteHelper.initSiteInfo();
        CompanySettingHelper.initConfig();
        PersonalSettingHelper.initConfig();
        PaymentTypeHelper.initPaymentInfo();
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static MakeConfig getConfig() {
        if (mInstance == null) {
            synchronized (MakeConfig.class) {
                if (mInstance == null) {
                    mInstance = new MakeConfig();
                }
            }
        }

        return mInstance;
    }

    public int getNotePrintMax() {
        return mCompanySettingModel != null ? mCompanySettingModel.maxBqNum : 1;
    }

    /**
     * A fee is reported only when its active flag equals 1. Any other value, such as 0 or 2,
     * yields 0 even if a price is stored. getMakeFee follows the same pattern.
     */
    public int getReceiptFee() {
        return mCompanySettingModel != null && isReceiptFeeActive() ? mCompanySettingModel.receiptPrice : 0;
    }

    private boolean isReceiptFeeActive() {
        return mCompanySettingModel != null && mCompanySettingModel.receiptPriceActive == 1;
    }

    public int getMakeFee() {
        return mCompanySettingModel != null && isMakeFeeActive() ? mCompanySettingModel.makePrice : 0;
    }

    private boolean isMakeFeeActive() {
        return mCompanySettingModel != null && mCompanySettingModel.makePriceActive == 1;
    }

    /**
     * A non-empty model list is returned as the same object, so a caller that edits it changes the
     * settings. Otherwise every call builds a fresh list of nine default packaging names.
     */
    public List<String> getOverPack() {
        if (mCompanySettingModel != null && mCompanySettingModel.overPack != null) {
            List<String> list = mCompanySettingModel.overPack;
            if (!list.isEmpty()) {
                return list;
            }
        }
        List<String> defaultPacks = new ArrayList<>();
        defaultPacks.add("纸箱");
        defaultPacks.add("木架");
        defaultPacks.add("编织袋");
        defaultPacks.add("托盘");
        defaultPacks.add("木箱");
        defaultPacks.add("泡沫");
        defaultPacks.add("桶");
        defaultPacks.add("薄膜");
        defaultPacks.add("其他");
        return defaultPacks;
    }

    /**
     * The primitive result is autoboxed, so this Boolean is never null.
     */
    public Boolean isPickupFeeActive() {
        return mCompanySettingModel != null && mCompanySettingModel.pickupFeeActive == 1;
    }

    public Boolean isDeliveryFeeActive() {
        return mCompanySettingModel != null && mCompanySettingModel.deliveryFeeActive == 1;
    }

    public SparseBooleanArray getPaymentTypes() {
        return paymentType;
    }

    public boolean isRequiredWeightVolume() {
        return mCompanySettingModel != null&&mCompanySettingModel.requiredWeightVolume==1;
    }

    public boolean isRebateActive() {
        return mCompanySettingModel != null && mCompanySettingModel.rebateActive == 1;
    }

    public boolean isStorageFeeActive() {
        return mCompanySettingModel != null && mCompanySettingModel.storageFeeActive == 1;
    }


    public boolean isInsureActive() {
        return mCompanySettingModel != null && mCompanySettingModel.displayInsurance;
    }

    public boolean isWaitDeliveryActive() {
        return mCompanySettingModel != null && mCompanySettingModel.displayWaitDelivery;
    }

    public boolean isRefundActive() {
        return mCompanySettingModel != null && mCompanySettingModel.displayRefund;
    }

    public boolean isNameAssociation() {
        return mCompanySettingModel != null && mCompanySettingModel.nameAssociationActive;
    }

    public boolean isPhoneAssociation() {
        return mCompanySettingModel != null && mCompanySettingModel.phoneAssociationActive;
    }

    public boolean isConsignorInFront() {
        return mCompanySettingModel != null && mCompanySettingModel.consigneePosition == 1;
    }

    /**
     * Null or empty input leaves the map untouched. Entries are merged into the existing map
     * rather than replacing it, so types absent from the new JSON keep their earlier values, and a
     * repeated type keeps its last value. Example:
     * [{"paymentType":2,"enabled":true},{"paymentType":3}] stores 2 as true; the second element
     * has no "enabled", so its get returns null and the call throws. The exception is caught and
     * printed, leaving only type 2 stored.
     */
    public void setPaymentTypes(String paymentJson) {
        if (!TextUtils.isEmpty(paymentJson)) {
            try {
                JsonParser parser = new JsonParser();
                JsonArray array = parser.parse(paymentJson).getAsJsonArray();
                int count = array.size();
                for (int i = 0; i < count; i++) {
                    JsonElement e = array.get(i);
                    JsonObject object = e.getAsJsonObject();
                    int type = object.get("paymentType").getAsInt();
                    boolean value = object.get("enabled").getAsBoolean();
                    paymentType.put(type, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isBarGunActive() {
        return mCompanySettingModel != null && mCompanySettingModel.scanUsable;
    }

    /**
     * Returns "" only when the model is null; otherwise it returns the model field as is, which
     * may be null. The other print text getters behave the same way.
     */
    public String getPrintCompanyName() {
        return mCompanySettingModel != null ? mCompanySettingModel.printCompanyName : "";
    }

    public String getPrintPaymentQueryPhone() {
        return mCompanySettingModel != null ? mCompanySettingModel.printPaymentQueryPhone : "";
    }

    public String getPrintBizQueryPhone() {
        return mCompanySettingModel != null ? mCompanySettingModel.printBizQueryPhone : "";
    }

    public String getPrintCompanyAddress() {
        return mCompanySettingModel != null ? mCompanySettingModel.printCompanyAddres : "";
    }

    public String getPrintNote() {
        return mCompanySettingModel != null ? mCompanySettingModel.printNote : "";
    }

    public int getPrintReceiptNum() {
        return mCompanySettingModel != null ? mCompanySettingModel.createReceiptNum : 1;
    }

    public int getPrintPickUpNum() {
        return mCompanySettingModel != null ? mCompanySettingModel.signoffReceiptNum : 1;
    }

    /**
     * The defaults differ when the model is null: refund receipt printing defaults to true, while
     * rebate printing defaults to false.
     */
    public boolean needPrintRefund() {
        return mCompanySettingModel == null || mCompanySettingModel.printRefundReceipt;
    }

    public boolean needPrintRebate() {
        return mCompanySettingModel != null && mCompanySettingModel.printRebateReceipt;
    }

    /**
     * The active check comes first and ensures the model is non-null before requiredIdCardOrder is
     * read, so the order of the two operands matters.
     */
    public boolean needConsignorIDNumber() {
        return isConsignorIDNumberActive() && mCompanySettingModel.requiredIdCardOrder;
    }

    public boolean isConsignorIDNumberActive() {
        return mCompanySettingModel != null && mCompanySettingModel.orderIdCardActive;
    }

    public int getDefaultInsurePrice() {
        return mCompanySettingModel != null ? mCompanySettingModel.defaultInsurePrice : 0;
    }

    /**
     * Cash collection is allowed unless the disable flag is set, and it is also allowed when no
     * model exists.
     */
    public boolean cashPaymentEnable() {
        return mCompanySettingModel == null || !mCompanySettingModel.disableCashPaymentCollect;
    }

    public boolean isRequiredOverpack() {
        return mCompanySettingModel != null && mCompanySettingModel.requiredOverpack;
    }

    public boolean displayBankMsg() {
        return mCompanySettingModel != null && mCompanySettingModel.displayConsignerBankNo;
    }

    public boolean isTransitPlanFlagEnable() {
        return mCompanySettingModel != null && mCompanySettingModel.transitPlanFlag;
    }

    /**
     * Never returns null. A target matches when its cityId is equal and its countyId is either 0
     * or equal to the argument. Example: for city 5 and county 7, targets (5,0) and (5,7) match,
     * while (5,8) and (6,7) do not.
     */
    public List<TrafficResponse> matchTargets(int cityId, int countyId) {
        List<TrafficResponse> tl = new ArrayList<>();
        if (mSiteInfo != null && mSiteInfo.getTargetList()!=null) {
            for (TrafficResponse t : mSiteInfo.getTargetList()) {
                if (t.cityId == cityId) {
                    if (t.countyId == 0 || t.countyId == countyId)
                        tl.add(t);
                }
            }
        }
        return tl;
    }

    /**
     * Unlike the print getters, this returns "" when either the model or its logo URL is null.
     */
    public String getCompanyLogoUrl() {
        return mCompanySettingModel != null && mCompanySettingModel.logoUrl != null ? mCompanySettingModel.logoUrl : "";
    }

    public boolean insureIsImmediate()
    {
        return mCompanySettingModel!=null&&mCompanySettingModel.insurePaymentType==1;
    }

    /**
     * @return 是否显示计算件量按钮，默认为不显示
     * */
    public boolean showCollectExtraButton(){
        return mCompanySettingModel!=null&&mCompanySettingModel.showCalcCollectIcon;
    }
}
