/*
 * Part of the TMS back-end stand-in (see TmsStubServer): scanning (barcodeScan.*) for loading by
 * car label, unloading and inventory checks (inventoryCheck.*, inventory.query,
 * abnormal_inventory.query), a plan's scan exceptions (allot.query_scan_abnormal), and the QR
 * payment of a sign-off (orderSignoff.getTradeFeeMap, getDimensionUrl, cancelTrade,
 * financePayRecord.status).
 * A scanned waybill is matched against what the station holds: scanStatus 1 normal, 2 short
 * (fewer pieces than the waybill has), 3 extra (not on this truck / not in this stock),
 * 4 misrouted (in the stock here but bound elsewhere), 5 abnormal (not in the stock here).
 * The payment provider is outside: a trade waits until its notice (payment.notify, no token)
 * marks it paid, and then its waybills are signed off as the sign-off screen asked.
 */
package stub.tms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;

import stub.tms.TmsStubServer.Call;
import stub.tms.TmsStubServer.Service;
import stub.tms.TmsStubServer.StubError;

import static stub.tms.OrderServices.num;
import static stub.tms.OrderServices.str;

final class ScanServices {

    static final int SCAN_LOAD = 1, SCAN_UNLOAD = 2, SCAN_CHECK = 3;
    static final int NORMAL = 1, SHORT = 2, EXTRA = 3, MISROUTED = 4, ABNORMAL = 5;

    /** What this area keeps for one store: scan records, inventory checks, payment trades. */
    private static final class State {
        final List<JsonObject> scans = new ArrayList<>();
        final List<JsonObject> checks = new ArrayList<>();
        final List<JsonObject> trades = new ArrayList<>();
    }

    private static final Map<Store, State> STATES = new WeakHashMap<>();

    private ScanServices() {
    }

    private static synchronized State state(Call c) {
        State s = STATES.get(c.store);
        if (s == null) STATES.put(c.store, s = new State());
        return s;
    }

