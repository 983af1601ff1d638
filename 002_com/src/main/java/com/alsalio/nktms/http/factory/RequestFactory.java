/*
 * Turns a TMSRequest into an OkHttp body. File uploads become a one-part multipart form. Other
 * requests are serialized with Gson and, when a service name is given, wrapped as the form fields
 * service and params; otherwise they are sent as a raw JSON body.
 */
package com.alsalio.nktms.http.factory;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.alsalio.nktms.http.request.FileUploadRequest;
import com.alsalio.nktms.http.request.base.JTypeRequest;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.normandie.utils.GsonUtil;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class RequestFactory {

    private RequestFactory() {

    }

    public static RequestBody getRequestBody(TMSRequest request, String service) {
        if (request instanceof FileUploadRequest) {
            return getFileUploadBody((FileUploadRequest) request);
        }
        return getNormalBody(request, service);
    }

    private static RequestBody getNormalBody(TMSRequest request, String service) {
        RequestBody requestBody;
        if (!TextUtils.isEmpty(service)) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("service", service);
            // A JTypeRequest supplies its params string verbatim, so it gets no requestClientType
            // field.
            if (request instanceof JTypeRequest) {
                formBuilder.add("params", ((JTypeRequest) request).getTypeValue());
            } else {
                // Example: a request with field a = 1 and service s yields form fields service=s
                // and params={"a":1,"requestClientType":2}.
                JsonElement json = GsonUtil.getGsonInstance().toJsonTree(request);
                if (json != null && json.isJsonObject()) {
                    JsonObject jsonObject = json.getAsJsonObject();
                    jsonObject.addProperty("requestClientType", 2);
                }
                formBuilder.add("params", json == null ? "{}" : json.toString());
            }
            requestBody = formBuilder.build();
        } else {
            // Without a service the whole body is the JSON object itself; anything that is not a
            // JSON object is sent as {}.
            JsonElement json = GsonUtil.getGsonInstance().toJsonTree(request);
            if (json != null && json.isJsonObject()) {
                JsonObject jsonObject = json.getAsJsonObject();
                jsonObject.addProperty("requestClientType", 2);
                requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
            } else {
                requestBody = RequestBody.create(MediaType.parse("application/json"), "{}");
            }
        }

        return requestBody;
    }


    private static RequestBody getFileUploadBody(FileUploadRequest request) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        File file = new File(request.filePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        // The single part is named filename, carries request.fileName as its file name and is sent
        // as image/png whatever the file holds.
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"filename\"; filename=\"" + request.fileName + "\""), fileBody);
        return builder.build();
    }

}
