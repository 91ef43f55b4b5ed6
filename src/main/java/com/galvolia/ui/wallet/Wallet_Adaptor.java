/*
 * Declares an empty class with no fields or methods.
 */
package com.galvolia.ui.wallet;

public class Wallet_Adaptor {
}
