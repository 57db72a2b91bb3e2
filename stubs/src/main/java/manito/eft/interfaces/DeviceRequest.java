/*
 * Stand-in for the host framework's DeviceRequest (manito.eft.*, which no registry serves): a
 * request to one of the host's devices; action 3 asks yes or no, action 4 offers a menu.
 */
package manito.eft.interfaces;

public class DeviceRequest {
   private final int action;
   private String text;
   private String[] labels;
   private int timeout;

   public DeviceRequest(int action) {
      this.action = action;
   }

   public int getAction() {
      return action;
   }

   public String getText() {
      return text;
   }

   public void setText(String text) {
      this.text = text;
   }

   public String[] getLabels() {
      return labels;
   }

   public void setLabels(String[] labels) {
      this.labels = labels;
   }

   public void setTimeout(int timeout) {
      this.timeout = timeout;
   }
}
