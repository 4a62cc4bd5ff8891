package com.lannolor.tqp;

/**
 * Immutable offer description. getVirtualGoodDetails fills quantity with String.valueOf of the
 * catalog entry's quantity, so it is decimal text rather than a number.
 */
public class VirtualGoodDetails {
  private String id, tariff, currency, quantity, additionalTaxInfo;
  
  VirtualGoodDetails(String id, String tariff, String currency, String quantity,
      String additionalTaxInfo) {
    this.id = id;
    this.tariff = tariff;
    this.currency = currency;
    this.quantity = quantity;
    this.additionalTaxInfo = additionalTaxInfo;
  }
  
  /** Returns id corresponding to the virtual good type. */
  public String getId() {
    return id;
  }
  
  /** Returns the tariff of this offer. */
  public String getTariff() {
    return tariff;
  }
  
  /** Returns currency associated with this offer. */
  public String getCurrency() {
    return currency;
  }
  
  /** Returns quantity of virtual goods with this offer. */
  public String getQuantity() {
    return quantity;
  }
  
  /** Returns additional tax information for this offer. */
  public String getAdditionalTaxInfo() {
    return additionalTaxInfo;
  }
  
}
