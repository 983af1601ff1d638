/*
 * Runs a form for assigning a truck and drivers to a destination station, with station, truck and
 * driver dropdowns and three fee fields summed into a total. Call findViews before setupViews,
 * because each setup step uses the bound views. Picking a station enables the car input, and
 * picking a truck leads to loadAllotInfo, which can copy an existing allot's drivers, fees and
 * note into the form. Async station, truck and driver results come back through onHandlerResult,
 * keyed by the request codes used when asking for them. The four watch-enabled flags are lowered
 * around programmatic setText calls and raised again afterwards.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.TrafficResponse;
import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;
import com.alsalio.nktms.app.operation.activity.deliverysao.PlayVoiceBaseActivity;
import com.alsalio.nktms.app.operation.api.AllotOperationApi;
import com.alsalio.nktms.app.operation.entity.AllotBasicInfo;
import com.alsalio.nktms.app.operation.entity.DriverModel;
import com.alsalio.nktms.app.operation.entity.TruckRichResult;
import com.alsalio.nktms.app.operation.http.TrafficStationHelper;
import com.alsalio.nktms.config.TrafficConfig;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.utils.ACache;
import com.alsalio.normandie.utils.GsonUtil;
import com.alsalio.normandie.utils.ValidateUtil;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the shared form state that the listener, adapter and watcher classes receive through the
 * activity reference passed to their constructors.
 */
public class MakeAllotBaseActivity extends PlayVoiceBaseActivity {
    /**
     * Read lazily by scrollToViewSmooth, where 0 means the display density has not been fetched
     * yet.
     */
    private float density;
    public EditText prepaidFeeEdit;
    public EditText collectFeeEdit;
    public EditText noteEdit;
    public TextView totalFreightView;
    /**
     * The three amounts hold the last values parsed from, or written into, the fee fields, and
     * their sum is what totalFreightView shows.
     */
    public int prepaidAmount;
    public int collectAmount;
    public int returnFreightAmount;
    public ScrollView scrollView;
    /**
     * Lowered by fillDrivers and fillDriverFromPicked just before they set a field's text, and
     * raised again right after.
     */
    boolean firstNameWatchEnabled = true;
    boolean firstPhoneWatchEnabled = true;
    boolean secondNameWatchEnabled = true;
    boolean secondPhoneWatchEnabled = true;
    public DropEditText stationInput;
    public DropEditText carInput;
    /**
     * Newest-first list of at most five picked stations, persisted through ACache and offered by
     * filterStations when the station text is empty.
     */
    List<TrafficResponse> recentStations;
    public TrafficResponse selectedStation;
    public TruckRichResult selectedTruck;
    public List<TrafficResponse> stations;
    public StationAdapter stationAdapter;
    public List<TruckRichResult> trucks;
    public ChooseCarAdapter carAdapter;
    public AllotBasicInfo allot;
    public DriverModel firstDriver;
    public DriverModel secondDriver;
    /**
     * Set false by filterStations when station text changes, and true after a station is picked or
     * a truck request finishes or fails.
     */
    public boolean ignoreStationChange = true;
    public boolean allotEnabled = true;
    public String planNumber;
    /**
     * Built on first use by getStationCacheKey and then reused.
     */
    private String stationCacheKey;
    public LinearLayout carNumberLayout;
    public LinearLayout secondDriverLayout;
    public LinearLayout secondDriverPhoneLayout;
    public LinearLayout arrivedPlaceLayout;
    public LinearLayout prepaidFeeLayout;
    public LinearLayout collectFeeLayout;
    public LinearLayout returnFreightLayout;
    public LinearLayout noteLayout;
    public LinearLayout firstDriverLayout;
    public LinearLayout firstDriverPhoneLayout;
    public DropEditText firstDriverName;
    public DropEditText firstDriverPhone;
    public LinearLayout secondDriverInfoLayout;
    public DropEditText secondDriverName;
    public DropEditText secondDriverPhone;
    public ImageView addSecondDriverButton;
    public EditText returnFreightEdit;


