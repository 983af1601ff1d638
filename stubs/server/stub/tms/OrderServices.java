/*
 * Part of the TMS back-end stand-in (see TmsStubServer): waybills and what hangs on them
 * (order.*, customer.*, intent_order.*, order_change.*, order_fee_change.*,
 * financeOperation.queryCollectSendType). A waybill is kept as {order, orderFee, cargos, logs,
 * barcodeLogs, routes} with the field names of OrderModel, OrderFeeDto and CargoModel.
 */
package stub.tms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import stub.tms.TmsStubServer.Call;
import stub.tms.TmsStubServer.Service;
import stub.tms.TmsStubServer.StubError;

final class OrderServices {

    static final int STATUS_MADE = 1;
    static final int STATUS_SIGNED = 9;
    static final int STATUS_CANCELED = -1;
    /** The waybill's source (BillFromType): made on the phone (手机开单), accepted from a net order (网络订单). */
    static final int CLIENT_PHONE = 4, CLIENT_NET_ORDER = 5;

    private static final String[] PAY_NAMES = {"", "现付", "到付", "回单付", "月结", "货款扣", "到付月结"};
    /** deliveryType as the app names it (constants.PickType). */
    private static final String[] DELIVERY_NAMES = {"", "自提", "送货"};
    /** Fee fields summed into totalFreight as the make screen sums them (ExpensesView.refreshFee), 制单费 first. */
    private static final String[] FEES = {"recordFee", "freight", "pickupFee", "deliveryFee", "insureFee", "receiptFee",
            "storageFee"};

    private OrderServices() {
    }

