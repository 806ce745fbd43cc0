package com.box.boxandroidlibv2.dao;

import com.box.boxjavalibv2.dao.BoxFolder;

import java.util.Map;

/**
 * Stand-in for Box's Android library (not served): the Android form of a Box folder.
 */
public class BoxAndroidFolder extends BoxFolder {

    public BoxAndroidFolder() {
    }

    public BoxAndroidFolder(Map<String, Object> map) {
        super(map);
    }
}
