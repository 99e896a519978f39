/*
 * Carries no fields or methods, so only its type identifies this event.
 */
package com.melverio.android.rourou.biz.type.event;

public class QueryPageInfoForeEvent {
}
