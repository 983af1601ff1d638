/*
 * Supplies the company details printed on documents: a name, an address, two phone lines, a footer
 * note and a logo URL. build() picks a preset by the configured cid. loadUrl turns the logo URL
 * into a Bitmap through Universal Image Loader, and it checks the loader's memory cache before
 * loading.
 */
package wifi.print.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alsalio.nktms.app.make.MakeConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 *
 * 公司地址等信息.
 *
 */
public class CompanyInfo {
    /**
     * company name.
     */
    public String mName;
    /**
     * company address.
     */
    public String mAddress;
    /**
     * company phone1.
     */
    public String mPhone1;
    /**
     * company phone2.
     */
    public String mPhone2;

    /**
     * company note
     */
    public String mNote;

    /**
     * Logo location read by loadUrl. A null or empty value makes loadUrl return null without
     * touching the loader.
     */
    private String mIconUrl;

    /**
     * Caches loaded logos in memory and on disk, so repeated loads can skip the network.
     */
    private DisplayImageOptions mIconOption = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).build();

    /**
     * Private, so instances come only from build() through its preset builders.
     */
    private CompanyInfo() {

    }

    public Bitmap loadUrl(int width, int height) {
        Bitmap icon = null;
        if (!TextUtils.isEmpty(mIconUrl)) {
            ImageSize img_size = new ImageSize(width, height);
            // Builds the cache key from this URL and the requested size. A logo already held in
            // memory at that size is returned without loading again.
            icon = ImageLoader.getInstance().getMemoryCache()
                    .get(MemoryCacheUtils.generateKey(mIconUrl, img_size));
            if (icon == null) {
                // loadImageSync blocks the calling thread until the image is decoded or loading
                // fails. If loading fails, icon stays null.
                icon = ImageLoader.getInstance().loadImageSync(
                        mIconUrl,
                        img_size,
                        mIconOption);
            }
        }
        return icon;
    }

    public static CompanyInfo build() {
        MakeConfig config = MakeConfig.getConfig();
        CompanyInfo info = null;
        // cid 10002 selects the second preset. Every other cid falls back to the default preset.
        switch (config.cid) {
            case 10002:
                info = buildHNHeiBao();
                break;
            default:
                info = buildLaoHongYun();
                break;
        }
        return info;
    }

    private static CompanyInfo buildLaoHongYun() {
        CompanyInfo info = new CompanyInfo();
        info.mName = "示例物流";
        info.mAddress = "示例市示例区示例路100号"
                + "示例物流园区";
        info.mNote = "温馨提示：1、发货人货物包装必须完好，否则内在物品如有"
                + "丢失和损坏由托运人负责。\n2、货物运输保价由托运人"
                + "自愿投保，保价费按报价金额3‰收取。未投保发生丢失"
                + "按运费五倍赔偿（保丢不保损）\n3、承运方不开箱验货，"
                + "如货物到达目的地时包装完好，承运方对所托货物不"
                + "负任何责任。";
        info.mPhone1 = "货款查询：5550100 5550101";
        info.mPhone2 = "业务咨询：5550102 5550103";
        info.mIconUrl = "http://cdn.example/img/logo_a.jpg";
        return info;
    }

    /**
     * This preset sets only the name, logo and note, so the address and both phones stay null.
     */
    private static CompanyInfo buildHNHeiBao() {
        CompanyInfo info = new CompanyInfo();
        info.mName = "样本货运";
        info.mIconUrl = "http://cdn.example/img/logo_b.jpg";
        info.mNote = "温馨提示：1.发货时单据信息要准确，代收货款如姓名，账号等不符出现问题由发货人承担。"
                + "2.无保险货物丢失按单件运费5倍处理。"
                + "3.易碎制品（如玻璃陶瓷之类）包丢不包损。"
                + "4.客户接到通知必须在3日内将货物提走，如不提按公司系统提示及公示牌条款处理，"
                + "货物保值日期为3个月，过期本公司不再受理查询，所产生的一切费用由发货人承担。"
                + "5.其他见公司系统提示及公示牌规定操作。\n"
                + " 温馨提示：货物超过5天未提货，按照运费的3%收取仓储费。\n"
                + " 全国服务热线：400-000-0000 \\n \"";
        return info;

    }
}
