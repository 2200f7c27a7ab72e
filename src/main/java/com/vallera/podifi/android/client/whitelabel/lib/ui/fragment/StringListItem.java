/*
 * Immutable, parcelable list item made of five strings, where only text must be non-null. equals
 * and hashCode use all five fields and treat null values consistently. writeToParcel writes the
 * fields in the order text, key, subText, accessoryText, filterableContent, and CREATOR has to
 * read them back in that same order.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringListItem implements ListItem, Parcelable {
	public static final Parcelable.Creator<StringListItem> CREATOR = new com.google.android.material.datepicker.ParcelCreators(12);
	public final String accessoryText;
	public final String filterableContent;
	public final String key;
	public final String subText;
	public final String text;

	public StringListItem(String text, String key, String subText, String accessoryText, String filterableContent) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
		this.text = text;
		this.key = key;
		this.subText = subText;
		this.accessoryText = accessoryText;
		this.filterableContent = filterableContent;
	}

	/**
	 * Short form that leaves subText, accessoryText and filterableContent null. When mask has the
	 * 2 bit set, the key is dropped as well: mask 2 or 3 gives a null key, while mask 0 or 1 keeps
	 * it.
	 */
	public StringListItem(String text, String key, int mask) {
		this(text, (mask & 2) != 0 ? null : key, null, null, null);
	}

	public String toString() {
		return "StringListItem(text=" + this.text + ", key=" + this.key + ", subText=" + this.subText + ", accessoryText=" + this.accessoryText + ", filterableContent=" + this.filterableContent + ")";
	}

	public int describeContents() {
		return 0;
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if (!(other instanceof StringListItem)) {
			return false;
		}

		StringListItem otherItem = (StringListItem) other;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.text, otherItem.text)) {
			return false;
		} else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.key, otherItem.key)) {
			return false;
		} else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.subText, otherItem.subText)) {
			return false;
		} else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.accessoryText, otherItem.accessoryText)) {
			return false;
		} else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.filterableContent, otherItem.filterableContent)) {
			return false;
		} else {
			return true;
		}
	}

	public int hashCode() {
		// Uses the usual multiply-by-31 combination, with null fields counting as 0; text is used
		// directly because the constructor rejects null. With every field except text null, the
		// result is text.hashCode() * 31^4.
		int result = this.text.hashCode() * 31;
		String key = this.key;
		result = (result + (key == null ? 0 : key.hashCode())) * 31;
		String subText = this.subText;
		result = (result + (subText == null ? 0 : subText.hashCode())) * 31;
		String accessoryText = this.accessoryText;
		result = (result + (accessoryText == null ? 0 : accessoryText.hashCode())) * 31;
		String filterableContent = this.filterableContent;
		return result + (filterableContent != null ? filterableContent.hashCode() : 0);
	}

	public void writeToParcel(Parcel out, int flags) {
		// Null fields are written as null strings and come back as null when read from the parcel.
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(out, "out");
		out.writeString(this.text);
		out.writeString(this.key);
		out.writeString(this.subText);
		out.writeString(this.accessoryText);
		out.writeString(this.filterableContent);
	}
}
