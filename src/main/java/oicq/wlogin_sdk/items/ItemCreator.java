/*
 * Parcelable creator that rebuilds ListItem objects from a Parcel. The untyped createFromParcel
 * and newArray hand off to the typed fromParcel and createArray.
 */
package oicq.wlogin_sdk.items;

import android.os.Parcel;
import android.os.Parcelable;

class ItemCreator implements Parcelable.Creator {
	public ListItem fromParcel(Parcel paramParcel) {
		return new ListItem(paramParcel);
	}
	public ListItem[] createArray(int paramInt) {
		return new ListItem[paramInt];
	}

	@Override
	public Object createFromParcel(Parcel paramParcel) {
		return fromParcel(paramParcel);
	}

	@Override
	public Object[] newArray(int paramInt) {
		return createArray(paramInt);
	}
}
