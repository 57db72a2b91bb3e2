/*
 * Holds one line of receipt output read from a JSON message. The parser fills Text, CharacterStyle
 * and EndOfLineFlag through endElement, and addEntityData writes them back out.
 * setOutputTextDetails then turns that raw data into display values in a fixed order. First
 * setOutputTextText parses the query-like Text into textLine, then setOutputTextCharacterStyle
 * maps the style into attribute, and last setOutputTextEndOfLineFlag only checks that a flag is
 * present. Callers read the results through getTextLine and getAttribute, which keep their earlier
 * values, initially empty, whenever a step is skipped or fails quietly.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.enums.CharacterStyle;

public class OutputText extends BaseJSONMessage {

	/**
	 * Element names are used both when matching in endElement and when writing in addEntityData,
	 * so renaming one changes what is parsed and what is written.
	 */
	public static final String ELEMENT_NAME = "OutputText";

	public static final String TEXT_ELEMENT = "Text";

	public static final String CHARACTER_STYLE_ELEMENT = "CharacterStyle";

	public static final String END_OF_LINE_FLAG_ELEMENT = "EndOfLineFlag";

    /**
     * Receipt field keys that may appear as key= in Text, each holding its wire spelling. getKey
     * maps a spelling back through its own switch, so a new constant also needs a matching case
     * there, or getKey returns null for it.
     */
    private enum Key {

        HEADER_1("header1"),
        HEADER_2("header2"),
        MERCHANT_TITLE("merchantTitle"),
        FILLER("filler"),
        CARDHOLDER_HEADER("cardholderHeader"),
        TX_DATE("txdate"),
        TX_TIME("txtime"),
        CARD_TYPE("cardType"),
        PAYMENT_METHOD("paymentMethod"),
        PAYMENT_METHOD_VARIANT("paymentMethodVariant"),
        POS_ENTRY_MODE("posEntryMode"),
        TID("tid"),
        PTID("ptid"),
        AUTH_CODE("authCode"),
        TX_REF("txRef"),
        M_REF("mref"),
        TX_TYPE("txtype"),
        TOTAL_AMOUNT("totalAmount"),
        APPROVED("approved"),
        RETAIN("retain"),
        THANKS("thanks");

        private final String key;

        Key(String key) {
            this.key = key;
        }

        /**
         * Matching is exact and case-sensitive, and unrecognised spellings give null, which
         * setOutputTextText treats as an ignored key. A null argument throws NullPointerException
         * from the string switch.
         */
        public static final Key getKey(String key) {
            switch (key) {
                case "header1": {
                    return Key.HEADER_1;
                }
                case "header2": {
                    return Key.HEADER_2;
                }
                case "merchantTitle": {
                    return Key.MERCHANT_TITLE;
                }
                case "filler": {
                    return Key.FILLER;
                }
                case "cardholderHeader": {
                    return Key.CARDHOLDER_HEADER;
                }
                case "txdate": {
                    return Key.TX_DATE;
                }
                case "txtime": {
                    return Key.TX_TIME;
                }
                case "cardType": {
                    return Key.CARD_TYPE;
                }
                case "paymentMethod": {
                    return Key.PAYMENT_METHOD;
                }
                case "paymentMethodVariant": {
                    return Key.PAYMENT_METHOD_VARIANT;
                }
                case "posEntryMode": {
                    return Key.POS_ENTRY_MODE;
                }
                case "tid": {
                    return Key.TID;
                }
                case "ptid": {
                    return Key.PTID;
                }
                case "authCode": {
                    return Key.AUTH_CODE;
                }
                case "txRef": {
                    return Key.TX_REF;
                }
                case "mref": {
                    return Key.M_REF;
                }
                case "txtype": {
                    return Key.TX_TYPE;
                }
                case "totalAmount": {
                    return Key.TOTAL_AMOUNT;
                }
                case "approved": {
                    return Key.APPROVED;
                }
                case "retain": {
                    return Key.RETAIN;
                }
                case "thanks": {
                    return Key.THANKS;
                }
                default: {
                    return null;
                }
            }
        }

        @Override
        public String toString() {
            return key;
        }
    }

    /**
     * Derived display text, set only by setOutputTextText; it stays empty until that runs, and
     * only the filler key or a decoded name or value changes it.
     */
    private String textLine = "";
    /**
     * Display attribute derived from characterStyle; only BOLD changes it, to "Bold".
     */
    private String attribute = "";

    protected CharacterStyle characterStyle;
	protected Boolean endOfLineFlag;
	protected String text;

	@Override
	public void endElement(String value) throws ValidationException {
		// Unknown element names are ignored. Each setter rejects null, so a CharacterStyle lookup
		// that yields null surfaces as a ValidationException. Boolean.parseBoolean gives true only
		// for "true" in any letter case, so any other flag text becomes false rather than an
		// error.
		switch (currentElementName) {
		case CHARACTER_STYLE_ELEMENT: {
			setCharacterStyle(CharacterStyle.getCharacterStyle(value));
			break;
		}
		case END_OF_LINE_FLAG_ELEMENT: {
			setEndOfLineFlag(Boolean.parseBoolean(value));
			break;
		}
		case TEXT_ELEMENT: {
			setText(value);
			break;

		}
		default: {
			// Do Nothing
			break;
		}
		}
		currentElementName = null;
	}

	@Override
	public void endObject() throws ValidationException {
		// Clearing the parent marks this object as finished; POIData uses the same signal,
		// checking getParent() for null, to stop routing events to a child.
		setParent(null);
	}

	@Override
	public void addEntityData() throws ValidationException {
		super.addEntityData();
		// Text is written even when it is still null, while style and flag are written only when
		// the parsed message carried them.
		addData(TEXT_ELEMENT, getText());
		if (getCharacterStyle() != null) {
			addData(CHARACTER_STYLE_ELEMENT, getCharacterStyle());
		}
		if (getEndOfLineFlag() != null) {
			addData(END_OF_LINE_FLAG_ELEMENT, getEndOfLineFlag());
		}
	}

	public void setOutputTextDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result) throws ValidationException {
		// Text is mandatory, so missing or empty Text or a null result aborts here with a
		// ValidationException; style and flag are optional and only logged when absent. A failure
		// in the text step therefore leaves attribute untouched.
		setOutputTextText(messageProcessor, result, true);
		setOutputTextCharacterStyle(messageProcessor, result, false);
		setOutputTextEndOfLineFlag(messageProcessor, result, false);
	}

	public void setOutputTextText(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)
			throws ValidationException {
		// Of result only its nullness is used; everything else comes from the parsed text. A
		// non-mandatory call with nothing to parse leaves textLine unchanged.
		if (result == null || (result != null && Utils.isNullOrEmpty(getText()))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(),
						"setOutputTextText(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
						"Value cannot be null");
			}
			LOG.debug(getClass().getSimpleName() + ".setOutputTextText: text ignored as not mandatory");
		} else {
			try {

                // Text is read as URL-query-like pairs. For
                // "key=totalAmount&name=Total&value=12.50" the three scans below give name
                // "Total", value "12.50" and key "totalAmount". Each scan takes the last
                // occurrence of its marker and cuts at the next ampersand, so a repeated marker
                // keeps only its final value; markers are matched as plain substrings, not only at
                // pair boundaries.
                final String NAME_KEY = "name=";
                final String VALUE_KEY = "value=";
                final String KEY_KEY = "key=";

                String text = getText();
                String name = null;
                int nameIndex;
                if ((nameIndex = text.lastIndexOf(NAME_KEY)) != -1) {
                    name = text.substring(nameIndex + NAME_KEY.length());
                    int ampersandIndex = -1;
                    if ((ampersandIndex = name.indexOf("&")) != -1) {
                        name = name.substring(0, ampersandIndex);
                    }
                }

                String value = null;
                int valueIndex;
                if ((valueIndex = text.lastIndexOf(VALUE_KEY)) != -1) {
                    value = text.substring(valueIndex + VALUE_KEY.length());
                    int ampersandIndex = -1;
                    if ((ampersandIndex = value.indexOf("&")) != -1) {
                        value = value.substring(0, ampersandIndex);
                    }
                }

                String key = null;
                int keyIndex = 0;
                if ((keyIndex = text.lastIndexOf(KEY_KEY)) != -1) {
                    key = text.substring(keyIndex + KEY_KEY.length());
                    int ampersandIndex = -1;
                    if ((ampersandIndex = key.indexOf("&")) != -1) {
                        key = key.substring(0, ampersandIndex);
                    }
                }

                try {

                    // Value wins over name, and name wins over key. The example above gives "Total
                    // 12.50"; a value without a name gives the value alone. Malformed % escapes
                    // throw IllegalArgumentException, which the outer catch handles.
                    if (!Utils.isNullOrEmpty(value)) {
                        // A null name adds no prefix, but an empty one from "name=&value=12.50"
                        // still adds the space, giving " 12.50". URLDecoder also turns + into a
                        // space, so "name=Grand+Total" decodes to "Grand Total".
                        textLine = (name == null ? "" : URLDecoder.decode(name, StandardCharsets.UTF_8.name()) + " ") + URLDecoder.decode(value, StandardCharsets.UTF_8.name());
                    } else if (!Utils.isNullOrEmpty(name)) {
                        textLine = URLDecoder.decode(name, StandardCharsets.UTF_8.name());
                    } else if (!Utils.isNullOrEmpty(key)) {

                        // Unknown receipt keys are ignored
                        Key receiptKey = Key.getKey(key);
                        if (receiptKey != null) {
                        // Of the known keys only filler acts, blanking textLine; every other key
                        // breaks out and leaves textLine at whatever an earlier call set.
                        switch (receiptKey) {

                            case HEADER_1: {
                                break;
                            }

                            case HEADER_2: {
                                break;
                            }
                            case MERCHANT_TITLE: {
                                break;
                            }
                            case FILLER: {
                                textLine = "";
                                break;
                            }
                            case CARDHOLDER_HEADER: {
                                break;
                            }
                            case TX_DATE: {
                                break;
                            }
                            case TX_TIME: {
                                break;
                            }
                            case CARD_TYPE: {
                                break;
                            }
                            case PAYMENT_METHOD: {
                                break;
                            }
                            case PAYMENT_METHOD_VARIANT: {
                                break;
                            }
                            case POS_ENTRY_MODE: {
                                break;
                            }
                            case TID: {
                                break;
                            }
                            case PTID: {
                                break;
                            }
                            case AUTH_CODE: {
                                break;
                            }
                            case TX_REF: {
                                break;
                            }
                            case M_REF: {
                                break;
                            }
                            case TX_TYPE: {
                                break;
                            }
                            case TOTAL_AMOUNT: {
                                break;
                            }
                            case APPROVED: {
                                break;
                            }
                            case RETAIN: {
                                break;
                            }
                            case THANKS: {
                                break;
                            }
                            default: {
                                break;
                            }

                        }
                        }
                    }

                } catch (UnsupportedEncodingException e1) {

                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // expected; if reached, the error is only logged and textLine keeps its value.
                    LOG.error(this.getClass().getSimpleName() + ".setOutputTextText: Caught Exception " + e1.getMessage());
                }


            } catch (Exception e) {
				// When mandatory, a ValidationException passes through unchanged and any other
				// exception, such as IllegalArgumentException from a bad % escape, is wrapped;
				// when optional the failure is only logged as a warning.
				if (mandatory) {
					if (e instanceof ValidationException) {
						throw e;
					}
					throw new ValidationException(e);
				}
				LOG.warn(getClass().getSimpleName() + ".setOutputTextText: text threw an error: "+e.getMessage()+". However ignored as not mandatory.");
			}
		}
	}

	public void setOutputTextCharacterStyle(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result,
			boolean mandatory) throws ValidationException {
		if (result == null || (result != null && getCharacterStyle() == null)) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(),
						"setOutputTextCharacterStyle(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
						"Value cannot be null");
			}
			LOG.debug(getClass().getSimpleName() + ".setOutputTextCharacterStyle: characterStyle ignored as not mandatory");
		} else {
            try {
                if (getCharacterStyle() != null) {
                    // Only BOLD maps to an attribute; other styles are logged at debug level and
                    // leave attribute at its earlier value.
                    switch (getCharacterStyle()) {
                        case BOLD: {
                            attribute = "Bold";
                            break;
                        }
                        default: {
                            LOG.debug(this.getClass().getSimpleName() + ".setOutputTextCharacterStyle: Unsupported character style: " + getCharacterStyle());
                            break;
                        }
                    }
                }
            } catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						throw e;
					}
					throw new ValidationException(e);
				}
				LOG.warn(getClass().getSimpleName() + ".setOutputTextCharacterStyle: characterStyle threw an error: "+e.getMessage()+". However ignored as not mandatory.");
			}                        
		}
	}

	public void setOutputTextEndOfLineFlag(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result,
			boolean mandatory) throws ValidationException {
		// Only checks that a flag was parsed and derives nothing from it, so getEndOfLineFlag is
		// the sole way to read the flag.
		if (result == null || (result != null && getEndOfLineFlag() == null)) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(),
						"setOutputTextEndOfLineFlag(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
						"Value cannot be null");
			}
			LOG.debug(getClass().getSimpleName() + ".setOutputTextEndOfLineFlag: endOfLineFlag ignored as not mandatory");
		} else {
		}
	}

    /**
     * Empty until setOutputTextDetails has run, so read it only after that call.
     */
    public String getTextLine() {
        return textLine;
    }

    public String getAttribute(){
	    return attribute;
    }

	public String getText() {
		return text;
	}

	/**
	 * Rejects null but allows an empty string, which setOutputTextText then treats as missing
	 * Text.
	 */
	public void setText(String text) throws ValidationException {
		if (text == null) {
			throw new ValidationException(getClass().getSimpleName(),
					"setText(String text) ",
					"Value cannot be null");
		}
		this.text = text;
	}

	public CharacterStyle getCharacterStyle() {
		return characterStyle;
	}

	public void setCharacterStyle(CharacterStyle characterStyle) throws ValidationException {
		if (characterStyle == null) {
			throw new ValidationException(getClass().getSimpleName(),
					"setCharacterStyle(CharacterStyle characterStyle)",
					"Value cannot be null");
		}
		this.characterStyle = characterStyle;
	}

	public Boolean getEndOfLineFlag() {
		return endOfLineFlag;
	}

	public void setEndOfLineFlag(Boolean endOfLineFlag) throws ValidationException {
		if (endOfLineFlag == null) {
			throw new ValidationException(getClass().getSimpleName(),
					"setEndOfLineFlag(Boolean endOfLineFlag)",
					"Value cannot be null");
		}
		this.endOfLineFlag = endOfLineFlag;
	}

}
