/*
 * Truck body types with display names and numeric indexes; getName(int) maps an index to its name.
 */
package com.alsalio.nktms.utils;

public enum TruckType {

    PINGBANCHE("平板车",1),
    XIANGCHE("厢车",2),
    GAOLANCHE("高栏车",3),
    DILANCHE("低栏车",4),
    GUACHE("挂车",5),
    MIANBAOCHE("面包车",6),
    QITA("其他",7);

    private String name;

    private int index;

    private TruckType(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public static String getName(int index) {
        for (TruckType c : TruckType.values()) {
            if (c.getIndex() == index) {
                return c.name;
            }
        }
        // An unknown index, such as 8, returns null.
        return null;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants are shared, so these setters change the name or index for every user in the
     * process.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
