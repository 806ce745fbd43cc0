package com.box.boxandroidlibv2.dao;

import com.box.boxjavalibv2.dao.BoxCollection;

import java.util.Map;

/**
 * Stand-in for Box's Android library (not served): the Android form of a Box collection.
 */
public class BoxAndroidCollection extends BoxCollection {

    public BoxAndroidCollection() {
    }

    public BoxAndroidCollection(Map<String, Object> map) {
        super(map);
    }
}
