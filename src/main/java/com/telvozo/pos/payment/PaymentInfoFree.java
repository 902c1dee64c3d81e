package com.telvozo.pos.payment;

/**
 * Paid from a credit note (avoir).
 */
public class PaymentInfoFree extends PaymentInfo {

    public PaymentInfoFree(double total, double paid) {
        // Every instance is named free, though it stands for a credit note.
        super("free", total, paid);
    }
}
