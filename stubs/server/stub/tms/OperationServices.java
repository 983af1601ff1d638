/*
 * Part of the TMS back-end stand-in (see TmsStubServer): loading plans (allot.*), trucks,
 * drivers and the stock a station may load (inventory.queryByDepart). A plan moves its waybills:
 * made (1) -> loaded (2) -> departed (3) -> arrived in the stock of the arrival station (4).
 * A plan (AllotModel.StatuVal): loading (2) -> on the way (3) -> arrived (4). At its destination a
 * waybill goes on a delivery batch (5) or is picked up, is signed off (9), and its return receipt is
 * taken back and handed over; waybills marked waitDelivery are released on the consigner's word.
 */
package stub.tms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stub.tms.TmsStubServer.Call;
import stub.tms.TmsStubServer.Service;
import stub.tms.TmsStubServer.StubError;

import static stub.tms.OrderServices.like;
import static stub.tms.OrderServices.num;
import static stub.tms.OrderServices.str;

/**
 * Serves the station-side service calls for loading plans, deliveries, sign-offs, cargo release
 * and return receipts; register wires each service name on a TmsStubServer to a handler, so it
 * must run before any of these calls arrive. Each handler reads its Call parameters, checks
 * station and status through helpers such as allot, inStock, atDestination and forDelivery, and
 * rejects a bad request with a StubError carrying an HTTP-like code. Waybill and plan changes go
 * through load, unload, move, depart and setStatus, which edit the Store's JSON objects in place
 * and write a log entry per waybill. Delivery batches, sign-off records and receipts live in a
 * State kept per Store in a WeakHashMap and reached through the synchronized state method.
 * Responses are built as copies by detail, basic, deliveryModel and pods, then paged through
 * UserServices.page.
 */
final class OperationServices {

    static final int ORDER_LOADED = 2, ORDER_DEPARTED = 3, ORDER_ARRIVED = 4;
    static final int ALLOT_MADE = 2, ALLOT_DEPARTED = 3, ALLOT_ARRIVED = 4;
    private static final String[] ALLOT_STATUS = {"", "空载", "配载中", "在途中", "已到达"};

    static final int ORDER_DELIVERING = 5;
    /** Return receipt (pod) states: to take back, taken (to hand over), handed over. */
    static final int POD_WAIT_TAKE = 1, POD_TAKEN = 2, POD_PUT = 4;

    /** What this part keeps beside the Store: delivery batches, sign-offs, return receipts. */
    private static final class State {
        final List<JsonObject> deliveries = new ArrayList<>();
        final List<JsonObject> signoffs = new ArrayList<>();
        final List<JsonObject> pods = new ArrayList<>();
    }

    private static final Map<Store, State> STATES = new WeakHashMap<>();

    private static synchronized State state(Call c) {
        State st = STATES.get(c.store);
        if (st == null) STATES.put(c.store, st = new State());
        return st;
    }

    private OperationServices() {
    }

