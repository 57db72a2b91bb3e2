/*
 * Stand-in for the host framework's EPSCore (manito.eft.*, which no registry serves): what the
 * host calls on a core it loads.
 */
package manito.eft.interfaces;

public interface EPSCore {

   public String getId();

   public void init(EPSHost host, String[] params, EPSProperties properties);

   public EPSResult logon(String posID, String operatorID);

   public EPSResult logon(String posID, String storeID, String operatorID);

   public EPSResult logoff();

   public EPSResult reconciliation(int reconciliationType);

   public void maintenance();

   public EPSResult authorise(EPSRequest request);

   public DeviceResponse deviceAccess(DeviceRequest request);

   public void abort();

   public void shutdown();

   public boolean getCapReversal();

   public boolean getCapManualPAN();

   public boolean getCapCancellation();

   public boolean getCapLoyalty();
}
