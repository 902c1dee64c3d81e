package com.telvozo.pos.payment;

/**
 * Told by a payment screen whether what is entered is valid and whether it settles the ticket.
 */
public interface JPaymentNotifier {

    /**
     * Called on each change; the two flags together describe the current entry.
     */
    public void setStatus(boolean isPositive, boolean isComplete);
}
