package com.eltedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

import org.json.JSONObject;

/**
 * A model read from a JSON object of the server, which it keeps and parcels as it came.
 */
public abstract class JsonParcelable implements Parcelable {

	private final JSONObject json;

	protected JsonParcelable(JSONObject json) {
		this.json = json == null ? new JSONObject() : json;
	}

	/** The field's value, or "" when the server sent none. */
	protected String get(String key) {
		return json.optString(key, "");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(json.toString());
	}

	/** Rebuilds a model of the type from its parcel through its constructor from a JSON object. */
	protected static <T> Parcelable.Creator<T> creator(final Class<T> type) {
		return new Parcelable.Creator<T>() {
			@Override
			public T createFromParcel(Parcel source) {
				try {
					return type.getConstructor(JSONObject.class).newInstance(new JSONObject(source.readString()));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			public T[] newArray(int size) {
				return (T[]) Array.newInstance(type, size);
			}
		};
	}
}
