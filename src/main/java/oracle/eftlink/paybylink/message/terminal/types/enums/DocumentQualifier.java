/*
 * Maps receipt document kinds to their text names and back, pairing each constant with the string
 * that toString returns and getDocumentQualifier accepts.
 */
package oracle.eftlink.paybylink.message.terminal.types.enums;

/**
 * <b>DocumentQualifier</b><br>
 * This enum defines the document type (requested for the receipt).
 */
public enum DocumentQualifier {

    SALE_RECEIPT("SaleReceipt"),
    CASHIER_RECEIPT("CashierReceipt"),
    CUSTOMER_RECEIPT("CustomerReceipt"),
    DOCUMENT("Document"),
    VOUCHER("Voucher"),
    JOURNAL("Journal");

    /**
     * Holds the text form; it differs from name(), so valueOf("SaleReceipt") fails where
     * getDocumentQualifier("SaleReceipt") succeeds.
     */
    private final String documentQualifier;

    DocumentQualifier(String documentQualifier) {
        this.documentQualifier = documentQualifier;
    }

    /**
     * Matches exactly: "SaleReceipt" gives SALE_RECEIPT, "salereceipt" gives null; a null argument
     * throws NullPointerException.
     */
    public static final DocumentQualifier getDocumentQualifier(String documentQualifier) {
        switch (documentQualifier) {
        case "SaleReceipt":
            return DocumentQualifier.SALE_RECEIPT;
        case "CashierReceipt":
            return DocumentQualifier.CASHIER_RECEIPT;
        case "CustomerReceipt":
            return DocumentQualifier.CUSTOMER_RECEIPT;
        case "Document":
            return DocumentQualifier.DOCUMENT;
        case "Voucher":
            return DocumentQualifier.VOUCHER;
        case "Journal":
            return DocumentQualifier.JOURNAL;
        default:
            return null;
        }
    }

    public String toString() {
        return this.documentQualifier;
    }
}
