/*
 * Names the POI transaction ID element, with no behaviour beyond what TransactionIDType provides.
 */
package oracle.eftlink.paybylink.message.terminal.types.transactionidtype;

import oracle.eftlink.paybylink.message.terminal.types.TransactionIDType;

/**
 * POITransactionID
 * <p>
 * POITransactionID Definition
 */
public class POITransactionID extends TransactionIDType{

	public static final String ELEMENT_NAME = "POITransactionID";

}
