/*
 * Stand-in for the host framework's EPSHost (manito.eft.*, which no registry serves): what a core
 * may ask of the host program that loaded it.
 */
package manito.eft.interfaces;

public interface EPSHost {

   /** Shows a message on the host's display. */
   public void display(String message);

   /** Prints receipt lines on the host's printer. */
   public void print(String[] lines);

   /** Asks the operator through the host's devices. */
   public DeviceResponse deviceAccess(DeviceRequest request);

   public Session getSession();

   /** The host's session for the current request. */
   public static class Session {
      private final String workstationID;
      private final String requestSubType;

      public Session(String workstationID, String requestSubType) {
         this.workstationID = workstationID;
         this.requestSubType = requestSubType;
      }

      public String getWorkstationID() {
         return workstationID;
      }

      /** @return a preselected action, or null when none was chosen */
      public String getRequestSubType() {
         return requestSubType;
      }
   }
}
