package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.http.request.base.ParamRequest;
import com.alsalio.nktms.http.request.base.RequestSpec;

import java.util.ArrayList;
import java.util.List;

@RequestSpec(
        api = "userconfig.addPrintConfig",
        response = Boolean.class
)
public class MakeFieldSettingRequest implements ParamRequest {

    public static class KV{
        String key;
        String val;

        public KV(String key,String val){
            this.key = key;
            this.val = val;
        }
    }


    public List<KV> userConfigModelList = new ArrayList<KV>();


    public void addKV(String key,String val){
        userConfigModelList.add(new KV(key,val));
    }

}
