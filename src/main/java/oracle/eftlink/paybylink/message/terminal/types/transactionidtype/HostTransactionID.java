/*
 * Names the host transaction ID element and inherits all of its field handling from
 * TransactionIDType.
 */
package oracle.eftlink.paybylink.message.terminal.types.transactionidtype;

import oracle.eftlink.paybylink.message.terminal.types.TransactionIDType;

/**
 * HostTransactionID
 * <p>
 * HostTransactionID Definition
 */
public class HostTransactionID extends TransactionIDType{

	public static final String ELEMENT_NAME = "HostTransactionID";

}
