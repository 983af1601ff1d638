/*
 * Sends three kinds of print jobs to network printers: receipts and pickup slips go out as an
 * ordered series of writes through a wifisocket, and labels go out as TSC command bytes through a
 * GpDevice on port 9100. The singleton WiFiPrintManager passes each BasePrint call to one of two
 * static helpers, LabelMachine or WifiMachine, and each helper keeps a single connection object
 * that every call reuses. On the normal path each print method opens its connection, writes, and
 * closes it again, while the check methods open and close at once to test whether the printer can
 * be reached. Labels are drawn by one of two layout routines, chosen by
 * MakeConfig.isPaperSize7668. Each layout renders text into a shared ImageUtils page and then
 * turns each page region into a black-and-white bitmap command.
 */
package wifi.print.manager;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.gprinterio.GpCom;
import com.gprinterio.GpDevice;
import com.alsalio.nktms.app.make.MakeConfig;
import com.alsalio.nktms.app.make.activity.bill.PickType;
import com.alsalio.nktms.app.make.entity.CargoModel;
import com.alsalio.nktms.app.make.entity.OrderDetail;
import com.alsalio.nktms.app.make.utils.PayType;
import com.printer.GpUtils;
import com.printer.TscCommand;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.utils.ValidateUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Singleton facade; the private constructor means instance is the only object, and every call
 * reaches the same two helper machines.
 */
public class WiFiPrintManager extends BasePrint {
	public static final WiFiPrintManager instance = new WiFiPrintManager();

	/**
	 * Static and shared by every caller, so its GpDevice and its lazily built drawing page carry
	 * over from one label job to the next.
	 */
	private static final LabelMachine mLabelMachine = new LabelMachine();
	/**
	 * Static and shared, so every receipt and pickup job writes through the same wifisocket
	 * object.
	 */
	private static final WifiMachine mWifiMachine = new WifiMachine();

	private WiFiPrintManager() {
	}

	/**
	 * Returns true only when the socket opens and closes without an AsynEventException.
	 */
	public boolean checkWifi(String ip) {
		return mWifiMachine.checkWifiEnable(ip);
	}

	@Override
	public void printReceipt(String address, OrderDetail orderDetail, boolean isRepeat) throws AsynEventException {
		mWifiMachine.printReceipt(address, orderDetail, isRepeat);
	}

	@Override
	public void printPickup(String address, List<OrderDetail> orderDetails, String note) throws AsynEventException {
		mWifiMachine.printPickup(address, orderDetails, note);
	}

	@Override
	public void printLabel(String address, OrderDetail orderDetail, int count) throws AsynEventException {
		// The helper takes the order before the address, so the first two arguments swap places
		// here.
		mLabelMachine.printLabel(orderDetail, address, count);
	}

	public boolean checkLabelIp(String ip) {
		return mLabelMachine.checkLabelIp(ip);
	}

	/**
	 * Builds TSC label commands, renders text as bitmaps through an ImageUtils page, and sends the
	 * result over a raw Ethernet port.
	 */
	private static class LabelMachine {
		/**
		 * Created on the first draw call as a 400 by 84 page and reused afterwards; addBitmap
		 * clears it after each region is copied, so each piece of text must be drawn and then
		 * copied before the next one is drawn.
		 */
		ImageUtils area;
		private GpDevice mDevice = new GpDevice();

		/**
		 * Returns false without opening anything when validateEmpty rejects the address. Otherwise
		 * it opens port 9100, closes it straight away whatever the result, and reports whether the
		 * open returned SUCCESS.
		 */
		public boolean checkLabelIp(String ip) {
			boolean flag = false;
			if (!ValidateUtil.validateEmpty(ip)) {
				GpCom.ERROR_CODE code = mDevice.openEthernetPort(ip, Integer.valueOf(9100));
				mDevice.closePort();
				flag = code == GpCom.ERROR_CODE.SUCCESS;
			}
			return flag;
		}

		/**
		 * Fails with an AsynEventException before any command is built if the port does not open.
		 * Otherwise it prints count copies of the same label and then closes the port; a count of
		 * zero opens and closes the port without printing.
		 */
		private void printLabel(OrderDetail orderDetail, String ip, int count) throws AsynEventException {
			GpCom.ERROR_CODE code = mDevice.openEthernetPort(ip, Integer.valueOf(9100));
			if (code != GpCom.ERROR_CODE.SUCCESS) {
				throw new AsynEventException("");
			}
			// The paper setting chooses both the label size passed to TscCommand and which draw
			// routine runs, so the two must stay paired.
			boolean is7668 = MakeConfig.isPaperSize7668();
			int pw,ph;
			if (is7668){
				pw=76;
				ph=68;
			}else {
				pw=70;
				ph=50;
			}
			// Label width, label height and a gap of 1 are passed in that order.
			TscCommand tsc = new TscCommand(pw, ph, 1);
			// Reference, speed, density and direction are set once, before the loop, so only the
			// first batch of bytes sent carries them.
			tsc.addReference(0, 0);
			tsc.addSpeed(TscCommand.SPEED.SPEED1DIV5);
			tsc.addDensity(TscCommand.DENSITY.DNESITY15);
			tsc.addDirection(TscCommand.DIRECTION.BACKWARD);
			// Only the first cargo is shown on the label; an empty cargos list throws
			// IndexOutOfBoundsException here, while the port is still open.
			CargoModel cargo = orderDetail.cargos.get(0);
			// Each copy clears the label, draws it, asks for one set of one copy, sends the
			// command bytes at once, and then clears that vector.
			for (int m = 0; m < count; m++) {
				tsc.addCls();
				if (is7668){
					draw76X68(orderDetail, tsc, cargo);
				}else {
					draw70X50(orderDetail, tsc, cargo);
				}
				tsc.addPrint(1, 1);
				Vector<Byte> Command = tsc.getCommand();
				mDevice.sendDataImmediately(Command);
				Command.clear();
			}
			mDevice.closePort();
		}

