package oracle.eftlink.paybylink.factory;

/**
 * Interface used mainly for type handling in the message processor factories
 *
 *
 */
public interface Message {}
