/*
 * Part of the TMS back-end stand-in (see TmsStubServer): loading plans (allot.*), trucks,
 * drivers and the stock a station may load (inventory.queryByDepart). A plan moves its waybills:
 * made (1) -> loaded (2) -> departed (3) -> arrived in the stock of the arrival station (4).
 * A plan (AllotModel.StatuVal): loading (2) -> on the way (3) -> arrived (4).
 */
package stub.tms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stub.tms.TmsStubServer.Call;
import stub.tms.TmsStubServer.Service;
import stub.tms.TmsStubServer.StubError;

import static stub.tms.OrderServices.like;
import static stub.tms.OrderServices.num;
import static stub.tms.OrderServices.str;

final class OperationServices {

    static final int ORDER_LOADED = 2, ORDER_DEPARTED = 3, ORDER_ARRIVED = 4;
    static final int ALLOT_MADE = 2, ALLOT_DEPARTED = 3, ALLOT_ARRIVED = 4;
    private static final String[] ALLOT_STATUS = {"", "空载", "配载中", "在途中", "已到达"};

    private OperationServices() {
    }

    static void register(TmsStubServer s) {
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
                JsonObject a = allot(c, c.integer("allotId", 0), ALLOT_MADE, true);
                int op = c.integer("opType", 0);
                List<JsonObject> list = picked(c, op == 1);
                if (op == 1) {
                    for (JsonObject r : list) load(c, a, r);
                } else if (op == 2) {
                    for (JsonObject r : list) {
                        if (!contains(a, r)) throw new StubError(400, "运单" + OrderServices.number(r) + "不在该配载单中");
                        unload(c, a, r);
                    }
                    if (a.getAsJsonArray("orderIds").size() == 0) throw new StubError(400, "配载单至少保留一票运单");
                } else {
                    throw new StubError(400, "操作类型错误");
                }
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
        a.addProperty("note", str(info, "note"));
        a.addProperty("created", now);
        a.addProperty("updated", now);
        a.addProperty("deleted", false);
        a.addProperty("disabled", false);
        a.addProperty("operatorName", c.user.get("name").getAsString());
        a.add("orderIds", new JsonArray());
        truck(c, a, info);
        for (String f : new String[]{"paidFee", "collectFee", "returnFee", "returnFreight"}) a.addProperty(f, (int) num(info, f));
        for (JsonObject r : list) load(c, a, r);
        count(c, a);
        c.store.allots.add(a);
        return a;
    }

    /** Truck and drivers from a plan's info: a known truck id, or a plate typed in. */
    private static void truck(Call c, JsonObject a, JsonObject info) throws StubError {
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

    private static void depart(Call c, JsonObject a) {
        a.addProperty("status", ALLOT_DEPARTED);
        a.addProperty("departTime", System.currentTimeMillis());
        move(c, a, ORDER_DEPARTED, "已发车", "发车 " + str(a, "allotNum") + " " + str(a, "plateNum"), 0);
    }

    /** A plan of the caller's station (departing or, for arrival, arriving) in the given status. */
    private static JsonObject allot(Call c, int id, int status, boolean departSide) throws StubError {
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
    private static JsonObject basic(JsonObject a) {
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

    private static void load(Call c, JsonObject a, JsonObject r) {
        a.getAsJsonArray("orderIds").add(r.getAsJsonObject("order").get("id"));
        setStatus(r, ORDER_LOADED, "已配载");
        JsonObject route = new JsonObject();
        route.addProperty("id", a.get("id").getAsInt());
        r.getAsJsonArray("routes").add(route);
        c.store.log(r, c.user, "配载 " + str(a, "allotNum") + " 到 " + str(a, "arriveStationName"));
    }

    private static void unload(Call c, JsonObject a, JsonObject r) {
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

    private static List<JsonObject> orders(Call c, JsonObject a) {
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

    private static void count(Call c, JsonObject a) {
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
        return f;
    }

    private static JsonObject driver(Call c, int id) {
        if (id == 0) return null;
        for (JsonElement e : c.store.seed.getAsJsonArray("drivers"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }
}