		/**
		 * 68 X 76
		 */
		private void draw76X68(OrderDetail orderDetail, TscCommand tsc, CargoModel cargo) {
			// A new formatter is made on every call; the created timestamp is shown to the minute.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			{
				// The creation time goes at the top right. addText writes the TEXT command
				// straight into the command vector rather than through tsc.addText.
				addText(400, 4, TscCommand.FONTTYPE.FONT_CHINESE, TscCommand.ROTATION.ROTATION_0, sdf.format(new Date(orderDetail.order.created)), tsc.getCommand());
				String barcode = orderDetail.order.number;
				// The CODE128 barcode is printed with its readable text turned off; a spaced copy
				// of the number is printed underneath it instead.
				add1DBarcode(16, 400, TscCommand.BARCODETYPE.CODE128, 72, TscCommand.READABEL.DISABLE, TscCommand.ROTATION.ROTATION_0, barcode, tsc.getCommand());
				StringBuilder builder = new StringBuilder();
				// A space goes before each character to spread the digits under the bars, e.g.
				// "A12" becomes " A 1 2".
				for (int i = 0, len = barcode.length(); i < len; i++) {
					builder.append(" ");
					builder.append(barcode.charAt(i));
				}
				tsc.addText(8, 480, TscCommand.FONTTYPE.FONT_2, TscCommand.ROTATION.ROTATION_0, TscCommand.FONTMUL.MUL_1, TscCommand.FONTMUL.MUL_1, builder.toString());
			}
			// Lazy creation: both layout routines share this one page, so its 400 by 84 size
			// limits every region copied by addBitmap.
			if (area == null) {
				area = new ImageUtils();
				area.zp_page_create(400, 84);
			}
			String face = "";
			// The area code is drawn only when it is present. The page is cleared first so that
			// nothing left from earlier drawing gets into the region.
			if (!ValidateUtil.validateEmpty(orderDetail.order.targetStationArea)) {
				area.zp_page_clear();
				float aw = 100;
				float ah = 72;
				// Centered in a 100 by 72 box at size 56. addBitmap doubles it, so it prints as
				// 200 by 144 at (400, 384).
				area.zp_draw_text_ex(aw, ah, orderDetail.order.targetStationArea, face, 56, 0, true, false, false, Paint.Align.CENTER);
				addBitmap(400, 384, TscCommand.BITMAP_MODE.OR, area, aw, ah, tsc.getCommand());
			}
			// fsize and fh set the font size and box height for the station/consignee/delivery
			// row, and pw is the width of one unit before the 2x scale in addBitmap.
			float fsize = 24;
			float fh = 40;
			float pw = 28;
			int fy = 288;
			String source = orderDetail.order.sourceStation;
			// The source station is cut to its first four characters so the row stays short.
			if (source.length() > 4) {
				source = source.substring(0, 4);
			}
			String consignee = orderDetail.order.consigneeName;
			String deliveryTypeName = PickType.getPickNameWithStatu(orderDetail.orderFee.deliveryType).getItemTxt();
			// Each field width in units is half its BasePrint.measure value, rounded up, with a
			// minimum of 2. For example, a measure of 5 gives (5+1)/2 = 3 units.
			int sourceWidth = Math.max(2, (BasePrint.measure(source) + 1) / 2);
			int consigneeWidth = Math.max(2, (BasePrint.measure(consignee) + 1) / 2);
			int deliveryTypeWidth = Math.max(2, (BasePrint.measure(deliveryTypeName) + 1) / 2);
			// Centers the row on x = 304. With widths 2, 3 and 2 the total is 7 units, so
			// left_text = 304 - 7*28 = 108, and the printed row is 7*28*2 = 392 wide, spanning 108
			// to 500.
			int left_text = (int) (304 - (sourceWidth + consigneeWidth + deliveryTypeWidth) * pw);
			area.zp_draw_text_box(sourceWidth * pw, fh, source, face, fsize, false, false, false);
			addBitmap(left_text, fy, TscCommand.BITMAP_MODE.OR, area, sourceWidth * pw, fh, tsc.getCommand());
			area.zp_draw_text_box(consigneeWidth * pw, fh, consignee, face, fsize, false, false, false);
			// Offsets use 2 * pw per unit because addBitmap doubles each region. With the example
			// widths, the consignee starts at 108 + 2*2*28 = 220 and the delivery type at 108 +
			// 5*2*28 = 388.
			addBitmap((int) (left_text + sourceWidth * 2 * pw), fy, TscCommand.BITMAP_MODE.OR, area, consigneeWidth * pw, fh, tsc.getCommand());
			area.zp_draw_text_box(deliveryTypeWidth * pw, fh, deliveryTypeName, face, fsize, false, false, false);
			addBitmap((int) (left_text + (sourceWidth + consigneeWidth) * 2 * pw), fy, TscCommand.BITMAP_MODE.OR, area, deliveryTypeWidth * pw, fh, tsc.getCommand());
			{
				float aw = 240;
				float ah = 60;
				// Cargo number and quantity are joined with a dash, e.g. "12-5", in a 240 by 60
				// box. This prints as 480 by 120 at (56, 176).
				area.zp_draw_text_ex(0, 0, aw, ah, orderDetail.order.cargoNumber + "-" + cargo.quantity, face, 40, true, false, false);
				addBitmap(56, 176, TscCommand.BITMAP_MODE.OR, area, aw, ah, tsc.getCommand());
			}
			{
				String text = orderDetail.order.targetStation;
				String router = orderDetail.order.routeStation;
				float nameH = 60;
				// The arrow bitmap is drawn into the page before each name and is vertically
				// centered in the nameH band by (nameH - arrow height) / 2.
				Bitmap printArrow = MakeConfig.getConfig().getPrintArrow();
				// With no route station, only the target is shown: the arrow plus the centered
				// name, placed from the name length.
				if (ValidateUtil.validateEmpty(router)) {
					area.zp_draw_bitmap(printArrow, 0, (nameH - printArrow.getHeight()) / 2);
					// The box width scales with the name: 13 per character, times 4. For 3
					// characters size is 39, the text box is 156 wide, and x = (74 - 39)*4 -
					// arrowWidth/2 = 140 - arrowWidth/2.
					int size = text.length() * 13;
					area.zp_draw_text_ex(printArrow.getWidth() + 16, 0, size * 4, nameH, text, face, 50, 0, true, false, false, Paint.Align.CENTER);
					float aw = printArrow.getWidth() + (size + 4) * 4;
					addBitmap((74 - size) * 4 - printArrow.getWidth() / 2, 56, TscCommand.BITMAP_MODE.OR, area, aw, nameH, tsc.getCommand());

				} else {
					area.zp_draw_bitmap(printArrow, 0, (nameH - printArrow.getHeight()) / 2);
					// With a route station, the route name and its arrow go at the left (x = 16),
					// and the target is drawn after it at a position that depends on its length.
					int size = router.length() * 13;
					area.zp_draw_text_ex(printArrow.getWidth() + 8, 0, size * 4, nameH, router, face, 50, 0, true, false, false, Paint.Align.CENTER);

					int arrived_x = 16;
					float aw = printArrow.getWidth() + (size + 2) * 4;
					addBitmap(arrived_x, 56, TscCommand.BITMAP_MODE.OR, area, aw, nameH, tsc.getCommand());

					// Target names shorter than 3 characters go at x = 428 in an 80-wide box;
					// exactly 3 characters go at x = 378 in a 100-wide box, so the wider box still
					// fits on the label.
					if (text.length() < 3) {
						arrived_x = 428;
						area.zp_draw_bitmap(printArrow, 0, (nameH - printArrow.getHeight()) / 2);
						area.zp_draw_text_ex(printArrow.getWidth() - 10, 6, 80, fh, text, face, fsize, false, false, false);
						aw = printArrow.getWidth() + 70;
						addBitmap(arrived_x + printArrow.getWidth(), 56, TscCommand.BITMAP_MODE.OR, area, aw, nameH, tsc.getCommand());
					} else if (text.length() == 3) {
						arrived_x = 378;
						area.zp_draw_bitmap(printArrow, 0, (nameH - printArrow.getHeight()) / 2);
						area.zp_draw_text_ex(printArrow.getWidth() - 10, 6, 100, fh, text, face, fsize, false, false, false);
						aw = printArrow.getWidth() + 90;
						addBitmap(arrived_x + printArrow.getWidth(), 56, TscCommand.BITMAP_MODE.OR, area, aw, fh, tsc.getCommand());
					} else {
						arrived_x = 428;
						area.zp_draw_bitmap(printArrow, 0, (nameH - printArrow.getHeight()) / 2);
						// split the station name into two-character lines
						List<String> list = new ArrayList<String>();
						// Chunks are taken two characters at a time, with the last one possibly
						// shorter; for example, 5 characters give three chunks.
						for (int i = 0, len = text.length(); i < len; i += 2) {
							list.add(text.substring(i, Math.min(i + 2, len)));
						}
						area.zp_draw_text_ex(printArrow.getWidth() - 10, 6, 80, fh, list.get(0), face, fsize, false, false, false);
						aw = printArrow.getWidth() + 70;
						// The first chunk is printed together with the arrow at y = 26. Because
						// addBitmap then clears the page, the later chunks are drawn as text only.
						addBitmap(arrived_x + printArrow.getWidth(), 26, TscCommand.BITMAP_MODE.OR, area, aw, nameH, tsc.getCommand());
						for (int i=1;i<list.size();i++){
							area.zp_draw_text_ex(printArrow.getWidth() - 10, 6, 80, fh, list.get(i), face, fsize, false, false, false);
							// Each later line moves down by 8 + fh = 48 dots, so three chunks land
							// at y = 26, 74 and 122.
							addBitmap(arrived_x + printArrow.getWidth(), (int) (26+i*(8+fh)), TscCommand.BITMAP_MODE.OR, area, 80,fh, tsc.getCommand());
						}
					}
				}
			}
		}


