/*
 * Parses terminal message types from JSON, checking that nested objects fill their own child
 * fields. Also reads one receipt line from an OutputText holding only a value parameter.
 */
package oracle.eftlink.paybylink.message.terminal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.terminal.types.OriginalPOITransaction;
import oracle.eftlink.paybylink.message.terminal.types.OutputText;
import oracle.eftlink.paybylink.message.terminal.types.RepeatedMessageResponse;

/**
 * Terminal messages: nested objects are parsed into their own children, and receipt lines are
 * read from their name and value parameters.
 */
class TerminalMessagesTest {

   @Test
   void parsesNestedObjects() throws ValidationException {
      OriginalPOITransaction original = new OriginalPOITransaction();
      // Two nested objects of the same shape must each fill their own field, not overwrite one
      // another.
      original.setData("{\"POITransactionID\":{\"TransactionID\":\"T1\",\"TimeStamp\":\"2026-12-17T10:11:12Z\"},"
            + "\"HostTransactionID\":{\"TransactionID\":\"H1\",\"TimeStamp\":\"2026-12-17T10:11:12Z\"}}", false);
      assertEquals("T1", original.getpOITransactionID().getTransactionID());
      assertEquals("H1", original.getHostTransactionID().getTransactionID());

      RepeatedMessageResponse repeated = new RepeatedMessageResponse();
      // Two sibling response bodies sit under one parent; the reversal response must survive next
      // to the payment response.
      repeated.setData("{\"RepeatedResponseMessageBody\":{\"PaymentResponse\":{\"Response\":{\"Result\":\"Success\"}},"
            + "\"ReversalResponse\":{\"Response\":{\"Result\":\"Success\"}}}}", false);
      assertNotNull(repeated.getRepeatedResponseMessageBody().getReversalResponse());
   }

   @Test
   void receiptLineWithValueOnly() throws ValidationException {
      OutputText text = new OutputText();
      // The text has only a value parameter, whose percent-encoded dot decodes to "12.50". No
      // processor is passed in.
      text.setText("value=12%2E50");
      text.setOutputTextDetails(null, new EPSResult(false));
      assertEquals("12.50", text.getTextLine());
   }
}
