/*
 * Interface that exposes one integer total from a list response.
 */
package com.melverio.android.rourou.biz.type.face;

public interface GetResponseListTotal {

    int getResponseListTotal();
}
