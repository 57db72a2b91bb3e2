package oracle.eftlink.paybylink.util;

import java.text.SimpleDateFormat;

import manito.eft.common.log.EPSLogger;
import manito.eft.interfaces.EPSHost;
import manito.eft.interfaces.EPSProperties;
import manito.eft.interfaces.EPSRequest;

/**
 * Builds a merchant reference from the configured format. All state is static, so one format, one
 * validity result and one rolling counter serve every caller.
 */
public class MerchantRefUtils {

	protected static final EPSLogger LOG = EPSLogger.getEPSLogger(MerchantRefUtils.class);
	private static String staticMerchantReference;
	private static String dynamicMerchantReferenceFormat;
	private static String dynamicMerchantReferenceSpecialChar = "";
	private static boolean dynamicMerchantReferenceFormatValid = false;
	/**
	 * Set on the first validation and cleared by init, so each format is checked once.
	 */
	private static boolean dynamicMerchantReferenceFormatValidated = false;
	/**
	 * Shared by every 'n' group in every reference. It is not reset by init.
	 */
	private static long rollingNumber = 0L;

	private MerchantRefUtils() {
	}

	/**
	 * Clears the cached validation result, so the format read here is validated on its first use.
	 */
	public static void init(EPSProperties configProperties) {
		// get staticMerchantReference
		staticMerchantReference = configProperties.getProperty("merchant.reference", "");
		// get dynamic merchant reference details
		dynamicMerchantReferenceFormat = configProperties.getProperty("merchant.reference.format", "");
		dynamicMerchantReferenceSpecialChar = configProperties.getProperty("merchant.reference.special.characters", "");
		dynamicMerchantReferenceFormatValidated = false;

	}

	public static String getMerchantReferenceNo(EPSHost host, EPSRequest epsRequest) {
		String dTimestamp;
		String dTransactionDay;
		String merchantReference;

		// construct the dynamic Merchant Reference
		try {
			// Nineteen spaces, the length of the yyyy-MM-dd_HH:mm:ss pattern, so the length check
			// still passes. Date and time groups then trim to empty and zero fill to zeros, e.g.
			// hh gives "00".
			dTimestamp = "                   ";

			if (epsRequest.getTimestamp() != null) {
				dTimestamp = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(epsRequest.getTimestamp());
			}

			// Ten spaces, the length of yyyy-MM-dd, so a missing trading day makes a 'd' group
			// "0000000000" instead of failing.
			dTransactionDay = "          ";
			if (epsRequest.getTransactionDay() != null) {
				dTransactionDay = new SimpleDateFormat("yyyy-MM-dd").format(epsRequest.getTransactionDay());
			}

			// Any exception here, such as a null session, is caught below and yields the static
			// reference.
			merchantReference = updateDynamicMerchantReference(
					epsRequest.getStoreID(),
					host.getSession().getWorkstationID(),
					dTimestamp,
					dTransactionDay,
					epsRequest.getFullTransactionNumber(),
					"00");

		} catch (Exception e) {
			// on exception fall back to using the fixed Merchant Reference
			merchantReference = staticMerchantReference;
		}

		return merchantReference;

	}

