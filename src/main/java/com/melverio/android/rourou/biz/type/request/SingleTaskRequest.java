/*
 * Declares nothing of its own, so it has exactly the fields and behaviour of BaseRequest.
 */
package com.melverio.android.rourou.biz.type.request;

public class SingleTaskRequest extends BaseRequest {
}
