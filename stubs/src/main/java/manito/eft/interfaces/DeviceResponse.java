/*
 * Stand-in for the host framework's DeviceResponse (manito.eft.*, which no registry serves): the
 * operator's answer to a DeviceRequest.
 */
package manito.eft.interfaces;

public class DeviceResponse {
   private boolean successful;
   private boolean operatorInputBoolean;
   private int operatorInputInt;

   public DeviceResponse(boolean successful) {
      this.successful = successful;
   }

   public boolean isSuccessful() {
      return successful;
   }

   public void setSuccessful(boolean successful) {
      this.successful = successful;
   }

   public boolean getOperatorInputBoolean() {
      return operatorInputBoolean;
   }

   public void setOperatorInputBoolean(boolean operatorInputBoolean) {
      this.operatorInputBoolean = operatorInputBoolean;
   }

   public int getOperatorInputInt() {
      return operatorInputInt;
   }

   public void setOperatorInputInt(int operatorInputInt) {
      this.operatorInputInt = operatorInputInt;
   }
}
