/*
 * Stand-in for the host framework's EPSCore_1_6 (manito.eft.*, which no registry serves): the
 * core interface with the later additions.
 */
package manito.eft.interfaces;

public interface EPSCore_1_6 extends EPSCore {

   public EPSResult logon(String posID, String storeID, String operatorID, StoreInformation storeInfo);

   public void posTransactionInProgress(boolean transactionInProgress);

   public void posTransactionInProgress(long transactionNumber);
}
