/*
 * Lays out freight documents (consignment receipts, pickup slips and cargo labels) and prints them
 * on a printer reached through Machine by Bluetooth address. Each print method creates one page
 * and builds the document as a stack of horizontal bands. It draws text, lines, barcodes and
 * bitmaps at y positions local to the current band, then calls flush, which prints that band and
 * clears the page for the next one. Header, cargo and wrapped-text sections are shared across
 * documents. Labels compose parts in a lazily created off-screen ImageUtils buffer.
 * MachineException is caught and logged, not rethrown.
 */
package talsaLin.talsaLin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.alsalio.nktms.app.make.MakeConfig;
import com.alsalio.nktms.app.make.activity.bill.PickType;
import com.alsalio.nktms.app.make.entity.CargoModel;
import com.alsalio.nktms.app.make.entity.OrderDetail;
import com.alsalio.nktms.app.make.utils.PayType;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.utils.ValidateUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import wifi.print.manager.BasePrint;
import wifi.print.manager.CompanyInfo;
import wifi.print.manager.ImageUtils;

public class BluetoothPrintManager extends BasePrint {

    /**
     * Single shared instance; the private constructor keeps other classes from creating more.
     */
    public static BluetoothPrintManager instance = new BluetoothPrintManager();

    /**
     * One formatter with minute precision, shared for creation, print and pickup dates; the label
     * methods build their own local formatter with the same pattern instead.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private BluetoothPrintManager() {
    }


    /**
     * Looks up the printer for the address only to test it. Returns null when Machine.getMachine
     * succeeds and the exception's message when it throws MachineException, so callers read null
     * as success.
     */
    public static String openPrinterDriver(String BDAddress) {
        try {
            Machine.getMachine(BDAddress);
            return null;
        } catch (MachineException e) {
            e.printStackTrace();
            return e.getMessge();
        }
    }

    /**
     * Returns a zero-thickness rectangle that stands for one bar of length height. Vertical mode
     * gives a horizontal segment at y + offset from x to x + height; otherwise it gives a vertical
     * segment at x + offset from y to y + height. Example: x 0, y 0, offset 6, height 80, not
     * vertical, gives the line (6, 0) to (6, 80).
     */
    private static RectF getRectF(float x, float y, float offset, float height, boolean vertical) {
        RectF rect = new RectF();
        if (vertical) {
            rect.left = x;
            rect.top = y + offset;
            rect.right = x + height;
            rect.bottom = y + offset;
        } else {
            rect.left = x + offset;
            rect.top = y;
            rect.right = x + offset;
            rect.bottom = y + height;
        }
        return rect;
    }


    /**
     * Renders src as a Code128 bitmap on the Android side. zp_get_barcode yields a string of
     * module flags where '1' is a bar; strings shorter than 10 characters give null. Each module
     * advances offset by one step, and each bar is one stroked line from getRectF. The bitmap is
     * 360 by 80 pixels times scale, with the sides swapped and the bars turned horizontal when
     * vertical is true.
     */
    public static Bitmap getBarcodeBitmap(String src, float scale, boolean vertical) {
        String bits = talsaLin_2.zp_get_barcode(src, talsaLin_2.BARCODE_TYPE.BARCODE_CODE128);
        if (bits.length() < 10)
            return null;

        // Stroke width equals the per-module step, so consecutive '1' modules touch and form one
        // solid bar.
        float LineWidth = 2 * scale;
        byte[] dotbuf = bits.getBytes();
        int length = dotbuf.length;
        Paint tempPaint = new Paint();

        int shortSide = (int) (80 * scale);
        int longSide = (int) (360 * scale);
        int bitmapWidth = vertical ? shortSide : longSide;
        int bitmapHeight = vertical ? longSide : shortSide;
        Bitmap resultBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas resultCanves = new Canvas(resultBitmap);
        resultCanves.drawColor(Color.WHITE);
        tempPaint.setColor(Color.BLACK);
        tempPaint.setStrokeWidth(LineWidth);

        int DotX = 0;
        int DotY = 0;
        int offset = 0;
        int blackwidth = 0;
        int whitewidth = 0;
        int gapvalue = 1;
        // Bars run the whole short side of the bitmap.
        int DotHeight = (int) (80 * scale);

        for (int i = 0; i < length; i++) {
            RectF rf;
            if (dotbuf[i] == '1') {
                // A bar that follows exactly one space, after a bar run of at least gapvalue
                // modules, is shifted one extra pixel, which widens single-module gaps. Tracing
                // "1101" at scale 1: bars draw at 0 and 2, the '0' moves offset to 6, then the
                // last bar draws at 7, so the gap is 3 pixels instead of 2.
                if ((blackwidth >= gapvalue) && (whitewidth == 1))
                    offset++;
                // Any space before this bar starts a new bar run, so blackwidth counts only the
                // current run.
                if (whitewidth != 0)
                    blackwidth = 0;
                rf = getRectF(DotX, DotY, offset, DotHeight, vertical);
                resultCanves.drawLine(rf.left, rf.top, rf.right, rf.bottom, tempPaint);
                whitewidth = 0;
                blackwidth++;
            } else {
                whitewidth++;
            }
            // offset is an int, so this compound assignment drops the fraction on every step: at
            // scale 1.25 LineWidth is 2.5 but offset goes 0, 2, 4.
            offset += LineWidth;
        }
        return resultBitmap;
    }


