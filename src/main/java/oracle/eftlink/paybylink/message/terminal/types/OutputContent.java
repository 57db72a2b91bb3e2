/*
 * Holds an OutputContent JSON object, made of an output format and a list of OutputText entries,
 * built from parser events or filled from an EPS result. While parsing, events inside the
 * OutputText array go to one OutputText child at a time. Each child is appended to the list when
 * its endObject detaches it, and routing ends when the array closes. setOutputContentDetails
 * requires the format and at least one text to be present already, and for the TEXT format only,
 * it has each parsed OutputText fill itself from the result.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.enums.OutputFormat;

public class OutputContent extends BaseJSONMessage {
	public static final String ELEMENT_NAME = "OutputContent";
	public static final String OUTPUT_FORMAT_ELEMENT = "OutputFormat";
	public static final String OUTPUT_TEXT_ELEMENT = "OutputText";

	/**
	 * inOutputText stays on for the whole OutputText array, while currentOutputText holds the
	 * entry being parsed and is null between entries.
	 */
	private boolean inOutputText = false;
	private OutputText currentOutputText;

	protected OutputFormat outputFormat;
	protected List<OutputText> outputTexts = new ArrayList<OutputText>();

	@Override
	public void startElement(String elementName) throws ValidationException {
		super.startElement(elementName);

		switch (elementName) {
		case OUTPUT_TEXT_ELEMENT:
			inOutputText = true;
			break;
		}

		// A new child is created on the first element of each array entry, so every entry gets its
		// own OutputText; the opening OutputText key is also passed to the first one.
		if (inOutputText) {
			if (currentOutputText == null) {
				currentOutputText = new OutputText();
				currentOutputText.setParent(this);
			}

			currentOutputText.startElement(elementName);
		}
	}

	@Override
	public void endElement(String value) throws ValidationException {
		if (inOutputText) {
			currentOutputText.endElement(value);
		} else {
			// Outside the array only the OutputFormat key is read, and values under any other key
			// are dropped. The lookup result goes through setOutputFormat, so a lookup that yields
			// null fails with a ValidationException.
			switch (currentElementName) {
			case OUTPUT_FORMAT_ELEMENT:
				setOutputFormat(OutputFormat.getOutputFormat(value));
				break;
			}
		}

		currentElementName = null;
	}

	@Override
	public void endObject() throws ValidationException {
		// Finished entries are added in the order they close. An entry that still has a parent
		// after its endObject is in the middle of a nested object and stays current.
		if (inOutputText) {
			currentOutputText.endObject();
			if (currentOutputText.getParent() == null) {
				addOutputText(currentOutputText);
				currentOutputText = null;
			}
		} else if (!inOutputText) {
			setParent(null);
		}
	}

	@Override
	public void endArray() throws ValidationException {
		// When the array closes, currentOutputText is already null because the last entry was
		// added and cleared, and that turns routing off. An array that closes while an entry is
		// open belongs to that entry and is forwarded to it.
		if (inOutputText) {
			if (currentOutputText != null) {
				currentOutputText.endArray();
			} else {
				inOutputText = false;
			}
		}
	}

	@Override
	public void addEntityData() throws ValidationException {
		super.addEntityData();

		// Both keys are passed to addData with no null or empty check.
		addData(OUTPUT_FORMAT_ELEMENT, getOutputFormat());
		addData(OUTPUT_TEXT_ELEMENT, getOutputTexts());
	}

	public void setOutputContentDetails(
			AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			EPSResult result) throws ValidationException {

		// Format is checked before texts, and both with mandatory true, so a missing format or an
		// empty text list ends in a ValidationException.
		setOutputContentOutputFormat(messageProcessor, result, true);
		setOutputContentOutputText(messageProcessor, result, true);
	}

	/**
	 * Reads nothing from the result and sets nothing. It only requires that a result was given and
	 * that the format was already set, for example by parsing.
	 */
	public void setOutputContentOutputFormat(
			AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			EPSResult result, boolean mandatory) throws ValidationException {
		if (result == null || getOutputFormat() == null) {
			if (mandatory) {
				throw new ValidationException(this.getClass().getSimpleName(),
						"setOutputContentOutputFormat(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory",
						"Value cannot be null");
			}
			LOG.debug(this.getClass().getSimpleName() + ".setOutputContentOutputFormat: outputFormat ignored as not mandatory");
		}
	}

	public void setOutputContentOutputText(
			AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			EPSResult result, boolean mandatory) throws ValidationException {
		if (result == null || getOutputFormat() == null || getOutputTexts().size() == 0) {
			if (mandatory) {
				throw new ValidationException(this.getClass().getSimpleName(),
						"setOutputContentOutputText(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
						"Value cannot be null");
			}
			LOG.debug(this.getClass().getSimpleName() + ".setOutputContentOutputText: outputTexts ignored as not mandatory");

		} else {
			try {
				// Only TEXT makes each entry fill itself from the result; any other format logs a
				// warning and leaves the entries as parsed.
				switch (getOutputFormat()) {
				case TEXT:
					OutputText outputText;
					Iterator<OutputText> outputTextIter = getOutputTextsIterator();
					while (outputTextIter.hasNext()) {
						outputText = outputTextIter.next();
						outputText.setOutputTextDetails(messageProcessor,
								result);
					}
					break;
				default:
					// not supported
					LOG.warn(this.getClass().getSimpleName() + ".setOutputContentOutputText: OutputFormat not supported - "
							+ getOutputFormat().toString()
							+ ". Unable to set data");
					break;
				}
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						throw e;
					}

					throw new ValidationException(e);

				} else {
					LOG.warn(this.getClass().getSimpleName() + ".setOutputContentOutputText: outputTexts threw an error: "
							+ e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}

	public OutputFormat getOutputFormat() {
		return outputFormat;
	}

	public void setOutputFormat(OutputFormat outputFormat) throws ValidationException {
		if (outputFormat == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "setOutputFormat(OutputFormat outputFormat)",
					"Value cannot be null");
		}
		this.outputFormat = outputFormat;
	}

	public List<OutputText> getOutputTexts() {
		return outputTexts;
	}

	public void setOutputTexts(List<OutputText> outputTexts) throws ValidationException {
		if (outputTexts == null) {
			throw new ValidationException(this.getClass().getSimpleName(),
					"setOutputTexts(List<OutputText> outputTexts)", "Value cannot be null");
		}
		// The caller's list itself is stored, so later addOutputText and removeOutputText calls
		// also change that list.
		this.outputTexts = outputTexts;
	}

	public Iterator<OutputText> getOutputTextsIterator() {
		return outputTexts.iterator();
	}

	public void addOutputText(OutputText outputText) throws ValidationException {
		if (outputText == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "addOutputText(OutputText outputText)",
					"Value cannot be null");
		}
		this.outputTexts.add(outputText);
	}

	public void removeOutputText(OutputText outputText) {
		this.outputTexts.remove(outputText);
	}

	public boolean containsOutputText(OutputText outputText) {
		return this.outputTexts.contains(outputText);
	}
}
