package stub.tms;

import com.google.gson.JsonObject;

import java.util.List;

/** Test access to what the stub server holds for waybills and net orders. */
public final class StubOrders {

    private StubOrders() {
    }

    public static List<JsonObject> orders(TmsStubServer server) {
        return server.store().orders;
    }

    public static List<JsonObject> intentOrders(TmsStubServer server) {
        return server.store().intentOrders;
    }

    /** The customer with this name, or null. */
    public static JsonObject customer(TmsStubServer server, String name) {
        for (JsonObject k : server.store().customers) if (name.equals(k.get("name").getAsString())) return k;
        return null;
    }

    public static List<JsonObject> changes(TmsStubServer server) {
        return server.store().changes;
    }

    public static List<JsonObject> messages(TmsStubServer server) {
        return server.store().messages;
    }

    /**
     * A customer places a net order online (a copy of the seed's first one for this consignee); returns its intent
     * number, a code the app takes (utils.VerifyUtil.isIntentNumber): W, B for the seed's company 1, five digits.
     */
    public static String newIntentOrder(TmsStubServer server, String consignee) {
        synchronized (server.store()) {
            List<JsonObject> all = intentOrders(server);
            JsonObject o = all.get(0).deepCopy();
            int id = server.store().newId();
            String number = String.format("WB%05d", id);
            o.addProperty("id", id);
            o.addProperty("intentNumber", number);
            o.addProperty("consigneeName", consignee);
            OrderServices.placed(server.store(), o, System.currentTimeMillis());
            for (String k : new String[]{"orderId", "orderNumber", "rejectReason"}) o.remove(k);
            all.add(o);
            return number;
        }
    }

    /** The net order with this intent number. */
    public static JsonObject intentOrder(TmsStubServer server, String intentNumber) {
        for (JsonObject o : intentOrders(server))
            if (intentNumber.equals(o.get("intentNumber").getAsString())) return o;
        return null;
    }

    /** The permissions the server grants this user (employee.getPermits answers them as they are now). */
    public static com.google.gson.JsonArray permits(TmsStubServer server, String username) {
        for (JsonObject u : server.store().users)
            if (username.equals(u.get("username").getAsString())) return u.getAsJsonArray("permits");
        return null;
    }

    /** The user settings the server keeps for this employee (userconfig.*), or null. */
    public static JsonObject userConfig(TmsStubServer server, int eid) {
        return server.store().userConfigs.get(eid);
    }

    /** The "order" part of the last waybill whose field has the value, or null. */
    public static JsonObject order(TmsStubServer server, String field, String value) {
        List<JsonObject> all = orders(server);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject("order");
            if (o.has(field) && value.equals(o.get(field).getAsString())) return o;
        }
        return null;
    }
}
