/*
 * Request body carrying a list of MD5 strings, held by reference exactly as the constructor or
 * setter receives it.
 */
package com.quanotor.modulebase.bean;

import java.util.List;

public class ReqMd5 {

    List<String> md5Array;

    public ReqMd5(List<String> md5Array) {
        this.md5Array = md5Array;
    }

    public List<String> getMd5Array() {
        return md5Array;
    }

    public void setMd5Array(List<String> md5Array) {
        this.md5Array = md5Array;
    }
}
