package oracle.eftlink.paybylink.message;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.stream.JsonParser;

import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import manito.eft.common.Utils;
import manito.eft.common.log.EPSLogger;

/**
 * Base for all messages
 */
public abstract class BaseJSONMessage implements AdyenMessage {

    protected static final EPSLogger LOG = EPSLogger.getEPSLogger(BaseJSONMessage.class);

    /**
     * parent links a nested message to the one containing it. A non-empty elementRoot makes
     * getData wrap the whole body under that key.
     */
    protected BaseJSONMessage parent = null;
    protected String elementRoot = "";
    protected String currentElementName = null;
    /**
     * Holds the output fields. addEntityData replaces it, so data added before that call is
     * discarded.
     */
    protected JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();

    // parser for the data currently being read by setData
    protected transient JsonParser jsonParser = null;

    /**
     * Constructor
     */
    public BaseJSONMessage() {
    }

    /**
     * constructor with element root name
     * @param elementRoot name of the element root
     */
    public BaseJSONMessage(String elementRoot) {
        this.elementRoot = elementRoot;
    }

    /**
     * Return the parent data
     *
     * @return parent
     */
    public BaseJSONMessage getParent() {

        return parent;
    }

    /**
     * Set the parent
     *
     * @param parent the parent
     */
    public void setParent(BaseJSONMessage parent) {

        this.parent = parent;
    }

    /**
     * Start an element, either including a value or container element
     *
     * @param elementName     the element name
     * @throws ValidationException error
     */
    public void startElement(String elementName) throws ValidationException {

        // The base only tracks the current key; subclasses override these callbacks to store
        // values. endElement clears the key after each scalar value.
        currentElementName = elementName;
    }

    /**
     * End an element
     *
     * @param value The element value
     * @throws ValidationException error
     */
    public void endElement(String value) throws ValidationException {

        currentElementName = null;
    }

    /**
     * End an object
     *
     * @throws ValidationException error
     */
    public void endObject() throws ValidationException {
    }

    /**
     * End an array
     *
     * @throws ValidationException error
     */
    public void endArray() throws ValidationException {
    }

    /**
     * Populate the message with request details from the POS
     *
     * @param data JSON string for whole message
     * @param validate To indicate if message requires validation
     *
     * @throws ValidationException Throw message
     */
    @Override
    public void setData(String data, boolean validate) throws ValidationException {

        setData(data, validate, false);
    }

    /**
     * Populate the message with request details from the POS
     *
     * @param data JSON string for whole message
     * @param validate To indicate if message requires validation
     * @param suppressLog To suppress the logging of possible sensitive information
     *
     * @throws ValidationException Throw message
     */
    @Override
    public void setData(String data, boolean validate, boolean suppressLog) throws ValidationException {

        String value;
        // The parser is kept in a field so subclass callbacks can read from it while parsing is in
        // progress.
        jsonParser = Json.createParser(new StringReader(data));

        while (jsonParser.hasNext()) {

            JsonParser.Event event = jsonParser.next();
            // Reset per event so the fall-through cases below can tell whether an earlier case
            // already set the value.
            value = null;
            switch (event) {
                case END_ARRAY:
                    endArray();
                    break;
                case END_OBJECT:
                    endObject();
                    break;
                case KEY_NAME:
                    startElement(jsonParser.getString());
                    break;
                // The fall-through is deliberate: each case sets value only if still null, and all
                // reach endElement. true gives "true". A number goes through BigDecimal, so 10.50
                // stays "10.50". Start-of-object and start-of-array events are ignored.
                case VALUE_STRING:
                    if (value == null) {
                        value = jsonParser.getString();
                    }
                case VALUE_TRUE:
                    if (value == null) {
                        value = Boolean.TRUE.toString();
                    }
                case VALUE_FALSE:
                    if (value == null) {
                        value = Boolean.FALSE.toString();
                    }
                case VALUE_NULL:
                case VALUE_NUMBER:
                    if (value == null && event == JsonParser.Event.VALUE_NUMBER) {
                        value = jsonParser.getBigDecimal().toString();
                    }

                    // a JSON null ends the element with an empty value
                    value = value == null ? "" : value;
                    endElement(value);
                    break;
            }
        }
        jsonParser.close();
    }

    /**
     * Return the message request from the POS as a JSON serialised string
     *
     * @param validate To indicate if message requires validation
     *
     * @return the message request from the POS as a JSON serialised string
     *
     * @throws ValidationException Throw message
     */
    @Override
    public String getData(boolean validate) throws ValidationException {

        return getData(validate, false);
    }

