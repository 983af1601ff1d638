/*
 * Shows a share chooser and posts content to WeChat, WeChat Moments, QQ or QZone through the Umeng
 * social SDK. onCreate reads the share fields from the launching intent, then initData gets the
 * social service, registers the platform handlers and builds one post listener. A click passes the
 * view id to share, which fills a content object for that platform, lets setShareImg add an image,
 * and posts it with the shared listener. When the SDK reports completion, the listener sets a
 * result intent naming the platform or "fail" and finishes the activity.
 */
package com.alsalio.normandie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alsalio.normandie.R;
import com.ralretia.activity.UmbraActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class SocialShareActivity extends UmbraActivity {

    private static final String TAG = SocialShareActivity.class.getSimpleName();

    /**
     * These five fields come from the launching intent's extras "longTitle", "title", "content",
     * "pic" and "link"; a missing extra leaves its field null.
     */
    protected String circleTitle;
    protected String shareTitle;
    protected String shareContent;
    protected String shareImg;
    protected String shareLink;

    /**
     * Assigned in initData during onCreate; share calls it directly, so posting only works once
     * onCreate has run.
     */
    private UMSocialService mController;
    private SocializeListeners.SnsPostListener mListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, otherwise it
        // throws, so this order must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_social_share);
        // With this flag the window also receives ACTION_OUTSIDE events for touches that land
        // outside it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // The share fields are not read until share runs, but both steps must finish inside
        // onCreate before any click can arrive.
        initParams();
        initData();
    }

    private void initParams() {
        circleTitle = getIntent().getStringExtra("longTitle");
        shareTitle = getIntent().getStringExtra("title");
        shareContent = getIntent().getStringExtra("content");
        shareImg = getIntent().getStringExtra("pic");
        shareLink = getIntent().getStringExtra("link");
    }

    protected void initData() {
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Clears listeners left on the shared controller's config, so only mListener, passed to
        // postShare below, reports results from this screen.
        mController.getConfig().cleanListeners();

        addWXPlatform();
        addQQZonePlatform();

        // A single listener serves all four platforms; the platform argument in onComplete tells
        // them apart.
        mListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA snsPlatform, int stCode, SocializeEntity entity) {
                Log.d(TAG, "分享结果");
                Intent intent = new Intent();
                // Only status 200 counts as success. For example, a QQ post with 200 gives
                // shareResult "qq", and any other code gives "fail". A successful post to a
                // platform not listed here leaves the intent without a shareResult extra.
                if ((stCode != 200)) {
                    intent.putExtra("shareResult", "fail");
                } else {
                    if (snsPlatform.equals(SHARE_MEDIA.QQ)) {
                        intent.putExtra("shareResult", "qq");
                    } else if (snsPlatform.equals(SHARE_MEDIA.QZONE)) {
                        intent.putExtra("shareResult", "qzone");
                    } else if (snsPlatform.equals(SHARE_MEDIA.WEIXIN)) {
                        intent.putExtra("shareResult", "wechat");
                    } else if (snsPlatform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                        intent.putExtra("shareResult", "timeline");
                    }
                }
                // The result code is RESULT_OK even on failure, so callers must read the
                // shareResult extra to learn the outcome.
                setResult(RESULT_OK, intent);
                // Clears the listeners again before finishing, so no listener stays registered on
                // the shared controller.
                mController.getConfig().cleanListeners();
                finish();
            }
        };
    }

    /**
     * @功能描述 : 添加微信平台分享
     */
    private void addWXPlatform() {
        // 添加微信平台
        String appID = getString(R.string.WX_APP_ID);
        String appSecrect = getString(R.string.WX_APP_SECRET);

        // Plain WeChat chats and Moments use two separate handlers built from the same id and
        // secret; the second is marked as the Moments target by setToCircle.
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecrect);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecrect);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    /**
     * @功能描述 : QQ、QQZone 分享
     */
    private void addQQZonePlatform() {

        // The QQ and QZone handlers below share this one app id and key pair.
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId,
                appKey);
        qqSsoHandler.addToSocialSDK();

        // 添加QQ空间的SSO授权支持
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId, appKey);
        qZoneSsoHandler.addToSocialSDK();

    }

    public void click(View view) {
        share(view.getId());
    }

    /**
     * viewId is the clicked view id. Ids not listed here do nothing.
     */
    private void share(int viewId) {
        // The chooser-layout id and btn_cancel both finish without calling setResult, so the
        // caller gets RESULT_CANCELED and no shareResult extra.
        if (viewId == R.id.img_choose_layout) {
            finish();
        } else if (viewId == R.id.shared_wechat_cicle) { //微信朋友圈
            // Moments uses circleTitle, the "longTitle" extra, as both title and body text, and
            // ignores shareTitle and shareContent.
            CircleShareContent shareCircle = new CircleShareContent();
            shareCircle.setTargetUrl(shareLink);
            shareCircle.setTitle(circleTitle);
            shareCircle.setShareContent(circleTitle);
            /**分享的图标*/
            setShareImg(shareCircle);

            // setShareMedia must come before postShare, because postShare sends whatever media is
            // currently set on the controller.
            mController.setShareMedia(shareCircle);
            mController.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, mListener);

        } else if (viewId == R.id.share_wechat) {    //微信朋友
            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.setTitle(shareTitle);
            // Falls back to the title when no body text was given; for example, title "Sale" with
            // content "" posts "Sale" as both title and text.
            if (TextUtils.isEmpty(shareContent)) {
                weixinContent.setShareContent(shareTitle);
            } else {
                weixinContent.setShareContent(shareContent);
            }
            weixinContent.setTargetUrl(shareLink);
            setShareImg(weixinContent);
            mController.setShareMedia(weixinContent);
            mController.postShare(this, SHARE_MEDIA.WEIXIN, mListener);

        } else if (viewId == R.id.share_qq) {    //qq分享
            QQShareContent qqShareContent = new QQShareContent();
            qqShareContent.setTargetUrl(shareLink);
            qqShareContent.setTitle(shareTitle);
            // Same body-text fallback to the title as in the WeChat branch.
            if (TextUtils.isEmpty(shareContent)) {
                qqShareContent.setShareContent(shareTitle);
            } else {
                qqShareContent.setShareContent(shareContent);
            }
            setShareImg(qqShareContent);
            mController.setShareMedia(qqShareContent);
            mController.postShare(this, SHARE_MEDIA.QQ, mListener);

        } else if (viewId == R.id.share_qq_zone) { //qq空间
            QZoneShareContent qzone = new QZoneShareContent();
            //设置分享文字
            qzone.setTitle(shareTitle);
            // Same body-text fallback to the title as in the WeChat and QQ branches.
            if (TextUtils.isEmpty(shareContent)) {
                qzone.setShareContent(shareTitle);
            } else {
                qzone.setShareContent(shareContent);
            }
            //设置点击消息的跳转URL
            qzone.setTargetUrl(shareLink);
            setShareImg(qzone);
            mController.setShareMedia(qzone);
            mController.postShare(this, SHARE_MEDIA.QZONE, mListener);
        } else if (viewId == R.id.btn_cancel) {
            finish();
        }
    }

    /**
     * 分享图标，子类可覆盖
     *
     * @param shareData
     */
    protected void setShareImg(BaseShareContent shareData) {
    }

}