    public void findViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollview_allot_id);
        stationInput = (DropEditText) findViewById(R.id.make_allot_choose_arrived_place_val);
        carInput = (DropEditText) findViewById(R.id.make_allot_choose_car_val);
        totalFreightView = (TextView) findViewById(R.id.make_allot_choose_freight_val);
        prepaidFeeEdit = (EditText) findViewById(R.id.allot_xian_fee_id);
        collectFeeEdit = (EditText) findViewById(R.id.allot_dao_fee_id);
        returnFreightEdit = (EditText) findViewById(R.id.allot_hui_fee_id);
        noteEdit = (EditText) findViewById(R.id.make_allot_note_val);
        arrivedPlaceLayout = (LinearLayout) findViewById(R.id.lilayout_arrived_place_id);
        carNumberLayout = (LinearLayout) findViewById(R.id.lilayout_car_number_id);
        prepaidFeeLayout = (LinearLayout) findViewById(R.id.lilayout_xianfu_view_id);
        collectFeeLayout = (LinearLayout) findViewById(R.id.lilayout_daofu_view_id);
        returnFreightLayout = (LinearLayout) findViewById(R.id.lilayout_huifu_view_id);
        noteLayout = (LinearLayout) findViewById(R.id.lilayout_note_view_id);

        // Driver views are bound in their own method so a subclass that does not call findViews
        // can still bind them.
        findSecondDriverViews();

    }

    protected void findSecondDriverViews() {
        firstDriverLayout= (LinearLayout) findViewById(R.id.lilayout_first_driver_view_id);
        firstDriverPhoneLayout = (LinearLayout) findViewById(R.id.lilayout_first_driver_phone_view_id);
        secondDriverLayout= (LinearLayout) findViewById(R.id.lilayout_second_driver_view_id);
        secondDriverPhoneLayout= (LinearLayout) findViewById(R.id.lilayout_second_driver_phone_view_id);
        addSecondDriverButton = (ImageView) findViewById(R.id.iv_allot_add_second_driver_id);
        firstDriverName = (DropEditText) findViewById(R.id.ed_allot_first_driver_name);
        firstDriverPhone = (DropEditText) findViewById(R.id.ed_allot_first_driver_phone);
        secondDriverInfoLayout = (LinearLayout) findViewById(R.id.lilayout_allot_second_driver_info);
        secondDriverName = (DropEditText) findViewById(R.id.ed_allot_second_driver_name);
        secondDriverPhone = (DropEditText) findViewById(R.id.ed_allot_second_driver_phone);

        addSecondDriverButton.setOnClickListener(new AddSecondDriverClickListener(this));
    }

    /**
     * Station setup also loads the recent-station cache, so it runs first; car and driver setup
     * only attach adapters and listeners.
     */
    public void setupViews() {
        setupStationInput();
        setupCarInput();
        setupDriverInputs();
    }

    /**
     * If the configured station list is empty or null, no adapter is set here; the request code
     * 10002 result later builds it in onHandlerResult.
     */
    private void setupStationInput() {
        loadRecentStations();
        stations = TrafficConfig.getInstance().getStations();
        // Removes the user's own station in place from the list that TrafficConfig returned, so it
        // is never offered as a destination.
        removeCurrentStation();
        if (stations != null && stations.size() > 0) {
            stationAdapter = new StationAdapter(this, this, R.layout.layout_popup_dialog_item, stations);
            stationInput.setAdapter(stationAdapter);
        } else {
            requestStations();
        }

        stationInput.setDropEdittextOnItemClick(new StationItemClickListener(this));
        stationInput.setAfterTextChangedListener(new StationTextWatcher(this));
        stationInput.setFocusChangeListener(new StationFocusListener(this));
        stationInput.setRightListener(new StationArrowListener(this));
    }

    /**
     * Empty hook for subclasses.
     */
    public void onAllotReset() {
    }

    /**
     * Requires selectedStation to be non-null. It writes the name, unlocks truck entry, records
     * the station in the recent list and moves the cursor to the end of the text.
     */
    public void onStationSelected() {
        stationInput.setText(String.valueOf(selectedStation.targetStationName));
        carInput.setEnabled(true);
        carInput.setHint("请输入车牌号");
        ignoreStationChange = true;
        saveRecentStation(selectedStation);
        stationInput.setSelection(stationInput.getText().toString().length());
    }

    /**
     * The truck list starts empty and is filled only by the request code 7 result; the dropdown
     * shows up to three rows of height 60.
     */
    protected void setupCarInput() {
        trucks = new ArrayList<>();
        carAdapter = new ChooseCarAdapter(this, this, R.layout.choose_car_item_view, trucks);
        carInput.setAdapter(carAdapter);
        carInput.setAfterTextChangedListener(new CarTextWatcher(this));
        carInput.setFocusChangeListener(new CarFocusListener(this));
        carInput.setOneItemHeight(60);
        carInput.setMaxShowingItem(3);
        carInput.setRightListener(new CarArrowListener(this));
        carInput.setDropEdittextOnItemClick(new CarItemClickListener(this));
    }

    /**
     * Empty hook, called by loadAllotInfo whenever the picked truck carries an allot with status
     * 2.
     */
    public void onAllotLoaded() {
    }

    /**
     * Requires selectedTruck to be non-null. Only a truck allot with status 2 is used. Its drivers
     * are always copied into the inputs, but the allot is kept, and its fees and note loaded, only
     * when its arrive station equals the selected station outside edit mode. Example:
     * arriveStation 5 with selected station 5 keeps the allot; with station 6 the drivers are
     * still filled but allot becomes null.
     */
    public void loadAllotInfo() {
        if (selectedTruck.allot != null && selectedTruck.allot.status == 2) {
            allot = selectedTruck.allot;

            if (allot != null) {
                if (firstDriver == null) {
                    firstDriver = new DriverModel();
                }
                // Reuses an existing driver model if there is one and overwrites its id, name and
                // phone with the allot's driver 1 values.
                firstDriver.id = allot.driver1Id;
                firstDriver.name = allot.driver1Name;
                firstDriver.phone = allot.driver1Tel;

                if (secondDriver == null) {
                    secondDriver = new DriverModel();
                }
                secondDriver.id = allot.driver2Id;
                secondDriver.name = allot.driver2Name;
                secondDriver.phone = allot.driver2Tel;

                fillDrivers(firstDriver, secondDriver, true);
            }

            // Runs before the station check, so the hook fires even when allot is cleared just
            // after.
            onAllotLoaded();
            if (selectedStation != null && selectedStation.targetStationId == selectedTruck.allot.arriveStation) {
                // In edit mode a matching allot is dropped and the fields keep their current
                // values.
                if (isEditMode()) {
                    allot = null;
                } else {
                    prepaidAmount = selectedTruck.allot.paidFee;
                    collectAmount = selectedTruck.allot.collectFee;
                    returnFreightAmount = selectedTruck.allot.returnFreight;
                    showFees();
                    if (!TextUtils.isEmpty(selectedTruck.allot.note)) {
                        noteEdit.setText(selectedTruck.allot.note);
                    } else {
                        noteEdit.setText("");
                    }
                }
            } else {
                allot = null;
            }
        } else {
            allot = null;
        }
    }

    /**
     * Shows each amount that is above zero and leaves the field empty otherwise. Example: prepaid
     * 100, collect 0, return 20 gives "100", "" and "20", with a total of 120.
     */
    private void showFees() {
        // The collect and return amounts are saved before any field text is set and written back
        // before each is shown, so a change made while earlier fields are being set does not
        // replace the values displayed.
        int collect = collectAmount;
        int returnFreight = returnFreightAmount;

        if (prepaidAmount > 0) {
            prepaidFeeEdit.setText(String.valueOf(prepaidAmount));
        } else {
            prepaidFeeEdit.setText("");
        }

        collectAmount = collect;
        if (collectAmount > 0) {
            collectFeeEdit.setText(String.valueOf(collectAmount));
        } else {
            collectFeeEdit.setText("");
        }

        returnFreightAmount = returnFreight;
        if (returnFreightAmount > 0) {
            returnFreightEdit.setText(String.valueOf(returnFreightAmount));
        } else {
            returnFreightEdit.setText("");
        }

        totalFreightView.setText(String.valueOf(prepaidAmount + collectAmount + returnFreightAmount));
    }

    /**
     * Any edit to the station text clears the chosen truck, allot and both drivers, and locks the
     * car input until a station is picked again. Precondition: stations is non-null, because its
     * size is read unconditionally.
     */
    public void filterStations(String text) {
        ignoreStationChange = false;
        carInput.setText("");
        firstDriverName.setText("");
        firstDriverPhone.setText("");
        secondDriverName.setText("");
        secondDriverPhone.setText("");
        selectedTruck = null;
        allot = null;
        firstDriver = null;
        secondDriver = null;
        carInput.setHint("请先输入到站");
        carInput.setEnabled(false);
        int count = stations.size();
        List<TrafficResponse> filtered = new ArrayList<>();
        // With empty text and a non-empty recent list, the recent stations are offered instead of
        // a search.
        if (TextUtils.isEmpty(text) && recentStations != null && recentStations.size() > 0) {
            filtered = recentStations;
        } else {
            for (int i = 0; i < count; i++) {
                TrafficResponse station = stations.get(i);
                // Case-sensitive substring match; empty text matches every station, so with no
                // recent stations the whole list is shown.
                if (station.targetStationName.contains(text)) {
                    filtered.add(station);
                }
            }
        }
        if (filtered.size() == 0) {
            stationInput.hidePopup();
        } else {
            // With no adapter yet, the popup is still opened but keeps its previous contents.
            if (stationAdapter != null) {
                stationAdapter.setData(filtered);
            }
            stationInput.showPopup();
        }
    }

    public void setupFeeFocusListeners() {
        prepaidFeeEdit.setOnFocusChangeListener(new PrepaidFeeFocusListener(this));

        collectFeeEdit.setOnFocusChangeListener(new CollectFeeFocusListener(this));

        returnFreightEdit.setOnFocusChangeListener(new ReturnFreightFocusListener(this));

        noteEdit.setOnFocusChangeListener(new NoteFocusListener(this));
    }

    /**
     * Uses the focus drawable while a row has focus and a plain white background once focus leaves
     * it.
     */
    public void highlightLayout(boolean hasFocus, LinearLayout layoutItem) {
        if (hasFocus) {
            layoutItem.setBackgroundResource(R.drawable.make_item_focus_bg);
        } else {
            layoutItem.setBackgroundColor(Color.WHITE);
        }
    }

    public void setupFeeWatchers() {
        prepaidFeeEdit.addTextChangedListener(new PrepaidFeeWatcher(this));
        collectFeeEdit.addTextChangedListener(new CollectFeeWatcher(this));
        returnFreightEdit.addTextChangedListener(new ReturnFreightWatcher(this));
    }

    /**
     * Re-parses all three fee fields; an empty field counts as 0. Integer.parseInt throws
     * NumberFormatException for non-digit text or a value outside the int range. Example: collect
     * "30", prepaid "" and return "5" set the amounts to 30, 0 and 5 and show "35".
     */
    void updateTotalFreight() {
        String fetchFeeVal = collectFeeEdit.getText().toString();
        String prepaidFeeVal = prepaidFeeEdit.getText().toString();
        String returnFeeVal = returnFreightEdit.getText().toString();
        if (prepaidFeeVal.length() > 0) {
            prepaidAmount = Integer.parseInt(prepaidFeeVal);
        } else {
            prepaidAmount = 0;
        }

        if (fetchFeeVal.length() > 0) {
            collectAmount = Integer.parseInt(fetchFeeVal);
        } else {
            collectAmount = 0;
        }

        if (returnFeeVal.length() > 0) {
            returnFreightAmount = Integer.parseInt(returnFeeVal);
        } else {
            returnFreightAmount = 0;
        }
        totalFreightView.setText(String.format("%s", collectAmount + prepaidAmount + returnFreightAmount));
    }

    /**
     * Each name or phone field gets a focus highlight on its row and an item click tagged with its
     * request code, and then its own text watcher.
     */
    protected void setupDriverInputs() {
        setupDriverFieldListeners(firstDriverName, REQUEST_FOR_FIRSTDRIVER_NAME, true, firstNameWatchEnabled, firstDriverLayout);
        setupDriverFieldListeners(firstDriverPhone, REQUEST_FOR_FIRSTDRIVER_PHONE, false, firstPhoneWatchEnabled, firstDriverPhoneLayout);

        setupDriverFieldListeners(secondDriverName, REQUEST_FOR_SECONDDRIVER_NAME, true, secondNameWatchEnabled, secondDriverLayout);
        setupDriverFieldListeners(secondDriverPhone, REQUEST_FOR_SECONDDRIVER_PHONE, false, secondPhoneWatchEnabled, secondDriverPhoneLayout);

        firstDriverName.setAfterTextChangedListener(new FirstNameWatcher(this));
        firstDriverPhone.setAfterTextChangedListener(new FirstPhoneWatcher(this));
        secondDriverName.setAfterTextChangedListener(new SecondNameWatcher(this));
        secondDriverPhone.setAfterTextChangedListener(new SecondPhoneWatcher(this));

    }

    /**
     * Only driverInput, feildType and linearLayout are used. The request code travels with the
     * click so fillDriverFromPicked knows which driver pair to fill.
     */
    private void setupDriverFieldListeners(DropEditText driverInput, final int feildType, boolean enablePhoneWatcher, boolean phoneWatcherEnabled, LinearLayout linearLayout) {
        driverInput.setFocusChangeListener(new FeeFocusListener(this, linearLayout));

        driverInput.setDropEdittextOnItemClick(new DriverItemClickListener(this, feildType));
    }

    /**
     * Clears the text only; firstDriver and secondDriver keep their models.
     */
    public void clearDriverInputs() {
        firstDriverName.setText("");
        firstDriverPhone.setText("");
        secondDriverName.setText("");
        secondDriverPhone.setText("");
    }

    /**
     * Writes only non-empty values, so an empty name or phone leaves the existing text. A null
     * driver2 with autoShowDriver clears both second-driver fields. A driver2 with any non-empty
     * value reveals the second-driver block and hides the add button; a driver2 with both values
     * empty changes nothing.
     */
    public void fillDrivers(DriverModel driver1, DriverModel driver2, boolean autoShowDriver) {
        if (driver1 != null) {
            if (!ValidateUtil.validateEmpty(driver1.name)) {
                firstNameWatchEnabled = false;
                firstDriverName.setText(driver1.name);
                firstNameWatchEnabled = true;
            }

            if (!ValidateUtil.validateEmpty(driver1.phone)) {
                firstPhoneWatchEnabled = false;
                firstDriverPhone.setText(driver1.phone);
                firstPhoneWatchEnabled = true;
            }
        }

        if (driver2 == null && autoShowDriver) {
            secondNameWatchEnabled = false;
            secondDriverName.setText("");
            secondNameWatchEnabled = true;

            secondPhoneWatchEnabled = false;
            secondDriverPhone.setText("");
            secondPhoneWatchEnabled = true;
        }

        if (driver2 != null && (!ValidateUtil.validateEmpty(driver2.name) || !ValidateUtil.validateEmpty(driver2.phone))) {
            addSecondDriverButton.setVisibility(View.GONE);
            secondDriverInfoLayout.setVisibility(View.VISIBLE);
            if (!ValidateUtil.validateEmpty(driver2.name)) {
                secondNameWatchEnabled = false;
                secondDriverName.setText(driver2.name);
                secondNameWatchEnabled = true;
            }

            if (!ValidateUtil.validateEmpty(driver2.phone)) {
                secondPhoneWatchEnabled = false;
                secondDriverPhone.setText(driver2.phone);
                secondPhoneWatchEnabled = true;
            }
        }
    }

    public void scrollToView(boolean needScroll, View view) {
        scrollToViewSmooth(needScroll, view, true);
    }

    /**
     * Scrolls so the view ends about 90dp below the window top. Example: density 3 and a view at
     * y=600 give 600 - 270 = 330 pixels. Smooth mode posts the scroll through ScrollRunnable after
     * 100ms; otherwise smoothScrollBy runs at once, and a negative distance scrolls up.
     */
    public void scrollToViewSmooth(boolean needScroll, View view, boolean smooth) {
        if (needScroll) {
            int[] locations = new int[2];
            view.getLocationInWindow(locations);
            if (density == 0.0F) {
                density = this.getResources().getDisplayMetrics().density;
            }

            int scrollDistance = (int) (locations[1] - 90.0F * density);
            if (smooth) {
                scrollView.postDelayed(new ScrollRunnable(this, scrollDistance), 100L);
            } else {
                scrollView.smoothScrollBy(0, scrollDistance);
            }
        }
    }

    /**
     * onHandlerResult sends these four codes to onDriversResult, and fillDriverFromPicked uses
     * them to choose the first or second driver pair.
     */
    static final int REQUEST_FOR_FIRSTDRIVER_NAME = 12289;
    static final int REQUEST_FOR_FIRSTDRIVER_PHONE = 12290;
    static final int REQUEST_FOR_SECONDDRIVER_NAME = 12291;
    static final int REQUEST_FOR_SECONDDRIVER_PHONE = 12292;
    /**
     * Replaced by every driver lookup result and shared by the dropdown built in
     * setupDriverDropdown.
     */
    private List<DriverModel> driverList = new ArrayList<>();

    /**
     * A null result becomes an empty list, so the adapter always gets a list and the popup is
     * hidden.
     */
    private void onDriversResult(int handlerCode, Object resultObject) {
        driverList = (List<DriverModel>) resultObject;
        if (driverList == null) {
            driverList = new ArrayList<DriverModel>();
        }
        switch (handlerCode) {
            case REQUEST_FOR_FIRSTDRIVER_NAME:
                setupDriverDropdown(firstDriverName);
                break;
            case REQUEST_FOR_FIRSTDRIVER_PHONE:
                setupDriverDropdown(firstDriverPhone);
                break;
            case REQUEST_FOR_SECONDDRIVER_NAME:
                setupDriverDropdown(secondDriverName);
                break;
            case REQUEST_FOR_SECONDDRIVER_PHONE:
                setupDriverDropdown(secondDriverPhone);
                break;
        }
    }

    /**
     * A fresh adapter is built on every result, so each field shows only the latest lookup.
     */
    private void setupDriverDropdown(DropEditText dropTextView) {
        DriverAdapter driverAdapter = new DriverAdapter(this, this, R.layout.layout_popup_dialog_item, driverList);
        dropTextView.setAdapter(driverAdapter);
        if (driverList != null && driverList.size() > 0) {
            dropTextView.showPopup();
        } else {
            dropTextView.hidePopup();
        }
    }

    /**
     * A pick from either the name or the phone field fills both fields of that pair and stores the
     * picked model; checkDriverInfo later compares the field text against this model.
     */
    void fillDriverFromPicked(int handlerCode, DriverModel pickedDriver) {
        String pickedName = pickedDriver.name;
        String pickedPhone = pickedDriver.phone;
        switch (handlerCode) {
            case REQUEST_FOR_FIRSTDRIVER_NAME:
            case REQUEST_FOR_FIRSTDRIVER_PHONE:
                firstNameWatchEnabled = false;
                firstPhoneWatchEnabled = false;

                firstDriverName.setText(pickedName);
                firstDriverPhone.setText(pickedPhone);
                firstDriver = pickedDriver;

                firstNameWatchEnabled = true;
                firstPhoneWatchEnabled = true;
                break;
            case REQUEST_FOR_SECONDDRIVER_NAME:
            case REQUEST_FOR_SECONDDRIVER_PHONE:
                secondNameWatchEnabled = false;
                secondPhoneWatchEnabled = false;

                secondDriverName.setText(pickedName);
                secondDriverPhone.setText(pickedPhone);
                secondDriver = pickedDriver;

                secondNameWatchEnabled = true;
                secondPhoneWatchEnabled = true;

                break;
        }
    }

    /**
     * Overridden to return true in ModifyAllotActivity; loadAllotInfo uses it to drop a matching
     * allot.
     */
    public boolean isEditMode() {
        return false;
    }

    /**
     * Uses Iterator.remove so entries can be deleted during the loop without
     * ConcurrentModificationException; every entry matching the user's station id is removed.
     */
    private void removeCurrentStation() {
        if (stations != null) {
            int stationId = UserConfig.getInstance().getStationId();
            Iterator<TrafficResponse> iterator = stations.iterator();

            while (iterator.hasNext()) {
                TrafficResponse station = iterator.next();
                if (station.targetStationId == stationId) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Sends the plate with request code 7; the station id is boxed, or null when no station is
     * picked. The result arrives in onHandlerResult case 7, and a failure arrives in onError.
     */
    void requestCarList(String plate) {
        AllotOperationApi.queryTruck(
                7
                ,this
                ,plate
                ,selectedStation != null ? Integer.valueOf(selectedStation.targetStationId) : null
        );
    }


    void requestDriverList(int taskId, String drivePhone, boolean isCarDrive) {
        AllotOperationApi.getDriverList(taskId, this, drivePhone, isCarDrive);
    }

    /**
     * Request code 10002 is matched in onHandlerResult, which re-reads the list from
     * TrafficConfig.
     */
    private void requestStations() {
        TrafficStationHelper.getTargets(this, 10002);
    }

    /**
     * Example: station id 42 gives "CacheStationList_42". The key is built from the station id at
     * first call and kept after that.
     */
    private String getStationCacheKey() {
        int stationId = UserConfig.getInstance().getStationId();
        if (stationCacheKey == null) {
            stationCacheKey = "CacheStationList_" + String.valueOf(stationId);
        }
        return stationCacheKey;
    }

    // Keeps at most five recent stations, newest first
    private void saveRecentStation(TrafficResponse station) {
        // Example: with [A,B,C,D,E], picking C gives [C,A,B,D,E], and picking F gives [F,A,B,C,D],
        // with E trimmed as the sixth entry.
        if (recentStations == null) {
            recentStations = new ArrayList<>();
        }
        // Removes any entry with the same id first, so a station appears only once.
        Iterator iterator = recentStations.iterator();
        while (iterator.hasNext()) {
            TrafficResponse recent = (TrafficResponse) iterator.next();
            if (recent.targetStationId == station.targetStationId) {
                iterator.remove();
            }
        }
        recentStations.add(0, station);

        int size = 0;
        Iterator trimIterator = recentStations.iterator();
        while (trimIterator.hasNext()) {
            TrafficResponse recent = (TrafficResponse) trimIterator.next();
            size++;
            if (size > 5) {
                trimIterator.remove();
            }
        }

        // The whole list is saved as JSON under the per-station key on every pick.
        String json = GsonUtil.getGsonInstance().toJson(recentStations);
        ACache.get(this).put(getStationCacheKey(), json);
    }

    /**
     * A missing or unparseable-to-null cache entry becomes an empty list, so later code can read
     * the size without a null check.
     */
    private List<TrafficResponse> loadRecentStations() {
        String json = ACache.get(this).getAsString(getStationCacheKey());
        Type listType = new StationListTypeToken(this).getType();
        recentStations = GsonUtil.getGsonInstance().fromJson(json, listType);
        if (recentStations == null) {
            recentStations = new ArrayList<>();
        }
        return recentStations;
    }

    /**
     * super runs first. For code 7, the truck list replaces trucks and the popup opens only when
     * it is non-empty. For code 10002, stations are re-read from TrafficConfig rather than taken
     * from resultObject.
     */
    @Override
    public void onHandlerResult(int handlerCode, Object resultObject) {
        super.onHandlerResult(handlerCode, resultObject);
        switch (handlerCode) {
            case 7:
                ignoreStationChange = true;
                trucks = (List<TruckRichResult>) resultObject;
                if (carAdapter != null) {
                    carAdapter.setData(trucks);
                }
                if (trucks != null && trucks.size() > 0) {
                    carInput.showPopup();
                } else {
                    carInput.hidePopup();
                }
                break;
            case 10002:
                stations = TrafficConfig.getInstance().getStations();
                removeCurrentStation();
                if (stations != null && stations.size() > 0) {
                    stationAdapter = new StationAdapter(this, this, R.layout.layout_popup_dialog_item, stations);
                    stationInput.setAdapter(stationAdapter);
                }
                break;
            case REQUEST_FOR_FIRSTDRIVER_NAME:
            case REQUEST_FOR_FIRSTDRIVER_PHONE:
            case REQUEST_FOR_SECONDDRIVER_NAME:
            case REQUEST_FOR_SECONDDRIVER_PHONE:
                onDriversResult(handlerCode, resultObject);
                break;
        }
    }

    /**
     * When a truck query fails, the popup reopens with the previous truck list if that list is
     * non-empty.
     */
    @Override
    public void onError(int handlerCode, String message, AsynEventException exception) {
        super.onError(handlerCode, message, exception);
        if (handlerCode == 7) {
            ignoreStationChange = true;
            if (trucks != null && trucks.size() > 0) {
                carInput.showPopup();
            }
        }
    }

    /**
     * Returns true when submission must stop, after showing one toast. The field text must exactly
     * match the picked first driver's name and phone. A second driver typed without a pick fails,
     * and so does one whose text differs from the picked model.
     */
    public boolean checkDriverInfo() {
        boolean mustReturn = false;
        if (firstDriver == null) {
            showToast("您输入的司机不存在");
            mustReturn = true;
        } else {
            // Null text is treated as "", so the equals checks never throw.
            String name1 = firstDriverName.getText() == null ? "" : firstDriverName.getText().toString();
            String phone1 = firstDriverPhone.getText() == null ? "" : firstDriverPhone.getText().toString();
            if (name1.equals(firstDriver.name) && phone1.equals(firstDriver.phone)) {
                String name2 = secondDriverName.getText() == null ? "" : secondDriverName.getText().toString();
                String phone2 = secondDriverPhone.getText() == null ? "" : secondDriverPhone.getText().toString();
                // Blanking both second-driver fields drops any previously picked second driver, so
                // a single-driver allot passes.
                if (TextUtils.isEmpty(name2) && TextUtils.isEmpty(phone2)) {
                    secondDriver = null;
                }
                if (secondDriver == null && !TextUtils.isEmpty(name2)) {
                    showToast("副驾驶员名字信息不正确");
                    mustReturn = true;
                } else if (secondDriver == null && !TextUtils.isEmpty(phone2)) {
                    showToast("副驾驶员电话信息不正确");
                    mustReturn = true;
                } else {
                    if (secondDriver != null && (!name2.equals(secondDriver.name) || !phone2.equals(secondDriver.phone))) {
                        showToast("副驾驶员信息不正确");
                        mustReturn = true;
                    }
                }
            } else {
                showToast("主驾驶员信息不正确");
                mustReturn = true;
            }
        }
        return mustReturn;
    }

    /**
     * Closes any open dropdown before teardown; each input is null-checked because a subclass may
     * never bind some of them, such as stationInput.
     */
    @Override
    protected void onDestroy() {
        if (stationInput != null) stationInput.hidePopup();
        if (carInput != null)carInput.hidePopup();
        if (firstDriverName != null)firstDriverName.hidePopup();
        if (firstDriverPhone != null)firstDriverPhone.hidePopup();
        if (secondDriverName != null)secondDriverName.hidePopup();
        if (secondDriverPhone != null)secondDriverPhone.hidePopup();

        super.onDestroy();
    }
}
