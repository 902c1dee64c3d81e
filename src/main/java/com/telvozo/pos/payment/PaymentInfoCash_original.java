/*
 * A cash payment entry: PaymentInfo stores it under the name "cash", with total and paid passed
 * unchanged.
 */
package com.telvozo.pos.payment;

/**
 * Paid in cash.
 */
public class PaymentInfoCash_original extends PaymentInfo {

    public PaymentInfoCash_original(double total, double paid) {
        super("cash", total, paid);
    }
}
