/*
 * Message writes whatever the test puts in its value map, child and list, and records every
 * element that parsing ends, so both writing and reading of BaseJSONMessage can be compared as
 * plain values. A non-empty root wraps the written object in that element; an empty root writes
 * the bare object.
 */
package oracle.eftlink.paybylink.message;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * BaseJSONMessage: writing with and without an element root, nested messages and lists, and
 * parsing values of every kind.
 */
class BaseJSONMessageTest {

   /** Writes its values, child and list; keeps every value parsed. */
   static class Message extends BaseJSONMessage {
      /**
       * Insertion order is kept, so the written JSON has a fixed field order for the string
       * comparison.
       */
      final Map<String, Object> values = new LinkedHashMap<>();
      Message child;
      List<Object> list;

      Message(String root) {
         super(root);
      }

      @Override
      public void addEntityData() throws ValidationException {
         // The base class's data is added first, ahead of the values.
         super.addEntityData();
         for (Map.Entry<String, Object> value : values.entrySet()) {
            addData(value.getKey(), value.getValue());
         }
         if (child != null) {
            addData("child", child);
         }
         if (list != null) {
            addData("list", list);
         }
      }

      @Override
      public void endElement(String value) throws ValidationException {
         // currentElementName still names the element that has just ended.
         values.put(currentElementName, value);
         super.endElement(value);
      }
   }

   @Test
   void writesWithAndWithoutRoot() throws ValidationException {
      // With an empty root and no data, nothing is written at all.
      assertEquals("", new Message("").getData(false));
      Message message = new Message("Root");
      message.values.put("a", "x");
      message.values.put("n", 3);
      message.child = new Message("");
      message.child.values.put("b", true);
      // The list mixes a string, a number and the child message, each written in its own JSON
      // form.
      message.list = new ArrayList<>(List.of("s", 1, message.child));
      assertEquals("{\"Root\":{\"a\":\"x\",\"n\":3,\"child\":{\"b\":true},\"list\":[\"s\",1,{\"b\":true}]}}", message.getData(false));
      assertEquals("{\"b\":true}", message.child.getData(false));
   }

   @Test
   void parsesEveryValueKind() throws ValidationException {
      Message message = new Message("");
      message.setData("{\"Root\":{\"s\":\"x\",\"n\":10.50,\"t\":true,\"f\":false,\"z\":null,\"l\":[\"y\"]}}", false);
      // Every value comes back as text. 10.50 keeps its written digits, null becomes an empty
      // string, and a list item is stored under the list's name. The Root element itself is not
      // recorded.
      assertEquals(Map.of("s", "x", "n", "10.50", "t", "true", "f", "false", "z", "", "l", "y"), message.values);
   }
}
