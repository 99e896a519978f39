/*
 * Declares a plain checked exception type in the router package, with no added fields,
 * constructors or message.
 */
package com.melverio.android.rourou.ui.router;

public class RouterException extends Exception {
}