    /**
     * Return the message request from the POS as a JSON serialised string
     *
     * @param validate To indicate if message requires validation
     * @param suppressLog To suppress the logging of possible sensitive information
     *
     * @return the message request from the POS as a JSON serialised string
     *
     * @throws ValidationException Throw message
     */
    @Override
    public String getData(boolean validate, boolean suppressLog) throws ValidationException{

        // Rebuilds the fields before serialising. In the base class this empties the builder, so
        // subclasses must override addEntityData to produce output.
        addEntityData();
        String data;

        // With root "R" and body {"a":1}, the result is {"R":{"a":1}}. A body that serialises as
        // "{}" is returned as "".
        if(this.elementRoot != null && this.elementRoot.length() > 0){

            JsonObjectBuilder builder = Json.createObjectBuilder();
            builder.add(this.elementRoot,jsonObjectBuilder);
            if (!Utils.isNullOrEmpty(data = builder.build().toString()) && !data.equals("{}")) {
                return data;
            } else {
                return "";
            }
        }
        else {
            if (!Utils.isNullOrEmpty(data = jsonObjectBuilder.build().toString()) && !data.equals("{}")) {
                return data;
            } else {
                return "";
            }
        }
    }

    /**
     * Adds the data from another AdyenMessage to this message
     *
     * @param message Another {@link AdyenMessage} from which to retrieve the data to be added to the current message
     *
     * @throws ValidationException Throw message
     */
    @Override
    public void addData(AdyenMessage message) throws ValidationException{
            addData(null, message);
    }

    /**
     * Adds the data containing the element and its value to the current message
     * @param element The element to be added to the JSON
     * @param data The value to be added to the JSON
     *
     * @throws ValidationException Throw message
     */
    @Override
    public void addData(String element, Object data) throws ValidationException {

        // Values of any other type, such as Long, Double or null, are dropped without error.
        if (data instanceof String) {

            jsonObjectBuilder.add(element, (String)data);
        } else if (data instanceof Integer) {

            jsonObjectBuilder.add(element, (Integer)data);
        } else if (data instanceof Boolean) {

            jsonObjectBuilder.add(element, (Boolean)data);
        } else if (data instanceof BigInteger) {

            jsonObjectBuilder.add(element, (BigInteger)data);
        } else if (data instanceof BigDecimal) {

            jsonObjectBuilder.add(element, (BigDecimal)data);
        } else if (data instanceof Enum) {

            jsonObjectBuilder.add(element, data.toString());
        } else if (data instanceof BaseJSONMessage) {

            ((BaseJSONMessage)data).addEntityData();
            // A null or empty element merges the nested message's fields into this object instead
            // of nesting them. addData(message) relies on this.
            if (!Utils.isNullOrEmpty(element)) {

                jsonObjectBuilder.add(element, ((BaseJSONMessage)data).jsonObjectBuilder);
            } else {

                jsonObjectBuilder.addAll(((BaseJSONMessage)data).jsonObjectBuilder);
            }
        } else if (data instanceof JsonObjectBuilder) {

            jsonObjectBuilder.add(element, (JsonObjectBuilder)data);
        } else if (data instanceof List) {

            JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
            List<?> dataArray = (List<?>)data;

            // List entries of unsupported types, including null, are skipped, so the array can be
            // shorter than the list.
            for (Object obj : dataArray) {
                if (obj instanceof String) {

                    arrayBuilder.add((String)obj);
                } else if (obj instanceof Integer) {

                    arrayBuilder.add((Integer)obj);
                } else if (obj instanceof Boolean) {

                    arrayBuilder.add((Boolean)obj);
                } else if (obj instanceof BigInteger) {

                    arrayBuilder.add((BigInteger)obj);
                } else if (obj instanceof BigDecimal) {

                    arrayBuilder.add((BigDecimal)obj);
                } else if (obj instanceof Enum) {

                    arrayBuilder.add(obj.toString());
                } else if (obj instanceof BaseJSONMessage) {

                    ((BaseJSONMessage)obj).addEntityData();
                    arrayBuilder.add(((BaseJSONMessage)obj).jsonObjectBuilder);
                } else if (obj instanceof JsonObjectBuilder) {

                    arrayBuilder.add((JsonObjectBuilder)obj);
                }
            }

            jsonObjectBuilder.add(element, arrayBuilder.build());
        }
    }

    /**
     * Remove the message entity data
     *
     * @throws ValidationException Throw message
     */
    @Override
    public void addEntityData() throws ValidationException {

        // In the base class this only clears the fields; subclasses override it to add theirs.
        jsonObjectBuilder = Json.createObjectBuilder();
    }

    /**
     * Remove the data whose keys do not match any of passed in elements
     *
     * @param elements The data identifiers
     */
    @Override
    public void removeData(String... elements) {

        // build empties the builder, so it is re-seeded from the built object. Iterating the
        // immutable object lets keys be removed from the builder meanwhile. Keys a, b and c with
        // removeData("a") keep only a, and with no arguments every key is removed.
        JsonObject obj = jsonObjectBuilder.build();
        jsonObjectBuilder = Json.createObjectBuilder(obj);
        obj.forEach((key,value) -> {
            boolean match = false;
            for(String element:elements)
                if(key.equals(element)) match = true;
            if(!match) jsonObjectBuilder.remove(key);
        });
    }
}
