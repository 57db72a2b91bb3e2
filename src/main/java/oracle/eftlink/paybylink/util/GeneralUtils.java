package oracle.eftlink.paybylink.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import oracle.eftlink.paybylink.message.ValidationException;

/**
 * <p>General utilities.</p>
 *
 */
public class GeneralUtils {

	/**
	 * Scratch set shared by the recursive calls of getAllInterfaces. It is replaced after each
	 * complete walk.
	 */
	private static volatile Set<Class<?>> interfaces = new HashSet<>() ;

	private GeneralUtils() {
		// Nothing to do
	}

	/**
	 * MessageFormat rules apply: placeholders are {0}, {1} and so on, and single quotes escape. A
	 * literal apostrophe must be written as two.
	 */
	public static final String getTextReplaceParams(String text, String... params) {
		return MessageFormat.format(text, (Object[]) params);
	}

	/**
	 * Collects the direct interfaces of clazz and of each superclass, but not the interfaces those
	 * interfaces extend. It is synchronized because every call shares the static set.
	 */
	public static final synchronized Class<?>[] getAllInterfaces(Class<?> clazz) {
		Class<?> superClass = clazz.getSuperclass();
		interfaces.addAll(Arrays.asList(clazz.getInterfaces()));
		if(superClass != null) {
			return getAllInterfaces(superClass);
		}

		Class<?>[] i = interfaces.toArray(new Class<?>[interfaces.size()]);
		interfaces = new HashSet<Class<?>>();
		return i;
	}

	/**
	 * Recursing into each interface found covers the superinterfaces that getAllInterfaces leaves
	 * out. The nested call re-enters the same class lock.
	 */
	public static final synchronized boolean searchParentInterfaces(Class<?> child, String clazzName) {
		Class<?>[] parents = getAllInterfaces(child);

		for (Class<?> parent : parents) {
			if(parent.getName().equals(clazzName) || searchParentInterfaces(parent, clazzName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Takes the first constructor, in getDeclaredConstructors order, whose parameter count matches
	 * and whose types fit. A null argument fits any type. Otherwise the argument's class must
	 * equal the parameter type, or implement it when the parameter is an interface. Superclass or
	 * primitive parameter types never match, and neither do no-arg constructors. Returns null when
	 * nothing matches.
	 */
	public static final Object instantiateClass(Class<?> clazz, Object...constructorParams) throws ValidationException {

		Constructor<?>[] constructors = clazz.getDeclaredConstructors();
		if(constructors.length > 0) {
			for (Constructor<?> constructor : constructors) {
				Class<?>[] paramTypes = constructor.getParameterTypes();
				if(paramTypes.length > 0 && paramTypes.length == constructorParams.length) {
					// Find a constructor matching the given parameters
					boolean constructorFound = true;
					for (int i = 0; i < constructorParams.length; i++) {
						Class<?> param = paramTypes[i];
						Object constructorParam;
						if((constructorParam = constructorParams[i]) != null && !constructorParam.getClass().getName().equals(param.getName())) {
							if(param.isInterface()) {
								boolean interfaceFound = searchParentInterfaces(constructorParam.getClass(), param.getName());
								if(interfaceFound) {
									continue;
								}
							}
							constructorFound = false;
							break;
						}
					}

					if(constructorFound) {
						try {
							AccessibleObject.setAccessible(new AccessibleObject[]{constructor}, true);
							return constructor.newInstance(constructorParams);
						} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
							throw new ValidationException(e);
						}
					}
				}
			}
		}

		return null;
	}
	
	/**
	 * <ul>
	 * <li>It will determine if a String can be successfully parsed into a Boolean.</li>
	 * <li>The return statement will return true if the correct string value is found.</li>
	 * </ul>
	 * @param value
	 * @return boolean
	 */
	public static boolean tryParseBoolean(String value) {		
	  // A null value throws NullPointerException here.
	  if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
	    return true;
	  } else {
		  return false;
	  }
	}
	
	/**
	 * <ul>
	 * <li>Determines if a String can be successfully parsed into an Integer.</li>
	 * <li>Return statement will return true if the correct string value is found.</li>
	 * </ul>
	 * @param value
	 * @return boolean
	 */
	public static boolean tryParseInteger(String value) {
	  try {
	    Integer.parseInt(value);	    
	    return true;
	  } catch (NumberFormatException e) {
	    return false;
	  }
	}
	
	/**
	 * <ul>
	 * <li>Determines if a large String value can be successfully parsed into an BigInteger.</li>
	 * <li>Return statement will return true if the correct string value is found.</li>
	 * </ul>
	 * @param value
	 * @return boolean
	 */
	public static boolean tryParseBigInteger(String value) {
	  try {
	    new BigInteger(value);
	    
	    return true;
	  } catch (NumberFormatException e) {
	    return false;
	  }
	}
	
	/**
	 * <ul>
	 * <li>Determines if a large String value can be successfully parsed into an BigDecimal.</li>
	 * <li>Return statement will return true if the correct string value is found.</li>
	 * </ul>
	 * @param value
	 * @return boolean
	 */
	public static boolean tryParseBigDecimal(String value) {
	  try {
	    new BigDecimal(value);
	    
	    return true;
	  } catch (NumberFormatException e) {
	    return false;
	  }
	}
	
	/**
	 * <ul>
	 * <li>This will find a String value and determine if it should be a different type of Object if 
	 * it can parse into another type.</li>
	 * <li>If the value can change its Object to another type, it will automatically become of the new found type.
	 * In the case that the value doesn't match any other types, the value will remain a String.</li>
	 * </ul>
	 * @param value
	 * @return Object
	 */
	public static Object returnExplicitObjectFromString(String value) {
		
		// The order of checks matters. "TRUE" gives a Boolean, "42" an Integer, "3000000000"
		// (above Integer.MAX_VALUE) a BigInteger, and "1.5" or "1e3" a BigDecimal. Anything else
		// stays a String.
		if (tryParseBoolean(value)) {			
			
			return Boolean.parseBoolean(value);
		} else if (tryParseInteger(value)) {			
			
			return Integer.parseInt(value);
		} else if (tryParseBigInteger(value)) {			
			
			return new BigInteger(value);
		} else if (tryParseBigDecimal(value)) {			
			
			return new BigDecimal(value);
		} else {			
			
			return value;
		}
	}
}