	/**
	 * Walks the format one run of identical characters at a time. Each run emits exactly
	 * run-length characters, except R, which inserts the whole static reference. For example, SSS
	 * with store "12" gives "012", and with store "12345" gives "345".
	 */
	private static String implementDynamicMerchantReference(String storeId, String workstationId, String transDateTime, String posDate, String transactionNo, String sequence) {

		LOG.debug(MerchantRefUtils.class.getSimpleName() + ".implementDynamicMerchantReference: Start ");

		StringBuilder returnVal = new StringBuilder();
		String replacement;
		char firstChar;
		int cnt, cnt2;
		int occurrences;
		char spcl = '\0';
		boolean failed = false;

		if (dynamicMerchantReferenceSpecialChar.length() > 0) {
			spcl = dynamicMerchantReferenceSpecialChar.charAt(0);
		}

		// cycle through the format string addressing each character or group
		// of repeated characters at a time
		for (cnt = 0; cnt < dynamicMerchantReferenceFormat.length(); cnt++) {
			// Reset for each run. Only R skips padding and the length check.
			boolean dontzerofill = false;
			// get first character and count the number of times it occurs
			firstChar = dynamicMerchantReferenceFormat.charAt(cnt);
			occurrences = 1;
			if (dynamicMerchantReferenceFormat.length() > cnt) {
				for (cnt2 = cnt + 1; cnt2 < dynamicMerchantReferenceFormat.length(); cnt2++) {
					if (cnt2 < dynamicMerchantReferenceFormat.length() && firstChar == dynamicMerchantReferenceFormat.charAt(cnt2)) {
						occurrences++;
					}
					else {
						break;
					}
				}
			}

			// fail if relevant strings are incorrect length
			if (transDateTime.length() != 19) {
				LOG.error("transDateTime string is incorrect length");
				failed = true;
			}

			if (posDate.length() != 10) {
				LOG.error("posDate string is incorrect length");
				failed = true;
			}

			// replacement string contains substituted value
			replacement = "";

			// Two-letter field positions index into the yyyy-MM-dd_HH:mm:ss layout. Four Y's give
			// the full year. Any other Y run gives two digits, which YYY zero fills to three.
			switch (firstChar) {
			// substitute in values of various groups of characters
			case 'd':
				// posDate
				replacement = posDate;
				break;
			case 'D':
				// day
				replacement = transDateTime.substring(8, 10);
				break;
			case 'M':
				// month
				replacement = transDateTime.substring(5, 7);
				break;
			case 'Y':
				// year
				if (occurrences == 4) {
					replacement = transDateTime.substring(0, 4);
				}
				else {
					replacement = transDateTime.substring(2, 4);
				}
				break;
			case 'h':
				// hour
				replacement = transDateTime.substring(11, 13);
				break;
			case 'm':
				// minute
				replacement = transDateTime.substring(14, 16);
				break;
			case 's':
				// second
				replacement = transDateTime.substring(17, 19);
				break;
			case 'S':
				// store id
				replacement = storeId;
				break;
			case 'W':
				// workstation id
				replacement = workstationId;
				break;
			case 'T':
				// transaction number
				replacement = transactionNo;
				break;
			case 'R':

				// merchant reference
				replacement = staticMerchantReference;
				dontzerofill = true;
				break;

			// Each n run advances the counter once and keeps its last run-length digits, e.g. nnnn
			// with counter 12345 gives "2345". Validation limits n runs to 2..10, so begin is
			// never negative.
			case 'n':
				// rolling number
				String rollingno = getRollingNumber();
				int begin = rollingno.length() - occurrences;
				int end = rollingno.length();
				replacement = rollingno.substring(begin, end);
				break;
			case '.':
			case '-':
			case '_':
				// separators
				replacement = String.format("%" + occurrences + "s", " ").replace(" ", Character.toString(firstChar));
				break;
			default:

				// With no special character configured, spcl is the NUL character.
				if (firstChar == spcl) {
					// special characters
					replacement = Character.toString(firstChar).repeat(occurrences);
				}
				else {
					// comment this out to allow direct characters in the
					// format string
					LOG.error("invalid replacement string");
					failed = true;
				}
			}

			// pad numeric substitution values with zeros
			if (!failed && !dontzerofill) {
				// Prepends run-length zeros to the trimmed value and keeps the last run-length
				// characters. Short values are padded on the left and long ones cut from the left,
				// e.g. W run 3 with workstation "7" gives "007".
				LOG.trace("leftzerofill Start ");
				if (occurrences > 0) {
					StringBuilder sbreplacement = new StringBuilder();
					sbreplacement.append(String.format("%" + occurrences + "s", " ").replace(" ", "0"));

					if (replacement != null) {
						sbreplacement.append(replacement.trim());
					}

					String outputVal = sbreplacement.toString();

					replacement = outputVal.substring(outputVal.length() - occurrences);
					LOG.trace("leftzerofill End ");
				}
				else {
					LOG.error("invalid length for zero fill of dynamic merchant reference format");
					replacement = "";
				}
			}

			// fail at this point if the replacement string is not the correct
			// length
			if (!failed && !dontzerofill && replacement.length() != occurrences) {
				LOG.error("replacement string is incorrect length");
				failed = true;
			}

			// add replacement string to the return value or quit if we have
			// failed a test
			if (failed) {
				LOG.error("implementDynamicMerchantReference Aborted ");
				break;
			}
			else {
				returnVal.append(replacement);
			}

			// advance loop - offset forward by the number of times the last
			// character was repeated
			cnt = cnt + occurrences - 1;
		}
		LOG.debug(MerchantRefUtils.class.getSimpleName() + ".implementDynamicMerchantReference: End ");
		return returnVal.toString();
	}

