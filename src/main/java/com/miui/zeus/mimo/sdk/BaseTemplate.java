/*
 * Abstract type with no fields or methods of its own.
 */
package com.miui.zeus.mimo.sdk;

public abstract class BaseTemplate {
}
