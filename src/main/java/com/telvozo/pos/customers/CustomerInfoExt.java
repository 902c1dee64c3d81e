package com.telvozo.pos.customers;

/**
 * A customer of the restaurant. The screens only hold it as a type.
 */
public class CustomerInfoExt {
}
