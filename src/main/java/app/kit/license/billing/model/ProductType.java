package app.kit.license.billing.model;

/** Play's two kinds of product: a one-time in-app purchase or a subscription. */
public enum ProductType {
    INAPP,
    SUBS
}