    /**
     * Ends the current band: prints it with height times 8 passed to zp_page_print, checks printer
     * status, then clears the page. Everything drawn before this call belongs to the band, and y
     * coordinates restart at 0 for the next band, so drawing calls must come before the flush of
     * their band. Example: flush(machine, 18) passes 144.
     */
    private void flush(Machine machine, int height) {
        machine.zp_page_print(false, height * 8);
        machine.zp_printer_status_detect();
        machine.zp_page_clear();
    }

    /**
     * Font name passed to every text call in this class.
     */
    private String face = "宋体";
    /**
     * Body text size; drawRowText wraps using the same value 3.4 written as a literal.
     */
    private float size34 = 3.4f;
    /**
     * x of the right-hand column on two-column rows, with lx as the left margin; dividers run from
     * lx to 72 on the 76-wide page.
     */
    private float halfWith = 39;
    private float lx = 2;

    /**
     * Prints one consignment receipt as a sequence of bands: logo and barcode, then the header
     * from printBaseInfo, cargo and payment rows, fees, total and names, remarks and station
     * contacts, then company address, phones and note. A refund or rebate voucher follows on the
     * same page when those amounts are positive. isRepeat only adds the reprint mark in the
     * header.
     */
    @Override
    public void printReceipt(String bluetoothAddress, OrderDetail detail, boolean isRepeat) throws AsynEventException {
        try {
            Machine machine = Machine.getMachine(bluetoothAddress);
            // When the 76 by 24 page can't be created, nothing is drawn and the method returns.
            if (!machine.zp_page_create(76, 24))
                return;
            CompanyInfo company = CompanyInfo.build();
            // The logo is loaded within logow by logoh pixels and centred in that box.
            Bitmap icon = company.loadUrl(logow, logoh);
            if (icon != null) {
                // Half the spare pixels divided by 8 gives the offset in page units, using integer
                // division: a 120-pixel-wide icon gives (160 - 120) / 16 = 2.
                int left = (logow - icon.getWidth()) / 16;
                int top = (logoh - icon.getHeight()) / 16;
                machine.zp_draw_bitmap(icon, left, top);
            }
            String number = detail.order.number;
            machine.zp_draw_barcode(21, 1, number, talsaLin_2.BARCODE_TYPE.BARCODE_CODE128, 10, 3, 0);
            // Puts a space before each character so the readable number spreads out under the
            // barcode: "A12" becomes " A 1 2".
            StringBuilder spacedNumber = new StringBuilder();
            int len = number.length();
            for (int k = 0; k < len; k++) {
                spacedNumber.append(" ");
                spacedNumber.append(number.charAt(k));
            }
            machine.zp_draw_text_ex(21, 15, spacedNumber.toString(), face, size34, 0, true, false, false);
            flush(machine, 18);

            String mainTitle = company.mName + "物流托运凭证";
            printBaseInfo(machine, detail, mainTitle, isRepeat);
            // printCargoInfo draws without flushing, so its rows share the next band with the
            // payment and delivery rows at y 20, which flush(machine, 23) then prints.
            printCargoInfo(detail, machine);

            String pay = PayType.findPayType(detail.orderFee.paymentType).m2.mName;
            String pickway = PickType.getPickNameWithStatu(detail.orderFee.deliveryType).getItemTxt();

            drawText(machine, lx, 20, String.format("付款方式：%s", pay));
            drawText(machine, halfWith, 20, String.format("送货方式：%s", pickway));
            flush(machine, 23);

            // Each optional amount prints blank unless it is positive; positive values are
            // truncated to whole numbers, so 12.8 prints as "12 元".
            String insurePrice = "";
            if (detail.orderFee.insurePrice > 0) {
                insurePrice = ((int) detail.orderFee.insurePrice) + " 元";
            }
            String insureFee = "";
            if (detail.orderFee.insureFee > 0) {
                insureFee = ((int) detail.orderFee.insureFee) + " 元";
            }

            drawText(machine, lx, 3, String.format("保价金额：%s", insurePrice));
            drawText(machine, halfWith, 3, String.format("保费：%s", insureFee));

            String freight = "";
            if (detail.orderFee.freight > 0) {
                freight = ((int) detail.orderFee.freight) + " 元";
            }

            String deliveryFee = "";
            if (detail.orderFee.deliveryFee > 0) {
                deliveryFee = ((int) detail.orderFee.deliveryFee) + " 元";
            }

            drawText(machine, lx, 8, String.format("运费：%s", freight));
            drawText(machine, halfWith, 8, String.format("送货费：%s", deliveryFee));

            String paymentCollect = "";
            if (detail.orderFee.paymentCollect > 0) {
                paymentCollect = ((int) detail.orderFee.paymentCollect) + " 元";
            }
            String collectionType = "";
            if (!ValidateUtil.validateEmpty(detail.collectionType)) {
                collectionType = detail.collectionType;
            }

            drawText(machine, lx, 13, String.format("代收货款：%s", paymentCollect));
            drawText(machine, halfWith, 13, String.format("货款发放：%s", collectionType));
            // The record fee is always printed, zero included.
            drawText(machine, lx, 18, String.format("制单费：%s 元", (int) detail.orderFee.recordFee));
            flush(machine, 20);

            // The freight total is bold at size 5, larger than the body rows, and the divider
            // below it sits in the same band.
            machine.zp_draw_text_ex(lx, 5, String.format("运费合计：%s 元", (int) detail.orderFee.totalFreight),
                    face, 5, 0, true, false, false);

            drawDivider(machine, 8);

            // Empty names fall back to blank text so the field labels still print.
            String makerName = ValidateUtil.validateEmpty(detail.order.ename) ? "" : detail.order.ename;
            String printerName = ValidateUtil.validateEmpty(MakeConfig.getConfig().mNickName) ? "" : MakeConfig.getConfig().mNickName;
            drawText(machine, lx, 12, String.format("制单人：%s", makerName));
            drawText(machine, halfWith, 12, String.format("打印人：%s", printerName));

            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            // java.sql.Date is a java.util.Date, so the shared formatter handles it like any other
            // date.
            String printDate = sdf.format(curDate);
            drawText(machine, lx, 17, String.format("打印日期：%s\n", printDate));
            flush(machine, 19);
            // drawRowText wraps the remark and flushes its own bands, so the station phone and
            // address rows that follow start a fresh band.
            boolean cmtNull = ValidateUtil.validateEmpty(detail.order.comments);
            String remark = String.format("备注：%s", cmtNull ? "" : detail.order.comments);
            drawRowText(machine, lx, remark);
            drawText(machine, lx, 3, String.format("发站电话：%s", ValidateUtil.validateEmpty(detail.order.sourceStationPhone) ? "" : detail.order.sourceStationPhone));
            drawText(machine, lx, 8, String.format("到站电话：%s", ValidateUtil.validateEmpty(detail.order.targetStationPhone) ? "" : detail.order.targetStationPhone));
            drawText(machine, lx, 13, String.format("到站地址：%s", ValidateUtil.validateEmpty(detail.order.targetStationAddr) ? "" : detail.order.targetStationAddr));
            flush(machine, 14);

            // The company address and each phone print only when non-empty, each phone in its own
            // band of height 4; the note after the divider prints unconditionally.
            if (!ValidateUtil.validateEmpty(company.mAddress))
                drawRowText(machine, lx, String.format("总部地址：%s", company.mAddress));
            if (!ValidateUtil.validateEmpty(company.mPhone1)) {
                drawText(machine, lx, 3, company.mPhone1);
                flush(machine, 4);
            }
            if (!ValidateUtil.validateEmpty(company.mPhone2)) {
                drawText(machine, lx, 3, company.mPhone2);
                flush(machine, 4);
            }
            drawDivider(machine, 1);
            flush(machine, 2);
            drawRowText(machine, lx, company.mNote);
            // drawRowText has already flushed the note, so this prints a blank band of height 10
            // as spacing before any voucher below.
            flush(machine, 10);

            // The refund voucher appears only for a positive refund. The inner whole-number check
            // blanks the amount for values under 1, so a refund of 0.5 prints the voucher with an
            // empty amount.
            if (detail.orderFee.refund > 0) {
                String refund = "";
                if ((int) detail.orderFee.refund > 0) {
                    refund = (int) detail.orderFee.refund + "元";
                }
                String subTitle = company.mName + "物流返款领取凭证";
                rePrint(machine, subTitle, detail, String.format("返款：%s", refund));
            }

            // Same rule for the rebate voucher, which follows the refund voucher when both are
            // positive.
            if (detail.orderFee.rebate > 0) {
                String rebate = "";
                if ((int) detail.orderFee.rebate > 0) {
                    rebate = (int) detail.orderFee.rebate + " 元";
                }
                String subTitle = company.mName + "物流回扣领取凭证";
                rePrint(machine, subTitle, detail, String.format("回扣：%s", rebate));
            }
            // The page is released and the connection closed only after every section, the
            // optional vouchers included, has been flushed.
            machine.zp_page_free();
            machine.zp_close();
        } catch (MachineException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the cargo rows for the first entry of detail.cargos only, so the list must not be
     * empty. Nothing is flushed here; the caller adds rows below the divider at y 15 and flushes
     * the band.
     */
    private void printCargoInfo(OrderDetail detail, Machine machine) {
        CargoModel cargo = detail.cargos.get(0);
        drawText(machine, lx, 3, String.format("货物名称：%s", cargo.name));
        String overpack = ValidateUtil.validateEmpty(cargo.overpack) ? "" : cargo.overpack;
        drawText(machine, lx, 8, String.format("包装：%s", overpack));
        // Quantity shows only when its whole part is positive. Volume and weight may also be null
        // and print truncated, so a volume of 0.8 prints blank.
        drawText(machine, halfWith, 8, String.format("件数：%s", cargo.quantity.intValue() > 0 ? cargo.quantity : ""));
        String volume = cargo.volume != null && cargo.volume.intValue() > 0 ? cargo.volume.intValue() + " 方" : "";
        drawText(machine, lx, 13, String.format("体积：%s", volume));
        String weight = cargo.weight != null && cargo.weight.intValue() > 0 ? cargo.weight.intValue() + " 公斤" : "";
        drawText(machine, halfWith, 13, String.format("重量：%s", weight));
        drawDivider(machine, 15);
    }

    /**
     * Prints a claim voucher for a refund or rebate. It shows the header with the creation date
     * and no reprint mark, then the freight, the amount line passed in msg, and empty fields for
     * payee, ID number and date.
     */
    private void rePrint(Machine machine, String title, OrderDetail detail, String msg) throws AsynEventException {
        printBaseInfo(machine, detail, title);
        String freight = "";
        if (detail.orderFee.freight > 0) {
            freight = ((int) detail.orderFee.freight) + " 元";
        }
        drawText(machine, lx, 3, String.format("运费：%s", freight));
        drawText(machine, halfWith, 3, msg);
        drawText(machine, lx, 8, "领款人：");
        drawText(machine, lx, 13, "身份证号：");
        drawText(machine, lx, 18, "领款日期：");
        flush(machine, 20);
        // A second flush with nothing drawn adds 16 units of blank paper after the voucher.
        flush(machine, 16);
    }

    /**
     * Header using the order's creation date and no reprint mark.
     */
    private void printBaseInfo(Machine machine, OrderDetail detail, String title) {
        String datestr = sdf.format(new java.util.Date(detail.order.created));
        printBaseInfo(machine, detail, title, false, String.format("开单日期：%s ", datestr));
    }

    /**
     * Header using the order's creation date, with isRepeat selecting the reprint mark.
     */
    private void printBaseInfo(Machine machine, OrderDetail detail, String title, boolean isRepeat) {
        String datestr = sdf.format(new java.util.Date(detail.order.created));
        printBaseInfo(machine, detail, title, isRepeat, String.format("开单日期：%s ", datestr));
    }

    /**
     * Draws the two header bands shared by receipts, vouchers and pickup slips. The first holds
     * the bold centred title, a divider, the datestr line, an optional reprint mark at x 60, the
     * order and cargo numbers, and a closing divider. The second holds the source and target
     * stations and the consigner and consignee lines. Both bands are flushed here, so the caller
     * continues on a blank page.
     */
    private void printBaseInfo(Machine machine, OrderDetail detail, String title, boolean isRepeat, String datestr) {
        machine.zp_draw_text_ex(37, 5, title, face, 6, 0, true, false, false, Paint.Align.CENTER);
        drawDivider(machine, 8);
        machine.zp_draw_text_ex(lx, 12, datestr, face, size34, 0, false, false, false);
        if (isRepeat) {
            machine.zp_draw_text_ex(60, 12, "补", face, 4, 0, true, false, false);
        }
        machine.zp_draw_text_ex(lx, 17, String.format("单号：%s", detail.order.number), face, size34, 0, false, false, false);
        machine.zp_draw_text_ex(halfWith, 17, String.format("货号：%s", detail.order.cargoNumber), face, size34, 0, false, false, false);

        drawDivider(machine, 19);
        flush(machine, 20);

        String sourcename = ValidateUtil.validateEmpty(detail.order.sourceStation) ? "" : detail.order.sourceStation;
        String targetname = ValidateUtil.validateEmpty(detail.order.targetStation) ? "" : detail.order.targetStation;
        machine.zp_draw_text_ex(lx, 3, String.format("发站：%s", sourcename), face, size34, 0, false, false, false);
        machine.zp_draw_text_ex(halfWith, 3, String.format("到站：%s", targetname), face, size34, 0, false, false, false);
        // %-16s pads the name with spaces to 16 characters so the phone numbers start at the same
        // text position on both lines; a longer name pushes its phone to the right.
        machine.zp_draw_text_ex(lx, 8, String.format("发货人：%-16s%s", detail.order.consignerName, detail.order.consignerPhone), face, size34, 0, false, false, false);
        machine.zp_draw_text_ex(lx, 13, String.format("收货人：%-16s%s", detail.order.consigneeName, detail.order.consigneePhone), face, size34, 0, false, false, false);
        drawDivider(machine, 15);
        flush(machine, 16);
    }

    private void drawDivider(Machine machine, double y) {
        // A line of width 2 from the left margin to x 72, at height y within the current band.
        machine.zp_draw_line(lx, y, 72, y, 2);
    }


    private void drawText(Machine machine, double x, double y, String text) {
        machine.zp_draw_text_ex(x, y, text, face, size34, 0, false, false, false);
    }

    /**
     * Wraps text at width 132 and prints it in bands of up to 4 lines, placed 5 units apart from y
     * 3, flushing each band at 5 units per line. Example: 6 wrapped lines print as a band of 4
     * flushed at 20 and then a band of 2 flushed at 10. Empty text yields no lines, so nothing is
     * drawn or flushed.
     */
    private void drawRowText(Machine machine, double x, String text) {
        int space = 5;
        int line = 4;
        final List<String> data = measureText(132, text, 3.4f);
        int page = data.size();
        for (int i = 0; i < page; i += line) {
            int count = Math.min(line, page - i);
            for (int j = 0; j < count; j++) {
                drawText(machine, x, space * j + 3, data.get(i + j));
            }
            flush(machine, space * count);
        }
    }


    /**
     * Splits text into lines whose width stays under widthmm. Width counts 2 units for characters
     * accepted by isZhCN and 1 otherwise, then multiplies by size and rounds up. With widthmm 132
     * and size 3.4, 38 single-unit characters give 130 while 39 give 133, so plain text breaks
     * after 38 characters and 2-unit characters break after 19.
     */
    private List<String> measureText(int widthmm, String text, float size) {
        int ilen = 0;
        int mark = 0;
        char[] ch = text.toCharArray();
        final List<String> data = new ArrayList<String>();
        for (int i = 0, N = ch.length; i < N; ++i) {
            ilen += isZhCN(ch[i]) ? 2 : 1;
            int w = (int) Math.ceil(ilen * size);
            if (w >= widthmm) {
                int oldMark = mark;
                // An exact hit keeps the current char on this line. An overshoot moves it to the
                // next line, which then counts it.
                mark = w == widthmm ? i + 1 : i;
                data.add(text.substring(oldMark, mark));
                ilen = mark == i ? (isZhCN(ch[i]) ? 2 : 1) : 0;
            }
        }
        // Text left after the last break becomes the final line; when the last character ends an
        // exact hit nothing is left over, so no empty line is added.
        if (ilen > 0)
            data.add(text.substring(mark, ch.length));
        return data;
    }

    @Override
    public void printPickup(String bluetoothAddress, List<OrderDetail> details, String note) throws AsynEventException {
        try {
            Machine machine = Machine.getMachine(bluetoothAddress);
            if (machine.zp_page_create(76, 24)) {
                CompanyInfo company = CompanyInfo.build();
                String pickupDate = sdf.format(new java.util.Date());
                for (OrderDetail detail : details)
                    for (int i = 0; i < 2; i++) {
                        String mainTitle = company.mName + "物流提货凭证";
                        printBaseInfo(machine, detail, mainTitle, false, String.format("提货日期：%s ", pickupDate));
                        printCargoInfo(detail, machine);

                        String pay = PayType.findPayType(detail.orderFee.paymentType).m2.mName;
                        String pickway = PickType.getPickNameWithStatu(detail.orderFee.deliveryType).getItemTxt();

                        drawText(machine, lx, 20, String.format("付款方式：%s", pay));
                        drawText(machine, halfWith, 20, String.format("提货方式：%s", pickway));
                        flush(machine, 23);

                        // collectionType is printed as given, without the blank fallback the
                        // receipt uses.
                        drawText(machine, lx, 3, String.format("收款方式：%s", detail.collectionType));

                        drawDivider(machine, 5);

                        String insurePrice = "";
                        if (detail.orderFee.insurePrice > 0) {
                            insurePrice = ((int) detail.orderFee.insurePrice) + " 元";
                        }
                        String insureFee = "";
                        if (detail.orderFee.insureFee > 0) {
                            insureFee = ((int) detail.orderFee.insureFee) + " 元";
                        }

                        drawText(machine, lx, 10, String.format("保价金额：%s", insurePrice));
                        drawText(machine, halfWith, 10, String.format("保费：%s", insureFee));

                        String freight = "";
                        if (detail.orderFee.freight > 0) {
                            freight = ((int) detail.orderFee.freight) + " 元";
                        }

                        String deliveryFee = "";
                        if (detail.orderFee.deliveryFee > 0) {
                            deliveryFee = ((int) detail.orderFee.deliveryFee) + " 元";
                        }

                        drawText(machine, lx, 15, String.format("运费：%s", freight));
                        drawText(machine, halfWith, 15, String.format("送货费：%s", deliveryFee));

                        String paymentCollect = detail.orderFee.paymentCollect > 0 ? ((int) detail.orderFee.paymentCollect) + " 元" : "";

                        drawText(machine, lx, 20, String.format("代收货款：%s", paymentCollect));
                        drawText(machine, halfWith, 20, String.format("制单费：%s 元", (int) detail.orderFee.recordFee));
                        flush(machine, 22);

                        // Starts from the total freight truncated to a whole number and, for
                        // pay-on-arrival orders, adds the collected payment. The compound
                        // assignment narrows the sum back to int: 120.6 and 50.5 give 120 + 50.5 =
                        // 170.5, stored as 170.
                        int totalPayable = (int) detail.orderFee.totalFreight;
                        if (detail.orderFee.paymentType == PayType.ARRIVED_PAY.mStatu.intValue())
                            totalPayable += detail.orderFee.paymentCollect;
                        machine.zp_draw_text_ex(lx, 5,
                                String.format("应付合计：%s 元", totalPayable),
                                face, 4.5f, 0, true, false, false);

                        drawDivider(machine, 7);
                        flush(machine, 8);

                        drawRowText(machine, lx, "备注：" + note);
                        drawText(machine, lx, 3, "提货人签字：");
                        drawText(machine, lx, 8, "身份证号：");
                        flush(machine, 10);

                        // A blank band of height 10 separates consecutive slips.
                        flush(machine, 10);
                    }
                machine.zp_page_free();
                machine.zp_close();
            }
        } catch (MachineException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void printLabel(String bluetoothAddress, OrderDetail orderDetail, int size) throws AsynEventException {
        int pw = 76;
        int ph = 68;
        try {
            Machine machine = Machine.getMachine(bluetoothAddress);
            if (!machine.zp_page_create(pw, ph))
                return;

            CargoModel cargo = orderDetail.cargos.get(0);
            for (int i = 0; i < size; i++) {
                draw76X68(machine, orderDetail, cargo);
                flush(machine, ph);
                machine.zp_goto_mark_label(ph);
            }
            machine.zp_page_free();
            machine.zp_close();
        } catch (MachineException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one 76 by 68 label in page units. It composes the station route, the cargo number with
     * quantity, the source-consignee-arrival row and the destination area in the area buffer,
     * whose coordinates are pixels at 8 per page unit (608 = 76 × 8). Each region clears the
     * buffer first and is then drawn onto the page at a page-unit position with its pixel size.
     */
    private void draw76X68(Machine machine, OrderDetail detail, CargoModel cargo) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String data = sdf.format(new java.util.Date(detail.order.created));
        drawText(machine, 40, 3, data);

        // The buffer is created once and reused. draw76X45 shares it, so whichever method runs
        // first fixes its height: 168 here, 120 there.
        if (area == null) {
            area = new ImageUtils();
            area.zp_page_create(608, 168);
        }

        String targetStation = detail.order.targetStation;
        String routeStation = detail.order.routeStation;
        int statusHeight = 120;
        Bitmap arrow = MakeConfig.getConfig().getPrintArrow();
        area.zp_page_clear();
        area.zp_draw_bitmap(arrow, 0, (statusHeight - arrow.getHeight()) / 2);
        // The station text starts 32 pixels, 4 units, after the first arrow.
        int left = arrow.getWidth() + 4 * 8;
        float sts = 8;

        String text = ValidateUtil.validateEmpty(routeStation) ? targetStation : routeStation;
        // Pixel width of the centred station name: text size sts per character plus 4 units of
        // padding, times 8. A 3-character name gives (8 × 3 + 4) × 8 = 224.
        int statusWidth = (int) ((sts * text.length() + 2 * 2) * 8);
        area.zp_draw_text_ex(left, 0, statusWidth, statusHeight, text, face, sts * 8, 0, true, false, false, Paint.Align.CENTER);
        if (ValidateUtil.validateEmpty(routeStation)) {
            // Centers the arrow and station. The integer division by 16 (half the spare pixels, over
            // 8) gives a whole unit: 320 pixels used leaves (608 - 320) / 16 = 18.
            float x = (608 - (left + statusWidth)) / 16;
            machine.zp_draw_bitmap(area.getBitmap(), x, 6, left + statusWidth, statusHeight);
        } else {//有中转
            // With a route station, the buffer holds an arrow, the route station, a second arrow
            // 48 pixels later, and then the final target in smaller text at size 4 (32 pixels).
            int arrow2RouteStation = 6 * 8;
            float arrowLeft = left + arrow2RouteStation + statusWidth;
            float rsSize = 4;
            area.zp_draw_bitmap(arrow, arrowLeft, (statusHeight - arrow.getHeight()) / 2);
            int H = 50;
            float rsLeft = arrowLeft + arrow.getWidth() + 1 * 8;
            int rsWidth = (int) (rsSize * 2 * 8);
            if (targetStation.length() <= 3) {
                rsWidth = (int) (targetStation.length() * rsSize * 8);
                area.zp_draw_text_ex(rsLeft, H / 5F, rsWidth, H, targetStation, face, rsSize * 8, false, false, false);
            } else {
                int len = targetStation.length();
                // two characters per line
                for (int i = 0; i < len; i += 2) {
                    String target = targetStation.substring(i, Math.min(i + 2, len));
                    area.zp_draw_text_ex(rsLeft, H / 5F + i / 2 * H, rsWidth, H, target, face, rsSize * 8, false, false, false);
                }
            }
            // Here the spare pixels are divided by 18 in floating point, so x can be fractional: a
            // 500-pixel-wide route leaves 108, giving 6.0.
            float x = (608 - (rsWidth + rsLeft)) / 18f;
            machine.zp_draw_bitmap(area.getBitmap(), x, 6, (int) (rsWidth + rsLeft), statusHeight);
        }

        area.zp_page_clear();
        int bw = 480;
        int bh = 80;
        // The big number line joins cargo number and quantity, such as "A12-5", drawn bold at 52
        // pixels.
        String numberAndQuantity = detail.order.cargoNumber + "-" + cargo.quantity;
        area.zp_draw_text_ex(0, 0, bw, bh, numberAndQuantity, face, 52, true, false, false);
        machine.zp_draw_bitmap(area.getBitmap(), 8, 23, bw, bh);

        area.zp_page_clear();
        int py = 34;
        int psize = 32;
        float lineheight = 72;
        // Box unit width: 7 × 32 / 4 = 56 pixels, computed in int before widening to float.
        float pw = 7 * psize / 4;
        String source = detail.order.sourceStation;
        // The source station is cut to its first 4 characters.
        if (source.length() > 4)
            source = source.substring(0, 4);
        String consignee = detail.order.consigneeName;
        String arriveType = PickType.getPickNameWithStatu(detail.orderFee.deliveryType).getItemTxt();
        // Each box is (measure + 1) / 2 units of pw wide, with a minimum of 2; a measure of 5
        // gives 3 units, 168 pixels.
        int sw = Math.max(2, (measure(source) + 1) / 2);
        int cw = Math.max(2, (measure(consignee) + 1) / 2);
        int aw = Math.max(2, (measure(arriveType) + 1) / 2);

        area.zp_draw_text_box(0, 0, sw * pw, lineheight, source, face, psize, false, false, false);
        area.zp_draw_text_box((int) (sw * pw), 0, cw * pw, lineheight, consignee, face, psize, false, false, false);
        area.zp_draw_text_box((int) ((sw + cw) * pw), 0, aw * pw, lineheight, arriveType, face, psize, false, false, false);
        int pwidth = (int) ((sw + cw + aw) * pw);
        // Centres the row in page units with integer division: boxes of 2, 3 and 2 units give 392
        // pixels, and (608 - 392) / 2 / 8 = 13.
        float x = (608 - pwidth) / 2 / 8;
        machine.zp_draw_bitmap(area.getBitmap(), x, py, pwidth, (int) lineheight);

        String number = detail.order.number;
        // The order-number barcode and its spaced text go at the lower left, below the box row.
        machine.zp_draw_barcode(1, 48, number, talsaLin_2.BARCODE_TYPE.BARCODE_CODE128, 9, 3, 0);
        StringBuilder spacedNumber = new StringBuilder();
        int len = number.length();
        for (int k = 0; k < len; k++) {
            spacedNumber.append(" ");
            spacedNumber.append(number.charAt(k));
        }
        machine.zp_draw_text_ex(1, 60, spacedNumber.toString(), face, size34, 0, true, false, false);

        // The destination area is printed in large centred text at (51, 47) only when it is set.
        if (!ValidateUtil.validateEmpty(detail.order.targetStationArea)) {
            area.zp_page_clear();
            int aW = 176;
            int aH = 128;
            area.zp_draw_text_ex(0, 0, aW, aH, detail.order.targetStationArea, face, 80, 0, true, false, false, Paint.Align.CENTER);
            machine.zp_draw_bitmap(area.getBitmap(), 51, 47, aW, aH);
        }
    }

    /**
     * Same layout as draw76X68, scaled down for a 76 by 45 label. It uses smaller date text, a
     * 56-pixel route row, a 35-pixel number line and a 30-pixel box row with pw fixed at 56. The
     * barcode and spaced number go at y 29 and 40. The destination area keeps the same size and
     * position as on the taller label.
     */
    private void draw76X45(Machine machine, OrderDetail detail, CargoModel cargo) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String data = sdf.format(new java.util.Date(detail.order.created));
        machine.zp_draw_text_ex(40, 3, data, face, 2.5f, 0, false, false, false);

        // If this call creates the shared buffer, the buffer is 120 pixels high rather than 168.
        if (area == null) {
            area = new ImageUtils();
            area.zp_page_create(608, 120);
        }

        String targetStation = detail.order.targetStation;
        String routeStation = detail.order.routeStation;
        int statusHeight = 56;
        Bitmap arrow = MakeConfig.getConfig().getPrintArrow();
        area.zp_page_clear();
        area.zp_draw_bitmap(arrow, 0, (statusHeight - arrow.getHeight()) / 2);
        int left = arrow.getWidth() + 4 * 8;
        float sts = 5;

        String text = ValidateUtil.validateEmpty(routeStation) ? targetStation : routeStation;
        int statusWidth = (int) ((sts * text.length() + 2 * 2) * 8);
        area.zp_draw_text_ex(left, 0, statusWidth, statusHeight, text, face, sts * 8, 0, true, false, false, Paint.Align.CENTER);
        if (ValidateUtil.validateEmpty(routeStation)) {
            float x = (608 - (left + statusWidth)) / 16;
            machine.zp_draw_bitmap(area.getBitmap(), x, 5, left + statusWidth, statusHeight);
        } else {//有中转
            int arrow2RouteStation = 6 * 8;
            float arrowLeft = left + arrow2RouteStation + statusWidth;
            float rsSize = 3;
            area.zp_draw_bitmap(arrow, arrowLeft, (statusHeight - arrow.getHeight()) / 2);
            int H = 40;
            float rsLeft = arrowLeft + arrow.getWidth() + 1 * 8;
            int rsWidth = (int) (rsSize * 2 * 8);
            if (targetStation.length() <= 3) {
                rsWidth = (int) (targetStation.length() * rsSize * 8);
                area.zp_draw_text_ex(rsLeft, 7, rsWidth, H, targetStation, face, rsSize * 8, false, false, false);
            } else {
                int len = targetStation.length();
                // two characters per line
                for (int i = 0; i < len; i += 2) {
                    String target = targetStation.substring(i, Math.min(i + 2, len));
                    area.zp_draw_text_ex(rsLeft, 7 + i / 2 * H, rsWidth, H, target, face, rsSize * 8, false, false, false);
                }
            }
            float x = (608 - (rsWidth + rsLeft)) / 18f;
            machine.zp_draw_bitmap(area.getBitmap(), x, 5, (int) (rsWidth + rsLeft), statusHeight);
        }

        area.zp_page_clear();
        int bw = 480;
        int bh = 56;
        String numberAndQuantity = detail.order.cargoNumber + "-" + cargo.quantity;
        area.zp_draw_text_ex(0, 0, bw, bh, numberAndQuantity, face, 35, true, false, false);
        machine.zp_draw_bitmap(area.getBitmap(), 8, 13, bw, bh);

        area.zp_page_clear();
        int py = 20;
        int psize = 30;
        float lineheight = 52;
        float pw = 56;
        String source = detail.order.sourceStation;
        if (source.length() > 4)
            source = source.substring(0, 4);
        String consignee = detail.order.consigneeName;
        String arriveType = PickType.getPickNameWithStatu(detail.orderFee.deliveryType).getItemTxt();
        int sw = Math.max(2, (measure(source) + 1) / 2);
        int cw = Math.max(2, (measure(consignee) + 1) / 2);
        int aw = Math.max(2, (measure(arriveType) + 1) / 2);

        area.zp_draw_text_box(0, 0, sw * pw, lineheight, source, face, psize, false, false, false);
        area.zp_draw_text_box((int) (sw * pw), 0, cw * pw, lineheight, consignee, face, psize, false, false, false);
        area.zp_draw_text_box((int) ((sw + cw) * pw), 0, aw * pw, lineheight, arriveType, face, psize, false, false, false);
        int pwidth = (int) ((sw + cw + aw) * pw);
        float x = (608 - pwidth) / 2 / 8;
        machine.zp_draw_bitmap(area.getBitmap(), x, py, pwidth, (int) lineheight);

        String number = detail.order.number;
        machine.zp_draw_barcode(1, 29, number, talsaLin_2.BARCODE_TYPE.BARCODE_CODE128, 7, 3, 0);
        StringBuilder spacedNumber = new StringBuilder();
        int len = number.length();
        for (int k = 0; k < len; k++) {
            spacedNumber.append(" ");
            spacedNumber.append(number.charAt(k));
        }
        machine.zp_draw_text_ex(1, 40, spacedNumber.toString(), face, size34, 0, true, false, false);

        if (!ValidateUtil.validateEmpty(detail.order.targetStationArea)) {
            area.zp_page_clear();
            int aW = 176;
            int aH = 128;
            area.zp_draw_text_ex(0, 0, aW, aH, detail.order.targetStationArea, face, 80, 0, true, false, false, Paint.Align.CENTER);
            machine.zp_draw_bitmap(area.getBitmap(), 51, 47, aW, aH);
        }
    }

    /**
     * Off-screen label canvas, created on first use and reused for every region of every label;
     * the draw methods clear it before each region.
     */
    private ImageUtils area;
    /**
     * Logo box in pixels, passed to loadUrl and used to centre the logo.
     */
    private int logow = 160;
    private int logoh = 80;
}
