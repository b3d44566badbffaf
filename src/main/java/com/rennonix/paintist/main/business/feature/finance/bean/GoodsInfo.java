package com.rennonix.paintist.main.business.feature.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One kind of props in a pack or reward: the props id and how many. Parcelable so a list of them
 * can travel in a dialog's arguments.
 */
public class GoodsInfo implements Parcelable {

    public String id;
    public int count;

    public static final Creator<GoodsInfo> CREATOR = new Creator<GoodsInfo>() {
        @Override
        public GoodsInfo createFromParcel(Parcel source) {
            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.id = source.readString();
            goodsInfo.count = source.readInt();
            return goodsInfo;
        }

        @Override
        public GoodsInfo[] newArray(int size) {
            return new GoodsInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(count);
    }
}