		/**
		 * 50 X 70
		 */
		private void draw70X50(OrderDetail orderDetail, TscCommand tsc, CargoModel cargo) {
			// Same structure as the 76 by 68 layout, with every coordinate, box size and font size
			// scaled down for the smaller label.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			{
				addText(320, 6, TscCommand.FONTTYPE.FONT_CHINESE, TscCommand.ROTATION.ROTATION_0, sdf.format(new Date(orderDetail.order.created)), tsc.getCommand());
				String barcode = orderDetail.order.number;
				add1DBarcode(16, 296, TscCommand.BARCODETYPE.CODE128, 56, TscCommand.READABEL.DISABLE, TscCommand.ROTATION.ROTATION_0, barcode, tsc.getCommand());
				StringBuilder builder = new StringBuilder();
				for (int i = 0, len = barcode.length(); i < len; i++) {
					builder.append(" ");
					builder.append(barcode.charAt(i));
				}
				tsc.addText(8, 360, TscCommand.FONTTYPE.FONT_2, TscCommand.ROTATION.ROTATION_0, TscCommand.FONTMUL.MUL_1, TscCommand.FONTMUL.MUL_1, builder.toString());
			}
			if (area == null) {
				area = new ImageUtils();
				area.zp_page_create(400, 84);
			}
			String face = "";
			// The area code box is 76 by 56 at size 40, placed at (400, 280), which prints 152 by
			// 112.
			if (!ValidateUtil.validateEmpty(orderDetail.order.targetStationArea)) {
				area.zp_page_clear();
				float aw = 76;
				float ah = 56;
				area.zp_draw_text_ex(aw, ah, orderDetail.order.targetStationArea, face, 40, 0, true, false, false, Paint.Align.CENTER);
				addBitmap(400, 280, TscCommand.BITMAP_MODE.OR, area, aw, ah, tsc.getCommand());
			}
			float fsize = 20;
			float fh = 30;
			float pw = 24;
			int fy = 216;
			String source = orderDetail.order.sourceStation;
			if (source.length() > 4) {
				source = source.substring(0, 4);
			}
			String consignee = orderDetail.order.consigneeName;
			String deliveryTypeName = PickType.getPickNameWithStatu(orderDetail.orderFee.deliveryType).getItemTxt();
			int sourceWidth = Math.max(2, (BasePrint.measure(source) + 1) / 2);
			int consigneeWidth = Math.max(2, (BasePrint.measure(consignee) + 1) / 2);
			int deliveryTypeWidth = Math.max(2, (BasePrint.measure(deliveryTypeName) + 1) / 2);
			// Here the row is centered on x = 280. For widths 2, 3 and 2 with pw 24, left_text =
			// 280 - 168 = 112, and the row spans 112 to 448.
			int left_text = (int) (280 - (sourceWidth + consigneeWidth + deliveryTypeWidth) * pw);
			area.zp_draw_text_box(sourceWidth * pw, fh, source, face, fsize, false, false, false);
			addBitmap(left_text, fy, TscCommand.BITMAP_MODE.OR, area, sourceWidth * pw, fh, tsc.getCommand());
			area.zp_draw_text_box(consigneeWidth * pw, fh, consignee, face, fsize, false, false, false);
			addBitmap((int) (left_text + sourceWidth * 2 * pw), fy, TscCommand.BITMAP_MODE.OR, area, consigneeWidth * pw, fh, tsc.getCommand());
			area.zp_draw_text_box(deliveryTypeWidth * pw, fh, deliveryTypeName, face, fsize, false, false, false);
			addBitmap((int) (left_text + (sourceWidth + consigneeWidth) * 2 * pw), fy, TscCommand.BITMAP_MODE.OR, area, deliveryTypeWidth * pw, fh, tsc.getCommand());
			{
				float aw = 216;
				float ah = 40;
				// Cargo number and quantity at size 30 in a 216 by 40 box at (56, 136).
				area.zp_draw_text_ex(0, 0, aw, ah, orderDetail.order.cargoNumber + "-" + cargo.quantity, face, 30, true, false, false);
				addBitmap(56, 136, TscCommand.BITMAP_MODE.OR, area, aw, ah, tsc.getCommand());
			}
			{
				String text = orderDetail.order.targetStation;
				String router = orderDetail.order.routeStation;
				// The station band is 48 high at y = 40, with names at size 40 instead of the 50
				// used on the larger label.
				float nameH = 48;
				float textFaceSize = 40;
				int textY = 40;
				Bitmap printArrow = MakeConfig.getConfig().getPrintArrow();
				if (ValidateUtil.validateEmpty(router)) {
					area.zp_draw_bitmap(printArrow, 0, (nameH - printArrow.getHeight()) / 2);
					int size = text.length() * 13;
					area.zp_draw_text_ex(printArrow.getWidth() + 16, 0, size * 4, nameH, text, face, textFaceSize, 0, true, false, false, Paint.Align.CENTER);

					float aw = printArrow.getWidth() + (size + 4) * 4;
					// Same centering formula as the larger label, with 68 in place of 74. For a
					// 3-character name, x = (68 - 39)*4 - arrowWidth/2 = 116 - arrowWidth/2.
					addBitmap((68 - size) * 4 - printArrow.getWidth() / 2, textY, TscCommand.BITMAP_MODE.OR, area, aw, nameH, tsc.getCommand());
				} else {
					area.zp_draw_bitmap(printArrow, 0, (nameH - printArrow.getHeight()) / 2);
					int size = router.length() * 13;
					area.zp_draw_text_ex(printArrow.getWidth() + 8, 0, size * 4, nameH, router, face, textFaceSize, 0, true, false, false, Paint.Align.CENTER);
					int arrived_x = 16;
					float aw = printArrow.getWidth() + (size + 2) * 4;
					addBitmap(arrived_x, textY, TscCommand.BITMAP_MODE.OR, area, aw, nameH, tsc.getCommand());

					// The right-side target positions move in to 400 and 360 so they fit the
					// narrower label.
					if (text.length() < 3) {
						arrived_x = 400;
						area.zp_draw_bitmap(printArrow, 0, (nameH - printArrow.getHeight()) / 2);
						area.zp_draw_text_ex(printArrow.getWidth() - 10, 6, 80, fh, text, face, fsize, false, false, false);
						aw = printArrow.getWidth() + 70;
						addBitmap(arrived_x + printArrow.getWidth(), textY, TscCommand.BITMAP_MODE.OR, area, aw, nameH, tsc.getCommand());
					} else if (text.length() == 3) {
						arrived_x = 360;
						area.zp_draw_bitmap(printArrow, 0, (nameH - printArrow.getHeight()) / 2);
						area.zp_draw_text_ex(printArrow.getWidth() - 10, 6, 100, fh, text, face, fsize, false, false, false);
						aw = printArrow.getWidth() + 90;
						addBitmap(arrived_x + printArrow.getWidth(), textY, TscCommand.BITMAP_MODE.OR, area, aw, fh, tsc.getCommand());
					} else {
						arrived_x = 400;
						area.zp_draw_bitmap(printArrow, 0, (nameH - printArrow.getHeight()) / 2);
						// split the station name into two-character lines
						List<String> list = new ArrayList<String>();
						for (int i = 0, len = text.length(); i < len; i += 2) {
							list.add(text.substring(i, Math.min(i + 2, len)));
						}
						area.zp_draw_text_ex(printArrow.getWidth() - 10, 6, 80, fh, list.get(0), face, fsize, false, false, false);
						aw = printArrow.getWidth() + 70;
						// The stacked chunks still start at y = 26 with a 38-dot step (8 + fh,
						// where fh is 30), even though this layout's band sits at y = 40.
						addBitmap(arrived_x + printArrow.getWidth(), 26, TscCommand.BITMAP_MODE.OR, area, aw, nameH, tsc.getCommand());
						for (int i = 1; i < list.size(); i++) {
							area.zp_draw_text_ex(printArrow.getWidth() - 10, 6, 80, fh, list.get(i), face, fsize, false, false, false);
							addBitmap(arrived_x + printArrow.getWidth(), (int) (26 + i * (8 + fh)), TscCommand.BITMAP_MODE.OR, area, 80, fh, tsc.getCommand());
						}
					}
				}
			}
		}

		/**
		 * Formats a TSC TEXT command with both size multipliers fixed at 1.5, ending in CR LF, and
		 * appends its bytes one at a time to vc. If getBytes rejects the charset name, the stack
		 * trace is printed and nothing is appended, so that text is missing from the label without
		 * any error reaching the caller.
		 */
		public void addText(int x, int y, TscCommand.FONTTYPE font, TscCommand.ROTATION rotation, String text, Vector vc) {
			String str = "TEXT " + x + "," + y + ",\"" + font.getValue() + "\"," + rotation.getValue() + "," + 1.5 + "," + 1.5 + ",\"" + text + "\"\r\n";
			byte[] tmp;
			try {
				tmp = str.getBytes("");
				for (byte t : tmp) {
					vc.add(t);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Formats a TSC BARCODE command with the narrow and wide bar values set to 3 and 2, then
		 * appends it byte by byte. Encoding failures are handled the same way as in addText.
		 */
		public void add1DBarcode(int x, int y, TscCommand.BARCODETYPE type, int height, TscCommand.READABEL readable, TscCommand.ROTATION rotation, String content, Vector vc) {
			byte narrow = 3;
			byte width = 2;
			String str = "BARCODE " + x + "," + y + ",\"" + type.getValue() + "\"," + height + "," + readable.getValue() + "," + rotation.getValue() + "," + narrow + "," + width + ",\"" + content + "\"\r\n";
			byte[] tmp;
			try {
				tmp = str.getBytes("");
				for (byte t : tmp) {
					vc.add(t);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Pads the width to a multiple of 8 and converts the bitmap to black and white.
		 */
		public static Bitmap toBinaryImage(Bitmap mBitmap, int nWidth, int algorithm) {
			Bitmap rszBitmap = mBitmap;
			// Rounds the width up to the next multiple of 8, e.g. 100 becomes 104 and 200 stays
			// 200.
			int nAlignWidth = ((nWidth + 7) / 8) * 8;
			int nHeight = mBitmap.getHeight();
			// When no padding is needed, rszBitmap is the caller's own bitmap, so the setPixels
			// below overwrites it in place and the same object is returned.
			if (nAlignWidth != nWidth) {
				rszBitmap = resizeImage(mBitmap, nAlignWidth, nHeight);
			}

			int[] pixels = GpUtils.bitmapToBWPix_int(rszBitmap, algorithm);
			rszBitmap.setPixels(pixels, 0, nAlignWidth, 0, 0, nAlignWidth, nHeight);
			return rszBitmap;
		}

		/**
		 * Scales only the width: scaleHeight is fixed at 1 and the h argument is not used. For
		 * example, a width of 100 with w = 104 gives a scale of 1.04.
		 */
		public static Bitmap resizeImage(Bitmap bitmap, float w, float h) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			float scaleWidth = w / width;
			float scaleHeight = 1;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		}

		/**
		 * Returns the bitmap it receives as it is; no conversion takes place.
		 */
		public static Bitmap toGrayscale(Bitmap bmpOriginal) {
			return bmpOriginal;
		}

		/**
		 * Copies the top-left w by h region of the page, doubles it in both directions, and
		 * appends it to vc as a TSC bitmap command at (x, y). The page is cleared right after the
		 * copy, so the next draw starts blank. w and h must fit within the page, or
		 * Bitmap.createBitmap throws IllegalArgumentException.
		 */
		public void addBitmap(int x, int y, TscCommand.BITMAP_MODE mode, ImageUtils image, float w, float h, Vector vc) {
			Matrix matrix = new Matrix();
			matrix.postScale(2, 2);
			Bitmap bmp = Bitmap.createBitmap(image.myBitmap, 0, 0, (int) w, (int) h, matrix, true);
			image.zp_page_clear();
			Bitmap NmBinaryBitmap;
			NmBinaryBitmap = toBinaryImage(bmp, bmp.getWidth(), 16);
			if (null != NmBinaryBitmap) {
				// Rounds the doubled width down to a multiple of 8 and scales the height to match.
				// For example, a 100 by 40 region becomes 200 by 80, and 200 is already aligned,
				// so the size stays 200 by 80.
				int	nWidth = bmp.getWidth() / 8 * 8;
				int	nHeight = NmBinaryBitmap.getHeight() * nWidth / NmBinaryBitmap.getWidth();
				byte[] pixCmd = GpUtils.pixToTSCCmd(
						x,
						y,
						mode.getValue(),
						GpUtils.bitmapToBWPix(resizeImage(toGrayscale(NmBinaryBitmap), nWidth, nHeight)),
						nWidth,0);
				for (int k = 0; k < pixCmd.length; k++) {
					vc.add(pixCmd[k]);
				}
				// Eight line-feed bytes (0x0A) follow each bitmap command in the stream.
				for (int k=0;k<8;k++){
					vc.add((byte)0x0A);
				}
				NmBinaryBitmap.recycle();
			}
			// Doubling always gives an even width, and when that width is already a multiple of 8
			// toBinaryImage returns bmp itself. That object was then recycled above, so the
			// isRecycled check keeps it from being recycled twice.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
	}

	/**
	 * Writes receipts and pickup slips as an ordered series of raw writes on one reused
	 * wifisocket; the order of the writes is the printed layout.
	 */
	private static class WifiMachine {
		private wifisocket socket = new wifisocket();

		/**
		 * Returns false when either opening or closing the socket throws an AsynEventException;
		 * the stack trace is printed and nothing is rethrown.
		 */
		private boolean checkWifiEnable(String ip) {
			boolean val = true;
			try {
				socket.OpenPrinter(ip);
				socket.wifiClose();
			} catch (AsynEventException e) {
				val = false;
				e.printStackTrace();
			}
			return val;
		}

		/**
		 * Emits the fixed pair of writes placed between sections of every receipt, extra slip and
		 * pickup copy.
		 */
		private void pringLine() throws AsynEventException {
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(String.format(""));
		}

		/**
		 * buf[0] holds the data length plus 2, counting the two header bytes that follow it. For a
		 * 10-character number it is 12. A string of 254 or more characters overflows the byte
		 * cast.
		 */
		public void get128Code(String str) throws AsynEventException {
			byte buf[] = new byte[3];
			buf[0] = (byte) (str.length() + 2);
			buf[1] = 0x7B;
			buf[2] = 0x41;
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(buf);
			socket.wifiWrite(str);
		}

		/**
		 * Opens the printer, writes the main receipt, adds a refund slip and/or rebate slip when
		 * those amounts are positive, and then closes the socket. An AsynEventException from any
		 * write propagates and skips the close.
		 */
		public void printReceipt(String address, OrderDetail orderDetail, boolean isRepeat) throws AsynEventException {
			socket.OpenPrinter(address);
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			get128Code(orderDetail.order.number);
			socket.wifiWrite(String.format(orderDetail.order.number + "\n"));
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			CompanyInfo company = CompanyInfo.build();
			socket.wifiWrite((company.mName+""));
			pringLine();
			socket.wifiWrite(new byte[]{});
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String createdTime = sdf.format(new Date(orderDetail.order.created));
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			// A reprint writes extra lines after the created time; a first print writes only the
			// time line.
			if (isRepeat) {
				socket.wifiWrite(String.format("", createdTime));
				socket.wifiWrite(new byte[]{});
				socket.wifiWrite(new byte[]{});
				socket.wifiWrite("");
			} else {
				socket.wifiWrite(String.format("", createdTime));
			}
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			// Each two-column line uses len as the first column's field width, spliced into the
			// format string. It is 16, adjusted by how far measure differs from the character
			// count. For example, a value of length 4 whose measure is 8 gets len 12, so its
			// printed width stays the same.
			int len = 16 - measure(orderDetail.order.number) + orderDetail.order.number.length();
			socket.wifiWrite(String.format("" + len + "",orderDetail.order.number,orderDetail.order.cargoNumber));

			pringLine();
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			// Missing stations become empty strings so that measure and length get a value; these
			// strings are also passed on to the refund and rebate slips.
			String sourceStation = ValidateUtil.validateEmpty(orderDetail.order.sourceStation)?"":orderDetail.order.sourceStation;
			String targetStation = ValidateUtil.validateEmpty(orderDetail.order.targetStation)?"":orderDetail.order.targetStation;
			len = 16 - measure(sourceStation) + sourceStation.length();
			socket.wifiWrite(String.format("" + len + "",sourceStation,targetStation));
			socket.wifiWrite(new byte[]{});
			String source = orderDetail.order.consignerName;
			String target = orderDetail.order.consigneeName;
			len = 16 - measure(source) + source.length();
			socket.wifiWrite(String.format("" + len + "",source,orderDetail.order.consignerPhone));
			len = 16 - measure(target) + target.length();
			socket.wifiWrite(String.format("" + len + "",target,orderDetail.order.consigneePhone));
			pringLine();
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			// Only the first cargo is printed; an empty cargos list throws here, after the printer
			// has been opened.
			CargoModel cargo = orderDetail.cargos.get(0);
			socket.wifiWrite(String.format("", cargo.name));
			socket.wifiWrite(new byte[]{});
			String overPack = ValidateUtil.validateEmpty(cargo.overpack)?"":cargo.overpack;
			len = 16 - measure(overPack) + overPack.length();
			// Quantity is printed only when its intValue is positive; otherwise that column is
			// blank.
			socket.wifiWrite(String.format("" + len + "",overPack,cargo.quantity.intValue()>0?cargo.quantity:""));
			socket.wifiWrite(new byte[]{});
			// Volume and weight print as whole numbers and are blank when null or not positive,
			// e.g. 3.7 prints as 3.
			String volume = cargo.volume!=null && cargo.volume.intValue()>0? cargo.volume.intValue()+"":"";
			len = 16 - measure(volume) + volume.length();
			socket.wifiWrite(String.format("" + len + "",volume,cargo.weight!=null&&cargo.weight.intValue()>0?cargo.weight.intValue()+"":""));
			pringLine();

			String payment = PayType.findPayType(orderDetail.orderFee.paymentType).m2.mName;
			socket.wifiWrite(new byte[]{});
			String deliveryTypeName = PickType.getPickNameWithStatu(orderDetail.orderFee.deliveryType).getItemTxt();
			len = 16 - measure(payment) + payment.length();
			socket.wifiWrite(String.format("" + len + "",payment,deliveryTypeName));

			socket.wifiWrite(new byte[]{});
			// Fee amounts print truncated to int when positive and blank otherwise, e.g. 12.9
			// prints as 12 and 0 prints as blank.
			String insurePrice = orderDetail.orderFee.insurePrice>0?(int)orderDetail.orderFee.insurePrice+"":"";
			len = 16 - measure(insurePrice) + insurePrice.length();
			socket.wifiWrite(String.format("" + len + "",insurePrice,orderDetail.orderFee.insureFee>0?(int)orderDetail.orderFee.insureFee+"":""));

			socket.wifiWrite(new byte[]{});
			String freight = orderDetail.orderFee.freight>0?(int)orderDetail.orderFee.freight+"":"";
			len = 16 - measure(freight) + freight.length();
			socket.wifiWrite(String.format("" + len + "",freight,orderDetail.orderFee.deliveryFee>0?(int)orderDetail.orderFee.deliveryFee+"":""));

			socket.wifiWrite(new byte[]{});
			String paymentCollect = orderDetail.orderFee.paymentCollect >0? (int)orderDetail.orderFee.paymentCollect +"":"";
			len = 16 - measure(paymentCollect) + paymentCollect.length();
			socket.wifiWrite(String.format("" + len + "",paymentCollect,ValidateUtil.validateEmpty(orderDetail.collectionType)?"":orderDetail.collectionType));

			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(String.format("", (int)orderDetail.orderFee.recordFee));
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(String.format("", (int)orderDetail.orderFee.totalFreight));
			pringLine();
			socket.wifiWrite(new byte[]{});

			String ename = ValidateUtil.validateEmpty(orderDetail.order.ename)?"":orderDetail.order.ename;
			len = 16 - measure(ename) + ename.length();
			socket.wifiWrite(String.format("" + len + "",ename,ValidateUtil.validateEmpty(MakeConfig.getConfig().mNickName)?"":MakeConfig.getConfig().mNickName));
			socket.wifiWrite(new byte[]{});
			// Any java.util.Date works with the formatter; this one holds the moment of printing,
			// unlike createdTime, which comes from the order.
			java.sql.Date curDate = new java.sql.Date(System.currentTimeMillis());
			String currentTime = sdf.format(curDate);
			socket.wifiWrite(String.format("", currentTime));
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(String.format("", ValidateUtil.validateEmpty(orderDetail.order.comments) ? "" : orderDetail.order.comments));
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(String.format("", ValidateUtil.validateEmpty(orderDetail.order.sourceStationPhone) ? "" : orderDetail.order.sourceStationPhone));
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(String.format("", ValidateUtil.validateEmpty(orderDetail.order.targetStationPhone) ? "" : orderDetail.order.targetStationPhone));
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(String.format("", ValidateUtil.validateEmpty(orderDetail.order.targetStationAddr) ? "" : orderDetail.order.targetStationAddr));
			// The company address and both phone lines are written only when they are non-empty,
			// so a receipt can have between zero and three of these lines.
			if (!ValidateUtil.validateEmpty(company.mAddress)){
				socket.wifiWrite(new byte[]{});
				socket.wifiWrite(String.format("", company.mAddress));
			}
			if (!ValidateUtil.validateEmpty(company.mPhone1)){
				socket.wifiWrite(new byte[]{});
				socket.wifiWrite(company.mPhone1);
			}
			if (!ValidateUtil.validateEmpty(company.mPhone2)){
				socket.wifiWrite(new byte[]{});
				socket.wifiWrite(company.mPhone2);
			}
			pringLine();
			if (!ValidateUtil.validateEmpty(company.mNote)){
				socket.wifiWrite(new byte[]{});
				socket.wifiWrite(String.format("", company.mNote));
			}
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			// The two checks are independent, so an order with both a refund and a rebate gets
			// both slips, refund first, before the socket closes.
			if (orderDetail.orderFee.refund >0){
				refundPrint(company,orderDetail,createdTime,sourceStation,targetStation,source,target,freight);
			}
			if (orderDetail.orderFee.rebate >0){
				rebatePrint(company,orderDetail,createdTime,sourceStation,targetStation,source,target,freight);
			}
			socket.wifiClose();
		}

		/**
		 * Writes a shorter slip with company, created time, number, stations, parties, freight and
		 * rebate. It neither opens nor closes the socket, so it must run while printReceipt's
		 * connection is open.
		 */
		private void rebatePrint(CompanyInfo companyInfo, OrderDetail orderDetail, String createdTime, String sourceStation, String targetStation, String source, String target, String freight) throws AsynEventException {
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite((companyInfo.mName+""));
			pringLine();
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(String.format("",  createdTime));
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			int len = 16 - measure(orderDetail.order.number) + orderDetail.order.number.length();
			socket.wifiWrite(String.format("" + len + "",orderDetail.order.number,orderDetail.order.cargoNumber));
			pringLine();
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			len = 16 - measure(sourceStation) + sourceStation.length();
			socket.wifiWrite(String.format("" + len + "",sourceStation,targetStation));
			socket.wifiWrite(new byte[]{});
			len = 16 - measure(source) + source.length();
			socket.wifiWrite(String.format("" + len + "",source,orderDetail.order.consignerPhone));
			len = 16 - measure(target) + target.length();
			socket.wifiWrite(String.format("" + len + "",target,orderDetail.order.consigneePhone));
			pringLine();
			socket.wifiWrite(new byte[]{});
			len = 16 - measure(freight) + freight.length();
			// The rebate is truncated before the check, so a rebate of 0.5 passes printReceipt's >
			// 0 test but prints a blank amount here.
			socket.wifiWrite(String.format("" + len + "",freight,(int)orderDetail.orderFee.rebate>0?(int)orderDetail.orderFee.rebate+"":""));
			socket.wifiWrite(String.format(""));
			socket.wifiWrite(String.format(""));
			socket.wifiWrite(String.format(""));
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
		}

		/**
		 * Same layout as rebatePrint, with the refund amount in the last two-column line; it also
		 * depends on the caller's open socket.
		 */
		private void refundPrint(CompanyInfo companyInfo, OrderDetail orderDetail, String createdTime, String sourceStation, String targetStation, String source, String target, String freight) throws AsynEventException {
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite((companyInfo.mName+""));
			pringLine();
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(String.format("",  createdTime));
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			int len = 16 - measure(orderDetail.order.number) + orderDetail.order.number.length();
			socket.wifiWrite(String.format("" + len + "",orderDetail.order.number,orderDetail.order.cargoNumber));
			pringLine();
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			len = 16 - measure(sourceStation) + sourceStation.length();
			socket.wifiWrite(String.format("" + len + "",sourceStation,targetStation));
			socket.wifiWrite(new byte[]{});
			len = 16 - measure(source) + source.length();
			socket.wifiWrite(String.format("" + len + "",source,orderDetail.order.consignerPhone));
			len = 16 - measure(target) + target.length();
			socket.wifiWrite(String.format("" + len + "",target,orderDetail.order.consigneePhone));
			pringLine();
			socket.wifiWrite(new byte[]{});
			len = 16 - measure(freight) + freight.length();
			// As with the rebate, a refund below 1 triggers the slip but prints a blank amount.
			socket.wifiWrite(String.format("" + len + "",freight,(int)orderDetail.orderFee.refund>0?(int)orderDetail.orderFee.refund+"":""));
			socket.wifiWrite(String.format(""));
			socket.wifiWrite(String.format(""));
			socket.wifiWrite(String.format(""));
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
			socket.wifiWrite(new byte[]{});
		}


		/**
		 * Opens the printer once, writes two identical copies of a pickup slip for each order, and
		 * closes after the last order. An empty list only opens and closes.
		 */
		public void printPickup(String address, List<OrderDetail> orderDetails, String note) throws AsynEventException {
			socket.OpenPrinter(address);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Taken once before the loop, so every copy of every order carries the same print
			// time.
			String printTime = sdf.format(new Date());
			for (OrderDetail orderDetail : orderDetails) {
				// k only counts copies: both passes write the same content, and CompanyInfo.build
				// runs again on each pass.
				for (int k = 0; k < 2; k++) {
					socket.wifiWrite(new byte[]{});
					socket.wifiWrite(new byte[]{});
					socket.wifiWrite(new byte[]{});
					socket.wifiWrite(new byte[]{});
					socket.wifiWrite(new byte[]{});
					CompanyInfo company = CompanyInfo.build();
					socket.wifiWrite((company.mName+""));
					pringLine();
					socket.wifiWrite(new byte[]{});
					socket.wifiWrite(new byte[]{});
					socket.wifiWrite(new byte[]{});
					socket.wifiWrite(String.format("", printTime));
					socket.wifiWrite(new byte[]{});
					socket.wifiWrite(new byte[]{});
					int len = 16 - measure(orderDetail.order.number) + orderDetail.order.number.length();
					socket.wifiWrite(String.format("" + len + "",orderDetail.order.number,orderDetail.order.cargoNumber));
					socket.wifiWrite(new byte[]{});
					socket.wifiWrite(new byte[]{});
					String sourceStation = ValidateUtil.validateEmpty(orderDetail.order.sourceStation)?"":orderDetail.order.sourceStation;
					String targetStation = ValidateUtil.validateEmpty(orderDetail.order.targetStation)?"":orderDetail.order.targetStation;
					len = 16 - measure(sourceStation) + sourceStation.length();
					socket.wifiWrite(String.format("" + len + "",sourceStation,targetStation));
					socket.wifiWrite(new byte[]{});
					String source = orderDetail.order.consignerName;
					String target = orderDetail.order.consigneeName;
					len = 16 - measure(source) + source.length();
					socket.wifiWrite(String.format("" + len + "",source,orderDetail.order.consignerPhone));
					len = 16 - measure(target) + target.length();
					socket.wifiWrite(String.format("" + len + "",target,orderDetail.order.consigneePhone));
					pringLine();
					socket.wifiWrite(new byte[]{});
					socket.wifiWrite(new byte[]{});
					CargoModel cargo = orderDetail.cargos.get(0);
					socket.wifiWrite(String.format("", cargo.name));
					socket.wifiWrite(new byte[]{});
					String overPack = ValidateUtil.validateEmpty(cargo.overpack)?"":cargo.overpack;
					len = 16 - measure(overPack) + overPack.length();
					socket.wifiWrite(String.format("" + len + "",overPack,cargo.quantity.intValue()>0?cargo.quantity:""));
					socket.wifiWrite(new byte[]{});
					String volume = cargo.volume!=null && cargo.volume.intValue()>0? cargo.volume.intValue()+"":"";
					len = 16 - measure(volume) + volume.length();
					socket.wifiWrite(String.format("" + len + "",volume,cargo.weight!=null&&cargo.weight.intValue()>0?cargo.weight.intValue()+"":""));
					pringLine();

					String payment = PayType.findPayType(orderDetail.orderFee.paymentType).m2.mName;
					socket.wifiWrite(new byte[]{});
					String deliveryTypeName = PickType.getPickNameWithStatu(orderDetail.orderFee.deliveryType).getItemTxt();
					len = 16 - measure(payment) + payment.length();
					socket.wifiWrite(String.format("" + len + "",payment,deliveryTypeName));

					socket.wifiWrite(new byte[]{});
					socket.wifiWrite(String.format("", orderDetail.collectionType));
					pringLine();
					socket.wifiWrite(new byte[]{});
					String insurePrice = orderDetail.orderFee.insurePrice>0?(int)orderDetail.orderFee.insurePrice+"":"";
					len = 16 - measure(insurePrice) + insurePrice.length();
					socket.wifiWrite(String.format("" + len + "",insurePrice,orderDetail.orderFee.insureFee>0?(int)orderDetail.orderFee.insureFee+"":""));

					socket.wifiWrite(new byte[]{});
					String freight = orderDetail.orderFee.freight>0?(int)orderDetail.orderFee.freight+"":"";
					len = 16 - measure(freight) + freight.length();
					socket.wifiWrite(String.format("" + len + "",freight,orderDetail.orderFee.deliveryFee>0?(int)orderDetail.orderFee.deliveryFee+"":""));

					socket.wifiWrite(new byte[]{});
					String paymentCollect = orderDetail.orderFee.paymentCollect >0? (int)orderDetail.orderFee.paymentCollect +"":"";
					len = 16 - measure(paymentCollect) + paymentCollect.length();
					// The second column here holds the record fee as a boxed int, not a collection
					// type as on the receipt.
					socket.wifiWrite(String.format("" + len + "",paymentCollect,Integer.valueOf((int)orderDetail.orderFee.recordFee)));

					socket.wifiWrite(new byte[]{});
					socket.wifiWrite(new byte[]{});
					// The total starts as the truncated total freight. For the arrival-pay type
					// the collected amount is added, and the compound assignment truncates the
					// sum: 100.7 becomes 100, then 100 + 50.5 gives 150.
					int total = (int)orderDetail.orderFee.totalFreight;
					if (orderDetail.orderFee.paymentType == PayType.ARRIVED_PAY.mStatu.intValue()){
						total += orderDetail.orderFee.paymentCollect;
					}
					socket.wifiWrite(String.format("", total));
					pringLine();
					socket.wifiWrite(new byte[]{});
					socket.wifiWrite(String.format("", note));
					// The signature line has a fixed caption followed by a blank value.
					socket.wifiWrite(String.format("\u63d0\u8d27\u4eba\u7b7e\u5b57\uff1a%s\n", ""));
					socket.wifiWrite(String.format("", ""));
					pringLine();
					socket.wifiWrite(new byte[]{});
					socket.wifiWrite(new byte[]{});
					socket.wifiWrite(new byte[]{});
				}

			}
			// Reached only if every write succeeded; an exception from any order leaves this close
			// unexecuted.
			socket.wifiClose();
		}

	}
}
