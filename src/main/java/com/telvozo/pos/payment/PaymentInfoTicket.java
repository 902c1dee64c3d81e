package com.telvozo.pos.payment;

/**
 * Paid with meal vouchers (ticket resto). The credit-note rule compares this name.
 */
public class PaymentInfoTicket extends PaymentInfo {

    public PaymentInfoTicket(double total, double paid) {
        // The credit-note rule compares this exact text, with its case and its space.
        super("Ticket Resto", total, paid);
    }
}
