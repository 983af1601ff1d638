/*
 * A message that is both a JSON object and a MessagePack record. Its JSON entries travel as text
 * in body, next to the id, timestamp, name, form, to and version fields. pack() snapshots the JSON
 * entries into body before writing. After reading, setBody() copies the entries of body back into
 * the JSON side.
 */
package com.alsalio.normandie.message;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.annotation.Message;

@Message
public class KDMessage extends JSONObject{

    public long id;

    public long timestamp;

    public String name;

    public String form;

    public String to;

    public int version;

    public String body;

    public byte[] pack() throws IOException {
        // Refreshes body from the current JSON entries so that they go out with the packed fields.
        body = toString();
        return KDMessageFactory.write(this);
    }

    public void setBody(){
        if(null != body){
            try {
                JSONObject jsonObject = new JSONObject(body);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    // A key from body overwrites any entry already present with the same name. On
                    // malformed JSON the parse fails before any put, so nothing is merged and the
                    // error is only printed.
                    this.put(key, jsonObject.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setBody(String body){
        // The text is stored first, so body is kept even when it is not valid JSON.
        this.body = body;
        if(null != this.body){
            try {
                JSONObject jsonObject = new JSONObject(body);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    this.put(key, jsonObject.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
