/* Stand-in for the Multimager library (com.vlk.multimager): one picked image. */
package com.vlk.multimager.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {

    public long _id;
    public String imagePath;

    public Image(long id, String imagePath) {
        this._id = id;
        this.imagePath = imagePath;
    }

    protected Image(Parcel in) {
        _id = in.readLong();
        imagePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeString(imagePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
