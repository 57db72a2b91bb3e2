package oracle.eftlink.paybylink.util;

import jakarta.json.Json;
import jakarta.json.JsonReader;
import jakarta.json.JsonWriter;
import jakarta.json.JsonWriterFactory;
import jakarta.json.stream.JsonGenerator;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import manito.eft.common.EFTLink;
import manito.eft.common.Utils;

public class MessageUtils {

	private MessageUtils() {
		// Hide this utility class constructor.
	}

	/**
	 * Returns null for null or empty input. Text that is not JSON throws from the reader.
	 */
	public static String prettyPrint(String jsonMessage) {
		if (Utils.isNullOrEmpty(jsonMessage)) {
			return null;
		}
		JsonWriterFactory writerFactory = Json.createWriterFactory(
				Collections.singletonMap(JsonGenerator.PRETTY_PRINTING, true));
		StringWriter stringWriter;
		try (JsonReader reader = Json.createReader(new StringReader(jsonMessage));
				JsonWriter jsonWriter = writerFactory.createWriter(stringWriter = new StringWriter());) {
			jsonWriter.write(reader.read());
		}
		return stringWriter.toString();
	}

	/**
	 * Formats in UTC with no zone suffix. parseDate reads the same pattern in UTC.
	 */
	public static final String getISO8601DateString(Date date) {
		TimeZone tz = TimeZone.getTimeZone("UTC");
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");// e.g. "2021-02-02T01:02:03"
		df.setTimeZone(tz);
		return df.format(date);
	}

	public static final Date parseDate(String date) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");// e.g. "2021-02-02T01:02:03"
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		GregorianCalendar cal = new GregorianCalendar();
		// On unparseable input parse returns null and setTime then throws. Text after the seconds
		// is ignored.
		cal.setTime(df.parse(date, new ParsePosition(0)));
		return cal.getTime();
	}

	/**
	 * Converts the given monetary amount into the monetary amount for
	 * customer-not-present transactions, i.e. Adyen amount system.
	 * <p>
	 * In Adyen, all amounts are in minor units. For example, EUR 88.10 is formatted
	 * as 8810; or JPY 1234 is formatted as 1234.
	 * <p>
	 * Implementation uses <tt>manito.eft.common.EFTLink#getMonetaryDP()</tt> for
	 * the number of decimal places.
	 * 
	 * @param amount Monetary amount to convert.
	 * @return Monetary amount formatted for customer-not-present transactions.
	 */
	public static final BigDecimal convertToAdyenCNPAmount(BigDecimal amount) {
		// With 2 decimal places, 88.10 becomes 8810. DECIMAL64 keeps 16 significant digits, so
		// only larger amounts are rounded.
		return amount.movePointRight(EFTLink.getMonetaryDP())
				.round(MathContext.DECIMAL64);
	}

	/**
	 * Converts the given customer-not-present amount in minor units back into
	 * an EFTLink monetary amount.
	 * <p>
	 * Implementation uses <tt>manito.eft.common.EFTLink#getMonetaryDP()</tt> for
	 * the number of decimal places.
	 * 
	 * @param amount Monetary amount to convert.
	 * @return Monetary amount in EFTLink format.
	 */
	public static final BigDecimal convertToEFTLinkCNPAmount(BigDecimal amount) {
		// With 2 decimal places, 8810 becomes 88.10.
		return amount.movePointLeft(EFTLink.getMonetaryDP())
				.round(MathContext.DECIMAL64);
	}
	
	/**
	 * Adds the hours in the default zone's calendar and returns the result as a UTC string.
	 * Negative hours subtract.
	 */
	public static final String addHoursToDate(Date date, int hoursToAdd){
		Calendar cal = Calendar.getInstance();
	    cal.setTime(date);
	    cal.add(Calendar.HOUR_OF_DAY, hoursToAdd);
		return MessageUtils.getISO8601DateString(cal.getTime());
	}

}
