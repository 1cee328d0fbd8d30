/*
 * A Parcelable without state: describeContents reports no file descriptors and writeToParcel
 * writes nothing, so its parcel form is empty.
 */
package com.mivorio.dev700274.app1028107;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that InterstitialHelperBase.AudioServiceReceiver records; it carries no fields.
 */
public class AudioItem implements Parcelable {
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
    }
}
