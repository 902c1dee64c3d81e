package com.telvozo.pos.payment;

/**
 * Paid by card or by cheque: the name is the label given ("CB", "cheque").
 */
public class PaymentInfoTicket_1 extends PaymentInfo {

    public PaymentInfoTicket_1(double total, String name, double paid) {
        // The caller gives the name, so one class serves both card and cheque.
        super(name, total, paid);
    }
}
