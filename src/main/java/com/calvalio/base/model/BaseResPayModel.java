package com.calvalio.base.model;

import android.os.Parcelable;

/**
 * A pay-check reply: the status fields, the trace id of the check and its result as data.
 * Subclasses write data into a Parcel, so it is itself Parcelable.
 */
public class BaseResPayModel<T extends Parcelable> extends BaseResModel {
    public String trace_id;
    public T data;
}
