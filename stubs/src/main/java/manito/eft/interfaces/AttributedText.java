/*
 * Stand-in for the host framework's AttributedText (manito.eft.*, which no registry serves): a
 * text line with display attributes.
 */
package manito.eft.interfaces;

public class AttributedText {
   private final String text;
   private final String[] attributes;

   public AttributedText(String text, String... attributes) {
      this.text = text;
      this.attributes = attributes;
   }

   public String getText() {
      return text;
   }

   public String[] getAttributes() {
      return attributes;
   }
}
