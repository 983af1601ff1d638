package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's settings for the keys added, in the order added (userconfig.findByKeys);
 * UserConfigImpl reads the values back for this list.
 */
@TMSApi(api = "userconfig",
        clazz = String.class, method = "findByKeys")
public class UserConfigRequest implements TMSRequest {

    private List<String> keys = new ArrayList<>();

    public void addKey(String key) {
        keys.add(key);
    }

    public List<String> getKeys() {
        return keys;
    }
}
