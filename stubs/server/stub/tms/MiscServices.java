/*
 * Part of the TMS back-end stand-in (see TmsStubServer): exception reports (abnormal.*), unclaimed
 * cargo (unrelated.*) and the finance pay-in (financeOperation.*, financeAccount.queryOne). What
 * the app sends is kept per store: a report can be listed, viewed, modified and cancelled; an
 * unclaimed-cargo report claimed, the claim revoked, the report withdrawn; a pay-in applied for
 * the freight/collection/insurance of the station's waybills since the last one, then cancelled;
 * car labels (transitPlan.*): made in a batch for a route, listed, looked up by number, deleted.
 */
package stub.tms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stub.tms.TmsStubServer.Call;
import stub.tms.TmsStubServer.Service;
import stub.tms.TmsStubServer.StubError;

import static stub.tms.OrderServices.num;
import static stub.tms.OrderServices.str;

/**
 * Stateless holder for the handlers of exception reports, unclaimed cargo, car labels and finance
 * pay-ins. register installs them on the server, and label and pendingAbnormal let other service
 * areas read the same per-store state. Every handler reaches that state through state(c), so two
 * calls against one Store see the same lists.
 */
final class MiscServices {

    /** What this area keeps for one store. */
    private static final class State {
        /**
         * Each list keeps records in the order they were made, so the query handlers walk it from
         * the end to list the newest first.
         */
        final List<JsonObject> abnormals = new ArrayList<>();
        final List<JsonObject> unrelated = new ArrayList<>();
        final List<JsonObject> payIns = new ArrayList<>();
        final List<JsonObject> labels = new ArrayList<>();
    }

    /**
     * Keyed weakly, so a Store's State is dropped with its entry once nothing else holds that
     * Store.
     */
    private static final Map<Store, State> STATES = new WeakHashMap<>();

    /**
     * Indexed by abnormalStatus. Only index 1, the pending state, is read; cancel writes status 99
     * and its name directly.
     */
    private static final String[] ABNORMAL_STATUS = {"", "待受理", "已拒绝", "未界定"};
    /**
     * Indexed by feeType for types 1 to 3. applyFee falls back to a separate name for 16 and to
     * the freight name for any other type past the table.
     */
    private static final String[] FEE_TYPES = {"", "运费缴款", "营业支出报销", "代收货款缴款"};

    private MiscServices() {
    }

    /**
     * Synchronized on the class so two first calls for one store cannot each create a State and
     * lose one of them.
     */
    private static synchronized State state(Call c) {
        State s = STATES.get(c.store);
        if (s == null) STATES.put(c.store, s = new State());
        return s;
    }

    /**
     * Linear search by the integer "id". It returns the stored object itself, so callers change
     * the kept record in place; when nothing matches it throws a 404 naming the kind of record and
     * the id.
     */
    private static JsonObject find(List<JsonObject> list, int id, String what) throws StubError {
        for (JsonObject o : list) if (o.get("id").getAsInt() == id) return o;
        throw new StubError(404, what + "不存在: " + id);
    }

    private static String userName(Call c) {
        return c.user.get("name").getAsString();
    }

