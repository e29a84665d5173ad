/*
 * Declares a generic single-method callback that hands a response object of type T to its
 * receiver.
 */
package com.nt.sdk.tyroo.interfaces;

public interface ICallback<T> {
	void getResponse(T responseObj);
}