    static void register(TmsStubServer s) {
        // ------------------------------------------------------------ loading by car label
        s.handle("barcodeScan.queryOrderForAllot", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject r = scanned(c);
                int status = !OperationServices.inStock(c, r) ? ABNORMAL
                        : r.getAsJsonObject("order").get("targetStationId").getAsInt() == c.integer("nextStation", 0) ? NORMAL : MISROUTED;
                return match(c, r, status);
            }
        });
        s.handle("barcodeScan.createAllot", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject info = c.obj("allotInfo");
                int arrive = info == null ? 0 : (int) num(info, "arriveStation");
                if (c.store.org(arrive) == null || arrive == c.uid("oid")) throw new StubError(400, "请选择到达网点");
                String planNum = c.str("planNum");
                JsonObject label = planNum == null || planNum.isEmpty() ? null : MiscServices.label(c, planNum);
                if (label != null && label.get("usedStatus").getAsInt() != 1) throw new StubError(400, "车标" + planNum + "已使用");
                JsonObject a = newAllot(c, info, arrive, planNum);
                loadScans(c, a);
                c.store.allots.add(a);
                if (label != null) {
                    label.addProperty("usedStatus", 2);
                    label.addProperty("usedStatusName", "已使用");
                    label.addProperty("allotNum", str(a, "allotNum"));
                }
                if (c.params.has("depart") && c.params.get("depart").getAsBoolean()) departWith(c, a, info);
                return true;
            }
        });
        s.handle("barcodeScan.editAllot", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject a = OperationServices.allot(c, c.integer("batchId", 0), OperationServices.ALLOT_MADE, true);
                loadScans(c, a);
                if (c.params.has("depart") && c.params.get("depart").getAsBoolean()) departWith(c, a, c.obj("allotInfo"));
                return true;
            }
        });
        s.handle("barcodeScan.queryAllot", listOf(SCAN_LOAD));

        // ------------------------------------------------------------ unloading
        s.handle("barcodeScan.queryOrderForUnload", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject r = scanned(c);
                JsonObject a = plan(c, c.integer("batchId", 0));
                return match(c, r, a.getAsJsonArray("orderIds").contains(r.getAsJsonObject("order").get("id")) ? NORMAL : EXTRA);
            }
        });
        s.handle("barcodeScan.createUnload", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject a = OperationServices.allot(c, c.integer("batchId", 0), OperationServices.ALLOT_ARRIVED, false);
                for (JsonObject m : models(c)) keep(c, SCAN_UNLOAD, a.get("id").getAsInt(), m);
                if (c.params.has("finish") && c.params.get("finish").getAsBoolean()) a.addProperty("unloadStatus", 1);
                return true;
            }
        });
        s.handle("barcodeScan.queryUnload", listOf(SCAN_UNLOAD));
        // a plan detail's 扫码异常 tab: the scans of its loading (type 1) or unloading (type 2) that were not normal
        s.handle("allot.query_scan_abnormal", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject a = plan(c, c.integer("batchId", 0));
                String[] names = {"sum", "normal", "less", "more", "error", "abnormal", "fly"};
                int[] orders = new int[names.length], pieces = new int[names.length];
                JsonArray list = new JsonArray();
                for (JsonObject rec : records(c, c.integer("type", 0) == 2 ? SCAN_UNLOAD : SCAN_LOAD, a.get("id").getAsInt())) {
                    int st = rec.get("status").getAsInt();
                    if (st <= NORMAL || st >= names.length) continue;
                    int n = st == SHORT ? rec.get("realTotal").getAsInt() - rec.get("scanTotal").getAsInt() : rec.get("scanTotal").getAsInt();
                    orders[0]++;
                    orders[st]++;
                    pieces[0] += n;
                    pieces[st] += n;
                    list.add(entry(c, rec));
                }
                JsonObject t = new JsonObject();
                for (int i = 0; i < names.length; i++) {
                    t.addProperty(names[i] + "OrderTotal", orders[i]);
                    t.addProperty(names[i] + "PieceTotal", pieces[i]);
                }
                JsonObject out = new JsonObject();
                out.add("orderResponses", list);
                out.add("totalResponse", t);
                return out;
            }
        });

        // ------------------------------------------------------------ inventory checks
        s.handle("inventory.query", new Service() {
            @Override
            public Object call(Call c) {
                return page(c, stock(c, c.integer("type", 0) + 1, c.integer("nextStation", 0)));
            }
        });
        s.handle("abnormal_inventory.query", new Service() {
            @Override
            public Object call(Call c) {
                return page(c, stock(c, 4, 0));
            }
        });
        s.handle("barcodeScan.queryOrderForCheck", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject r = scanned(c);
                int id = r.getAsJsonObject("order").get("id").getAsInt();
                for (JsonObject d : stock(c, c.integer("checkType", 0), c.integer("nextStation", 0)))
                    if (d.get("id").getAsInt() == id) return match(c, r, NORMAL);
                return match(c, r, OperationServices.inStock(c, r) ? MISROUTED : EXTRA);
            }
        });
        s.handle("barcodeScan.createInventoryCheck", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject m = c.obj("checkModel");
                int type = m == null ? 0 : (int) num(m, "type");
                if (type < 1 || type > 4) throw new StubError(400, "请选择库存类型");
                JsonObject k = new JsonObject();
                int id = c.store.newId();
                k.addProperty("id", id);
                k.addProperty("checkNum", "PK" + new SimpleDateFormat("yyMMdd").format(new Date()) + id);
                k.addProperty("oid", c.uid("oid"));
                k.addProperty("checkBy", c.uid("eid"));
                k.addProperty("checkByName", c.user.get("name").getAsString());
                k.addProperty("type", type);
                k.addProperty("targetStationId", (int) num(m, "targetStationId"));
                k.addProperty("targetStationName", c.store.orgName((int) num(m, "targetStationId")));
                k.addProperty("startedAt", System.currentTimeMillis());
                k.addProperty("status", 1);
                state(c).checks.add(k);
                checkScans(c, k, m);
                return true;
            }
        });
        s.handle("barcodeScan.editInventoryCheck", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject k = check(c, c.integer("batchId", 0));
                if (k.get("status").getAsInt() != 1) throw new StubError(400, "盘库已完成，不能继续盘库");
                checkScans(c, k, c.obj("checkModel"));
                return true;
            }
        });
        s.handle("barcodeScan.queryInventoryCheck", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject k = check(c, c.integer("batchId", 0));
                int status = c.integer("status", 0);
                JsonArray list = new JsonArray();
                for (JsonObject rec : records(c, SCAN_CHECK, k.get("id").getAsInt()))
                    if (status == 0 || rec.get("status").getAsInt() == status) list.add(entry(c, rec));
                JsonObject out = new JsonObject();
                out.add("orderResponses", list);
                out.add("totalResponse", totals(c, k));
                return out;
            }
        });
        s.handle("inventoryCheck.query_all", new Service() {
            @Override
            public Object call(Call c) {
                int type = c.integer("type", 0), status = c.integer("status", 0);
                List<JsonObject> out = new ArrayList<>();
                List<JsonObject> all = state(c).checks;
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject k = all.get(i);
                    if (k.get("oid").getAsInt() != c.uid("oid") || type != 0 && k.get("type").getAsInt() != type) continue;
                    // the list asks for 1 (checking) or 2 (finished); a finished check is kept as 0
                    if (status != 0 && (status == 1) != (k.get("status").getAsInt() == 1)) continue;
                    out.add(k);
                }
                return UserServices.page(out, c.integer("page", 1), c.integer("size", 0));
            }
        });

        // ------------------------------------------------------------ QR payment of a sign-off
        s.handle("orderSignoff.getTradeFeeMap", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject fees = new JsonObject();
                for (JsonObject r : ordersOf(c)) fees.addProperty(r.getAsJsonObject("order").get("id").getAsString(), fee(c, r).toPlainString());
                return fees;
            }
        });
        s.handle("orderSignoff.getDimensionUrl", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject so = c.obj("orderSignoff");
                if (so == null || str(so, "signerName") == null || str(so, "signerName").trim().isEmpty()) throw new StubError(400, "签收人不能为空");
                if ((int) num(so, "gatherType") != 5) throw new StubError(400, "收款方式不是扫码支付");
                JsonObject t = c.has("tradeNumber") ? trade(c) : null;
                if (t != null && !"WAIT".equals(str(t, "status"))) throw new StubError(400, "交易" + str(t, "status") + "，不能再支付");
                if (t == null) {
                    int want = (int) num(so, "pickup") == 1 ? OperationServices.ORDER_ARRIVED : OperationServices.ORDER_DELIVERING;
                    BigDecimal total = BigDecimal.ZERO;
                    JsonArray ids = new JsonArray();
                    for (JsonObject r : ordersOf(c)) {
                        if (!OperationServices.atDestination(c, r, want)) throw new StubError(400, "运单" + OrderServices.number(r) + "不能签收");
                        total = total.add(amount(r)).add(fee(c, r));
                        ids.add(r.getAsJsonObject("order").get("id"));
                    }
                    if (total.signum() <= 0) throw new StubError(400, "没有需要支付的费用");
                    t = new JsonObject();
                    t.addProperty("tradeNumber", "T" + new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + c.store.newId());
                    t.addProperty("status", "WAIT");
                    t.addProperty("total", total.doubleValue());
                    t.add("orderIds", ids);
                    t.add("orderSignoff", so);
                    t.addProperty("eid", c.uid("eid"));
                    state(c).trades.add(t);
                }
                JsonObject out = new JsonObject();
                out.addProperty("url", c.store.baseUrl + "/pay/" + str(t, "tradeNumber"));
                out.addProperty("tradeNumber", str(t, "tradeNumber"));
                out.addProperty("total", t.get("total").getAsDouble());
                out.addProperty("message", "请扫码支付");
                return out;
            }
        });
        s.handle("financePayRecord.status", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                return str(trade(c), "status");
            }
        });
        s.handle("orderSignoff.cancelTrade", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject t = trade(c);
                boolean waiting = "WAIT".equals(str(t, "status"));
                if (waiting) t.addProperty("status", "CANCEL");
                JsonObject out = new JsonObject();
                out.addProperty("status", waiting);
                out.addProperty("message", waiting ? "取消成功" : "FINISH".equals(str(t, "status")) ? "已支付，不能取消" : "交易已取消");
                return out;
            }
        });
        // the payment provider's notice that the payer paid: the trade's waybills are signed off
        s.handleOpen("payment.notify", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject t = trade(c);
                if (!"WAIT".equals(str(t, "status"))) throw new StubError(400, "交易" + str(t, "status"));
                JsonObject so = t.getAsJsonObject("orderSignoff");
                Call as = new Call((int) num(so, "pickup") == 1 ? "orderPickup.savePickup" : "orderSignoff.saveSignoff", "{}", null,
                        c.store.userByEid(t.get("eid").getAsInt()), c.store);
                t.addProperty("status", "FINISH");
                for (JsonElement id : t.getAsJsonArray("orderIds")) OperationServices.signOff(as, c.store.orderById(id.getAsInt()), so);
                return true;
            }
        });
    }

    /** A loading plan as the car label fills it: arrival station and label, and the truck, drivers, fees and note chosen. */
    private static JsonObject newAllot(Call c, JsonObject info, int arrive, String planNum) throws StubError {
        long now = System.currentTimeMillis();
        JsonObject a = new JsonObject();
        int id = c.store.newId();
        a.addProperty("id", id);
        a.addProperty("cid", c.uid("cid"));
        a.addProperty("oid", c.uid("oid"));
        a.addProperty("eid", c.uid("eid"));
        a.addProperty("allotNum", "P" + new SimpleDateFormat("yyMMdd").format(new Date()) + id);
        a.addProperty("planNum", planNum);
        a.addProperty("allotType", 0);
        a.addProperty("departStation", c.uid("oid"));
        a.addProperty("departStationName", c.store.orgName(c.uid("oid")));
        a.addProperty("arriveStation", arrive);
        a.addProperty("arriveStationName", c.store.orgName(arrive));
        a.addProperty("status", OperationServices.ALLOT_MADE);
        a.addProperty("unloadStatus", 0);
        a.addProperty("sentPickupSms", 0);
        a.addProperty("truckId", 0);
        a.addProperty("driver1Id", 0);
        OperationServices.noteAndFees(a, info);
        if (num(info, "truckId") != 0 || str(info, "plateNum") != null) OperationServices.truck(c, a, info);
        a.addProperty("created", now);
        a.addProperty("updated", now);
        a.addProperty("operatorName", c.user.get("name").getAsString());
        a.add("orderIds", new JsonArray());
        return a;
    }

    /** Loads or removes the scanned waybills on a plan: normal and short scans are loaded, others only kept. */
    private static void loadScans(Call c, JsonObject a) throws StubError {
        int id = a.get("id").getAsInt();
        for (JsonObject m : models(c)) {
            JsonObject r = OrderServices.byId(c, (int) num(m, "orderId"));
            boolean on = a.getAsJsonArray("orderIds").contains(r.getAsJsonObject("order").get("id"));
            JsonObject rec = keep(c, SCAN_LOAD, id, m);
            boolean loadable = rec != null && (rec.get("status").getAsInt() == NORMAL || rec.get("status").getAsInt() == SHORT);
            if (on && !loadable) OperationServices.unload(c, a, r);
            else if (!on && loadable) {
                if (!OperationServices.inStock(c, r)) throw new StubError(400, "运单" + OrderServices.number(r) + "不在本网点库存中");
                OperationServices.load(c, a, r);
            }
        }
        OperationServices.count(c, a);
        a.addProperty("updated", System.currentTimeMillis());
    }

    private static void departWith(Call c, JsonObject a, JsonObject info) throws StubError {
        if (a.getAsJsonArray("orderIds").size() == 0) throw new StubError(400, "无正常运单，不能发车");
        OperationServices.truck(c, a, info == null ? new JsonObject() : info);
        OperationServices.depart(c, a);
    }

    /** Keeps the scan of one waybill in a batch (replacing the earlier one); null when it was removed. */
    private static JsonObject keep(Call c, int type, int batchId, JsonObject m) throws StubError {
        JsonObject r = OrderServices.byId(c, (int) num(m, "orderId"));
        JsonObject old = null;
        for (JsonObject rec : records(c, type, batchId)) if (rec.get("orderId").getAsInt() == (int) num(m, "orderId")) old = rec;
        if (old != null) state(c).scans.remove(old);
        if ((int) num(m, "remove") == 1) return null;
        int pieces = (int) num(OperationServices.detail(c, r), "quantity"), total = (int) num(m, "scanTotal");
        int status = (int) num(m, "status");
        JsonObject rec = new JsonObject();
        rec.addProperty("id", old != null ? old.get("id").getAsLong() : c.store.newId());
        rec.addProperty("type", type);
        rec.addProperty("batchId", batchId);
        rec.addProperty("orderId", r.getAsJsonObject("order").get("id").getAsInt());
        rec.addProperty("mode", (int) num(m, "mode"));
        rec.addProperty("status", status == NORMAL || status == SHORT ? (total < pieces ? SHORT : NORMAL) : status);
        rec.addProperty("scanTotal", total);
        rec.addProperty("realTotal", pieces);
        rec.addProperty("scanBy", (int) num(m, "scanBy") != 0 ? (int) num(m, "scanBy") : c.uid("eid"));
        rec.addProperty("scanTime", millis(str(m, "scanTime")));
        JsonArray records = new JsonArray();
        JsonElement sent = m.get("records");
        if (sent != null && sent.isJsonArray())
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject one = new JsonObject();
                one.addProperty("cargoNum", (int) num(e.getAsJsonObject(), "cargoNum"));
                one.addProperty("scanBy", (int) num(e.getAsJsonObject(), "scanBy"));
                one.addProperty("scanTime", millis(str(e.getAsJsonObject(), "scanTime")));
                records.add(one);
            }
        rec.add("records", records);
        state(c).scans.add(rec);
        return rec;
    }

    private static List<JsonObject> records(Call c, int type, int batchId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : state(c).scans)
            if (rec.get("type").getAsInt() == type && rec.get("batchId").getAsInt() == batchId) out.add(rec);
        return out;
    }

    /** The kept scans of a batch (AllotListContinueEntity). */
    private static Service listOf(final int type) {
        return new Service() {
            @Override
            public Object call(Call c) {
                JsonArray list = new JsonArray();
                for (JsonObject rec : records(c, type, c.integer("batchId", 0))) list.add(entry(c, rec));
                JsonObject out = new JsonObject();
                out.add("orderResponses", list);
                return out;
            }
        };
    }

    /** BarcodeScanModelResponse: the kept scan and its waybill. */
    private static JsonObject entry(Call c, JsonObject rec) {
        JsonObject e = new JsonObject();
        JsonObject r = c.store.orderById(rec.get("orderId").getAsInt());
        JsonObject m = rec.deepCopy();
        m.addProperty("sourceOrderNumber", str(r.getAsJsonObject("order"), "sourceOrderNumber"));
        e.add("barcodeScanModel", m);
        e.add("orderListDetail", OperationServices.detail(c, r));
        return e;
    }

    /** The waybill a scanned number names (its number or its source number). */
    private static JsonObject scanned(Call c) throws StubError {
        String number = c.required("number", "运单号");
        for (JsonObject r : c.store.orders)
            if (number.equals(str(r.getAsJsonObject("order"), "sourceOrderNumber"))) return r;
        return OrderServices.byNumber(c, number);
    }

    /** QueryOrderStatusEntity. */
    private static JsonObject match(Call c, JsonObject r, int status) {
        JsonObject out = new JsonObject();
        out.addProperty("scanStatus", status);
        out.add("orderListDetail", OperationServices.detail(c, r));
        return out;
    }

    /** A plan this station may see (departing or arriving here). */
    private static JsonObject plan(Call c, int id) throws StubError {
        for (JsonObject a : c.store.allots)
            if (a.get("id").getAsInt() == id && (a.get("departStation").getAsInt() == c.uid("oid") || a.get("arriveStation").getAsInt() == c.uid("oid"))) return a;
        throw new StubError(404, "配载单不存在: " + id);
    }

    /**
     * The stock a check of this type covers: 1 all the station holds, 2 made here to send (to one
     * station if given), 3 arrived here, 4 with an exception report waiting.
     */
    private static List<JsonObject> stock(Call c, int type, int next) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : c.store.orders) {
            if (!OperationServices.inStock(c, r)) continue;
            JsonObject o = r.getAsJsonObject("order");
            if (type == 2 && (o.get("sourceStationId").getAsInt() != c.uid("oid") || next != 0 && o.get("targetStationId").getAsInt() != next)) continue;
            if (type == 3 && o.get("status").getAsInt() != OperationServices.ORDER_ARRIVED) continue;
            if (type == 4 && !MiscServices.pendingAbnormal(c, o.get("id").getAsInt())) continue;
            out.add(OperationServices.detail(c, r));
        }
        return out;
    }

    private static JsonObject page(Call c, List<JsonObject> list) {
        return UserServices.page(list, c.integer("page", 1), c.integer("size", 0));
    }

    private static JsonObject check(Call c, int id) throws StubError {
        for (JsonObject k : state(c).checks)
            if (k.get("id").getAsInt() == id && k.get("oid").getAsInt() == c.uid("oid")) return k;
        throw new StubError(404, "盘库不存在: " + id);
    }

    /** Keeps the scans of a check; status 2 finishes it. Counts: InventotyInfo's totals. */
    private static void checkScans(Call c, JsonObject k, JsonObject m) throws StubError {
        for (JsonObject model : models(c)) keep(c, SCAN_CHECK, k.get("id").getAsInt(), model);
        if (m != null && (int) num(m, "status") == 2) {
            k.addProperty("status", 0);
            k.addProperty("finishedAt", System.currentTimeMillis());
        }
        JsonObject t = totals(c, k);
        k.addProperty("allTotal", stock(c, k.get("type").getAsInt(), k.get("targetStationId").getAsInt()).size());
        k.addProperty("normalTotal", t.get("normalOrderTotal").getAsInt());
        k.addProperty("lessTotal", t.get("lessOrderTotal").getAsInt());
        k.addProperty("moreTotal", t.get("moreOrderTotal").getAsInt());
        k.addProperty("errorTotal", t.get("flyOrderTotal").getAsInt() + t.get("errorOrderTotal").getAsInt());
    }

    /** BarcodeLogTotalResponse of a check: per scan status, waybills and pieces; the unscanned stock counts as short. */
    private static JsonObject totals(Call c, JsonObject k) {
        String[] names = {"sum", "normal", "less", "more", "fly", "error"};
        int[] orders = new int[6], pieces = new int[6];
        List<Integer> seen = new ArrayList<>();
        for (JsonObject rec : records(c, SCAN_CHECK, k.get("id").getAsInt())) {
            int st = Math.min(rec.get("status").getAsInt(), ABNORMAL);
            orders[st]++;
            pieces[st] += st == SHORT ? rec.get("realTotal").getAsInt() - rec.get("scanTotal").getAsInt() : rec.get("scanTotal").getAsInt();
            seen.add(rec.get("orderId").getAsInt());
        }
        for (JsonObject d : stock(c, k.get("type").getAsInt(), k.get("targetStationId").getAsInt()))
            if (!seen.contains(d.get("id").getAsInt())) {
                orders[SHORT]++;
                pieces[SHORT] += d.get("quantity").getAsInt();
            }
        JsonObject t = new JsonObject();
        for (int i = 1; i < 6; i++) {
            orders[0] += orders[i];
            pieces[0] += pieces[i];
        }
        for (int i = 0; i < 6; i++) {
            t.addProperty(names[i] + "OrderTotal", orders[i]);
            t.addProperty(names[i] + "PieceTotal", pieces[i]);
        }
        t.addProperty("abnormalOrderTotal", 0);
        t.addProperty("abnormalPieceTotal", 0);
        return t;
    }

    private static List<JsonObject> models(Call c) throws StubError {
        JsonElement e = c.params.get("barcodeScanModels");
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) throw new StubError(400, "请先扫码");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement m : e.getAsJsonArray()) out.add(m.getAsJsonObject());
        return out;
    }

    /** A scan time as the app sends it: Beijing time text (DateUtil.getBJTimeZone). */
    private static long millis(String time) {
        try {
            long t = OrderServices.time(time, false, TimeZone.getTimeZone("GMT+08:00"));
            return t == Long.MIN_VALUE ? System.currentTimeMillis() : t;
        } catch (StubError e) {
            return System.currentTimeMillis();
        }
    }

    // ---------------------------------------------------------------- payment

    /** The waybills named by orderIds, each in the stock of the caller's station. */
    private static List<JsonObject> ordersOf(Call c) throws StubError {
        JsonElement ids = c.params.get("orderIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw new StubError(400, "请选择运单");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject r = OrderServices.byId(c, id.getAsInt());
            if (r.get("stockOid").getAsInt() != c.uid("oid")) throw new StubError(400, "运单" + OrderServices.number(r) + "不在本网点");
            out.add(r);
        }
        return out;
    }

    /** What the consignee pays at sign-off: freight to pay on arrival, collection and storage. */
    static BigDecimal amount(JsonObject r) {
        JsonObject f = r.getAsJsonObject("orderFee");
        return BigDecimal.valueOf(OperationServices.paidReceive(r)).add(BigDecimal.valueOf(num(f, "paymentCollect"))).add(BigDecimal.valueOf(num(f, "warehousingFee")));
    }

    /** The provider's fee on a waybill's amount: the seeded rate, rounded half up to cents. */
    static BigDecimal fee(Call c, JsonObject r) {
        double rate = c.store.seed.getAsJsonObject("paySetting").get("tradeFeeRate").getAsDouble();
        return amount(r).multiply(BigDecimal.valueOf(rate)).setScale(2, RoundingMode.HALF_UP);
    }

    private static JsonObject trade(Call c) throws StubError {
        String number = c.required("tradeNumber", "交易号");
        for (JsonObject t : state(c).trades) if (number.equals(str(t, "tradeNumber"))) return t;
        throw new StubError(404, "交易不存在: " + number);
    }

    /** Lets a car label show the plan it was used for (TransitPlanModel.allotModel). */
    static JsonObject withAllot(Call c, JsonObject label) {
        if (!label.has("allotNum")) return label;
        JsonObject l = label.deepCopy();
        for (JsonObject a : c.store.allots)
            if (str(label, "allotNum").equals(str(a, "allotNum"))) l.add("allotModel", OperationServices.basic(a));
        return l;
    }
}