	/**
	 * Returns the static reference only when the format is invalid. Otherwise it returns whatever
	 * the dynamic build produced.
	 */
	private static String updateDynamicMerchantReference(String storeId, String workstationId, String transDateTime, String posDate, String transactionNo, String sequence) {
		String tempReference = null;
		// implement the dynamic merchant reference Start
		if (validateDynamicMerchantReference()) {
			// attempt to dynamic initialise the merchant reference
			tempReference = implementDynamicMerchantReference(storeId, workstationId, transDateTime, posDate, transactionNo, sequence);
			// log whether the tempReference is good or bad
			if (tempReference != null && tempReference.length() > 0) {
				// we have a dynamic reference - continue
				LOG.info("using merchant reference - " + tempReference);
			}
			else {
				// dynamic reference failed to process
				LOG.info("using default merchant reference - " + staticMerchantReference);
			}
		}
		else {
			// format is not valid - use the default merchant reference
			LOG.info("using default merchant reference - " + staticMerchantReference);
		}
		// implement the dynamic merchant reference End

		// check tempReference for null
		// if tempReference is null use the default merchant reference
		if (tempReference != null) {
			// Only null falls back to the static reference; an empty dynamic result is returned as
			// the empty string.
			return tempReference;
		}
		return staticMerchantReference;

	}

