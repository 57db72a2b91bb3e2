/*
 * Base for the terminal processors: the endpoint and request-response timeout come from the core's
 * cp settings, and each instance carries one encoded nonce.
 */
package oracle.eftlink.paybylink.message.terminal.messageprocessor;

import manito.eft.interfaces.EPSCore;

import oracle.eftlink.paybylink.handler.AdyenActionHandler;
import oracle.eftlink.paybylink.message.messageprocessor.BaseMessageProcessor;
import oracle.eftlink.paybylink.util.CryptoUtils;

public abstract class TerminalMessageProcessor<P, Q> extends BaseMessageProcessor<P, Q> {
	/**
	 * Generated once when the instance is built, so every call to the getter on that instance
	 * returns the same array.
	 */
	private byte[] encodedRequestNonce = CryptoUtils.generateEncodedNonce();

	public TerminalMessageProcessor(EPSCore core, AdyenActionHandler<P, Q> handler, P request, Q response) {
		super(core, handler, request, response);
	}

	@Override
	public int getRequestResponseTimeoutSeconds() {
		return core.cpRequestResponseTimeoutSeconds;
	}

	@Override
	public String getEndpoint() {
		return core.cpEndpoint;
	}

	public byte[] getEncodedRequestNonce() {
		return encodedRequestNonce;
	}
}
