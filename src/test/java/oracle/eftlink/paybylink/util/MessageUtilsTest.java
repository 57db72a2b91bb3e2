package oracle.eftlink.paybylink.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * MessageUtils: a terminal timestamp, written in UTC, is read back as the same instant whatever the
 * machine's time zone.
 */
class MessageUtilsTest {

   @Test
   void timestampsAreUtc() {
      TimeZone zone = TimeZone.getDefault();
      try {
         TimeZone.setDefault(TimeZone.getTimeZone("Europe/Amsterdam"));
         assertEquals(new Date(1797156672000L), MessageUtils.parseDate("2026-12-13T10:11:12.000Z"));
      } finally {
         TimeZone.setDefault(zone);
      }
   }
}
