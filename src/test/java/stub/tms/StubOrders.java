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

    public static List<JsonObject> changes(TmsStubServer server) {
        return server.store().changes;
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
