/*
 * A checked exception with no fields, constructors or methods of its own.
 */
package com.ta.android.network;

public class LoadException extends Exception {
}