	/**
	 * Blanks every accepted run to spaces, then separators and the special character. Anything
	 * left over makes the format invalid. The result is cached after the first call.
	 */
	private static boolean validateDynamicMerchantReference() {

		// check and validate merchant reference format - if invalid for any
		// reason return false
		// characters allowed:
		//
		// YYYY - four digit year, shorter Y groups give a two digit year
		// MM - two digit month
		// DD - two digit day
		// hh - two digit hour
		// mm - two digit minute
		// ss - two digit second
		// R - fixed merchant reference value
		// S - store number
		// W - workstation number
		// T - transaction / order number
		// dddddddddd - date in yyyy-MM-dd format
		// n - sequential number
		// . - full stop / period
		// _ - underscore
		// - - hyphen / minus sign
		// blank space is not permitted
		// a character in dynamicMerchantReferenceSpecialChar is copied as is

		// dynamic merchant reference format has been implemented and tested
		// there is no need to continue to validate it - return previous
		// validity state
		if (dynamicMerchantReferenceFormatValidated) {
			return dynamicMerchantReferenceFormatValid;
		}

		// validate Start
		LOG.debug(MerchantRefUtils.class.getSimpleName() + ".validateDynamicMerchantReference: Start " + dynamicMerchantReferenceFormat);

		// pre-set assumptions
		dynamicMerchantReferenceFormatValidated = true;
		dynamicMerchantReferenceFormatValid = true;

		// set up to work with global dynamicMerchantReference
		String validating = dynamicMerchantReferenceFormat;

		// if there is no format then fail
		if (dynamicMerchantReferenceFormatValid && validating.length() == 0) {
			LOG.info("dynamic merchant reference format not set");
			dynamicMerchantReferenceFormatValid = false;
		}

		// test 1 -- spaces
		if (dynamicMerchantReferenceFormatValid && validating.contains(" ")) {
			LOG.error("dynamic merchant reference format contains spaces");
			dynamicMerchantReferenceFormatValid = false;
		}

		// test 2 -- R - Static part of merchant reference
		if (dynamicMerchantReferenceFormatValid && validating.contains("R")) {
			// R max length 1
			validating = validateDynamicMerchantReferenceSubstitution("R", validating, 1, 1);
			if (validating.length() == 0) {
				LOG.error("dynamic merchant reference format invalid - R substitution");
				dynamicMerchantReferenceFormatValid = false;
			}
		}

		// test 3 -- S - Store Identifier
		if (dynamicMerchantReferenceFormatValid && validating.contains("S")) {
			// S max length 10
			validating = validateDynamicMerchantReferenceSubstitution("S", validating, 3, 10);
			if (validating.length() == 0) {
				LOG.error("dynamic merchant reference format invalid - S substitution");
				dynamicMerchantReferenceFormatValid = false;
			}
		}

		// test 4 -- W - POS Terminal Identifier
		if (dynamicMerchantReferenceFormatValid && validating.contains("W")) {
			// W max length 20
			validating = validateDynamicMerchantReferenceSubstitution("W", validating, 3, 20);
			if (validating.length() == 0) {
				LOG.error("dynamic merchant reference format invalid - W substitution");
				dynamicMerchantReferenceFormatValid = false;
			}
		}

		// test 5 -- Transaction Date And Time
		// Y - Year
		if (dynamicMerchantReferenceFormatValid && validating.contains("Y")) {
			// Y max length 4
			validating = validateDynamicMerchantReferenceSubstitution("Y", validating, 2, 4);
			if (validating.length() == 0) {
				LOG.error("dynamic merchant reference format invalid - Y substitution");
				dynamicMerchantReferenceFormatValid = false;
			}
		}

		// M - Month
		if (dynamicMerchantReferenceFormatValid && validating.contains("M")) {
			// M max length 2
			validating = validateDynamicMerchantReferenceSubstitution("M", validating, 2, 2);
			if (validating.length() == 0) {
				LOG.error("dynamic merchant reference format invalid - M substitution");
				dynamicMerchantReferenceFormatValid = false;
			}
		}

		// D - Day
		if (dynamicMerchantReferenceFormatValid && validating.contains("D")) {
			// D max length 2
			validating = validateDynamicMerchantReferenceSubstitution("D", validating, 2, 2);
			if (validating.length() == 0) {
				LOG.error("dynamic merchant reference format invalid - D substitution");
				dynamicMerchantReferenceFormatValid = false;
			}
		}

		// h - hour
		if (dynamicMerchantReferenceFormatValid && validating.contains("h")) {
			// h max length 2
			validating = validateDynamicMerchantReferenceSubstitution("h", validating, 2, 2);
			if (validating.length() == 0) {
				LOG.error("dynamic merchant reference format invalid - h substitution");
				dynamicMerchantReferenceFormatValid = false;
			}
		}

		// m - minutes
		if (dynamicMerchantReferenceFormatValid && validating.contains("m")) {
			// m max length 2
			validating = validateDynamicMerchantReferenceSubstitution("m", validating, 2, 2);
			if (validating.length() == 0) {
				LOG.error("dynamic merchant reference format invalid - m substitution");
				dynamicMerchantReferenceFormatValid = false;
			}
		}

		// s - seconds
		if (dynamicMerchantReferenceFormatValid && validating.contains("s")) {
			// s max length 2
			validating = validateDynamicMerchantReferenceSubstitution("s", validating, 2, 2);
			if (validating.length() == 0) {
				LOG.error("dynamic merchant reference format invalid - s substitution");
				dynamicMerchantReferenceFormatValid = false;
			}
		}

		// test 6 -- T - Transaction number
		if (dynamicMerchantReferenceFormatValid && validating.contains("T")) {
			// T max length 20
			validating = validateDynamicMerchantReferenceSubstitution("T", validating, 3, 20);
			if (validating.length() == 0) {
				LOG.error("dynamic merchant reference format invalid - T substitution");
				dynamicMerchantReferenceFormatValid = false;
			}
		}

		// test 6 -- d - Trading day
		if (dynamicMerchantReferenceFormatValid && validating.contains("d")) {
			// d max length 10
			validating = validateDynamicMerchantReferenceSubstitution("d", validating, 10, 10);
			// Exactly ten, matching the yyyy-MM-dd trading day length.
			if (validating.length() == 0) {
				LOG.error("dynamic merchant reference format invalid - d substitution");
				dynamicMerchantReferenceFormatValid = false;
			}
		}

		// test 7 -- n - Sequence No
		if (dynamicMerchantReferenceFormatValid && validating.contains("n")) {
			// At most 10 because the rolling number string has ten digits.
			validating = validateDynamicMerchantReferenceSubstitution("n", validating, 2, 10);
			if (validating.length() == 0) {
				LOG.error("dynamic merchant reference format invalid - n substitution");
				dynamicMerchantReferenceFormatValid = false;
			}

		}

		// test 8 -- Fixed characters (separators)
		if (dynamicMerchantReferenceFormatValid && validating.contains("-")) {
			validating = validating.replace("-", " ");
		}

		if (dynamicMerchantReferenceFormatValid && validating.contains("_")) {
			validating = validating.replace("_", " ");
		}

		if (dynamicMerchantReferenceFormatValid && validating.contains(".")) {
			validating = validating.replace(".", " ");
		}

		// The whole special-character setting is matched here, while building the reference uses
		// only its first character.
		if (dynamicMerchantReferenceFormatValid && validating.contains(dynamicMerchantReferenceSpecialChar)) {
			validating = validating.replace(dynamicMerchantReferenceSpecialChar, " ");
		}

		// test 8 -- remove spaces and check for empty
		validating = validating.trim();

		// Spaces in the configured format were rejected earlier, so after trimming an empty string
		// means every character was accepted.
		if (dynamicMerchantReferenceFormatValid && validating.length() == 0) {
			LOG.info("merchant reference format string is valid");
		}
		else {
			if (dynamicMerchantReferenceFormatValid) {
				LOG.error("dynamic merchant reference format invalid characters");
			}

			dynamicMerchantReferenceFormatValid = false;

		}

		// validate End
		LOG.debug(MerchantRefUtils.class.getSimpleName() + ".validateDynamicMerchantReference: End ");

		return dynamicMerchantReferenceFormatValid;
	}

