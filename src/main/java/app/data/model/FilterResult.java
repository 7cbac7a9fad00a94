/*
 * Carries one message's classification together with what was read out of it: the verdict and the
 * category ints, plus a long set of text fields. verdict is a public field, while the other fields
 * are private and reached through accessors. The SMS filter fills an instance and its callers read
 * it.
 */
package app.data.model;

/**
 * What the SMS filter makes of one message: verdict is its category (as the filter decides it);
 * the entity fields are what the extractor read from a bank, bill, travel or delivery message.
 */
public class FilterResult {
    /**
     * verdict is read and written directly; it is 0 until the filter sets a category number.
     */
    public int verdict;
    /**
     * entityCategory starts at 0 until setEntityCategory is called.
     */
    private int entityCategory;
    private int offerCategory;
    /**
     * Every text field starts as the empty string, so a field the extractor never set reads as ""
     * rather than null. A setter given null stores null, and callers get that null back unchanged.
     */
    private String offerText = "";
    private String savings = "";
    /**
     * Amounts, balances and dues are kept as the text read from the message, not parsed into
     * numbers; callers that need figures parse them themselves.
     */
    private String amount = "";
    private String balance = "";
    private String accountNumber = "";
    private String cardNumber = "";
    private String bankName = "";
    private String merchant = "";
    private String transactionType = "";
    /**
     * Dates stay text in whatever form the message gave them; nothing here checks or converts
     * them.
     */
    private String dueDate = "";
    private String minimumDue = "";
    private String totalDue = "";
    private String referenceNumber = "";
    /**
     * otp is kept as text, so leading zeros survive because it is never turned into a number.
     */
    private String otp = "";
    private String transactionDate = "";
    private String entityName = "";
    private String currency = "";
    private String billerName = "";
    private String policyNumber = "";
    /**
     * The travel fields (pnr, travelDate, origin, destination, seatInfo) and the delivery fields
     * after them stay "" unless a setter fills them, so a bank or bill result reads empty strings
     * there.
     */
    private String pnr = "";
    private String travelDate = "";
    private String origin = "";
    private String destination = "";
    private String seatInfo = "";
    private String deliveryStatus = "";
    private String trackingId = "";

    /**
     * Each accessor reads or writes its field directly, with no check or conversion.
     */
    public int getEntityCategory() { return entityCategory; }
    public void setEntityCategory(int value) { entityCategory = value; }
    public int getOfferCategory() { return offerCategory; }
    public String getOfferText() { return offerText; }
    public void setOfferText(String value) { offerText = value; }
    public String getSavings() { return savings; }
    public void setSavings(String value) { savings = value; }
    public String getAmount() { return amount; }
    public void setAmount(String value) { amount = value; }
    public String getBalance() { return balance; }
    public void setBalance(String value) { balance = value; }
    public String getAccountNumber() { return accountNumber; }
    public void setAccountNumber(String value) { accountNumber = value; }
    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String value) { cardNumber = value; }
    public String getBankName() { return bankName; }
    public void setBankName(String value) { bankName = value; }
    public String getMerchant() { return merchant; }
    public void setMerchant(String value) { merchant = value; }
    public String getTransactionType() { return transactionType; }
    public void setTransactionType(String value) { transactionType = value; }
    public String getDueDate() { return dueDate; }
    public void setDueDate(String value) { dueDate = value; }
    public String getMinimumDue() { return minimumDue; }
    public void setMinimumDue(String value) { minimumDue = value; }
    public String getTotalDue() { return totalDue; }
    public void setTotalDue(String value) { totalDue = value; }
    public String getReferenceNumber() { return referenceNumber; }
    public void setReferenceNumber(String value) { referenceNumber = value; }
    public String getOtp() { return otp; }
    public void setOtp(String value) { otp = value; }
    public String getTransactionDate() { return transactionDate; }
    public void setTransactionDate(String value) { transactionDate = value; }
    public String getEntityName() { return entityName; }
    public void setEntityName(String value) { entityName = value; }
    public String getCurrency() { return currency; }
    public void setCurrency(String value) { currency = value; }
    public String getBillerName() { return billerName; }
    public void setBillerName(String value) { billerName = value; }
    public String getPolicyNumber() { return policyNumber; }
    public void setPolicyNumber(String value) { policyNumber = value; }
    public String getPnr() { return pnr; }
    public void setPnr(String value) { pnr = value; }
    public String getTravelDate() { return travelDate; }
    public void setTravelDate(String value) { travelDate = value; }
    public String getOrigin() { return origin; }
    public void setOrigin(String value) { origin = value; }
    public String getDestination() { return destination; }
    public void setDestination(String value) { destination = value; }
    public String getSeatInfo() { return seatInfo; }
    public void setSeatInfo(String value) { seatInfo = value; }
    public String getDeliveryStatus() { return deliveryStatus; }
    public void setDeliveryStatus(String value) { deliveryStatus = value; }
    public String getTrackingId() { return trackingId; }
    public void setTrackingId(String value) { trackingId = value; }
}
