/*
 * Stand-in for the payment provider behind the merchant backend stand-in (MerchantServer): it keeps one
 * payment record per do_pay. It never marks a payment paid by itself: the customer paying is simulated by
 * test code setting Payment.paid = true. A payment QR code expires qrExpiryMillis after it was shown.
 */
package com.raltedex.server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingProvider {

    /** 收款二维码有效期(毫秒)，测试可改短 */
    public volatile long qrExpiryMillis = 5 * 60 * 1000;
    /** 全部支付单，按创建顺序 */
    public final List<Payment> payments = new CopyOnWriteArrayList<>();

    public static class Payment {
        public final String orderId;
        public final String amount;
        public final String qrText;
        /** 用户已付款：只由测试置为 true */
        public volatile boolean paid;
        /** 收银员扫到或输入的付款码 */
        public volatile String code;
        volatile long qrIssuedAt;

        Payment(String orderId, String amount, String qrText) {
            this.orderId = orderId;
            this.amount = amount;
            this.qrText = qrText;
        }
    }

    /** 最近一笔支付单 */
    public Payment last() {
        return payments.isEmpty() ? null : payments.get(payments.size() - 1);
    }

    /** 订单最近一笔支付单 */
    public Payment find(String orderId) {
        for (int i = payments.size() - 1; i >= 0; i--) {
            if (payments.get(i).orderId.equals(orderId)) return payments.get(i);
        }
        return null;
    }

    Payment prepay(String orderId, String amount, String qrText) {
        Payment p = new Payment(orderId, amount, qrText);
        payments.add(p);
        return p;
    }

    /** 展示二维码，有效期从此刻算起 */
    String issueQr(Payment p) {
        p.qrIssuedAt = System.currentTimeMillis();
        return p.qrText;
    }

    boolean expired(Payment p) {
        return !p.paid && System.currentTimeMillis() - p.qrIssuedAt > qrExpiryMillis;
    }

    /** 用付款码扣款：记下付款码，是否已付由用户(测试)决定 */
    boolean charge(Payment p, String code) {
        p.code = code;
        return p.paid;
    }
}
