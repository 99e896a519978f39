/*
 * Event that carries a page number in its public page field.
 */
package com.melverio.android.rourou.biz.type.event;

public class JumpPageForeEvent {

    public int page;
}
