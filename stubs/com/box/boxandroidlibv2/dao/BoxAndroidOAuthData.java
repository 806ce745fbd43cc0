/*
 * An OAuth token that crosses an Intent as its bare property map, which CREATOR reads back into a
 * new token.
 */
package com.box.boxandroidlibv2.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.boxjavalibv2.dao.BoxOAuthToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Box's Android library (not served): OAuth data that travels in an Intent.
 */
public class BoxAndroidOAuthData extends BoxOAuthToken implements Parcelable {

    public BoxAndroidOAuthData() {
    }

    public BoxAndroidOAuthData(Map<String, Object> map) {
        super(map);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(properties());
    }

    public static final Parcelable.Creator<BoxAndroidOAuthData> CREATOR = new Parcelable.Creator<BoxAndroidOAuthData>() {
        @Override
        public BoxAndroidOAuthData createFromParcel(Parcel source) {
            Map<String, Object> map = new HashMap<String, Object>();
            source.readMap(map, BoxAndroidOAuthData.class.getClassLoader());
            return new BoxAndroidOAuthData(map);
        }

        @Override
        public BoxAndroidOAuthData[] newArray(int size) {
            return new BoxAndroidOAuthData[size];
        }
    };
}