    static void register(TmsStubServer s) {
        registerDelivery(s);
        s.handle("driver.getDrivers", new Service() {
            @Override
            public Object call(Call c) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : c.store.seed.getAsJsonArray("drivers")) {
                    JsonObject d = e.getAsJsonObject();
                    if (like(d, "name", c.str("name")) && like(d, "phone", c.str("phone"))) out.add(d);
                }
                return UserServices.page(out, 1, 0);
            }
        });
        s.handle("truck.getAllotTrucks", new Service() {
            @Override
            public Object call(Call c) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : c.store.seed.getAsJsonArray("trucks")) {
                    JsonObject t = e.getAsJsonObject();
                    if (t.get("oid").getAsInt() != c.uid("oid")) continue;
                    JsonObject rich = new JsonObject();
                    rich.add("truck", t);
                    JsonObject d1 = driver(c, (int) num(t, "driver1"));
                    if (d1 != null) rich.add("driver1", d1);
                    JsonObject d2 = driver(c, (int) num(t, "driver2"));
                    if (d2 != null) rich.add("driver2", d2);
                    rich.addProperty("truckTypeStr", "自有车");
                    rich.add("organization", c.store.org(t.get("oid").getAsInt()));
                    for (JsonObject a : c.store.allots)
                        if (a.get("truckId").getAsInt() == t.get("id").getAsInt() && a.get("status").getAsInt() < ALLOT_ARRIVED)
                            rich.add("allot", basic(a));
                    out.add(rich);
                }
                return UserServices.page(out, 1, 0);
            }
        });
        s.handle("inventory.queryByDepart", new Service() {
            @Override
            public Object call(Call c) {
                int next = c.integer("nextStation", 0);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject r : c.store.orders) {
                    if (!inStock(c, r)) continue;
                    JsonObject o = r.getAsJsonObject("order");
                    if (next != 0 && o.get("targetStationId").getAsInt() != next) continue;
                    out.add(detail(c, r));
                }
                return UserServices.page(out, 1, 0);
            }
        });

        s.handle("allot.create", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                create(c);
                return true;
            }
        });
        s.handle("allot.create_depart", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                depart(c, create(c));
                return true;
            }
        });
        s.handle("allot.depart", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                depart(c, allot(c, c.integer("id", 0), ALLOT_MADE, true));
                return true;
            }
        });
        s.handle("allot.cancel_depart", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject a = allot(c, c.integer("id", 0), ALLOT_DEPARTED, true);
                a.addProperty("status", ALLOT_MADE);
                a.addProperty("departTime", 0);
                move(c, a, ORDER_LOADED, "已配载", "取消发车 " + str(a, "allotNum"), 0);
                return true;
            }
        });
        s.handle("allot.arrived", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject a = allot(c, c.integer("id", 0), ALLOT_DEPARTED, false);
                a.addProperty("status", ALLOT_ARRIVED);
                a.addProperty("arriveTime", System.currentTimeMillis());
                move(c, a, ORDER_ARRIVED, "已到达", "到达 " + str(a, "arriveStationName"), a.get("arriveStation").getAsInt());
                return true;
            }
        });
        s.handle("allot.cancel_arrived", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject a = allot(c, c.integer("id", 0), ALLOT_ARRIVED, false);
                for (JsonObject r : orders(c, a))
                    if (r.getAsJsonObject("order").get("status").getAsInt() != ORDER_ARRIVED)
                        throw new StubError(400, "运单" + OrderServices.number(r) + "已出库，不能取消到达");
                a.addProperty("status", ALLOT_DEPARTED);
                a.addProperty("arriveTime", 0);
                move(c, a, ORDER_DEPARTED, "已发车", "取消到达 " + str(a, "arriveStationName"), 0);
                return true;
            }
        });
        s.handle("allot.send_pickup_sms", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject a = allot(c, c.integer("id", 0), ALLOT_ARRIVED, false);
                if (a.get("sentPickupSms").getAsInt() == 2) throw new StubError(400, "自提通知已发送");
                int sent = 0;
                for (JsonObject r : orders(c, a)) {
                    JsonObject o = r.getAsJsonObject("order");
                    if ((int) num(r.getAsJsonObject("orderFee"), "deliveryType") != 1 || o.get("status").getAsInt() != ORDER_ARRIVED) continue;
                    c.store.log(r, c.user, "发送自提通知 " + str(o, "consigneePhone"));
                    sent++;
                }
                if (sent == 0) throw new StubError(400, "该批次没有待自提的运单");
                a.addProperty("sentPickupSms", 2);
                return true;
            }
        });
        s.handle("allot.delete", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject a = allot(c, c.integer("id", 0), ALLOT_MADE, true);
                for (JsonObject r : orders(c, a)) unload(c, a, r);
                c.store.allots.remove(a);
                return true;
            }
        });
        s.handle("allot.adjust_allot", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                // orderIds: every waybill the plan is to hold (the continue and remove screens send the whole list)
                JsonObject a = allot(c, c.integer("allotId", 0), ALLOT_MADE, true);
                List<JsonObject> list = picked(c, false);
                for (JsonObject r : list)
                    if (!contains(a, r) && !inStock(c, r)) throw new StubError(400, "运单" + OrderServices.number(r) + "不在本网点库存中");
                JsonArray ids = c.params.getAsJsonArray("orderIds");
                for (JsonObject r : orders(c, a)) if (!ids.contains(r.getAsJsonObject("order").get("id"))) unload(c, a, r);
                for (JsonObject r : list) if (!contains(a, r)) load(c, a, r);
                fees(c, a);
                count(c, a);
                return true;
            }
        });
        Service edit = new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject a = allot(c, c.integer("allotId", 0), ALLOT_MADE, true);
                truck(c, a, c.params);
                fees(c, a);
                if (c.has("note")) a.addProperty("note", c.str("note"));
                a.addProperty("updated", System.currentTimeMillis());
                if (c.service.endsWith("_depart")) depart(c, a);
                return true;
            }
        };
        s.handle("allot.edit", edit);
        s.handle("allot.edit_depart", edit);
        s.handle("allot.query", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                return query(c, false);
            }
        });
        s.handle("allot.query_arrival", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                return query(c, true);
            }
        });
        s.handle("allot.query_allot_info", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                String num = c.required("allotNum", "配载单号");
                for (JsonObject a : c.store.allots) {
                    if (!num.equals(str(a, "allotNum"))) continue;
                    JsonObject info = new JsonObject();
                    info.add("basicInfo", basic(a));
                    JsonArray details = new JsonArray();
                    for (JsonObject r : orders(c, a)) details.add(detail(c, r));
                    info.add("orderDetails", details);
                    return info;
                }
                throw new StubError(404, "配载单不存在: " + num);
            }
        });
    }

    // ---------------------------------------------------------------- delivery, sign-off, release, return receipts

    private static void registerDelivery(TmsStubServer s) {
        Service trucks = new Service() {
            @Override
            public Object call(Call c) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : c.store.seed.getAsJsonArray("trucks")) {
                    JsonObject t = e.getAsJsonObject();
                    if (t.get("oid").getAsInt() != c.uid("oid") || !like(t, "plateNumber", c.str("plateNumber"))) continue;
                    JsonObject rich = new JsonObject();
                    rich.add("truck", t);
                    JsonObject d1 = driver(c, (int) num(t, "driver1"));
                    if (d1 != null) rich.add("driver1", d1);
                    rich.addProperty("truckTypeStr", "自有车");
                    out.add(rich);
                }
                return UserServices.page(out, 1, 0);
            }
        };
        s.handle("truck.getDeliveryTrucks", trucks);
        s.handle("truck.getTrucks", trucks);
        s.handle("inventory.queryByDeliver", new Service() {
            @Override
            public Object call(Call c) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject r : c.store.orders) if (atDestination(c, r, ORDER_ARRIVED)) out.add(detail(c, r));
                return UserServices.page(out, c.integer("page", 1), c.integer("size", 0));
            }
        });
        s.handle("inventory.query_single_deliver", new Service() {
            @Override
            public Object call(Call c) {
                JsonArray out = new JsonArray();
                JsonObject r = c.store.orderByNumber(c.str("number"));
                if (r != null && atDestination(c, r, ORDER_ARRIVED)) out.add(detail(c, r));
                return out;
            }
        });
        s.handle("delivery.add", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                List<JsonObject> list = forDelivery(c, null);
                String plate = c.str("plateNum");
                if (plate == null || plate.trim().isEmpty()) throw new StubError(400, "车牌号不能为空");
                JsonObject d1 = driver(c, c.integer("driver1Id", 0));
                if (d1 == null) throw new StubError(400, "送货人不能为空");
                long now = System.currentTimeMillis();
                JsonObject d = new JsonObject();
                d.addProperty("id", c.store.newId());
                d.addProperty("cid", c.uid("cid"));
                d.addProperty("oid", c.uid("oid"));
                d.addProperty("eid", c.uid("eid"));
                d.addProperty("allotNum", "D" + new SimpleDateFormat("yyMMdd").format(new Date()) + d.get("id").getAsInt());
                d.addProperty("status", 1);
                d.addProperty("truckId", c.integer("truckId", 0));
                d.addProperty("plateNum", plate.trim());
                d.addProperty("driver1Id", d1.get("id").getAsInt());
                d.addProperty("driverName", str(d1, "name"));
                d.addProperty("driver1Tel", c.has("driver1Tel") ? c.str("driver1Tel") : str(d1, "phone"));
                d.addProperty("deliveryFee", c.integer("deliveryFee", 0));
                d.addProperty("departTime", now);
                d.addProperty("created", now);
                d.addProperty("updated", now);
                d.addProperty("updatedBy", c.uid("eid"));
                d.addProperty("updatedByName", c.user.get("name").getAsString());
                d.add("orderIds", new JsonArray());
                state(c).deliveries.add(0, d);
                for (JsonObject r : list) deliver(c, d, r);
                return true;
            }
        });
        s.handle("delivery.addToDelivery", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                // orderInfos: every waybill the batch is to hold (the continue and modify screens send the whole list)
                JsonObject d = delivery(c, c.integer("id", 0));
                List<JsonObject> list = forDelivery(c, d);
                for (JsonObject r : orders(c, d))
                    if (!list.contains(r)) {
                        d.getAsJsonArray("orderIds").remove(r.getAsJsonObject("order").get("id"));
                        setStatus(r, ORDER_ARRIVED, "已到达");
                        c.store.log(r, c.user, "移出送货 " + str(d, "allotNum"));
                    }
                for (JsonObject r : list) if (!contains(d, r)) deliver(c, d, r);
                return true;
            }
        });
        s.handle("delivery.cancelDelivery", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject d = delivery(c, c.integer("id", 0));
                for (JsonElement e : d.getAsJsonArray("orderIds"))
                    if (c.store.orderById(e.getAsInt()).getAsJsonObject("order").get("status").getAsInt() == OrderServices.STATUS_SIGNED)
                        throw new StubError(400, "批次中有已签收的运单，不能取消");
                for (JsonElement e : d.getAsJsonArray("orderIds")) {
                    JsonObject r = c.store.orderById(e.getAsInt());
                    setStatus(r, ORDER_ARRIVED, "已到达");
                    c.store.log(r, c.user, "取消送货 " + str(d, "allotNum"));
                }
                state(c).deliveries.remove(d);
                return true;
            }
        });
        s.handle("delivery.findDeliveryList", new Service() {
            @Override
            public Object call(Call c) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject d : state(c).deliveries) {
                    if (d.get("oid").getAsInt() != c.uid("oid") || !like(d, "plateNum", c.str("plateNum"))) continue;
                    if (c.integer("driver1Id", 0) != 0 && d.get("driver1Id").getAsInt() != c.integer("driver1Id", 0)) continue;
                    out.add(deliveryModel(c, d));
                }
                return UserServices.page(out, c.integer("page", 1), c.integer("size", 0));
            }
        });
        s.handle("delivery.getByAllocNumber", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                String num = c.required("allotNum", "批次号");
                for (JsonObject d : state(c).deliveries) {
                    if (!num.equals(str(d, "allotNum"))) continue;
                    JsonObject out = new JsonObject();
                    out.add("deliveryModel", deliveryModel(c, d));
                    JsonArray list = new JsonArray();
                    for (JsonElement e : d.getAsJsonArray("orderIds")) list.add(detail(c, c.store.orderById(e.getAsInt())));
                    out.add("orderDetailList", list);
                    return out;
                }
                throw new StubError(404, "批次不存在: " + num);
            }
        });

        // sign-off: self pickup (arrived here), delivery (on a delivery batch), transit (none here)
        s.handle("orderPickup.queryPickupInventory", new Service() {
            @Override
            public Object call(Call c) {
                return UserServices.page(signable(c, ORDER_ARRIVED, c.str("consigneePhone"), null), c.integer("page", 1), c.integer("size", 0));
            }
        });
        s.handle("orderPickup.querySingleByPickupInventory", new Service() {
            @Override
            public Object call(Call c) {
                return Store.array(signable(c, ORDER_ARRIVED, null, c.str("number")));
            }
        });
        s.handle("inventory.queryBySignoff", new Service() {
            @Override
            public Object call(Call c) {
                List<JsonObject> out = c.integer("deliveryFlg", 0) == 1 ? signable(c, ORDER_DELIVERING, c.str("consigneePhone"), null) : new ArrayList<JsonObject>();
                return UserServices.page(out, c.integer("page", 1), c.integer("size", 0));
            }
        });
        s.handle("inventory.query_single_signoff", new Service() {
            @Override
            public Object call(Call c) {
                return Store.array(c.integer("deliveryFlg", 0) == 1 ? signable(c, ORDER_DELIVERING, null, c.str("number")) : new ArrayList<JsonObject>());
            }
        });
        Service sign = new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject so = c.obj("orderSignoff");
                if (so == null || str(so, "signerName") == null || str(so, "signerName").trim().isEmpty()) throw new StubError(400, "签收人不能为空");
                int want = c.service.startsWith("orderPickup") ? ORDER_ARRIVED : ORDER_DELIVERING;
                List<JsonObject> list = new ArrayList<>();
                JsonElement ids = c.params.get("orderIds");
                if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw new StubError(400, "请选择运单");
                for (JsonElement e : ids.getAsJsonArray()) {
                    JsonObject r = OrderServices.byId(c, e.getAsInt());
                    if (!atDestination(c, r, want)) throw new StubError(400, "运单" + OrderServices.number(r) + "不能签收");
                    list.add(r);
                }
                for (JsonObject r : list) signOff(c, r, so);
                JsonObject out = new JsonObject();
                out.addProperty("status", true);
                out.addProperty("message", "签收成功");
                return out;
            }
        };
        s.handle("orderSignoff.saveSignoff", sign);
        s.handle("orderPickup.savePickup", sign);
        s.handle("paySetting.query", new Service() {
            @Override
            public Object call(Call c) {
                JsonObject o = new JsonObject();
                o.addProperty("enable", c.store.seed.has("paySetting") && c.store.seed.getAsJsonObject("paySetting").get("enable").getAsBoolean());
                return o;
            }
        });
        s.handle("loanCredit.findPersonLoanStatus", new Service() {
            @Override
            public Object call(Call c) {
                return 0;
            }
        });
        s.handle("orderSignoff.querySignoff", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                return UserServices.page(signoffs(c), c.integer("page", 1), c.integer("size", 0));
            }
        });
        s.handle("orderSignoff.query_signoff_summary", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                int receipts = 0;
                double collect = 0, receive = 0;
                List<JsonObject> list = signoffs(c);
                for (JsonObject o : list) {
                    receipts += (int) num(o, "receiptNumber");
                    collect += num(o, "paymentCollect");
                    receive += num(o, "paidReceive");
                }
                JsonObject out = new JsonObject();
                out.addProperty("orderCnt", list.size());
                out.addProperty("receiptNumber", receipts);
                out.addProperty("paymentCollect", collect);
                out.addProperty("paidReceive", receive);
                return out;
            }
        });
        s.handle("orderSignoffCancel.saveSignoffCancel", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                String reason = c.required("cancelReason", "取消原因");
                for (JsonObject so : state(c).signoffs) {
                    if (so.get("id").getAsLong() != (long) c.dbl("signoffId", 0)) continue;
                    if (so.get("oid").getAsInt() != c.uid("oid")) throw new StubError(403, "只有签收网点可以取消签收");
                    JsonObject r = c.store.orderById(so.get("orderId").getAsInt());
                    for (JsonObject pod : state(c).pods)
                        if (pod.get("orderId").getAsInt() == so.get("orderId").getAsInt() && pod.get("status").getAsInt() != POD_WAIT_TAKE)
                            throw new StubError(400, "回单已回收，不能取消签收");
                    state(c).signoffs.remove(so);
                    for (int i = state(c).pods.size() - 1; i >= 0; i--)
                        if (state(c).pods.get(i).get("orderId").getAsInt() == so.get("orderId").getAsInt()) state(c).pods.remove(i);
                    boolean onDelivery = false;
                    for (JsonObject d : state(c).deliveries) onDelivery |= d.getAsJsonArray("orderIds").contains(so.get("orderId"));
                    setStatus(r, onDelivery ? ORDER_DELIVERING : ORDER_ARRIVED, onDelivery ? "送货中" : "已到达");
                    c.store.log(r, c.user, "取消签收: " + reason);
                    return true;
                }
                throw new StubError(404, "签收记录不存在");
            }
        });

        // release cargo: waybills waiting for the consigner's word (waitDelivery 1) in the stock here
        s.handle("releaseCargo.getAll", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                long begin = OrderServices.time(c.str("startTime"), false), end = OrderServices.time(c.str("endTime"), true);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject r : c.store.orders) {
                    JsonObject o = r.getAsJsonObject("order");
                    if (r.get("stockOid").getAsInt() != c.uid("oid") || (int) num(o, "waitDelivery") == 0) continue;
                    if (c.integer("waitDelivery", 0) != 0 && (int) num(o, "waitDelivery") != c.integer("waitDelivery", 0)) continue;
                    if (!like(o, "number", c.str("orderNumber")) || !like(o, "consigneePhone", c.str("consigneePhone"))) continue;
                    if (o.get("created").getAsLong() < begin || o.get("created").getAsLong() > end) continue;
                    JsonObject f = detail(c, r);
                    if (r.has("release")) f.add("release", r.get("release"));
                    out.add(f);
                }
                return UserServices.page(out, c.integer("page", 1), c.integer("size", 0));
            }
        });
        s.handle("releaseCargo.updateWaitDelivery", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject r = OrderServices.byId(c, c.integer("orderId", 0));
                JsonObject o = r.getAsJsonObject("order");
                if ((int) num(o, "waitDelivery") != 1) throw new StubError(400, "运单" + OrderServices.number(r) + "不是等通知放货");
                o.addProperty("waitDelivery", 2);
                JsonObject rel = new JsonObject();
                rel.addProperty("ename", c.has("ename") ? c.str("ename") : c.user.get("name").getAsString());
                rel.addProperty("description", c.str("description"));
                rel.addProperty("created", System.currentTimeMillis());
                r.add("release", rel);
                c.store.log(r, c.user, "放货 " + (c.str("description") == null ? "" : c.str("description")));
                return true;
            }
        });

        // return receipts: a signed waybill with receipts gives one to take back, then to hand over
        s.handle("podTake.getTake", podList(POD_WAIT_TAKE));
        s.handle("podTake.getTakeRecord", podList(POD_TAKEN));
        s.handle("podPut.getPut", podList(POD_TAKEN));
        s.handle("podPut.getPutRecord", podList(POD_PUT));
        s.handle("podTake.saveTake", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                for (JsonObject pod : podsNamed(c, POD_WAIT_TAKE, "回收")) {
                    pod.addProperty("status", POD_TAKEN);
                    pod.addProperty("takeDate", Store.time(System.currentTimeMillis()));
                }
                JsonObject out = new JsonObject();
                out.addProperty("flag", true);
                return out;
            }
        });
        s.handle("podPut.savePut", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                for (JsonObject pod : podsNamed(c, POD_TAKEN, "发放")) {
                    pod.addProperty("status", POD_PUT);
                    pod.addProperty("putDate", Store.time(System.currentTimeMillis()));
                    pod.addProperty("putTargetName", c.str("putName"));
                }
                return true;
            }
        });
        s.handle("podTake.cancelTake", podCancel(POD_TAKEN, POD_WAIT_TAKE, "takeDate", "回收"));
        s.handle("podPut.cancelPut", podCancel(POD_PUT, POD_TAKEN, "putDate", "发放"));
    }

    /** A waybill in the stock here that ends here, in the given status. */
    static boolean atDestination(Call c, JsonObject r, int status) {
        JsonObject o = r.getAsJsonObject("order");
        return r.get("stockOid").getAsInt() == c.uid("oid") && o.get("targetStationId").getAsInt() == c.uid("oid")
                && o.get("status").getAsInt() == status;
    }

    private static List<JsonObject> forDelivery(Call c, JsonObject d) throws StubError {
        JsonElement infos = c.params.get("orderInfos");
        if (infos == null || !infos.isJsonArray() || infos.getAsJsonArray().size() == 0) throw new StubError(400, "运单不能为空");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : infos.getAsJsonArray()) {
            JsonObject r = OrderServices.byId(c, (int) num(e.getAsJsonObject(), "orderId"));
            if ((d == null || !contains(d, r)) && !atDestination(c, r, ORDER_ARRIVED)) throw new StubError(400, "运单" + OrderServices.number(r) + "不在本网点待送货库存中");
            r.getAsJsonObject("orderFee").addProperty("actualDeliveryFee", num(e.getAsJsonObject(), "actualDeliveryFee"));
            out.add(r);
        }
        return out;
    }

    private static void deliver(Call c, JsonObject d, JsonObject r) {
        d.getAsJsonArray("orderIds").add(r.getAsJsonObject("order").get("id"));
        setStatus(r, ORDER_DELIVERING, "送货中");
        c.store.log(r, c.user, "送货 " + str(d, "allotNum") + " " + str(d, "plateNum") + " " + str(d, "driverName"));
    }

    private static JsonObject delivery(Call c, int id) throws StubError {
        for (JsonObject d : state(c).deliveries) {
            if (d.get("id").getAsInt() != id) continue;
            if (d.get("oid").getAsInt() != c.uid("oid")) throw new StubError(403, "只有本网点可以操作该批次");
            return d;
        }
        throw new StubError(404, "批次不存在: " + id);
    }

    /** DeliveryModel as the app reads it: counts and whether every waybill is signed. */
    private static JsonObject deliveryModel(Call c, JsonObject d) {
        JsonObject m = d.deepCopy();
        m.remove("orderIds");
        boolean signed = d.getAsJsonArray("orderIds").size() > 0;
        double collect = 0, fee = 0;
        for (JsonElement e : d.getAsJsonArray("orderIds")) {
            JsonObject r = c.store.orderById(e.getAsInt());
            signed &= r.getAsJsonObject("order").get("status").getAsInt() == OrderServices.STATUS_SIGNED;
            collect += num(r.getAsJsonObject("orderFee"), "paymentCollect");
            fee += num(r.getAsJsonObject("orderFee"), "actualDeliveryFee");
        }
        m.addProperty("orderCount", d.getAsJsonArray("orderIds").size());
        m.addProperty("sign", signed);
        m.addProperty("paymentCollect", collect);
        m.addProperty("actualDeliveryFee", fee);
        return m;
    }

    private static List<JsonObject> signable(Call c, int status, String phone, String number) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : c.store.orders) {
            if (!atDestination(c, r, status)) continue;
            JsonObject o = r.getAsJsonObject("order");
            if (!like(o, "consigneePhone", phone) || number != null && !number.equals(str(o, "number"))) continue;
            out.add(detail(c, r));
        }
        return out;
    }

    static void signOff(Call c, JsonObject r, JsonObject so) {
        JsonObject o = r.getAsJsonObject("order");
        JsonObject rec = so.deepCopy();
        long now = System.currentTimeMillis();
        rec.addProperty("id", c.store.newId());
        rec.addProperty("orderId", o.get("id").getAsInt());
        rec.addProperty("oid", c.uid("oid"));
        rec.addProperty("eid", c.uid("eid"));
        rec.addProperty("ename", c.user.get("name").getAsString());
        rec.addProperty("receiveType", c.service.startsWith("orderPickup") ? 1 : 2);
        rec.addProperty("created", now);
        state(c).signoffs.add(0, rec);
        setStatus(r, OrderServices.STATUS_SIGNED, "已签收");
        c.store.log(r, c.user, "签收 签收人" + str(so, "signerName"));
        if (num(o, "receiptNumber") > 0) {
            JsonObject pod = new JsonObject();
            pod.addProperty("id", c.store.newId());
            pod.addProperty("orderId", o.get("id").getAsInt());
            pod.addProperty("oid", c.uid("oid"));
            pod.addProperty("status", POD_WAIT_TAKE);
            pod.addProperty("takeSourceName", str(so, "signerName")); // taken back from the signer
            pod.addProperty("putTargetName", str(o, "consignerName")); // to go to the consigner until handed over
            state(c).pods.add(pod);
        }
    }

    /** SignSearchListEntity: the flat waybill with its sign-off. */
    private static List<JsonObject> signoffs(Call c) throws StubError {
        long begin = OrderServices.time(c.str("startTime"), false), end = OrderServices.time(c.str("endTime"), true);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject so : state(c).signoffs) {
            if (so.get("oid").getAsInt() != c.uid("oid")) continue;
            long t = so.get("created").getAsLong();
            if (t < begin || t > end) continue;
            if (c.integer("receiveType", 0) != 0 && so.get("receiveType").getAsInt() != c.integer("receiveType", 0)) continue;
            JsonObject r = c.store.orderById(so.get("orderId").getAsInt());
            JsonObject f = detail(c, r);
            if (!like(f, "number", c.str("orderNumber"))) continue;
            if (c.integer("consigneeId", 0) != 0 && (int) num(f, "consigneeId") != c.integer("consigneeId", 0)) continue;
            if (c.integer("sourceStationId", 0) != 0 && (int) num(f, "sourceStationId") != c.integer("sourceStationId", 0)) continue;
            if (c.integer("operatorId", 0) != 0 && so.get("eid").getAsInt() != c.integer("operatorId", 0)) continue;
            f.add("orderSignoff", so);
            f.addProperty("ename", str(so, "ename"));
            out.add(f);
        }
        return out;
    }

    /** The receipts of the caller's station in a state, a page as asked (none asked: all). */
    private static Service podList(final int status) {
        return new Service() {
            @Override
            public Object call(Call c) {
                return UserServices.page(pods(c, status), c.integer("page", 1), c.integer("size", 0));
            }
        };
    }

    /** Takes a receipt back from a state to the one before it, dropping the date of that step. */
    private static Service podCancel(final int from, final int to, final String date, final String what) {
        return new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject pod = pod(c, (long) c.dbl("podId", 0), from, what);
                pod.addProperty("status", to);
                pod.remove(date);
                return true;
            }
        };
    }

    /** ReturnOrderEntity: the receipt with its waybill's number and stations. */
    private static List<JsonObject> pods(Call c, int status) {
        List<JsonObject> out = new ArrayList<>();
        String number = c.str("orderNumber");
        for (JsonObject pod : state(c).pods) {
            if (pod.get("oid").getAsInt() != c.uid("oid") || pod.get("status").getAsInt() != status) continue;
            JsonObject o = c.store.orderById(pod.get("orderId").getAsInt()).getAsJsonObject("order");
            if (!like(o, "number", number)) continue;
            JsonObject e = pod.deepCopy();
            e.addProperty("number", str(o, "number"));
            e.addProperty("sourceOrderNumber", str(o, "number"));
            e.addProperty("sourceStation", str(o, "sourceStation"));
            e.addProperty("targetStation", str(o, "targetStation"));
            e.addProperty("receiptNumber", (int) num(o, "receiptNumber"));
            e.addProperty("podId", pod.get("id").getAsLong());
            e.addProperty("canCancelFlag", status != POD_WAIT_TAKE);
            out.add(e);
        }
        return out;
    }

    private static JsonObject pod(Call c, long id, int status, String what) throws StubError {
        for (JsonObject pod : state(c).pods) {
            if (pod.get("id").getAsLong() != id || pod.get("oid").getAsInt() != c.uid("oid")) continue;
            if (pod.get("status").getAsInt() != status) throw new StubError(400, "回单未" + what + "，不能取消");
            return pod;
        }
        throw new StubError(404, "回单不存在: " + id);
    }

    private static List<JsonObject> podsNamed(Call c, int status, String what) throws StubError {
        JsonElement ids = c.params.get("podIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw new StubError(400, "请选择回单");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ids.getAsJsonArray()) {
            JsonObject found = null;
            for (JsonObject pod : state(c).pods)
                if (pod.get("id").getAsLong() == e.getAsLong() && pod.get("oid").getAsInt() == c.uid("oid")) found = pod;
            if (found == null) throw new StubError(404, "回单不存在: " + e.getAsLong());
            if (found.get("status").getAsInt() != status) throw new StubError(400, "回单不能" + what);
            out.add(found);
        }
        return out;
    }

    // ---------------------------------------------------------------- plans

    private static JsonObject create(Call c) throws StubError {
        JsonObject info = c.obj("allotInfo");
        if (info == null) throw new StubError(400, "配载信息不能为空");
        int arrive = (int) num(info, "arriveStation");
        if (c.store.org(arrive) == null) throw new StubError(400, "请选择到达网点");
        if (arrive == c.uid("oid")) throw new StubError(400, "到达网点不能是本网点");
        List<JsonObject> list = picked(c, true);
        long now = System.currentTimeMillis();
        JsonObject a = new JsonObject();
        a.addProperty("id", c.store.newId());
        a.addProperty("cid", c.uid("cid"));
        a.addProperty("oid", c.uid("oid"));
        a.addProperty("eid", c.uid("eid"));
        a.addProperty("allotNum", "P" + new SimpleDateFormat("yyMMdd").format(new Date()) + a.get("id").getAsInt());
        a.addProperty("planNum", str(info, "planNum"));
        a.addProperty("allotType", (int) num(info, "allotType"));
        a.addProperty("departStation", c.uid("oid"));
        a.addProperty("departStationName", c.store.orgName(c.uid("oid")));
        a.addProperty("arriveStation", arrive);
        a.addProperty("arriveStationName", c.store.orgName(arrive));
        a.addProperty("status", ALLOT_MADE);
        a.addProperty("unloadStatus", 0);
        a.addProperty("sentPickupSms", 0);
        a.addProperty("created", now);
        a.addProperty("updated", now);
        a.addProperty("deleted", false);
        a.addProperty("disabled", false);
        a.addProperty("operatorName", c.user.get("name").getAsString());
        a.add("orderIds", new JsonArray());
        truck(c, a, info);
        noteAndFees(a, info);
        for (JsonObject r : list) load(c, a, r);
        count(c, a);
        c.store.allots.add(a);
        return a;
    }

    /** The note and fees from a plan's info. */
    static void noteAndFees(JsonObject a, JsonObject info) {
        a.addProperty("note", str(info, "note"));
        for (String f : new String[]{"paidFee", "collectFee", "returnFee", "returnFreight"}) a.addProperty(f, (int) num(info, f));
    }

    /** Truck and drivers from a plan's info: a known truck id, or a plate typed in. */
    static void truck(Call c, JsonObject a, JsonObject info) throws StubError {
        int truckId = (int) num(info, "truckId");
        String plate = str(info, "plateNum");
        if (truckId != 0) {
            JsonObject t = null;
            for (JsonElement e : c.store.seed.getAsJsonArray("trucks"))
                if (e.getAsJsonObject().get("id").getAsInt() == truckId) t = e.getAsJsonObject();
            if (t == null) throw new StubError(400, "车辆不存在: " + truckId);
            plate = str(t, "plateNumber");
        }
        if (plate == null || plate.trim().isEmpty()) throw new StubError(400, "请选择车辆");
        a.addProperty("truckId", truckId);
        a.addProperty("plateNum", plate);
        for (int i = 1; i <= 2; i++) {
            int id = (int) num(info, "driver" + i + "Id");
            JsonObject d = driver(c, id);
            a.addProperty("driver" + i + "Id", id);
            a.addProperty("driver" + i + "Name", d == null ? str(info, "driver" + i + "Name") : str(d, "name"));
            String tel = str(info, "driver" + i + "Tel");
            a.addProperty("driver" + i + "Tel", tel != null && !tel.isEmpty() ? tel : d == null ? null : str(d, "phone"));
        }
    }

    private static void fees(Call c, JsonObject a) {
        for (String f : new String[]{"paidFee", "collectFee", "returnFee", "returnFreight"})
            if (c.has(f)) a.addProperty(f, c.integer(f, 0));
    }

    static void depart(Call c, JsonObject a) {
        a.addProperty("status", ALLOT_DEPARTED);
        a.addProperty("departTime", System.currentTimeMillis());
        move(c, a, ORDER_DEPARTED, "已发车", "发车 " + str(a, "allotNum") + " " + str(a, "plateNum"), 0);
    }

    /** A plan of the caller's station (departing or, for arrival, arriving) in the given status. */
    static JsonObject allot(Call c, int id, int status, boolean departSide) throws StubError {
        for (JsonObject a : c.store.allots) {
            if (a.get("id").getAsInt() != id) continue;
            int station = a.get(departSide ? "departStation" : "arriveStation").getAsInt();
            if (station != c.uid("oid"))
                throw new StubError(403, "只有" + c.store.orgName(station) + "可以操作该配载单");
            if (a.get("status").getAsInt() != status)
                throw new StubError(400, "配载单" + ALLOT_STATUS[a.get("status").getAsInt()] + "，不能操作");
            return a;
        }
        throw new StubError(404, "配载单不存在: " + id);
    }

    private static JsonObject query(Call c, boolean arrival) throws StubError {
        long begin = OrderServices.time(c.str("allotCreateStart"), false), end = OrderServices.time(c.str("allotCreateEnd"), true);
        int status = c.integer("status", 0), oid = c.uid("oid");
        List<JsonObject> out = new ArrayList<>();
        for (int i = c.store.allots.size() - 1; i >= 0; i--) {
            JsonObject a = c.store.allots.get(i);
            int depart = a.get("departStation").getAsInt(), arrive = a.get("arriveStation").getAsInt();
            if (arrival ? arrive != oid || a.get("status").getAsInt() < ALLOT_DEPARTED : depart != oid && arrive != oid) continue;
            if (status != 0 && a.get("status").getAsInt() != status) continue;
            if (c.integer("departStation", 0) != 0 && depart != c.integer("departStation", 0)) continue;
            if (c.integer("arriveStation", 0) != 0 && arrive != c.integer("arriveStation", 0)) continue;
            if (c.integer("driverId", 0) != 0 && a.get("driver1Id").getAsInt() != c.integer("driverId", 0)) continue;
            if (c.integer("createdBy", 0) != 0 && a.get("eid").getAsInt() != c.integer("createdBy", 0)) continue;
            if (!like(a, "allotNum", c.str("allotNum")) || !like(a, "planNum", c.str("planNum"))
                    || !like(a, "plateNum", c.str("plateNum")) || !like(a, "driver1Tel", c.str("driverTel")))
                continue;
            long created = a.get("created").getAsLong();
            if (created < begin || created > end) continue;
            out.add(basic(a));
        }
        return UserServices.page(out, c.integer("page", 1), c.integer("size", 0));
    }

    /** AllotModel (and AllotBasicInfo) as the app reads it. */
    static JsonObject basic(JsonObject a) {
        JsonObject b = a.deepCopy();
        b.remove("orderIds");
        b.addProperty("allotTimeStr", Store.time(a.get("created").getAsLong()));
        b.addProperty("driverNames", str(a, "driver1Name"));
        b.addProperty("driverTels", str(a, "driver1Tel"));
        return b;
    }

    // ---------------------------------------------------------------- waybills on plans

    /** Waybills named by orderIds; when loading, each must be in the caller's stock. */
    private static List<JsonObject> picked(Call c, boolean loading) throws StubError {
        JsonElement ids = c.params.get("orderIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw new StubError(400, "请选择运单");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ids.getAsJsonArray()) {
            JsonObject r = OrderServices.byId(c, e.getAsInt());
            if (loading && !inStock(c, r)) throw new StubError(400, "运单" + OrderServices.number(r) + "不在本网点库存中");
            out.add(r);
        }
        return out;
    }

    /** In the caller's stock: made or arrived here, not canceled, not signed off, on no plan. */
    static boolean inStock(Call c, JsonObject r) {
        JsonObject o = r.getAsJsonObject("order");
        int st = o.get("status").getAsInt();
        return (st == OrderServices.STATUS_MADE || st == ORDER_ARRIVED) && r.get("stockOid").getAsInt() == c.uid("oid");
    }

    static void load(Call c, JsonObject a, JsonObject r) {
        a.getAsJsonArray("orderIds").add(r.getAsJsonObject("order").get("id"));
        setStatus(r, ORDER_LOADED, "已配载");
        JsonObject route = new JsonObject();
        route.addProperty("id", a.get("id").getAsInt());
        r.getAsJsonArray("routes").add(route);
        c.store.log(r, c.user, "配载 " + str(a, "allotNum") + " 到 " + str(a, "arriveStationName"));
    }

    static void unload(Call c, JsonObject a, JsonObject r) {
        JsonArray ids = a.getAsJsonArray("orderIds");
        ids.remove(r.getAsJsonObject("order").get("id"));
        JsonArray routes = r.getAsJsonArray("routes");
        for (int i = routes.size() - 1; i >= 0; i--)
            if (routes.get(i).getAsJsonObject().get("id").getAsInt() == a.get("id").getAsInt()) routes.remove(i);
        boolean atSource = r.get("stockOid").getAsInt() == r.getAsJsonObject("order").get("sourceStationId").getAsInt();
        if (atSource) setStatus(r, OrderServices.STATUS_MADE, "已开单");
        else setStatus(r, ORDER_ARRIVED, "已到达");
        c.store.log(r, c.user, "移出配载单 " + str(a, "allotNum"));
    }

    /** Sets every waybill of a plan to a status; a stock station other than 0 moves them there. */
    private static void move(Call c, JsonObject a, int status, String name, String log, int stockOid) {
        for (JsonObject r : orders(c, a)) {
            setStatus(r, status, name);
            if (stockOid != 0) r.addProperty("stockOid", stockOid);
            else if (status == ORDER_DEPARTED) r.addProperty("stockOid", a.get("departStation").getAsInt());
            c.store.log(r, c.user, log);
        }
    }

    static List<JsonObject> orders(Call c, JsonObject a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("orderIds")) {
            JsonObject r = c.store.orderById(e.getAsInt());
            if (r != null) out.add(r);
        }
        return out;
    }

    private static boolean contains(JsonObject a, JsonObject r) {
        return a.getAsJsonArray("orderIds").contains(r.getAsJsonObject("order").get("id"));
    }

    static void count(Call c, JsonObject a) {
        int quantity = 0;
        List<JsonObject> list = orders(c, a);
        for (JsonObject r : list)
            for (JsonElement g : r.getAsJsonArray("cargos")) quantity += (int) num(g.getAsJsonObject(), "quantity");
        a.addProperty("orderCount", list.size());
        a.addProperty("totalQuantity", quantity);
    }

    private static void setStatus(JsonObject r, int status, String name) {
        JsonObject o = r.getAsJsonObject("order");
        o.addProperty("status", status);
        o.addProperty("statusName", name);
        o.addProperty("updated", System.currentTimeMillis());
    }

    /** OrderListDetail / InventoryOrderDetail: the flat waybill with station names and totals. */
    static JsonObject detail(Call c, JsonObject r) {
        JsonObject f = OrderServices.flat(r);
        f.addProperty("sourceStationName", str(f, "sourceStation"));
        f.addProperty("targetStationName", str(f, "targetStation"));
        f.addProperty("organizationName", c.store.orgName(r.get("stockOid").getAsInt()));
        f.addProperty("nextStation", f.get("targetStationId").getAsInt());
        f.addProperty("nextStationName", str(f, "targetStation"));
        f.addProperty("inInventoryDate", Store.time(f.get("updated").getAsLong()));
        int quantity = 0;
        for (JsonElement g : r.getAsJsonArray("cargos")) quantity += (int) num(g.getAsJsonObject(), "quantity");
        f.addProperty("quantity", quantity);
        JsonObject fee = r.getAsJsonObject("orderFee");
        f.addProperty("paidReceive", paidReceive(r));
        f.addProperty("actualFreight", num(fee, "totalFreight") - num(fee, "rebate") - num(fee, "refund"));
        return f;
    }

    /** The freight the consignee pays on arrival: a 到付 (paymentType 2) waybill's total freight; 开单 sends no amount for it. */
    static double paidReceive(JsonObject r) {
        JsonObject fee = r.getAsJsonObject("orderFee");
        return (int) num(fee, "paymentType") == 2 ? num(fee, "totalFreight") : 0;
    }

    private static JsonObject driver(Call c, int id) {
        if (id == 0) return null;
        for (JsonElement e : c.store.seed.getAsJsonArray("drivers"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }
}
