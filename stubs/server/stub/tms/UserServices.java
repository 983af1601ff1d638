/*
 * Part of the TMS back-end stand-in (see TmsStubServer): users, organizations, settings,
 * dictionaries, traffic relations and messages (employee.*, organization.*, company_setting.*,
 * userconfig.*, trafficTarget.*, trafficRelation.*, dict.*, msgbox.*, notice.*, common.serverTime).
 */
package stub.tms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stub.tms.TmsStubServer.Call;
import stub.tms.TmsStubServer.Service;
import stub.tms.TmsStubServer.StubError;

final class UserServices {

    private UserServices() {
    }

    static void register(TmsStubServer s) {
        s.handleOpen("employee.loginAuth", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                String username = c.str("username");
                String password = c.str("password");
                if (username == null || username.trim().isEmpty() || password == null || password.isEmpty())
                    throw new StubError(400, "用户名和密码不能为空");
                JsonObject u = c.store.login(username.trim(), password);
                if (u == null) throw new StubError(400, c.store.hasUser(username.trim()) ? "密码错误" : "用户不存在");
                return c.store.userEntity(u, c.store.tokenOf(u));
            }
        });
        s.handleOpen("employee.tokenAuth", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                // CheckTokenRequest sends the token itself as params; the header carries it too.
                String token = c.value().isEmpty() || "null".equals(c.value()) ? c.token : c.value();
                JsonObject u = c.store.userByToken(token);
                if (u == null) throw new StubError(401, "登录已失效，请重新登录");
                return c.store.userEntity(u, token);
            }
        });
        s.handle("employee.getPermits", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                int eid = parseInt(c.value(), 0);
                JsonObject u = eid == 0 ? c.user : c.store.userByEid(eid);
                if (u == null) throw new StubError(404, "员工不存在: " + eid);
                return u.getAsJsonArray("permits");
            }
        });
        s.handle("employee.getEmployees", new Service() {
            @Override
            public Object call(Call c) {
                String name = c.str("name");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject u : c.store.users) {
                    if (name != null && !u.get("name").getAsString().contains(name)) continue;
                    JsonObject e = new JsonObject();
                    e.addProperty("id", u.get("eid").getAsInt());
                    e.addProperty("name", u.get("name").getAsString());
                    e.addProperty("phone1", u.has("phone") ? u.get("phone").getAsString() : "");
                    out.add(e);
                }
                return page(out, 1, 0);
            }
        });

        s.handle("organization.getOrganization", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                int id = parseInt(c.value(), 0);
                JsonObject o = c.store.org(id == 0 ? c.uid("oid") : id);
                if (o == null) throw new StubError(404, "机构不存在: " + id);
                return o;
            }
        });
        s.handle("organization.getOrganizations", new Service() {
            @Override
            public Object call(Call c) {
                String name = c.str("name");
                JsonArray out = new JsonArray();
                for (JsonObject o : c.store.organizations) {
                    if (o.get("type").getAsInt() == 0) continue; // the company itself is no station
                    if (name != null && !o.get("name").getAsString().contains(name)) continue;
                    out.add(o);
                }
                return out;
            }
        });
        s.handle("organization.queryPaymentTypeConfig", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                int oid = c.has("targetOid") ? c.integer("targetOid", 0) : c.uid("oid");
                if (c.store.org(oid) == null) throw new StubError(404, "机构不存在: " + oid);
                JsonArray out = new JsonArray();
                for (JsonElement e : c.store.seed.getAsJsonArray("paymentTypes")) {
                    JsonObject p = e.getAsJsonObject().deepCopy();
                    p.addProperty("id", String.valueOf(oid * 100 + p.get("paymentType").getAsInt()));
                    p.addProperty("cid", c.uid("cid"));
                    p.addProperty("oid", oid);
                    out.add(p);
                }
                return out;
            }
        });

        s.handle("company_setting.query", new Service() {
            @Override
            public Object call(Call c) {
                JsonObject o = c.store.seed.getAsJsonObject("companySetting").deepCopy();
                o.addProperty("cid", c.uid("cid"));
                o.addProperty("oid", c.uid("oid"));
                o.addProperty("eid", c.uid("eid"));
                JsonArray types = new JsonArray();
                for (JsonElement e : c.store.seed.getAsJsonArray("paymentTypes")) {
                    JsonObject p = e.getAsJsonObject().deepCopy();
                    p.addProperty("cid", c.uid("cid"));
                    p.addProperty("oid", c.uid("oid"));
                    types.add(p);
                }
                o.add("paymentTypes", types);
                return o;
            }
        });
        s.handle("userconfig.findByUserKeys", new Service() {
            @Override
            public Object call(Call c) {
                JsonObject saved = c.store.userConfigs.get(c.uid("eid"));
                JsonObject out = new JsonObject();
                if (saved != null) {
                    for (String key : saved.keySet()) {
                        JsonObject f = new JsonObject();
                        f.addProperty("key", key);
                        JsonArray vals = new JsonArray();
                        vals.add(saved.get(key));
                        f.add("listVal", vals);
                        out.add(key, f);
                    }
                }
                return out;
            }
        });
        s.handle("userconfig.addPrintConfig", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                JsonElement list = c.params.get("userConfigModelList");
                if (list == null || !list.isJsonArray()) throw new StubError(400, "userConfigModelList不能为空");
                JsonObject saved = c.store.userConfigs.get(c.uid("eid"));
                if (saved == null) c.store.userConfigs.put(c.uid("eid"), saved = new JsonObject());
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject kv = e.getAsJsonObject();
                    if (!kv.has("key")) throw new StubError(400, "key不能为空");
                    saved.add(kv.get("key").getAsString(), kv.has("val") ? kv.get("val") : Store.str(""));
                }
                return true;
            }
        });

        s.handle("trafficRelation.selectAll", new Service() {
            @Override
            public Object call(Call c) {
                int source = c.integer("sourceStationId", 0);
                int target = c.integer("targetStationId", 0);
                JsonArray out = new JsonArray();
                for (JsonObject r : c.store.relations) {
                    if (source != 0 && r.get("sourceStationId").getAsInt() != source) continue;
                    if (target != 0 && r.get("targetStationId").getAsInt() != target) continue;
                    out.add(r);
                }
                return out;
            }
        });
        s.handle("trafficTarget.selectAllByToken", new Service() {
            @Override
            public Object call(Call c) {
                // The token names the current target list of the caller's station: the same token
                // back means the app's list is still good (normal), else the full list comes.
                int oid = c.uid("oid");
                JsonArray list = new JsonArray();
                for (JsonObject r : c.store.relations)
                    if (r.get("sourceStationId").getAsInt() == oid) list.add(r);
                String token = oid + "-" + Integer.toHexString(list.toString().hashCode());
                JsonObject o = new JsonObject();
                o.addProperty("targetToken", token);
                boolean normal = token.equals(c.str("targetToken"));
                o.addProperty("normal", normal);
                if (!normal) o.add("targetList", list);
                return o;
            }
        });
        s.handle("dict.abnormal.query", new Service() {
            @Override
            public Object call(Call c) {
                JsonArray out = new JsonArray();
                for (JsonElement e : c.store.seed.getAsJsonArray("abnormalTypes")) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    t.addProperty("disabled", false);
                    t.addProperty("deleted", false);
                    out.add(t);
                }
                return out;
            }
        });
        s.handle("common.serverTime", new Service() {
            @Override
            public Object call(Call c) {
                return System.currentTimeMillis();
            }
        });

        s.handle("msgbox.queryUnreadCount", new Service() {
            @Override
            public Object call(Call c) {
                int n = 0;
                for (JsonObject m : c.store.messages) if (m.get("status").getAsInt() == 1) n++;
                JsonObject o = new JsonObject();
                o.addProperty("unreadCount", n);
                return o;
            }
        });
        s.handle("msgbox.queryPage", new Service() {
            @Override
            public Object call(Call c) {
                int status = c.integer("status", 0);
                List<JsonObject> out = new ArrayList<>();
                for (int i = c.store.messages.size() - 1; i >= 0; i--) {
                    JsonObject m = c.store.messages.get(i);
                    if (status == 1 && m.get("status").getAsInt() != 1) continue;
                    if (status == 2 && m.get("status").getAsInt() == 1) continue;
                    out.add(m);
                }
                return page(out, c.integer("page", 1), c.integer("size", 0));
            }
        });
        s.handle("msgbox.read", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                for (JsonObject m : messages(c)) m.addProperty("status", 2);
                return true;
            }
        });
        s.handle("msgbox.delete", new Service() {
            @Override
            public Object call(Call c) throws StubError {
                c.store.messages.removeAll(messages(c));
                return true;
            }
        });
        s.handle("notice.query", new Service() {
            @Override
            public Object call(Call c) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : c.store.seed.getAsJsonArray("notices")) {
                    JsonObject n = e.getAsJsonObject();
                    if (!n.has("created")) {
                        String now = String.valueOf(System.currentTimeMillis());
                        n.addProperty("created", now);
                        n.addProperty("updated", now);
                    }
                    out.add(n);
                }
                return page(out, c.integer("page", 1), c.integer("size", 0));
            }
        });
    }

    /** The messages named by "ids"; an unknown id is refused. */
    private static List<JsonObject> messages(Call c) throws StubError {
        JsonElement ids = c.params.get("ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0)
            throw new StubError(400, "请选择消息");
        Set<Integer> wanted = new HashSet<>();
        for (JsonElement e : ids.getAsJsonArray()) wanted.add(e.getAsInt());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : c.store.messages) if (wanted.remove(m.get("id").getAsInt())) out.add(m);
        if (!wanted.isEmpty()) throw new StubError(404, "消息不存在: " + wanted);
        return out;
    }

    /** One page as the list screens read it: {items, total, page, size}; size 0 = all. */
    static JsonObject page(List<JsonObject> all, int page, int size) {
        if (page < 1) page = 1;
        int from = size <= 0 ? 0 : Math.min((page - 1) * size, all.size());
        int to = size <= 0 ? all.size() : Math.min(from + size, all.size());
        JsonObject o = new JsonObject();
        o.add("items", Store.array(all.subList(from, to)));
        o.addProperty("total", all.size());
        o.addProperty("page", page);
        o.addProperty("size", size);
        return o;
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
