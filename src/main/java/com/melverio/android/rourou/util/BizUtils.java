/*
 * Declares an empty public class with no members or behaviour.
 */
package com.melverio.android.rourou.util;

public class BizUtils {
}
