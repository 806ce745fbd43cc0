package com.box.boxandroidlibv2.dao;

import com.box.boxjavalibv2.dao.BoxFile;

import java.util.Map;

/**
 * Stand-in for Box's Android library (not served): the Android form of a Box file.
 */
public class BoxAndroidFile extends BoxFile {

    public BoxAndroidFile() {
    }

    public BoxAndroidFile(Map<String, Object> map) {
        super(map);
    }
}
