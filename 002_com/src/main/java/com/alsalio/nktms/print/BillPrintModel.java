/*
 * Holds print settings for a bill: a font size, a QR-code flag and named per-field JSON settings.
 * getSpecialByKey turns one stored JsonObject into a PrintFieldEntity through the shared Gson
 * instance. Java serialization is customised. The specials map is written after the regular fields
 * as a map of key to JSON text, and it is rebuilt from that text when read. writeObject and
 * readObject must therefore keep the same order.
 */
package com.alsalio.nktms.print;

import com.google.gson.JsonObject;
import com.alsalio.nktms.utils.GsonHolder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class BillPrintModel implements Serializable {

    private double fontSize;

    private boolean printSearchOrderQrcode;

    private Map<String, JsonObject> specials;


    public double getFontSize() {
        return fontSize;
    }

    public void setFontSize(double fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isPrintSearchOrderQrcode() {
        return printSearchOrderQrcode;
    }

    public void setPrintSearchOrderQrcode(boolean printSearchOrderQrcode) {
        this.printSearchOrderQrcode = printSearchOrderQrcode;
    }

    public Map<String, JsonObject> getSpecials() {
        return specials;
    }

    public void setSpecials(Map<String, JsonObject> specials) {
        this.specials = specials;
    }

    /**
     * Returns null for a null map, an empty map or a missing key. Otherwise each call parses a new
     * entity, so edits to it do not reach the map.
     */
    public PrintFieldEntity getSpecialByKey(String key) {
        if (null == specials || specials.isEmpty()) {
            return null;
        } else {
            JsonObject printFieldJsonObject = specials.get(key);
            if (null != printFieldJsonObject) {
                return GsonHolder.getGson().fromJson(printFieldJsonObject, PrintFieldEntity.class);
            }
            return null;
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        ObjectOutputStream.PutField fields = out.putFields();
        fields.put("fontSize", fontSize);
        fields.put("printSearchOrderQrcode", printSearchOrderQrcode);
        // The field slot is left null; the real map follows as a separate object, so the stream
        // holds only Strings for it.
        fields.put("specials", null);
        out.writeFields();
        LinkedHashMap<String, String> raw = null;
        if (null != specials) {
            raw = new LinkedHashMap<>();
            for (Map.Entry<String, JsonObject> entry : specials.entrySet()) {
                // A null JSON value stays null; every other value is stored as its JSON text.
                raw.put(entry.getKey(), null == entry.getValue() ? null : entry.getValue().toString());
            }
        }
        out.writeObject(raw);
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        ObjectInputStream.GetField fields = in.readFields();
        fontSize = fields.get("fontSize", 0d);
        printSearchOrderQrcode = fields.get("printSearchOrderQrcode", false);
        specials = null;
        Object raw;
        try {
            raw = in.readObject();
        } catch (OptionalDataException e) {
            // When no object follows the fields, specials stays null.
            return;
        }
        if (raw instanceof Map) {
            specials = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry : ((Map<String, String>) raw).entrySet()) {
                // Each JSON string is parsed back into a JsonObject; a null string gives null,
                // matching the write side.
                specials.put(entry.getKey(), GsonHolder.getGson().fromJson(entry.getValue(), JsonObject.class));
            }
        }
    }
}
