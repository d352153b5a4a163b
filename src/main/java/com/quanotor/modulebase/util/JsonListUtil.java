/*
 * Parses a JSON array into an ArrayList of clazz objects. It first parses the array into Gson
 * JsonObjects, then converts each one to clazz, because the generic T cannot be named in a
 * TypeToken.
 */
package com.quanotor.modulebase.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class JsonListUtil {
    public static  <T> ArrayList<T> parseList(String json, Class<T> clazz) {
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, new TypeToken<ArrayList<JsonObject>>() {
        }.getType());
        Gson gson=new Gson();
        ArrayList<T> arrayList = new ArrayList<>();
        // Gson returns null for a null or empty string, and that gives an empty list here.
        if (jsonObjects !=null){
            for (JsonObject jsonObject : jsonObjects) {
                arrayList.add(gson.fromJson(jsonObject, clazz));
            }
        }
        return arrayList;
    }




}