    static void register(TmsStubServer s) {
        s.handle("order.create", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject r = newRecord(c, c.obj("order"), c.obj("orderFee"), c.params.get("cargos"), null);
                c.store.orders.add(r);
                c.store.log(r, c.user, "开单");
                return r.getAsJsonObject("order").get("number").getAsString();
            }
        });
        s.handle("order.modify", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject order = c.obj("order");
                if (order == null || !order.has("id")) throw new StubError(400, "运单不能为空");
                JsonObject old = editable(c, c.store.orderById(order.get("id").getAsInt()));
                JsonObject was = old.getAsJsonObject("order");
                if (str(order, "cargoNumber") == null) {
                    order = order.deepCopy();
                    order.add("cargoNumber", was.get("cargoNumber"));
                }
                JsonObject r = newRecord(c, order, c.obj("orderFee"), c.params.get("cargos"), str(was, "number"));
                JsonObject o = r.getAsJsonObject("order");
                for (String keep : new String[]{"id", "eid", "ename", "oid", "created", "publishDate", "status", "statusName", "clientType"})
                    if (was.has(keep)) o.add(keep, was.get(keep));
                relink(r);
                for (String k : new String[]{"order", "orderFee", "cargos"}) old.add(k, r.get(k));
                String log = c.str("modifyLog");
                c.store.log(old, c.user, "修改运单" + (log == null || log.isEmpty() ? "" : ": " + log));
                return true;
            }
        });
        s.handle("order.editable", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                editable(c, c.store.orderById(c.integer("orderId", 0)));
                return "0";
            }
        });
        s.handle("order.cancel", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject r = editable(c, c.store.orderById(c.integer("orderId", 0)));
                JsonObject o = r.getAsJsonObject("order");
                o.addProperty("canceled", true);
                o.addProperty("status", STATUS_CANCELED);
                o.addProperty("statusName", "已作废");
                o.addProperty("updated", System.currentTimeMillis());
                c.store.log(r, c.user, "作废运单");
                return true;
            }
        });
        s.handle("order.queryByNumber", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                return detail(byNumber(c, c.str("orderNumber")));
            }
        });
        s.handle("order.queryForPrint", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                return detail(byNumber(c, c.str("orderNumber")));
            }
        });
        s.handle("order.exchangeNumber", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                // A scanned label code is the waybill number followed by the piece number.
                String code = c.required("orderNumber", "运单号");
                JsonObject found = c.store.orderByNumber(code);
                if (found == null) {
                    for (JsonObject r : c.store.orders) {
                        String n = r.getAsJsonObject("order").get("number").getAsString();
                        if (code.startsWith(n) && (found == null || n.length() > number(found).length())) found = r;
                    }
                }
                if (found == null) throw new StubError(404, "运单不存在: " + code);
                JsonObject o = new JsonObject();
                o.addProperty("number", number(found));
                return o;
            }
        });
        s.handle("order.query", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject r : filter(c)) out.add(flat(r));
                return UserServices.page(out, c.integer("page", 1), c.integer("size", 0));
            }
        });
        s.handle("order.query_summary", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject sum = new JsonObject();
                String[] fields = {"actualFreight", "freightPay", "paidReceive", "backPay", "paidFee", "totalFreight",
                        "rebate", "paidMonthly", "refund", "paymentCollect"};
                double[] totals = new double[fields.length];
                List<JsonObject> list = filter(c);
                int pieces = 0;
                for (JsonObject r : list) {
                    for (JsonElement cargo : r.getAsJsonArray("cargos")) pieces += (int) num(cargo.getAsJsonObject(), "quantity");
                    JsonObject f = r.getAsJsonObject("orderFee");
                    for (int i = 0; i < fields.length; i++) totals[i] += num(f, fields[i]);
                }
                sum.addProperty("quantity", pieces);
                sum.addProperty("recordNumber", list.size());
                for (int i = 0; i < fields.length; i++) sum.addProperty(fields[i], totals[i]);
                return sum;
            }
        });
        s.handle("order.query.keyword", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                String k = c.required("keyword", "关键字");
                List<JsonObject> out = new ArrayList<>();
                for (int i = c.store.orders.size() - 1; i >= 0; i--) {
                    JsonObject r = c.store.orders.get(i);
                    JsonObject o = r.getAsJsonObject("order");
                    if (k.startsWith(str(o, "number")) || contains(o, k, "number", "cargoNumber", "consignerName",
                            "consignerPhone", "consigneeName", "consigneePhone"))
                        out.add(flat(r));
                }
                return UserServices.page(out, c.integer("page", 1), c.integer("size", 0));
            }
        });
        s.handle("order.log.query", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                return byId(c, c.integer("orderId", 0)).getAsJsonArray("logs");
            }
        });
        s.handle("order.log.query_barcode_log", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                return byId(c, c.integer("orderId", 0)).getAsJsonArray("barcodeLogs");
            }
        });
        s.handle("route.order", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                return byId(c, c.integer("orderId", 0)).getAsJsonArray("routes");
            }
        });
        s.handle("order.query.commission", new Service() {
            @Override
            public Object call(Call c) {
                return round(c.dbl("price", 0) * c.store.seed.get("commissionRate").getAsDouble());
            }
        });
        s.handle("order.calculatePoundage", new Service() {
            @Override
            public Object call(Call c) {
                double fee = round(c.dbl("paymentCollect", 0) * c.store.seed.get("commissionRate").getAsDouble());
                JsonObject o = new JsonObject();
                o.addProperty("collectFee", fee);
                o.addProperty("poundage", fee);
                return o;
            }
        });
        s.handle("order.searchCargoByConsigner", new Service() {
            @Override
            public Object call(Call c) {
                int consigner = c.integer("consignerId", 0);
                String name = c.str("cargoName");
                JsonArray out = new JsonArray();
                List<String> seen = new ArrayList<>();
                for (int i = c.store.orders.size() - 1; i >= 0 && out.size() < Math.max(c.integer("size", 5), 1); i--) {
                    JsonObject r = c.store.orders.get(i);
                    if (consigner != 0 && r.getAsJsonObject("order").get("consignerId").getAsInt() != consigner) continue;
                    for (JsonElement e : r.getAsJsonArray("cargos")) {
                        JsonObject g = e.getAsJsonObject();
                        String n = str(g, "name");
                        if (n == null || seen.contains(n) || (name != null && !n.contains(name))) continue;
                        seen.add(n);
                        JsonObject a = new JsonObject();
                        a.addProperty("id", String.valueOf(g.get("id").getAsInt()));
                        a.addProperty("cid", c.uid("cid"));
                        a.addProperty("oid", g.get("oid").getAsInt());
                        a.addProperty("consignerId", consigner);
                        a.addProperty("name", n);
                        a.addProperty("overpack", str(g, "overpack"));
                        a.addProperty("unitValue", str(g, "unitValue"));
                        a.addProperty("quantity", (int) num(g, "quantity"));
                        a.addProperty("weight", (int) num(g, "weight"));
                        a.addProperty("volume", (int) num(g, "volume"));
                        a.addProperty("unitPrice", (int) num(g, "unitPrice"));
                        a.addProperty("cnt", 1);
                        a.addProperty("createdTime", r.getAsJsonObject("order").get("created").getAsLong());
                        out.add(a);
                    }
                }
                return out;
            }
        });

        // customers: consigner and consignee searches read one customer list
        Service byPhone = new Service() {
            @Override
            public Object call(Call c) {
                return customers(c, "phone", c.str("phone"));
            }
        };
        Service byName = new Service() {
            @Override
            public Object call(Call c) {
                return customers(c, "name", c.str("name"));
            }
        };
        s.handle("customer.searchUnDisabledConsignerPhone", byPhone);
        s.handle("customer.searchUnDisabledConsigneePhone", byPhone);
        s.handle("customer.searchConsigneePhone", byPhone);
        s.handle("customer.searchUnDisabledConsignerName", byName);
        s.handle("customer.searchUnDisabledConsigneeName", byName);
        s.handle("customer.searchConsigneeName", byName);
        s.handle("customer.getById", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                for (JsonObject k : c.store.customers) if (k.get("id").getAsInt() == c.integer("id", 0)) return k;
                throw new StubError(404, "客户不存在: " + c.integer("id", 0));
            }
        });
        s.handle("customer.createByOpen", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                String name = c.required("name", "客户名称");
                String phone = c.required("phone", "客户电话");
                for (JsonObject k : c.store.customers)
                    if (name.equals(str(k, "name")) && phone.equals(str(k, "phone")) && !k.has("temporary"))
                        throw new StubError(400, "客户已存在");
                JsonObject k = customer(c, name, phone, c.str("address"));
                k.remove("temporary");
                int belong = c.integer("belongOid", 0);
                k.addProperty("belongOid", belong == 0 ? c.uid("oid") : belong);
                return true;
            }
        });
        s.handle("financeOperation.queryCollectSendType", new Service() {
            @Override
            public Object call(Call c) {
                // 1: the consigner has a bank account on file, so collected money is sent by bank;
                // 0: paid out in cash.
                int id = c.integer("customerId", 0);
                for (JsonObject k : c.store.customers) {
                    boolean same = id != 0 ? k.get("id").getAsInt() == id
                            : c.has("phone") && c.str("phone").equals(str(k, "phone"));
                    if (same) return k.has("accountNo") ? 1 : 0;
                }
                return 0;
            }
        });

        // net orders (intent orders) placed by customers, accepted into waybills
        s.handle("intent_order.statusStatistic", new Service() {
            @Override
            public Object call(Call c) {
                int unaccepted = 0, accepted = 0;
                for (JsonObject o : c.store.intentOrders) {
                    if (o.get("status").getAsInt() == 1) unaccepted++;
                    if (o.get("status").getAsInt() == 2) accepted++;
                }
                JsonObject o = new JsonObject();
                o.addProperty("totalRecords", c.store.intentOrders.size());
                o.addProperty("unacceptRecords", unaccepted);
                o.addProperty("acceptedRecords", accepted);
                return o;
            }
        });
        s.handle("intent_order.query", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                int status = c.integer("status", 0);
                int pickup = c.integer("pickupType", 0);
                long begin = time(c.str("createdBegin"), false), end = time(c.str("createdEnd"), true);
                List<JsonObject> out = new ArrayList<>();
                for (int i = c.store.intentOrders.size() - 1; i >= 0; i--) {
                    JsonObject o = c.store.intentOrders.get(i);
                    if (status != 0 && o.get("status").getAsInt() != status) continue;
                    if (pickup != 0 && o.get("pickupType").getAsInt() != pickup) continue;
                    if (!like(o, "intentNumber", c.str("intentNumber")) || !like(o, "consignerPhone", c.str("consignerPhone"))
                            || !like(o, "consignerName", c.str("consignerName")) || !like(o, "orderNumber", c.str("orderNumber")))
                        continue;
                    long created = o.get("created").getAsLong();
                    if (created < begin || created > end) continue;
                    out.add(o);
                }
                return UserServices.page(out, c.integer("page", 1), c.integer("size", 0));
            }
        });
        s.handle("intent_order.queryDetailForNTMS", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                return intent(c, c.integer("intentId", 0), null);
            }
        });
        s.handle("intent_order.queryIntentLogForNTMS", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject o = intent(c, 0, c.str("intentNumber"));
                // newest first: the detail shows the first entry as the latest
                JsonArray out = new JsonArray();
                for (int i = o.has("logs") ? o.getAsJsonArray("logs").size() - 1 : -1; i >= 0; i--) out.add(o.getAsJsonArray("logs").get(i));
                return out;
            }
        });
        s.handle("intent_order.orderAcceptAble", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                acceptable(intent(c, 0, c.str("intentNumber")));
                return true;
            }
        });
        s.handle("intent_order.queryForAccept", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                return forAccept(c, acceptable(intent(c, c.integer("id", 0), null)));
            }
        });
        s.handle("intent_order.queryForAcceptByNumber", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                return forAccept(c, acceptable(intent(c, 0, c.str("intentNumber"))));
            }
        });
        s.handle("intent_order.accept", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject in = acceptable(intent(c, c.integer("intentId", 0), null));
                JsonObject r = newRecord(c, c.obj("order"), c.obj("orderFee"), c.params.get("cargos"), null);
                r.getAsJsonObject("order").addProperty("clientType", CLIENT_NET_ORDER);
                c.store.orders.add(r);
                String number = number(r);
                c.store.log(r, c.user, "由网络订单" + str(in, "intentNumber") + "受理开单");
                in.addProperty("status", 2);
                in.addProperty("statusName", "已受理");
                in.addProperty("orderId", r.getAsJsonObject("order").get("id").getAsInt());
                in.addProperty("orderNumber", number);
                in.addProperty("acceptTime", System.currentTimeMillis());
                in.addProperty("operator", c.user.get("name").getAsString());
                intentLog(c, in, "受理开单，运单号" + number);
                return number;
            }
        });
        s.handle("intent_order.reject", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject in = acceptable(intent(c, c.integer("id", 0), null));
                String reason = c.required("rejectReason", "拒绝原因");
                in.addProperty("status", 4);
                in.addProperty("statusName", "已拒绝");
                in.addProperty("rejectReason", reason);
                intentLog(c, in, "拒绝受理: " + reason);
                return true;
            }
        });

        // order alterations (type 1) and money alterations (type 2): kept as pending (未审核) applications
        s.handle("order_change.editable", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                changeable(c, 1);
                return 0;
            }
        });
        s.handle("order_fee_change.editable", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                changeable(c, 2);
                return 0;
            }
        });
        s.handle("order_change.order", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                return apply(c, 1);
            }
        });
        s.handle("order_fee_change.feeV2", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                return apply(c, 2);
            }
        });
        Service changes = new Service() {
            @Override
            public Object call(Call c) throws StubError {
                int type = c.service.startsWith("order_fee_change") ? 2 : 1;
                int status = c.integer("status", 0); // 0: all (全部)
                long begin = time(c.str("createdBegain"), false), end = time(c.str("createdEnd"), true);
                List<JsonObject> out = new ArrayList<>();
                for (int i = c.store.changes.size() - 1; i >= 0; i--) {
                    JsonObject ch = c.store.changes.get(i);
                    if (ch.get("type").getAsInt() != type) continue;
                    if (status != 0 && ch.get("status").getAsInt() != status) continue;
                    if (c.integer("proposerOid", 0) != 0 && ch.get("proposerOid").getAsInt() != c.integer("proposerOid", 0)) continue;
                    if (!like(ch, "orderNumber", c.str("orderNumber"))) continue;
                    long t = ch.get("createdTime").getAsLong();
                    if (t < begin || t > end) continue;
                    JsonObject item = ch.deepCopy();
                    item.remove("changeValues");
                    out.add(item);
                }
                return UserServices.page(out, c.integer("page", 1), c.integer("size", 0));
            }
        };
        s.handle("order_change.query", changes);
        s.handle("order_fee_change.query", changes);
    }

    // ---------------------------------------------------------------- waybills

    /** Builds a waybill from what the app sends, checking what the server plainly would. */
    private static JsonObject newRecord(Call c, JsonObject order, JsonObject fee, JsonElement cargos, String number)
            throws StubError {
        if (order == null) throw new StubError(400, "运单信息不能为空");
        if (cargos == null || !cargos.isJsonArray() || cargos.getAsJsonArray().size() == 0)
            throw new StubError(400, "货物信息不能为空");
        order = order.deepCopy();
        fee = fee == null ? new JsonObject() : fee.deepCopy();
        int oid = c.uid("oid");
        int source = (int) num(order, "sourceStationId");
        if (source == 0) order.addProperty("sourceStationId", source = oid);
        int target = (int) num(order, "targetStationId");
        if (c.store.org(source) == null) throw new StubError(400, "发货网点不存在");
        if (c.store.org(target) == null) throw new StubError(400, "请选择到达网点");
        for (String f : new String[]{"consignerName", "consignerPhone", "consigneeName", "consigneePhone"})
            if (str(order, f) == null || str(order, f).trim().isEmpty())
                throw new StubError(400, (f.startsWith("consigner") ? "发货人" : "收货人") + (f.endsWith("Name") ? "姓名" : "电话") + "不能为空");
        long now = System.currentTimeMillis();
        int id = c.store.newId();
        order.addProperty("id", id);
        order.addProperty("number", number != null ? number : c.store.newOrderNumber());
        order.addProperty("cid", c.uid("cid"));
        order.addProperty("oid", oid);
        order.addProperty("eid", c.uid("eid"));
        order.addProperty("ename", c.user.get("name").getAsString());
        order.addProperty("sourceStation", c.store.orgName(source));
        order.addProperty("targetStation", c.store.orgName(target));
        JsonObject t = c.store.org(target);
        order.addProperty("targetStationAddr", str(t, "addr"));
        order.addProperty("targetStationManagerName", str(t, "contact1"));
        JsonObject so = c.store.org(source);
        order.addProperty("sourceStationAddr", str(so, "addr"));
        order.addProperty("sourceStationPhone", str(so, "phone1"));
        order.addProperty("sourceStationManagerName", str(so, "contact1"));
        if (num(order, "routeStationId") != 0) order.addProperty("routeStation", c.store.orgName((int) num(order, "routeStationId")));
        order.addProperty("status", STATUS_MADE);
        order.addProperty("statusName", "已开单");
        order.addProperty("clientType", CLIENT_PHONE);
        order.addProperty("canceled", false);
        order.addProperty("deleted", false);
        order.addProperty("disabled", false);
        order.addProperty("created", now);
        order.addProperty("updated", now);
        order.addProperty("publishDate", Store.time(now));
        if (str(order, "cargoNumber") == null) order.addProperty("cargoNumber", order.get("number").getAsString());
        order.addProperty("consignerId", customer(c, str(order, "consignerName"), str(order, "consignerPhone"), str(order, "consignerAddress")).get("id").getAsInt());
        order.addProperty("consigneeId", customer(c, str(order, "consigneeName"), str(order, "consigneePhone"), str(order, "consigneeAddress")).get("id").getAsInt());

        fee.addProperty("id", c.store.newId());
        fee.addProperty("cid", c.uid("cid"));
        fee.addProperty("oid", oid);
        int pay = (int) num(fee, "paymentType");
        if (pay < 1 || pay >= PAY_NAMES.length) throw new StubError(400, "请选择付款方式");
        fee.addProperty("paymentTypeName", PAY_NAMES[pay]);
        if (num(fee, "totalFreight") == 0) {
            double total = 0;
            for (String f : FEES) total += num(fee, f);
            // nothing beyond the 制单费 reads as 0, as on the make screen
            fee.addProperty("totalFreight", total == num(fee, "recordFee") ? 0 : round(total));
        }
        // as the plan rows give it (OperationServices.detail)
        fee.addProperty("actualFreight", num(fee, "totalFreight") - num(fee, "rebate") - num(fee, "refund"));
        JsonArray goods = new JsonArray();
        for (JsonElement e : cargos.getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            if (str(g, "name") == null || str(g, "name").trim().isEmpty()) throw new StubError(400, "货物名称不能为空");
            if (num(g, "quantity") <= 0) throw new StubError(400, "货物件数必须大于0");
            g.addProperty("id", c.store.newId());
            g.addProperty("cid", c.uid("cid"));
            g.addProperty("oid", oid);
            goods.add(g);
        }
        JsonObject r = new JsonObject();
        r.add("order", order);
        r.add("orderFee", fee);
        r.add("cargos", goods);
        r.add("logs", new JsonArray());
        r.add("barcodeLogs", new JsonArray());
        r.add("routes", new JsonArray());
        r.addProperty("stockOid", source);
        relink(r);
        return r;
    }

    /** Points the fee and the cargos at their order. */
    private static void relink(JsonObject r) {
        JsonObject o = r.getAsJsonObject("order");
        int id = o.get("id").getAsInt();
        r.getAsJsonObject("orderFee").addProperty("orderId", id);
        for (JsonElement e : r.getAsJsonArray("cargos")) {
            JsonObject g = e.getAsJsonObject();
            g.addProperty("orderId", id);
            g.addProperty("consignerId", o.get("consignerId").getAsInt());
            g.addProperty("consigneeId", o.get("consigneeId").getAsInt());
        }
        o.addProperty("receiptNumber", (int) num(o, "receiptNumber"));
    }

    /** A waybill that may still be changed: known, not canceled, not signed off, not departed. */
    static JsonObject editable(Call c, JsonObject r) throws StubError {
        if (r == null) throw new StubError(404, "运单不存在");
        JsonObject o = r.getAsJsonObject("order");
        if (o.get("canceled").getAsBoolean()) throw new StubError(400, "运单已作废");
        if (o.get("status").getAsInt() != STATUS_MADE) throw new StubError(400, "运单" + str(o, "statusName") + "，不能修改或作废");
        return r;
    }

    static JsonObject byNumber(Call c, String number) throws StubError {
        if (number == null || number.trim().isEmpty()) throw new StubError(400, "运单号不能为空");
        JsonObject r = c.store.orderByNumber(number.trim());
        if (r == null) throw new StubError(404, "运单不存在: " + number);
        return r;
    }

    static JsonObject byId(Call c, int id) throws StubError {
        JsonObject r = c.store.orderById(id);
        if (r == null) throw new StubError(404, "运单不存在: " + id);
        return r;
    }

    static String number(JsonObject r) {
        return r.getAsJsonObject("order").get("number").getAsString();
    }

    /** OrderDetail: {order, orderFee, cargos, gatherPayType, idNumber, poundage}. */
    static JsonObject detail(JsonObject r) {
        r.getAsJsonObject("order").addProperty("transitStatus", billStatus(r.getAsJsonObject("order")));
        JsonObject d = new JsonObject();
        d.add("order", r.get("order"));
        d.add("orderFee", r.get("orderFee"));
        d.add("cargos", r.get("cargos"));
        d.addProperty("gatherPayType", str(r.getAsJsonObject("orderFee"), "paymentTypeName"));
        d.addProperty("idNumber", str(r.getAsJsonObject("order"), "consignerIdNumber"));
        d.addProperty("poundage", num(r.getAsJsonObject("orderFee"), "paymentCollect") > 0
                ? num(r.getAsJsonObject("orderFee"), "collectFee") : 0);
        return d;
    }

    /** OrderSearchResult: the order, its fee and its first cargo in one flat object. */
    static JsonObject flat(JsonObject r) {
        JsonObject f = new JsonObject();
        for (String k : r.getAsJsonObject("orderFee").keySet()) f.add(k, r.getAsJsonObject("orderFee").get(k));
        JsonArray cargos = r.getAsJsonArray("cargos");
        if (cargos.size() > 0) {
            JsonObject g = cargos.get(0).getAsJsonObject();
            f.addProperty("cargoName", str(g, "name"));
            for (String k : new String[]{"quantity", "overpack", "unitValue", "weight", "volume", "unitPrice"})
                if (g.has(k) && !g.get(k).isJsonNull()) f.addProperty(k, g.get(k).getAsString());
        }
        JsonObject o = r.getAsJsonObject("order");
        for (String k : o.keySet()) f.add(k, o.get(k));
        return f;
    }


    /**
     * The 运单管理 status (constants.BillType) of the waybill's state: made 10 未配载, loaded 20 已配载, departed
     * 30 在途中, arrived 40 已到站, out for delivery 60 已送货, signed off 70 已完成, cancelled 99 已取消.
     */
    private static int billStatus(JsonObject o) {
        if (o.get("canceled").getAsBoolean()) return 99;
        switch (o.get("status").getAsInt()) {
            case OperationServices.ORDER_LOADED: return 20;
            case OperationServices.ORDER_DEPARTED: return 30;
            case OperationServices.ORDER_ARRIVED: return 40;
            case OperationServices.ORDER_DELIVERING: return 60;
            case STATUS_SIGNED: return 70;
            default: return 10;
        }
    }

    private static List<JsonObject> filter(Call c) throws StubError {
        long begin = time(c.str("createdBegain"), false), end = time(c.str("createdEnd"), true);
        int transit = c.integer("transitStatus", 0);
        int consigner = c.integer("consignerId", 0);
        int client = c.integer("clientType", 0);
        int recorder = c.integer("recorderId", 0);
        int oid = c.uid("oid");
        List<JsonObject> out = new ArrayList<>();
        for (int i = c.store.orders.size() - 1; i >= 0; i--) {
            JsonObject r = c.store.orders.get(i);
            JsonObject o = r.getAsJsonObject("order");
            long created = o.get("created").getAsLong();
            if (created < begin || created > end) continue;
            if (transit == 1 && o.get("sourceStationId").getAsInt() != oid) continue;
            if (transit == 2 && (int) num(o, "routeStationId") != oid) continue;
            if (transit == 3 && o.get("targetStationId").getAsInt() != oid) continue;
            if (transit >= 10 && billStatus(o) != transit) continue;
            if (consigner > 0 && o.get("consignerId").getAsInt() != consigner) continue;
            if (client > 0 && (int) num(o, "clientType") != client) continue;
            if (recorder != 0 && o.get("eid").getAsInt() != recorder) continue;
            if (c.integer("status", 0) != 0 && o.get("status").getAsInt() != c.integer("status", 0)) continue;
            if (!like(o, "consignerPhone", c.str("consignerPhone")) || !like(o, "number", c.str("orderNumber"))
                    || !like(o, "ename", c.str("employeeName")))
                continue;
            out.add(r);
        }
        return out;
    }

    // ---------------------------------------------------------------- customers

    private static JsonArray customers(Call c, String field, String value) {
        boolean noTemp = c.integer("noIncludeTemporary", 0) == 1;
        JsonArray out = new JsonArray();
        int size = c.integer("size", 50);
        for (JsonObject k : c.store.customers) {
            if (noTemp && k.has("temporary")) continue;
            if (value != null && !value.isEmpty() && (str(k, field) == null || !str(k, field).contains(value))) continue;
            if (size > 0 && out.size() >= size) break;
            out.add(k);
        }
        return out;
    }

    /** The customer with this name and phone; a new one (temporary until saved) if none. */
    private static JsonObject customer(Call c, String name, String phone, String address) {
        for (JsonObject k : c.store.customers)
            if (name.equals(str(k, "name")) && phone.equals(str(k, "phone"))) {
                if (address != null && !address.isEmpty()) k.addProperty("address", address);
                return k;
            }
        JsonObject k = new JsonObject();
        k.addProperty("id", c.store.newId());
        k.addProperty("cid", c.uid("cid"));
        k.addProperty("oid", c.uid("oid"));
        k.addProperty("type", 0);
        k.addProperty("name", name);
        k.addProperty("phone", phone);
        if (address != null) k.addProperty("address", address);
        k.addProperty("temporary", true);
        c.store.customers.add(k);
        return k;
    }

    // ---------------------------------------------------------------- net orders

    private static JsonObject intent(Call c, int id, String number) throws StubError {
        for (JsonObject o : c.store.intentOrders) {
            if (id != 0 && o.get("id").getAsInt() == id) return o;
            if (number != null && number.equals(str(o, "intentNumber"))) return o;
        }
        throw new StubError(404, "网络订单不存在: " + (number != null ? number : String.valueOf(id)));
    }

    private static JsonObject acceptable(JsonObject o) throws StubError {
        if (o.get("status").getAsInt() != 1) throw new StubError(400, "网络订单" + str(o, "statusName") + "，不能受理");
        return o;
    }

    /** NetorderDetailModel: the net order laid out as the waybill it would become. */
    private static JsonObject forAccept(Call c, JsonObject in) {
        JsonObject order = new JsonObject();
        for (String k : new String[]{"sourceStationId", "sourceStation", "targetStationId", "targetStation", "consignerName",
                "consignerPhone", "consignerAddress", "consigneeName", "consigneePhone", "consigneeAddress", "comments"})
            if (in.has(k)) order.add(k, in.get(k));
        order.addProperty("receiptNumber", (int) num(in, "receiptNumber"));
        JsonObject fee = new JsonObject();
        for (String k : new String[]{"paymentType", "deliveryType", "totalFreight", "freight", "paymentCollect", "insurePrice",
                "insureFee", "pickupFee", "deliveryFee"})
            if (in.has(k)) fee.add(k, in.get(k));
        JsonObject cargo = new JsonObject();
        cargo.addProperty("name", str(in, "cargoName"));
        cargo.addProperty("quantity", (int) num(in, "quantity"));
        cargo.addProperty("weight", num(in, "weight"));
        cargo.addProperty("volume", num(in, "volume"));
        cargo.addProperty("overpack", str(in, "overpack"));
        JsonArray cargos = new JsonArray();
        cargos.add(cargo);
        JsonObject d = new JsonObject();
        d.add("order", order);
        d.add("orderFee", fee);
        d.add("cargos", cargos);
        d.addProperty("intentId", in.get("id").getAsInt());
        for (String k : new String[]{"targetCityId", "targetCountyId"})
            if (in.has(k)) d.add(k, in.get(k));
        return d;
    }

    /** A net order as the customer places it: waiting to be accepted (待受理), its log starting with 下单. */
    static void placed(Store store, JsonObject in, long now) {
        in.addProperty("status", 1);
        in.addProperty("statusName", "待受理");
        in.addProperty("created", now);
        in.addProperty("createTime", Store.time(now));
        in.addProperty("paymentTypeName", PAY_NAMES[(int) num(in, "paymentType")]);
        in.addProperty("deliveryTypeName", DELIVERY_NAMES[(int) num(in, "deliveryType")]);
        // the consignee's area: the city and county the traffic relation to the target station serves
        for (JsonObject r : store.relations)
            if (num(r, "sourceStationId") == num(in, "sourceStationId") && num(r, "targetStationId") == num(in, "targetStationId")) {
                in.addProperty("targetCityId", r.get("cityId").getAsInt());
                in.addProperty("targetCountyId", r.get("countyId").getAsInt());
            }
        JsonObject l = new JsonObject();
        l.addProperty("id", store.newId());
        l.addProperty("cid", in.get("cid").getAsInt());
        l.addProperty("content", "下单");
        l.addProperty("created", now);
        l.addProperty("type", 1);
        JsonArray logs = new JsonArray();
        logs.add(l);
        in.add("logs", logs);
    }

    private static void intentLog(Call c, JsonObject in, String content) {
        if (!in.has("logs")) in.add("logs", new JsonArray());
        JsonObject l = new JsonObject();
        l.addProperty("id", c.store.newId());
        l.addProperty("eid", c.uid("eid"));
        l.addProperty("cid", c.uid("cid"));
        l.addProperty("oid", c.uid("oid"));
        l.addProperty("content", content);
        l.addProperty("created", System.currentTimeMillis());
        l.addProperty("type", 1);
        in.getAsJsonArray("logs").add(l);
    }

    // ---------------------------------------------------------------- alterations

    private static JsonObject changeable(Call c, int type) throws StubError {
        JsonObject r = byNumber(c, c.str("orderNumber"));
        if (r.getAsJsonObject("order").get("canceled").getAsBoolean()) throw new StubError(400, "运单已作废");
        for (JsonObject ch : c.store.changes)
            if (ch.get("type").getAsInt() == type && ch.get("status").getAsInt() == 1 && ch.get("orderId").getAsInt() == r.getAsJsonObject("order").get("id").getAsInt())
                throw new StubError(400, "该运单已有待审核的" + (type == 1 ? "改单" : "改价") + "申请");
        return r;
    }

    private static Object apply(Call c, int type) throws StubError {
        JsonObject req = c.obj("changeReq");
        JsonObject values = c.obj("changeValues");
        if (req == null || values == null) throw new StubError(400, "变更内容不能为空");
        JsonObject r = byId(c, req.has("orderId") ? req.get("orderId").getAsInt() : 0);
        if (str(req, "reason") == null || str(req, "reason").trim().isEmpty()) throw new StubError(400, "请填写变更原因");
        JsonObject o = r.getAsJsonObject("order");
        for (JsonObject ch : c.store.changes)
            if (ch.get("type").getAsInt() == type && ch.get("status").getAsInt() == 1 && ch.get("orderId").getAsInt() == o.get("id").getAsInt())
                throw new StubError(400, "该运单已有待审核的" + (type == 1 ? "改单" : "改价") + "申请");
        long now = System.currentTimeMillis();
        JsonObject ch = new JsonObject();
        ch.addProperty("id", c.store.newId());
        ch.addProperty("orderId", o.get("id").getAsInt());
        ch.addProperty("orderNumber", str(o, "number"));
        ch.addProperty("cargoNumber", str(o, "cargoNumber"));
        ch.addProperty("type", type);
        ch.addProperty("reason", str(req, "reason"));
        ch.addProperty("content", str(req, "content"));
        ch.addProperty("status", 1); // 1 未审核, 2 已通过, 3 已拒绝
        ch.addProperty("proposerName", c.user.get("name").getAsString());
        ch.addProperty("proposerOid", c.uid("oid"));
        ch.addProperty("created", String.valueOf(now));
        ch.addProperty("createdTime", now);
        ch.addProperty("sourceStation", str(o, "sourceStation"));
        ch.addProperty("targetStation", str(o, "targetStation"));
        ch.addProperty("ename", str(o, "ename"));
        ch.add("changeValues", values);
        c.store.changes.add(ch);
        c.store.log(r, c.user, (type == 1 ? "申请改单: " : "申请改价: ") + str(req, "content"));
        return true;
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** True when no value is asked for, or the field contains it. */
    static boolean like(JsonObject o, String field, String value) {
        if (value == null || value.trim().isEmpty()) return true;
        String v = str(o, field);
        return v != null && v.contains(value.trim());
    }

    private static boolean contains(JsonObject o, String k, String... fields) {
        for (String f : fields) {
            String v = str(o, f);
            if (v != null && v.contains(k)) return true;
        }
        return false;
    }

    /** A date given as yyyy-MM-dd[ HH:mm[:ss]] or millis; none means no limit. */
    static long time(String s, boolean end) throws StubError {
        return time(s, end, java.util.TimeZone.getDefault());
    }

    /** As time(s, end), the text read in the given zone. */
    static long time(String s, boolean end, java.util.TimeZone zone) throws StubError {
        if (s == null || s.trim().isEmpty()) return end ? Long.MAX_VALUE : Long.MIN_VALUE;
        s = s.trim();
        if (s.matches("\\d{11,}")) return Long.parseLong(s);
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setLenient(false);
                f.setTimeZone(zone);
                long t = f.parse(s).getTime();
                return end && p.length() == 10 ? t + 24L * 3600 * 1000 - 1 : t;
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        throw new StubError(400, "日期格式错误: " + s);
    }
}
