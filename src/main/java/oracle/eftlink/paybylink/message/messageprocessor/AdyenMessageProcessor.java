/*
 * Defines the contract a processor follows to turn a request of type P into a response of type Q
 * through an Adyen call. It exposes the core and POS handler, the HTTP method, headers,
 * parameters, endpoint and timeout, and the Adyen request and response classes to build.
 * setResponse and finaliseResponse fill in the result and return it.
 */
package oracle.eftlink.paybylink.message.messageprocessor;

import manito.eft.interfaces.EPSCore;

import oracle.eftlink.paybylink.handler.AdyenPosHandler;
import oracle.eftlink.paybylink.message.AdyenRequest;
import oracle.eftlink.paybylink.message.AdyenResponse;
import oracle.eftlink.paybylink.message.ValidationException;

public interface AdyenMessageProcessor<P, Q> {

    public EPSCore getCore();
    public AdyenPosHandler getPosHandler();

    public AdyenMessageProcessor<P, Q> handle() throws ValidationException;

    public boolean isReversible();

    public boolean isReceiveOnly();
    public void setReceiveOnly(boolean receiveOnly);

    public String[] getAdditionalHttpHeaders();
    public String getHttpMethod();
    public String getHttpParameters() throws ValidationException;

    public String getEndpoint();
    public int getRequestResponseTimeoutSeconds();

    public Class<? extends AdyenRequest> getAdyenRequestClass();
    public Class<? extends AdyenResponse> getAdyenResponseClass();

    public P getRequest();
    public Q finaliseResponse();

    public AdyenRequest getAdyenRequest();
    public AdyenResponse getAdyenResponse();
    public void setResponse(P request, AdyenResponse adyenResponse) throws ValidationException;

}
