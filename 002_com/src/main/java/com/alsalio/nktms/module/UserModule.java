/*
 * Sends the account requests: login, organization lookup, two version checks, permission sync and
 * a token check. Each is passed to HttpRequestHelper with the caller's listener and request code.
 * The class keeps no state of its own and reads the user eid and token from MainConfig when each
 * call is made. Only checkTokenValid acts on a result, writing the company alias back to
 * MainConfig when asked to.
 */
package com.alsalio.nktms.module;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.HttpUrlManager;
import com.alsalio.nktms.http.OKHttpAsynModel;
import com.alsalio.nktms.http.request.CheckTokenRequest;
import com.alsalio.nktms.http.request.LoginRequest;
import com.alsalio.nktms.http.request.OrganizationsRequest;
import com.alsalio.nktms.http.request.PermissionRequest;
import com.alsalio.nktms.http.request.VersionRequest;
import com.alsalio.nktms.http.response.UserEntity;

public class UserModule {

    /**
     * Created eagerly when the class loads, and the private constructor keeps this the only
     * instance that getInstance hands out.
     */
    private static final UserModule singleton = new UserModule();

    private UserModule() {
    }

    public static UserModule getInstance() {
        return singleton;
    }

    //登录
    public void login(String username, String password, IBaseVListener iBaseView, int requestCode) {
        LoginRequest request = new LoginRequest();
        request.username = username;
        request.password = password;
        HttpRequestHelper.request(request, requestCode, iBaseView);
    }

    //获取机构信息
    public void getOrganization(int eid, IBaseVListener iBaseView, int requestCode) {
        OrganizationsRequest organizationsRequest = new OrganizationsRequest(eid);
        HttpRequestHelper.request(organizationsRequest, requestCode, iBaseView);
    }

    //版本检查
    public void getVersionInfo(final IBaseVListener<Object> iBaseView, final int requestCode) {
        VersionRequest request = new VersionRequest();
        // The version code and alias are fixed here, unlike getPrintPluginVersion, which takes its
        // code from the caller. This overload also sends to an explicit URL from HttpUrlManager.
        request.versionCode = 20018L;
        request.companyAlias = "ntms";
        HttpRequestHelper.request(request, requestCode, HttpUrlManager.getVersionUrl(), iBaseView);
    }

   //版本检查
    public void getPrintPluginVersion(final IBaseVListener<Object> iBaseView, final int requestCode, final long versionCode) {
        VersionRequest request = new VersionRequest();
        request.versionCode = versionCode;
        // Uses a different alias and getPrintVersionUrl, so the plugin check goes to its own
        // endpoint with the version code the caller passes in.
        request.companyAlias = "ntms_dynamic_print_v2";
        HttpRequestHelper.request(request, requestCode, HttpUrlManager.getPrintVersionUrl(), iBaseView);
    }

    //同步用户权限
    public void getUserPermissions(final IBaseVListener iBaseView, final int requestCode) {
        PermissionRequest request = new PermissionRequest();
        // The eid comes from MainConfig at call time, so permissions are requested for the user
        // stored there.
        request.eid = MainConfig.getInstance().getUserEid();
        HttpRequestHelper.request(request, requestCode, iBaseView);
    }

    public void checkTokenValid(final IBaseVListener iBaseView, final int requestCode, final boolean refreshUser) {
        CheckTokenRequest checkTokenRequest = new CheckTokenRequest();
        checkTokenRequest.arguments = MainConfig.getInstance().getUserToken();
        // Only a UserEntity result with refreshUser set to true updates the stored company alias.
        // In every case the data then goes to the superclass unchanged.
        HttpRequestHelper.request(checkTokenRequest, requestCode, new OKHttpAsynModel<Object>(iBaseView) {
            @Override
            protected Object onAfterExecute(int requestCode, Object data) throws Throwable {
                if (data instanceof UserEntity) {
                    if (refreshUser) {
                        MainConfig.getInstance().updateCompanyAlias(((UserEntity) data).companyAlias);
                    }
                }
                return super.onAfterExecute(requestCode, data);
            }
        });
    }

}
