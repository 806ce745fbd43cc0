/*
 * Resolves Box resource types to the Android DAO classes; any other type falls to the base hub.
 */
package com.box.boxandroidlibv2.jsonparsing;

import com.box.boxandroidlibv2.dao.BoxAndroidCollection;
import com.box.boxandroidlibv2.dao.BoxAndroidFile;
import com.box.boxandroidlibv2.dao.BoxAndroidFolder;
import com.box.boxandroidlibv2.dao.BoxAndroidOAuthData;
import com.box.boxjavalibv2.dao.BoxResourceType;
import com.box.boxjavalibv2.dao.IBoxType;
import com.box.boxjavalibv2.jsonparsing.BoxResourceHub;

/**
 * Stand-in for Box's Android library (not served): maps folder, file, collection and OAuth types
 * to the Android DAO classes.
 */
public class AndroidBoxResourceHub extends BoxResourceHub {

    @Override
    protected Class getObjectClassGivenConcreteIBoxType(IBoxType type) {
        if (type == BoxResourceType.FOLDER) {
            return BoxAndroidFolder.class;
        } else if (type == BoxResourceType.FILE) {
            return BoxAndroidFile.class;
        } else if (type == BoxResourceType.ITEMS || type == BoxResourceType.FILES) {
            return BoxAndroidCollection.class;
        } else if (type == BoxResourceType.OAUTH_DATA) {
            return BoxAndroidOAuthData.class;
        }
        return super.getObjectClassGivenConcreteIBoxType(type);
    }
}