	/**
	 * Tries run lengths from max down to min and blanks every whole run of the first length
	 * found. Any character left over fails. So all runs of one letter must share a length within
	 * the range: "MMM" stays "MMM" and "SSS-SSSS" leaves "SSS-    ", and both are rejected.
	 * Returns "" on any failure.
	 */
	private static String validateDynamicMerchantReferenceSubstitution(String character, String format, int min, int max) {
		String returnString = format;

		if (character == null || character.length() != 1) {
			// invalid character
			LOG.warn("invalid character validating merchant ref substitution");
			return "";
		}

		if (format == null || format.length() == 0) {
			// invalid format
			LOG.warn("invalid format validating merchant ref substitution");
			return "";
		}

		if (min < 1) {
			// invalid minimum
			LOG.warn("invalid min characters validating merchant ref substitution - char " + character + " min " + min);
			return "";
		}

		if (max < min) {
			// invalid maximum
			LOG.warn("invalid max characters validating merchant ref substitution - char " + character + " max " + max);
			return "";
		}

		// blank out the longest run of the character between max and min

		for (int cnt = max; cnt >= min; cnt--) {
			// build search run and its blank replacement
			StringBuilder search = new StringBuilder();
			StringBuilder replace = new StringBuilder();
			for (int cnt2 = 1; cnt2 <= cnt; cnt2++) {
				search.append(character);
				replace.append(" ");
			}
			if (returnString.contains(search.toString())) {
				returnString = returnString.replaceAll("(?<!" + character + ")" + search + "(?!" + character + ")", replace.toString());
				break;
			}
		}

		if (returnString.contains(character)) {
			LOG.warn("invalid character " + character + " detected in merchant reference format");
			return "";
		}

		return returnString;
	}

	/**
	 * Gets the next 10 digit rolling sequence number.
	 * 
	 * @return The rolling sequence number, zero padded
	 **/

	private static String getRollingNumber() {
		if (rollingNumber > 9999999999L) {
			rollingNumber = 0L;
		}

		// The first value returned after class load is "0000000001".
		rollingNumber++;

		// Zero-padded to ten digits, e.g. 42 gives "0000000042".
		String numberAsPaddedString = String.format("%010d", rollingNumber);
		LOG.debug("rolling number set to " + numberAsPaddedString);

		return numberAsPaddedString;

	}

}