    /**
     * Each handler is registered under the method name the app calls and reads its parameters
     * through the Call helpers.
     */
    static void register(TmsStubServer s) {
        // ------------------------------------------------------------ exceptions
        s.handle("abnormal.isUploadAble", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject r = OrderServices.byNumber(c, c.str("orderNumber"));
                // A waybill may carry only one report with status 1 at a time; cancelled (99)
                // reports do not block a new one.
                for (JsonObject a : state(c).abnormals)
                    if (a.get("orderId").getAsInt() == r.getAsJsonObject("order").get("id").getAsInt()
                            && a.get("abnormalStatus").getAsInt() == 1)
                        throw new StubError(400, "该运单已有待受理的异常");
                // When no pending report exists, the app gets the waybill detail to fill the
                // report screen.
                return OrderServices.detail(r);
            }
        });
        s.handle("abnormal.apply", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                // A missing type defaults to 0 and is rejected before the waybill is looked up.
                if (c.integer("abnormalType", 0) == 0) throw new StubError(400, "请选择异常类型");
                JsonObject r = OrderServices.byId(c, c.integer("orderId", 0));
                JsonObject o = r.getAsJsonObject("order");
                // One timestamp feeds both created and applyTimeName, so the list filter and the
                // shown time agree.
                long now = System.currentTimeMillis();
                JsonObject a = new JsonObject();
                // The report number is built from the new id, e.g. id 57 gives "YC57".
                int id = c.store.newId();
                a.addProperty("id", id);
                a.addProperty("abnormalNum", "YC" + id);
                a.addProperty("cid", c.uid("cid"));
                a.addProperty("orderId", o.get("id").getAsInt());
                a.addProperty("number", str(o, "number"));
                a.addProperty("sourceStation", str(o, "sourceStation"));
                a.addProperty("routeStation", str(o, "routeStation"));
                a.addProperty("targetStation", str(o, "targetStation"));
                a.addProperty("publishDate", str(o, "publishDate"));
                a.addProperty("cargoNumber", str(o, "cargoNumber"));
                // the detail shows the waybill's first cargo, as the report screen does
                JsonObject cargo = r.getAsJsonArray("cargos").get(0).getAsJsonObject();
                a.addProperty("cargoName", str(cargo, "name"));
                a.addProperty("quantity", str(cargo, "quantity"));
                // Status 1 is what pending(), pendingAbnormal and isUploadAble look for.
                a.addProperty("abnormalStatus", 1);
                a.addProperty("abnormalStatusName", ABNORMAL_STATUS[1]);
                a.addProperty("applyEid", c.uid("eid"));
                a.addProperty("applyEidName", userName(c));
                a.addProperty("applyOid", c.uid("oid"));
                a.addProperty("applyOidName", c.store.orgName(c.uid("oid")));
                a.addProperty("applyTimeName", Store.time(now));
                a.addProperty("created", now);
                // Type fields are filled before the log line below, which reads abnormalTypeName.
                fill(c, a);
                state(c).abnormals.add(a);
                c.store.log(r, c.user, "上报异常：" + str(a, "abnormalTypeName"));
                return true;
            }
        });
        s.handle("abnormal.queryPage", new Service() {
            @Override
            public Object call(Call c) {
                String number = c.str("orderNumber");
                int status = c.integer("status", 0);
                int type = c.integer("abnormalType", 0);
                List<JsonObject> out = new ArrayList<>();
                List<JsonObject> all = state(c).abnormals;
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject a = all.get(i);
                    // A blank number is no filter; otherwise any report whose waybill number
                    // contains it matches, so partial numbers work.
                    if (number != null && !number.isEmpty() && !str(a, "number").contains(number)) continue;
                    // Status 0 or type 0 means any.
                    if (status != 0 && a.get("abnormalStatus").getAsInt() != status) continue;
                    if (type != 0 && a.get("abnormalType").getAsInt() != type) continue;
                    if (!within(c, a.get("created").getAsLong(), "applyStartTime", "applyEndTime")) continue;
                    out.add(a);
                }
                return UserServices.page(out, c.integer("page", 1), c.integer("size", 0));
            }
        });
        s.handle("abnormal.queryDetailForApp", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                // Returns the stored report as is, including the fields fill wrote.
                return find(state(c).abnormals, c.integer("id", 0), "异常");
            }
        });
        s.handle("abnormal.modify", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                // Existence, pending status and station are checked before the new type, so a
                // closed report fails with its status message even when the type is missing.
                JsonObject a = pending(c);
                if (c.integer("abnormalType", 0) == 0) throw new StubError(400, "请选择异常类型");
                // Only the fields fill writes are replaced; the waybill, applicant and times stay
                // as reported.
                fill(c, a);
                return true;
            }
        });
        s.handle("abnormal.cancel", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject a = pending(c);
                // Status 99 takes the report out of pending(), pendingAbnormal and the
                // isUploadAble check, so the waybill can be reported again.
                a.addProperty("abnormalStatus", 99);
                a.addProperty("abnormalStatusName", "已取消");
                return true;
            }
        });

        // ------------------------------------------------------------ unclaimed cargo
        s.handle("unrelated.create", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                String name = c.required("cargoName", "货物名称");
                String pack = c.required("overpack", "包装");
                // A missing quantity defaults to 0 and is rejected, as is a negative one.
                if (c.integer("quantity", 0) <= 0) throw new StubError(400, "件数不能为空");
                long now = System.currentTimeMillis();
                JsonObject u = new JsonObject();
                u.addProperty("id", c.store.newId());
                // The number comes from the creation time in milliseconds, not from the id.
                u.addProperty("unrelatedNum", "WZ" + now);
                u.addProperty("cargoName", name);
                u.addProperty("overpack", pack);
                u.addProperty("quantity", c.integer("quantity", 0));
                u.addProperty("weight", c.dbl("weight", 0));
                u.addProperty("volume", c.dbl("volume", 0));
                u.addProperty("findArea", c.str("findArea"));
                // The find-place type defaults to 1 when not sent.
                u.addProperty("findPlaceType", c.integer("findPlaceType", 1));
                u.addProperty("cargoDesc", c.str("cargoDesc"));
                u.addProperty("applyEid", c.uid("eid"));
                u.addProperty("applyEidStr", userName(c));
                u.addProperty("applyOidStr", c.store.orgName(c.uid("oid")));
                u.addProperty("created", now);
                u.addProperty("createdStr", Store.time(now));
                JsonElement pics = c.params.get("pictureList");
                // A pictureList that is absent or not an array becomes an empty list; the first
                // picture, when there is one, is also kept as picModel.
                JsonArray list = pics != null && pics.isJsonArray() ? pics.getAsJsonArray() : new JsonArray();
                u.add("pictureList", list);
                if (list.size() > 0) u.add("picModel", list.get(0));
                // Status lifecycle: 1 waiting, 4 claimed by claim, back to 1 by revoke, 5
                // cancelled from 1 by its reporter.
                unrelatedStatus(u, 1, "待认领");
                state(c).unrelated.add(u);
                return true;
            }
        });
        s.handle("unrelated.queryPage", new Service() {
            @Override
            public Object call(Call c) {
                int status = c.integer("status", 0);
                List<JsonObject> out = new ArrayList<>();
                List<JsonObject> all = state(c).unrelated;
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject u = all.get(i);
                    // Status 0, the default, lists every status.
                    if (status > 0 && u.get("status").getAsInt() != status) continue;
                    if (!within(c, u.get("created").getAsLong(), "createdStartTime", "createdEndTime")) continue;
                    out.add(u);
                }
                return UserServices.page(out, c.integer("page", 1), c.integer("size", 0));
            }
        });
        s.handle("unrelated.queryDetail", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject u = find(state(c).unrelated, c.integer("id", 0), "无主货");
                // The detail is a new object holding only the pictures and, once claimed, the
                // claimed waybill's detail; if that waybill number no longer resolves, orderDetail
                // is left out.
                JsonObject d = new JsonObject();
                d.add("picModelList", u.get("pictureList"));
                if (u.has("orderNum")) {
                    JsonObject r = c.store.orderByNumber(str(u, "orderNum"));
                    if (r != null) d.add("orderDetail", OrderServices.detail(r));
                }
                return d;
            }
        });
        s.handle("unrelated.claim", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject u = find(state(c).unrelated, c.integer("id", 0), "无主货");
                // Only a waiting record can be claimed; the error names its current status.
                if (u.get("status").getAsInt() != 1) throw new StubError(400, "该无主货" + str(u, "statusStr") + "，不能认领");
                JsonObject r = OrderServices.byNumber(c, c.str("orderNum"));
                // The number is stored as the found waybill gives it, not as typed in the request.
                u.addProperty("orderNum", OrderServices.number(r));
                u.addProperty("claimDesc", c.str("claimDesc"));
                u.addProperty("claimEid", c.uid("eid"));
                u.addProperty("claimEidStr", userName(c));
                u.addProperty("claimOidStr", c.store.orgName(c.uid("oid")));
                u.addProperty("claimTimeStr", Store.time(System.currentTimeMillis()));
                unrelatedStatus(u, 4, "已认领");
                c.store.log(r, c.user, "认领无主货 " + str(u, "unrelatedNum"));
                return true;
            }
        });
        s.handle("unrelated.revoke", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject u = find(state(c).unrelated, c.integer("id", 0), "无主货");
                // A reason must be sent before the claim is undone.
                c.required("revokeDesc", "撤销原因");
                // Only the employee who claimed it can revoke, and only while it is still claimed.
                if (u.get("status").getAsInt() != 4 || u.get("claimEid").getAsInt() != c.uid("eid"))
                    throw new StubError(400, "只能撤销自己的认领");
                // Removing every claim field returns the record to its pre-claim shape, so
                // queryDetail stops attaching a waybill.
                for (String k : new String[]{"orderNum", "claimDesc", "claimEid", "claimEidStr", "claimOidStr", "claimTimeStr"})
                    u.remove(k);
                unrelatedStatus(u, 1, "待认领");
                return true;
            }
        });
        s.handle("unrelated.cancel", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject u = find(state(c).unrelated, c.integer("id", 0), "无主货");
                // Only the reporter can cancel, and only while it waits to be claimed.
                if (u.get("status").getAsInt() != 1 || u.get("applyEid").getAsInt() != c.uid("eid"))
                    throw new StubError(400, "只能取消自己上报的待认领无主货");
                unrelatedStatus(u, 5, "已取消");
                return true;
            }
        });

        // ------------------------------------------------------------ car labels
        s.handle("transitPlan.create", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                // Stations come as array parameters; only the first id of each is used, and 0
                // means none was sent.
                int from = first(c, "departStations"), to = first(c, "arriveStations");
                int count = c.integer("planCount", 0);
                if (from == 0 || to == 0) throw new StubError(400, "发站到站不能为空");
                if (from == to) throw new StubError(400, "发站到站不能相同");
                // Batch size must lie in 1 to 50.
                if (count < 1 || count > 50) throw new StubError(400, "生成数量应在1到50之间");
                JsonArray made = new JsonArray();
                // One timestamp for the whole batch, so every label of it carries the same date.
                long now = System.currentTimeMillis();
                for (int i = 0; i < count; i++) {
                    JsonObject l = new JsonObject();
                    int id = c.store.newId();
                    l.addProperty("id", id);
                    l.addProperty("oid", c.uid("oid"));
                    // "CB", the date as yyMMdd in the JVM's default zone, then the id padded to at
                    // least five digits; id 42 gives "CB" plus six date digits plus "00042".
                    l.addProperty("planNum", String.format("CB%s%05d", new java.text.SimpleDateFormat("yyMMdd").format(new java.util.Date(now)), id));
                    l.addProperty("departStation", from);
                    l.addProperty("departStationName", c.store.orgName(from));
                    l.addProperty("arriveStation", to);
                    l.addProperty("arriveStationName", c.store.orgName(to));
                    l.addProperty("created", now);
                    // Status 1 means unused; deleteV2 accepts only labels still in this state.
                    l.addProperty("usedStatus", 1);
                    l.addProperty("usedStatusName", "未使用");
                    state(c).labels.add(l);
                    made.add(l);
                }
                // The labels just made are returned so the app can print them.
                return made;
            }
        });
        s.handle("transitPlan.queryPage", new Service() {
            @Override
            public Object call(Call c) {
                int depart = first(c, "departStations"), arrive = first(c, "arriveStations");
                int used = c.integer("usedStatus", 0);
                String number = c.str("planNum"), begin = c.str("beginDate"), end = c.str("endDate");
                List<JsonObject> out = new ArrayList<>();
                List<JsonObject> all = state(c).labels;
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject l = all.get(i);
                    // Each of depart, arrive and usedStatus is ignored when 0.
                    if (depart != 0 && l.get("departStation").getAsInt() != depart) continue;
                    if (arrive != 0 && l.get("arriveStation").getAsInt() != arrive) continue;
                    if (used != 0 && l.get("usedStatus").getAsInt() != used) continue;
                    if (number != null && !number.isEmpty() && !str(l, "planNum").contains(number)) continue;
                    // The label's day is the first ten characters of Store.time. Each bound is cut
                    // to at most ten characters, so a date-time bound compares by day and both
                    // ends are inclusive.
                    String day = Store.time(l.get("created").getAsLong()).substring(0, 10);
                    if (begin != null && !begin.isEmpty() && day.compareTo(begin.substring(0, Math.min(10, begin.length()))) < 0) continue;
                    if (end != null && !end.isEmpty() && day.compareTo(end.substring(0, Math.min(10, end.length()))) > 0) continue;
                    out.add(l);
                }
                return UserServices.page(out, c.integer("page", 1), c.integer("size", 0));
            }
        });
        s.handle("transitPlan.queryOneByNum", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                String number = c.required("planNum", "车标号");
                // Needs an exact number; the first match is returned through
                // ScanServices.withAllot.
                for (JsonObject l : state(c).labels) if (number.equals(str(l, "planNum"))) return ScanServices.withAllot(c, l);
                throw new StubError(404, "车标不存在: " + number);
            }
        });
        s.handle("transitPlan.deleteV2", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonElement ids = c.params.get("ids");
                // ids must be a non-empty array.
                if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw new StubError(400, "请选择车标");
                List<JsonObject> gone = new ArrayList<>();
                // Every id is checked before anything is removed, so one missing or used label
                // rejects the whole request and no label is deleted.
                for (JsonElement id : ids.getAsJsonArray()) {
                    JsonObject l = find(state(c).labels, id.getAsInt(), "车标");
                    if (l.get("usedStatus").getAsInt() != 1) throw new StubError(400, "车标" + str(l, "planNum") + "已使用，不能删除");
                    gone.add(l);
                }
                state(c).labels.removeAll(gone);
                return 1;
            }
        });

        // ------------------------------------------------------------ finance pay-in
        s.handle("financeAccount.queryOne", new Service() {
            @Override
            public Object call(Call c) {
                // The account is built fresh on each call from the pay-ins kept for the store.
                JsonObject a = new JsonObject();
                a.addProperty("organizationId", c.uid("oid"));
                a.addProperty("organizationName", c.store.orgName(c.uid("oid")));
                a.addProperty("status", 1);
                a.addProperty("tradeType", 2); // paid from the station account: the app shows the balance and checks it
                double paid = 0;
                // The balance starts from 100000 and drops by the income of every pay-in not
                // cancelled (status 4), of any station in the store. Pay-ins of 300 and 200, with
                // the 200 cancelled, leave 99700.
                for (JsonObject p : state(c).payIns)
                    if (p.get("status").getAsInt() != 4) paid += num(p, "incomeTotal");
                double balance = 100000 - paid;
                a.addProperty("balance", balance);
                a.addProperty("availableAmt", balance);
                a.addProperty("totalBalance", balance);
                return a;
            }
        });
        s.handle("financeOperation.queryFundRecord", new Service() {
            @Override
            public Object call(Call c) {
                JsonObject m = new JsonObject();
                // Gives the app the cut-off time with the amounts; applyFee stores the pushTime it
                // is sent, which becomes the start of the next pay-in's period.
                m.addProperty("pushTime", System.currentTimeMillis());
                m.add("count", due(c, c.integer("feeType", 0)));
                return m;
            }
        });
        s.handle("financeOperation.applyFee", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                int type = c.integer("feeType", 0);
                JsonObject count = due(c, type);
                // The pay-in is refused when no waybill falls in the period.
                if (count.get("orderNumber").getAsInt() == 0) throw new StubError(400, "没有需要缴款的运单");
                // Type 2 pays nothing in, 3 the collections, 16 the insurance and any other type
                // the freight. For type 1 with waybills of 120 and 80 freight the total is 200.
                double total = type == 2 ? 0 : num(count, type == 3 ? "collectFee" : type == 16 ? "insureFee" : "freightFee");
                JsonObject p = new JsonObject();
                p.addProperty("id", c.store.newId());
                p.addProperty("oid", c.uid("oid"));
                p.addProperty("feeType", type);
                p.addProperty("applyFeeType", type < FEE_TYPES.length ? FEE_TYPES[type] : type == 16 ? "保费缴款" : "运费缴款");
                // Status 1 means money not yet received; only such a pay-in can be cancelled, and
                // cancelling sets 4.
                p.addProperty("status", 1);
                p.addProperty("applyStatusName", "未到款");
                p.addProperty("payerName", userName(c));
                p.addProperty("created", System.currentTimeMillis());
                // Stored as a double; due casts it back to long. Waybills made up to this time
                // count as paid for this type.
                p.addProperty("pushTime", c.dbl("pushTime", System.currentTimeMillis()));
                // The waybill count is kept as it was at application time.
                p.addProperty("orderNumber", count.get("orderNumber").getAsInt());
                p.addProperty("incomeTotal", total);
                p.addProperty("expenditureTotal", 0);
                p.addProperty("applyRemark", c.str("applyRemark"));
                state(c).payIns.add(p);
                return p;
            }
        });
        s.handle("financeOperation.cancelRecord", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonObject p = find(state(c).payIns, c.integer("id", 0), "缴款记录");
                if (p.get("status").getAsInt() != 1) throw new StubError(400, "该缴款" + str(p, "applyStatusName") + "，不能取消");
                // A cancelled pay-in no longer sets the start of the period in due or lowers the
                // balance, so its waybills become due again.
                p.addProperty("status", 4);
                p.addProperty("applyStatusName", "已取消");
                return true;
            }
        });
        s.handle("financeOperation.queryApplyRecordByOid", new Service() {
            @Override
            public Object call(Call c) {
                int status = c.integer("status", 0);
                JsonElement types = c.params.get("feeTypeList");
                List<JsonObject> out = new ArrayList<>();
                double income = 0, expend = 0;
                List<JsonObject> all = state(c).payIns;
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject p = all.get(i);
                    // Only the caller's station's pay-ins are listed.
                    if (p.get("oid").getAsInt() != c.uid("oid")) continue;
                    if (status != 0 && p.get("status").getAsInt() != status) continue;
                    if (!within(c, p.get("created").getAsLong(), "startTime", "endTime")) continue;
                    // The fee-type list is matched on its JSON text with word boundaries. [1,3]
                    // matches types 1 and 3 but not 13 or 16, and quoted numbers match too.
                    if (types != null && types.isJsonArray() && types.getAsJsonArray().size() > 0
                            && !types.getAsJsonArray().toString().matches(".*\\b" + p.get("feeType").getAsInt() + "\\b.*")) continue;
                    out.add(p);
                    // Totals add up every matching pay-in not cancelled, not only the page
                    // returned.
                    if (p.get("status").getAsInt() != 4) {
                        income += num(p, "incomeTotal");
                        expend += num(p, "expenditureTotal");
                    }
                }
                // The paged list gets the totals attached under "count".
                JsonObject record = UserServices.page(out, c.integer("page", 1), c.integer("size", 0));
                JsonObject count = new JsonObject();
                count.addProperty("incomeTotal", income);
                count.addProperty("expenditureTotal", expend);
                // Surplus is income minus expenditure, e.g. 500 and 0 give 500.
                count.addProperty("totalSurplus", income - expend);
                record.add("count", count);
                return record;
            }
        });
    }

    /** The report named by "id", still pending and made by the caller's station. */
    private static JsonObject pending(Call c) throws StubError {
        // Checks run in order: the report must exist (404), be pending (400) and belong to the
        // caller's station (403).
        JsonObject a = find(state(c).abnormals, c.integer("id", 0), "异常");
        if (a.get("abnormalStatus").getAsInt() != 1) throw new StubError(400, "该异常" + str(a, "abnormalStatusName") + "，不能修改");
        if (a.get("applyOid").getAsInt() != c.uid("oid")) throw new StubError(403, "只有上报网点可以修改");
        return a;
    }

    /** The car label of this number, or null (scan loading marks it used). */
    static JsonObject label(Call c, String planNum) {
        // Exact number match. The stored label itself is returned, so a caller that marks it used
        // changes the kept record.
        for (JsonObject l : state(c).labels) if (str(l, "planNum").equals(planNum)) return l;
        return null;
    }

    /** Whether a waybill has an exception report waiting to be handled (abnormal stock). */
    static boolean pendingAbnormal(Call c, int orderId) {
        // Only status 1 counts; cancelled reports do not.
        for (JsonObject a : state(c).abnormals)
            if (a.get("orderId").getAsInt() == orderId && a.get("abnormalStatus").getAsInt() == 1) return true;
        return false;
    }

    /** Type, category, count, description, pack state and pictures as sent. */
    private static void fill(Call c, JsonObject a) {
        int type = c.integer("abnormalType", 0);
        a.addProperty("abnormalType", type);
        // Type and category names both come from the seed's abnormalTypes list.
        a.addProperty("abnormalTypeName", typeName(c, type));
        a.addProperty("abnormalCategory", c.integer("abnormalCategory", 0));
        a.addProperty("abnormalCateName", typeName(c, c.integer("abnormalCategory", 0)));
        a.addProperty("abnormalQuantity", c.integer("abnormalQuantity", 0));
        a.addProperty("abnormalDescribe", c.str("abnormalDescribe"));
        a.addProperty("packState", c.str("packState"));
        JsonElement pics = c.params.get("pics");
        // A pics value that is absent or not an array is stored as an empty list.
        a.add("pictures", pics != null && pics.isJsonArray() ? pics : new JsonArray());
    }

    /**
     * Linear search of the seed list; an id with no entry, such as 0, gives an empty name.
     */
    private static String typeName(Call c, int id) {
        for (JsonElement e : c.store.seed.getAsJsonArray("abnormalTypes")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsInt() == id) return t.get("name").getAsString();
        }
        return "";
    }

    /** Whether a time lies in the range the app sends ("yyyy-MM-dd HH:mm:ss"; a bound not sent is open). */
    private static boolean within(Call c, long time, String from, String to) {
        // Times in this fixed-width format order correctly as strings. Both bounds are inclusive,
        // so an item made at 10:00:00 falls outside an end bound of 09:59:59 on the same day.
        String t = Store.time(time);
        return (!c.has(from) || t.compareTo(c.str(from)) >= 0) && (!c.has(to) || t.compareTo(c.str(to)) <= 0);
    }

    /** The first id of a list parameter such as departStations; 0 when none. */
    private static int first(Call c, String name) {
        JsonElement e = c.params.get(name);
        // Anything but a non-empty array gives 0, which callers take as no station.
        return e != null && e.isJsonArray() && e.getAsJsonArray().size() > 0 ? e.getAsJsonArray().get(0).getAsInt() : 0;
    }

    /**
     * Keeps the status code and its shown name together.
     */
    private static void unrelatedStatus(JsonObject u, int status, String name) {
        u.addProperty("status", status);
        u.addProperty("statusStr", name);
    }

    /**
     * What the caller's station owes for a fee type: its waybills made since the last pay-in of
     * that type that is not cancelled.
     */
    private static JsonObject due(Call c, int type) {
        // The period starts at the latest pushTime among this station's pay-ins of the same type
        // that are not cancelled; with none it starts at 0 and every waybill counts.
        long since = 0;
        for (JsonObject p : state(c).payIns)
            if (p.get("oid").getAsInt() == c.uid("oid") && p.get("feeType").getAsInt() == type && p.get("status").getAsInt() != 4)
                since = Math.max(since, (long) num(p, "pushTime"));
        int n = 0;
        double freight = 0, collect = 0, insure = 0;
        for (JsonObject r : c.store.orders) {
            JsonObject o = r.getAsJsonObject("order");
            // Skips waybills of other stations and canceled ones.
            if (o.get("oid").getAsInt() != c.uid("oid") || o.get("canceled").getAsBoolean()) continue;
            // Only waybills made strictly after the start count; one made at the cut-off time
            // counts as already paid.
            if ((long) num(o, "created") <= since) continue;
            JsonObject fee = r.getAsJsonObject("orderFee");
            if (type == 3 && num(fee, "paymentCollect") <= 0) continue; // 代收货款: only waybills with a collection
            // All three sums grow whatever the type, and applyFee picks the one it needs. With
            // waybills of freight 50 and 70 where only the second has a collection of 100, type 3
            // gives one waybill, collectFee 100 and freightFee 70.
            n++;
            freight += num(fee, "totalFreight");
            collect += num(fee, "paymentCollect");
            insure += num(fee, "insureFee");
        }
        JsonObject count = new JsonObject();
        count.addProperty("orderNumber", n);
        count.addProperty("freightFee", freight);
        count.addProperty("collectFee", collect);
        count.addProperty("insureFee", insure);
        return count;
    }
}
