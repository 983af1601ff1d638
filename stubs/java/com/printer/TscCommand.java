// Stand-in for the label printer vendor SDK's TscCommand (builds TSPL label commands); the SDK is
// not served by any registry. Each call appends its TSPL line to the command bytes that the caller
// hands to GpDevice, which keeps them.
package com.printer;

import java.nio.charset.Charset;
import java.util.Vector;

public class TscCommand {
    private final Vector<Byte> command = new Vector<Byte>();

    /** Label width and height in mm, gap between labels in mm. */
    public TscCommand(int width, int height, int gap) {
        add("SIZE " + width + " mm," + height + " mm");
        add("GAP " + gap + " mm,0 mm");
    }

    /**
     * Each enum here holds only one or two of the vendor SDK's constants, while the SDK's own
     * enums offer more, for example DIRECTION also has FORWARD and ROTATION the 90, 180 and 270
     * turns.
     */
    public enum SPEED { SPEED1DIV5(1.5f); private final float value; SPEED(float v) { value = v; } public float getValue() { return value; } }
    public enum DENSITY { DNESITY15(15); private final int value; DENSITY(int v) { value = v; } public int getValue() { return value; } }
    public enum DIRECTION { BACKWARD(1); private final int value; DIRECTION(int v) { value = v; } public int getValue() { return value; } }
    public enum FONTTYPE { FONT_2("2"), FONT_CHINESE("TSS24.BF2"); private final String value; FONTTYPE(String v) { value = v; } public String getValue() { return value; } }
    public enum ROTATION { ROTATION_0(0); private final int value; ROTATION(int v) { value = v; } public int getValue() { return value; } }
    public enum FONTMUL { MUL_1(1); private final int value; FONTMUL(int v) { value = v; } public int getValue() { return value; } }
    public enum BARCODETYPE { CODE128("128"); private final String value; BARCODETYPE(String v) { value = v; } public String getValue() { return value; } }
    public enum READABEL { DISABLE(0); private final int value; READABEL(int v) { value = v; } public int getValue() { return value; } }
    public enum BITMAP_MODE { OR(1); private final int value; BITMAP_MODE(int v) { value = v; } public int getValue() { return value; } }

    public void addReference(int x, int y) { add("REFERENCE " + x + "," + y); }

    public void addSpeed(SPEED speed) { add("SPEED " + speed.getValue()); }

    public void addDensity(DENSITY density) { add("DENSITY " + density.getValue()); }

    public void addDirection(DIRECTION direction) { add("DIRECTION " + direction.getValue()); }

    public void addCls() { add("CLS"); }

    public void addPrint(int sets, int copies) { add("PRINT " + sets + "," + copies); }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScale, FONTMUL yScale, String text) {
        add("TEXT " + x + "," + y + ",\"" + font.getValue() + "\"," + rotation.getValue() + ","
                + xScale.getValue() + "," + yScale.getValue() + ",\"" + text + "\"");
    }

    public Vector<Byte> getCommand() { return command; }

    private void add(String line) {
        for (byte b : (line + "\r\n").getBytes(Charset.forName("GBK"))) {
            command.add(b);
        }
    }
}
