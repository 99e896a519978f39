/*
 * Adds nothing to BaseBackEvent, so only its type sets this event apart.
 */
package com.melverio.android.rourou.biz.type.event;

import com.melverio.android.rourou.biz.BaseBackEvent;

public class QueryPageListBackEvent extends BaseBackEvent {
}
