/*
 * Declares an empty class with no fields or methods.
 */
package com.galvolia.ui.notify;

public class MyNotificationManager {
}
