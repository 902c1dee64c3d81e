package com.telvozo.pos.payment;

/**
 * A payment mode's own screen.
 */
public interface JPaymentInterface {
}
