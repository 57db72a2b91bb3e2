/*
 * Supplies the shared state and defaults for message processors. The constructor stores the core
 * and handler, creates fresh Adyen request and response objects by reflection from the classes a
 * subclass names, and keeps the caller's request and response. setResponse later copies the Adyen
 * reply into the response through the reply's setResultDetails, choosing the device or EPS variant
 * by the response's runtime type. finaliseResponse then fills a missing operator message before
 * returning the response. Subclasses supply the members left unimplemented here and may override
 * the HTTP defaults and reversibility.
 */
package oracle.eftlink.paybylink.message.messageprocessor;

import java.lang.reflect.InvocationTargetException;

import manito.eft.common.log.EPSLogger;
import manito.eft.interfaces.DeviceRequest;
import manito.eft.interfaces.DeviceResponse;
import manito.eft.interfaces.EPSCore;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.PayByLinkCore;
import oracle.eftlink.paybylink.comm.AdyenMessageHandler;
import oracle.eftlink.paybylink.handler.AdyenActionHandler;
import oracle.eftlink.paybylink.handler.AdyenPosHandler;
import oracle.eftlink.paybylink.message.AdyenRequest;
import oracle.eftlink.paybylink.message.AdyenResponse;
import oracle.eftlink.paybylink.message.ValidationException;

/**
 * Unchecked casts are needed in setResponse, where this processor is cast to the device or EPS
 * parameterisation that setResultDetails expects.
 */
@SuppressWarnings("unchecked")
public abstract class BaseMessageProcessor<P, Q> implements AdyenMessageProcessor<P, Q> {

    protected static final EPSLogger LOG = EPSLogger.getEPSLogger(BaseMessageProcessor.class);

    protected PayByLinkCore core;
    protected AdyenActionHandler<P, Q> handler;
    protected boolean receiveOnly = false;
    protected boolean encryptionEnabled = false;

    protected AdyenRequest adyenRequest;
    protected AdyenResponse adyenResponse;

    protected P request;
    protected Q response;

    /**
     * init runs from this constructor and calls getAdyenRequestClass and getAdyenResponseClass, so
     * overrides of those must not rely on subclass instance fields, which are not yet assigned at
     * that point.
     */
    public BaseMessageProcessor(EPSCore core, AdyenActionHandler<P, Q> handler, P request, Q response) {
        init(core, handler, request, response);
    }

    protected void init(EPSCore core, AdyenActionHandler<P, Q> handler, P request, Q response) {

        this.core = (PayByLinkCore)core;
        this.handler = handler;

        try {
            // Each named class needs an accessible no-argument constructor; otherwise one of the
            // caught reflection exceptions ends construction.
            adyenRequest = getAdyenRequestClass().getDeclaredConstructor().newInstance();
            adyenResponse = getAdyenResponseClass().getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException |
                 InvocationTargetException | NoSuchMethodException | SecurityException e) {
            String error;
            // The assignment inside the call builds the message once, so the same text is both
            // logged and reused in the RuntimeException.
            LOG.error((error = (getClass().getSimpleName() +
                               ".init(EPSCore core, AdyenActionHandler<P, Q> handler, P request, Q response): " +
                               "a fatal error occured, could not instantiate request or response type: " +
                               getAdyenRequestClass() + " or " + getAdyenResponseClass())) +
                               ". Exception thrown: " + e.getMessage());
            throw new RuntimeException(error + ": " + e);
        }

        this.request = request;
        this.response = response;

    }

    protected AdyenMessageHandler getMessageHandler() {
        return core.getMessageHandler();
    }

    public EPSCore getCore() {
        return core;
    }
    public AdyenPosHandler getPosHandler() {
        return core.getPosHandler();
    }

    public boolean isReversible() {
        return false;
    }

    public boolean isReceiveOnly() {
        return receiveOnly;
    }
    public void setReceiveOnly(boolean receiveOnly) {
        this.receiveOnly = receiveOnly;
    }

    public String[] getAdditionalHttpHeaders() {
        return null;
    }
    public String getHttpMethod() {
        return "POST";
    }
    public String getHttpParameters() throws ValidationException {
        return null;
    }

    public AdyenRequest getAdyenRequest() {
        return adyenRequest;
    }

    public AdyenResponse getAdyenResponse() {
        return adyenResponse;
    }

    public P getRequest() {
        return request;
    }

    /**
     * Only an EPSResult is adjusted. A failed result with no operator message gets its error
     * description copied in, e.g. successful=false, operatorMessage=null,
     * errorDescription="Declined" returns with operatorMessage="Declined". Other results and
     * response types are returned unchanged.
     */
    public Q finaliseResponse() {

        if (response instanceof EPSResult) {

            final EPSResult epsResult = (EPSResult)response;

            if (!epsResult.isSuccessful() && epsResult.getOperatorMessage() == null) {
                epsResult.setOperatorMessage(epsResult.getErrorDescription());
            }

        }

        return response;
    }

    /**
     * A null request or Adyen reply marks the response unsuccessful without reading the reply. The
     * response must be a DeviceResponse or an EPSResult, because any other type reaches the
     * EPSResult cast.
     */
    public void setResponse(P request, AdyenResponse adyenResponse) throws ValidationException {

        LOG.debug(getClass().getSimpleName() + ".setResponse: Setting CardServiceResponse/EPSResult with Adyen Response: " + adyenResponse + " for request: " + request);
        this.adyenResponse = adyenResponse;

        if (request == null || adyenResponse == null) {
            if (response instanceof DeviceResponse) {
                ((DeviceResponse)response).setSuccessful(false);
            } else {
                ((EPSResult)response).setSuccessful(false);
            }
        } else {
            // Device responses pair with a DeviceRequest and all others with an EPSRequest; the
            // request must match that type or the cast fails.
            if (response instanceof DeviceResponse) {
                adyenResponse.setResultDetails(
                                          (AdyenMessageProcessor<DeviceRequest, DeviceResponse>)this,
                                          (DeviceRequest)request,
                                          (DeviceResponse)response);
            } else {
                adyenResponse.setResultDetails(
                                          (AdyenMessageProcessor<EPSRequest, EPSResult>)this,
                                          (EPSRequest)request,
                                          (EPSResult)response);
            }
        }
    }
}
