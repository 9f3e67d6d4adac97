/*
 * Order-creation request for "Pay/create"; each setter stores one field and returns this, so one
 * chain of calls fills the whole order.
 */
package com.dl.easyPhoto.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    create order
 */
public class CreateOrderApi implements IRequestApi {

    /**
     * Unset fields keep Java defaults: 0 for pay_channel and amount, and null for product_id,
     * subject and customer_ip.
     */
    private int pay_channel;
    private String product_id;
    private String subject;
    private double amount;
    private String customer_ip;

    public CreateOrderApi setPay_channel(int pay_channel) {
        this.pay_channel = pay_channel;
        return this;
    }

    public CreateOrderApi setProduct_id(String product_id) {
        this.product_id = product_id;
        return this;
    }

    public CreateOrderApi setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public CreateOrderApi setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public CreateOrderApi setCustomer_ip(String customer_ip) {
        this.customer_ip = customer_ip;
        return this;
    }

    @Override
    public String getApi() {
        return "Pay/create";
    }
}
