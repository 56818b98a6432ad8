/*
 * Equality and the hash both use path alone, so two items with the same path but different names
 * count as one in sets and maps. A null path throws in both methods.
 */
package com.FENNOTIA.listen.local.music.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One audio file: display name, path and duration in milliseconds (-1 when unknown). Two items
 * are equal when their paths are.
 */
public class MusicItem implements Parcelable {

    public static final Parcelable.Creator CREATOR = new TrackInfoCreator();

    private String name;
    private String path;
    private int duration;

    public MusicItem(String name, String path, int duration) {
        this.name = name;
        this.path = path;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MusicItem && path.equals(((MusicItem) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as name, path, duration. CREATOR must read the fields in this same order, and
        // any change of order must be made in both places.
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(duration);
    }
}
