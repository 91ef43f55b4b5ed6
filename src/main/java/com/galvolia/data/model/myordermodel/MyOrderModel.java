/*
 * Declares an empty class with no fields or methods.
 */
package com.galvolia.data.model.myordermodel;

public class MyOrderModel {
}
