/*
 * Plain mutable holder that pairs a flag marking whether a default payment method is set with that
 * method's id; the two fields are independent, so nothing stops the flag being true while the id
 * is null.
 */
package com.king.kinggalimaster.model;

public class PaymentModule {

    boolean defaultPaymentMethode;
    String defaultMethodeId;

    /**
     * The no-arg constructor leaves the flag false and the id null until the setters run.
     */
    public PaymentModule() {
    }

    public PaymentModule(boolean defaultPaymentMethode, String defaultMethodeId) {
        this.defaultPaymentMethode = defaultPaymentMethode;
        this.defaultMethodeId = defaultMethodeId;
    }

    public boolean isDefaultPaymentMethode() {
        return defaultPaymentMethode;
    }

    public void setDefaultPaymentMethode(boolean defaultPaymentMethode) {
        this.defaultPaymentMethode = defaultPaymentMethode;
    }

    public String getDefaultMethodeId() {
        return defaultMethodeId;
    }

    public void setDefaultMethodeId(String defaultMethodeId) {
        this.defaultMethodeId = defaultMethodeId;
    }

    @Override
    public String toString() {
        // The id is wrapped in single quotes, so a null id prints as 'null'.
        return "PaymentModule{" +
                "defaultPaymentMethode=" + defaultPaymentMethode +
                ", defaultMethodeId='" + defaultMethodeId + '\'' +
                '}';
    }
}
