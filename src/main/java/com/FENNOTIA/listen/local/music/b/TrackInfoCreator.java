/*
 * Parcelable creator that rebuilds a MusicItem by reading two strings and then an int from a
 * Parcel, and that allocates MusicItem arrays.
 */
package com.FENNOTIA.listen.local.music.b;

import android.os.Parcel;
import android.os.Parcelable;

class TrackInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readTrack(source);
    }

    public MusicItem readTrack(Parcel source) {
        // Java evaluates arguments left to right, so the reads follow the constructor's parameter
        // order; the writer must write the fields in that same order.
        return new MusicItem(source.readString(), source.readString(), source.readInt());
    }

    @Override
    public Object[] newArray(int size) {
        return newTrackArray(size);
    }

    public MusicItem[] newTrackArray(int size) {
        return new MusicItem[size];
    }

}
