package com.alsalio.nktms.print;

import java.io.Serializable;

/**
 * Where and how one field is printed on a label or bill, as the print settings JSON gives it:
 * position, font size and whether it is printed at all.
 */
public class PrintFieldEntity implements Serializable {

    private boolean show = true;
    private double x;
    private double y;
    private double fontSize;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getFontSize() {
        return fontSize;
    }

    public void setFontSize(double fontSize) {
        this.fontSize = fontSize;
    }
}
