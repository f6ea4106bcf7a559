/*
 * Empty class with no fields or methods, so it does nothing.
 */
package com.solnotix.keji;

public class ToastUtil {
}
