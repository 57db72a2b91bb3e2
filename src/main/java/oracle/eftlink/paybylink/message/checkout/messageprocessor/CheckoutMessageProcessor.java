package oracle.eftlink.paybylink.message.checkout.messageprocessor;

import java.util.UUID;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSCore;

import oracle.eftlink.paybylink.handler.AdyenActionHandler;
import oracle.eftlink.paybylink.message.messageprocessor.BaseMessageProcessor;

public abstract class CheckoutMessageProcessor <P, Q> extends BaseMessageProcessor <P, Q> {
	//required inside of a checkout message
	protected String idempotencyKey;

	public CheckoutMessageProcessor(EPSCore core, AdyenActionHandler<P, Q> handler, P request, Q response) { 
		super(core, handler, request, response);
		// Generated once per processor, so every POST retry from this instance reuses the same
		// key, while a new processor instance always sends a new key.
		idempotencyKey = UUID.randomUUID().toString();
	}
	
	@Override
	public String[] getAdditionalHttpHeaders() {
		//adding an idempotency key for http post to ensure any multiple attempts will return the same result
		//and not do the action twice but is not added to gets or patches
		if(!Utils.isNullOrEmpty(getHttpMethod()) && getHttpMethod().equals("POST")){
			// Header name followed by its value, as one two-element array.
			return new String[] {"Idempotency-Key",idempotencyKey};
		}
		// Null means no extra headers, which applies to GET, PATCH and any unset method.
		return null;
	}
		
	@Override
	public int getRequestResponseTimeoutSeconds() {
		return core.cnpRequestResponseTimeoutSeconds;
	}

	@Override
	public String getEndpoint() {
		return core.cnpEndpoint;
	}

}
