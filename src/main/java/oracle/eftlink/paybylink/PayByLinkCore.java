package oracle.eftlink.paybylink;

import java.util.concurrent.TimeUnit;

import manito.eft.common.Utils;
import manito.eft.common.log.EPSLogger;
import manito.eft.common.properties.Text;
import manito.eft.interfaces.DeviceRequest;
import manito.eft.interfaces.DeviceResponse;
import manito.eft.interfaces.EPSCore_1_6;
import manito.eft.interfaces.EPSHost;
import manito.eft.interfaces.EPSOriginalTransaction;
import manito.eft.interfaces.EPSProperties;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;
import manito.eft.interfaces.StoreInformation;

import oracle.eftlink.paybylink.comm.AdyenMessageHandler;
import oracle.eftlink.paybylink.comm.MessageHandler;
import oracle.eftlink.paybylink.factory.AdyenMessageProcessorFactory;
import oracle.eftlink.paybylink.factory.MessageProcessorFactory;
import oracle.eftlink.paybylink.handler.AdyenPosHandler;
import oracle.eftlink.paybylink.handler.CheckoutActionHandler;
import oracle.eftlink.paybylink.handler.PosHandler;
import oracle.eftlink.paybylink.handler.TerminalActionHandler;
import oracle.eftlink.paybylink.message.AdyenTerminalMessage;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.util.CryptoUtils;
import oracle.eftlink.paybylink.util.MerchantRefUtils;

/**
 * The type Pay by link core.
 */
public class PayByLinkCore implements EPSCore_1_6 {

    /** The Log. */
    protected static final EPSLogger LOG = EPSLogger.getEPSLogger(PayByLinkCore.class);

    /** The Constant CORE_ID. */
    public static final String CORE_ID = "PayByLink";
    /** core properties defaults */
    /** The constant DEFAULT_CNP_ENDPOINT. */
    protected static final String DEFAULT_CNP_ENDPOINT = "https://checkout-test.adyen.com/v67";
    /** The constant DEFAULT_CP_ENDPOINT. */
    protected static final String DEFAULT_CP_ENDPOINT = "";
    /** The constant DEFAULT_KEYSTORE. */
    protected static final String DEFAULT_KEYSTORE = "paybylink.keystore";
    /** The constant DEFAULT_MAINTENANCE_TIMEOUT_SECONDS. */
    protected static final int DEFAULT_MAINTENANCE_TIMEOUT_SECONDS = 6000;
    /** The constant DEFAULT_HTTP_CONNECT_TIMEOUT_SECONDS. */
    protected static final int DEFAULT_HTTP_CONNECT_TIMEOUT_SECONDS = 30;
    /** The constant DEFAULT_ABORT_TIMEOUT_SECONDS. */
    protected static final int DEFAULT_ABORT_TIMEOUT_SECONDS = 30;
    /** The constant DEFAULT_CNP_LINK_EXPIRY_HOURS. */
    protected static final int DEFAULT_CNP_LINK_EXPIRY_HOURS = 24;
    /** The constant DEFAULT_CNP_REQUEST_RESPONSE_TIMEOUT_SECONDS. */
    protected static final int DEFAULT_CNP_REQUEST_RESPONSE_TIMEOUT_SECONDS = 600;
    /** The constant DEFAULT_CP_REQUEST_RESPONSE_TIMEOUT_SECONDS. */
    protected static final int DEFAULT_CP_REQUEST_RESPONSE_TIMEOUT_SECONDS = 300;
    /** The Default merchant reference. */
    protected static final String DEFAULT_MERCHANT_REFERENCE = "";
    /** The Default merchant reference format. */
    protected static final String DEFAULT_MERCHANT_REFERENCE_FORMAT = "R";
    /** The Default merchant reference special characters. */
    protected static final String DEFAULT_MERCHANT_REFERENCE_SPECIAL_CHARACTERS = "";

    /** The Host. */
    public volatile EPSHost host = null;
    /** The Config properties. */
    public volatile EPSProperties configProperties = new EPSProperties();
    /** The Message processor factory. */
    public volatile AdyenMessageProcessorFactory messageProcessorFactory = null;
    /** The Message handler. */
    public volatile AdyenMessageHandler messageHandler;
    /** The Pos handler. */
    public volatile AdyenPosHandler posHandler = null;
    /** The Multiple cores enabled. */
    public volatile boolean multipleCoresEnabled = false;
    /** The Apikey encrypted. */
    public volatile String apikeyEncrypted = null;
    /** The Apikey iv encrypted. */
    public volatile String apikeyIVEncrypted = null;
    /** The Merchant account. */
    public volatile String merchantAccount = null;
    /** The Maintenance timeout seconds. */
    public volatile int maintenanceTimeoutSeconds = DEFAULT_MAINTENANCE_TIMEOUT_SECONDS;
    /** The Http connect timeout seconds. */
    public volatile int httpConnectTimeoutSeconds = DEFAULT_HTTP_CONNECT_TIMEOUT_SECONDS;
    /** The Abort timeout seconds. */
    public volatile int abortTimeoutSeconds = DEFAULT_ABORT_TIMEOUT_SECONDS;
    /** The Keystore. */
    public volatile String keystore = DEFAULT_KEYSTORE;
    /** The Merchant reference. */
    public volatile String merchantReference = DEFAULT_MERCHANT_REFERENCE;
    /** The Merchant reference format. */
    public volatile String merchantReferenceFormat = DEFAULT_MERCHANT_REFERENCE_FORMAT;
    /** The Merchant reference special char. */
    public volatile String merchantReferenceSpecialChar = DEFAULT_MERCHANT_REFERENCE_SPECIAL_CHARACTERS;
    /** The Endpoint properties */
    //Common
    /** The Cnp request response timeout seconds. */
    public volatile int cnpRequestResponseTimeoutSeconds = DEFAULT_CNP_REQUEST_RESPONSE_TIMEOUT_SECONDS;
    /** The Cp request response timeout seconds. */
    public volatile int cpRequestResponseTimeoutSeconds = DEFAULT_CP_REQUEST_RESPONSE_TIMEOUT_SECONDS;
    //Endpoint
    /** The Cnp endpoint. */
    public volatile String cnpEndpoint = DEFAULT_CNP_ENDPOINT;
    /** The Cnp default country code. */
    public volatile String cnpDefaultCountryCode = "";
    /** The Cnp default shopper locale. */
    public volatile String cnpDefaultShopperLocale = "";
    /** The Cnp default link expiry hours. */
    public volatile int cnpDefaultLinkExpiryHours = DEFAULT_CNP_LINK_EXPIRY_HOURS;
    /** The Cp endpoint. */
    public volatile String cpEndpoint = DEFAULT_CP_ENDPOINT;
    /** The Cp sale id. */
    public volatile String cpSaleId = "";
    /** The Cp poi id. */
    public volatile String cpPoiId = "";
    /** The Cp protocol version. */
    public volatile String cpProtocolVersion = "";
    /** The Cp adyen crypto version. */
    public volatile String cpAdyenCryptoVersion = "";
    //Encryption keys and passwords
    /** The Cp key identifier encrypted. */
    public volatile String cpKeyIdentifierEncrypted = null;
    /** The Cp key identifier iv encrypted. */
    public volatile String cpKeyIdentifierIVEncrypted = null;
    /** The Cp key passphrase encrypted. */
    public volatile String cpKeyPassphraseEncrypted = null;
    /** The Cp key passphrase iv encrypted. */
    public volatile String cpKeyPassphraseIVEncrypted = null;
    /** The Cp key version encrypted. */
    public volatile String cpKeyVersionEncrypted = null;
    /** The Cp key version iv encrypted. */
    public volatile String cpKeyVersionIVEncrypted = null;

    /**
     * Instantiates a new Pay by link core.
     */
    public PayByLinkCore() {
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    public String getId() {
        // Includes the build version, which init writes to the log at start-up.
        return "PayByLinkCore " + Version.BUILD_VERSION;
    }

    /**
     * Initialise the core
     */
    public void init(EPSHost host, String[] params, EPSProperties properties) {
        // Must be set before performPreflightChecks runs at the end of init, because a failed
        // check calls host.display.
        this.host = host;

        LOG.info(this.getClass().getSimpleName() + ".init(EPSHost host, String[] params, EPSProperties properties): Initializing " + this.getId());

        // CORE_ID lowercased gives "paybylink", so the file read is "paybylink.properties".
        String coreName = CORE_ID.toLowerCase();
        String propertyFilePath = coreName + ".properties";

        // Replaces the whole property set. Every getProperty and getInteger call below reads from
        // this result, so this must come first.
        configProperties = Utils.setConfigProperties(propertyFilePath, params, properties);
        Text.add(coreName, configProperties);

        /*
         * Multiple cores mode?
         * Enabled when another core is configured first and more than one core is configured
         * */
        String epsCore0 = configProperties.getProperty("EPSCore0");
        // A missing NumEPSCores reads as 0, which keeps multiple cores mode off.
        int numEPSCores = configProperties.getInteger("NumEPSCores", 0);

        // True only when EPSCore0 names a class other than this one and more than one core is
        // configured. For example, another core first with NumEPSCores=2 enables it. This core
        // first, no EPSCore0, or NumEPSCores=1, leaves it false.
        if (epsCore0 != null && !epsCore0.equals(PayByLinkCore.class.getName()) && numEPSCores > 1) {
            multipleCoresEnabled = true;
        }

        keystore = configProperties.getProperty("keystore", DEFAULT_KEYSTORE);
        abortTimeoutSeconds = configProperties.getInteger("abort.timeout.seconds", DEFAULT_ABORT_TIMEOUT_SECONDS);
        maintenanceTimeoutSeconds = configProperties.getInteger("maintenance.menu.timeout.seconds", DEFAULT_MAINTENANCE_TIMEOUT_SECONDS);
        httpConnectTimeoutSeconds = configProperties.getInteger("http.connect.timeout.seconds", DEFAULT_HTTP_CONNECT_TIMEOUT_SECONDS);
        merchantReference = configProperties.getProperty("merchant.reference", DEFAULT_MERCHANT_REFERENCE);
        merchantReferenceFormat = configProperties.getProperty("merchant.reference.format", DEFAULT_MERCHANT_REFERENCE_FORMAT);
        merchantReferenceSpecialChar = configProperties.getProperty("merchant.reference.special.characters", DEFAULT_MERCHANT_REFERENCE_SPECIAL_CHARACTERS);
        // These values have no default. If they are absent, the preflight checks at the end of
        // init reject them.
        merchantAccount = configProperties.getProperty("adyen.merchant.account");
        apikeyEncrypted = configProperties.getProperty("adyen.paybylink.apikey");
        apikeyIVEncrypted = configProperties.getProperty("adyen.paybylink.apikey.iv");

        cnpRequestResponseTimeoutSeconds = configProperties.getInteger("adyen.paybylink.cnp.response.timeout.seconds", DEFAULT_CNP_REQUEST_RESPONSE_TIMEOUT_SECONDS);
        cnpEndpoint = configProperties.getProperty("adyen.paybylink.cnp.endpoint", DEFAULT_CNP_ENDPOINT);
        cnpDefaultCountryCode = configProperties.getProperty("adyen.paybylink.cnp.default.country.code", "");
        cnpDefaultShopperLocale = configProperties.getProperty("adyen.paybylink.cnp.default.shopper.locale", "");
        cnpDefaultLinkExpiryHours = configProperties.getInteger("adyen.paybylink.cnp.default.link.expiry.hours", DEFAULT_CNP_LINK_EXPIRY_HOURS);

        cpEndpoint = configProperties.getProperty("adyen.paybylink.cp.endpoint", DEFAULT_CP_ENDPOINT);
        cpRequestResponseTimeoutSeconds = configProperties.getInteger("adyen.paybylink.cp.response.timeout.seconds", DEFAULT_CP_REQUEST_RESPONSE_TIMEOUT_SECONDS);
        // Encrypted CP key values are read in value/IV pairs. Each pair is later decrypted
        // together with the keystore, so both halves must be configured.
        cpKeyIdentifierEncrypted = configProperties.getProperty("adyen.paybylink.cp.key.identifier");
        cpKeyIdentifierIVEncrypted = configProperties.getProperty("adyen.paybylink.cp.key.identifier.iv");
        cpKeyPassphraseEncrypted = configProperties.getProperty("adyen.paybylink.cp.key.passphrase");
        cpKeyPassphraseIVEncrypted = configProperties.getProperty("adyen.paybylink.cp.key.passphrase.iv");
        cpKeyVersionEncrypted = configProperties.getProperty("adyen.paybylink.cp.key.version");
        cpKeyVersionIVEncrypted = configProperties.getProperty("adyen.paybylink.cp.key.version.iv");
        cpSaleId = configProperties.getProperty("adyen.paybylink.cp.sale.id");
        cpPoiId = configProperties.getProperty("adyen.paybylink.cp.POI.id");
        cpProtocolVersion = configProperties.getProperty("adyen.paybylink.cp.protocol.version");
        cpAdyenCryptoVersion = configProperties.getProperty("adyen.paybylink.cp.adyen.crypto.version");

        // Runs after all fields are loaded so MerchantRefUtils sees the same configProperties.
        MerchantRefUtils.init(configProperties);

        // Must stay last: it validates the fields assigned above. On any failure it throws, and
        // init does not return normally.
        performPreflightChecks();
    }

    /**
     * Logon for the given posID
     *
     * @param posID EDC POS Terminal ID.
     * @return success or failure of Logon for the given posID
     */
    public EPSResult logon(String posID, String operatorID) {
        return logon(posID, null, operatorID);
    }

    /**
     * Logon for the given posID and store ID.
     *
     * @param posID   EDC POS Terminal ID.
     * @param storeID the Store ID (as entered by the operator at RBS). null if not provided.
     * @return success or failure
     */
    public EPSResult logon(String posID, String storeID, String operatorID) {
        return logon(posID, null, operatorID, null);
    }

    /**
     * Logon for the given posID and store ID.
     *
     * @param posID    EDC POS Terminal ID.
     * @param storeID  the Store ID (as entered by the operator at RBS). null if not provided.
     * @param operatorID the RES Employee ID (as entered by the operator at RBS). null if not provided.
     * @param storeInfo StoreInformation
     * @return success or failure
     */
    public EPSResult logon(String posID, String storeID, String operatorID, StoreInformation storeInfo) {
        // Always succeeds; no logon request is sent.
        return new EPSResult(true);
    }

    /**
     * Logoff.
     *
     * @return success or failure
     */
    public EPSResult logoff() {
        // Always succeeds; nothing is sent.
        return new EPSResult(true);
    }

    /**
     * Reconciliation is not supported by this core.
     *
     * @param reconciliationType the reconciliation type
     * @return always a failed result
     */
    public EPSResult reconciliation(int reconciliationType) {

        LOG.debug(this.getClass().getSimpleName() + ".reconciliation(int reconciliationType): reconciliation type: " + reconciliationType);

        EPSResult result;

        // The switch has only a default, so every reconciliation type returns a failed result.
        switch (reconciliationType) {
            //reconciliation not supported for this core
            default:
                result = new EPSResult(false);
                break;
        }

        return result;
    }

    /**
     * Maintenance.
     */
    public void maintenance() {
        LOG.debug(this.getClass().getSimpleName() + ".maintenance(): displaying admin menu");

        // AdminMenu is an inner class of the concrete PosHandler, so the interface type from
        // getPosHandler() must be cast. Any other AdyenPosHandler implementation would fail here
        // with ClassCastException.
        PosHandler posHandler = (PosHandler) getPosHandler();

        // Building the inner AdminMenu is the whole action; the instance is not kept.
        posHandler.new AdminMenu(0);
    }

    /**
     * Authorise epsResult.
     *
     * @param request the request
     * @return the epsResult
     */
    public EPSResult authorise(EPSRequest request) {

        LOG.debug(this.getClass().getSimpleName() + ".authorise(EPSRequest request): request action ID: " + request.getAction());

        return processRequest(request);
    }

    /**
     * Pos transaction in progress (boolean).
     *
     * @param transactionInProgress the transaction in progress
     */
    public void posTransactionInProgress(boolean transactionInProgress) {
        LOG.debug(this.getClass().getSimpleName() + ".posTransactionInProgress(boolean transactionInProgress): transaction in progress: " + transactionInProgress);
    }

    /**
     * Pos transaction in progress (long).
     *
     * @param transactionNumber the transaction number
     */
    public void posTransactionInProgress(long transactionNumber) {
        LOG.debug(this.getClass().getSimpleName() + ".posTransactionInProgress(long transactionNumber): transaction number: " + transactionNumber);
    }

    /**
     * Shutdown
     * <p>
     * Only logs the call.
     */
    public void shutdown() {
        LOG.info(this.getClass().getSimpleName() + ".shutdown(): called shutdown()");
    }

    /**
     * Abort
     * <p>
     * Abort the current operation by sending an abort request to the terminal,
     * waiting up to the abort timeout for a request to be in progress.
     */
    public void abort() {
        LOG.info(this.getClass().getSimpleName() + ".abort(): called abort()");

        // Start time is truncated to whole seconds, and the check below needs the difference to
        // exceed abortTimeoutSeconds. With the default of 30, the loop ends between 30 and 31
        // seconds after the call, plus at most one 100 ms sleep.
        final long threadStartTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        boolean timeout = false;

        while (true) {
            // The processor is read again on each pass, so a request that becomes current after
            // this call is still found.
            AdyenMessageProcessor<?, ?> currentMessageProcessor = getMessageHandler().getCurrentMessageProcessor();
            if (timeout) {
                LOG.error(this.getClass().getSimpleName() + ".abort(): Timed out while attempting to abort in-progress transaction");
                return;
            }

            // Acts only when the handler reports busy and a processor was captured. Otherwise the
            // loop sleeps and polls again until the timeout.
            if (getMessageHandler().isBusy() && currentMessageProcessor != null) {
                // Receive-only processors are not cancelled. They take the "nothing to abort"
                // branch, just like a handler that went idle between the two checks.
                if (getMessageHandler().isBusy() && !getMessageHandler().getCurrentMessageProcessor().isReceiveOnly()) {
                    LOG.info(this.getClass().getSimpleName() + ".abort(): cancelling in-progress request: " + currentMessageProcessor.getAdyenRequest());
                    Object currentRequest = currentMessageProcessor.getRequest();

                    //send abort only for terminal action requests
                    if (currentRequest instanceof DeviceRequest && ((DeviceRequest) currentRequest).getAction() == 44) {
                        LOG.error(this.getClass().getSimpleName() + ".abort(): Cancellations are not supported for Device Requests. Ignoring abort request");
                    } else {
                        new TerminalActionHandler<>(this, new EPSRequest(6));
                    }
                } else {
                    LOG.info(this.getClass().getSimpleName() + ".abort(): No transaction in-progress to abort");
                }
                // Any branch reached here ends abort() after a single attempt. No retry is made
                // once a busy handler was seen.
                return;
            }

            // wait for a request to be in progress
            try {
                // Polls every 100 ms, so the default 30 second timeout allows roughly 300 passes.
                TimeUnit.MILLISECONDS.sleep(100L);
            } catch (InterruptedException ie) {
                // An interrupt only cuts this sleep short. The loop keeps polling until a request
                // is found or the timeout passes.
                LOG.trace(this.getClass().getSimpleName() + ".abort: " + ie.getMessage());
            }

            //check timeout before the next pass of the abort loop
            timeout = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - threadStartTime > this.abortTimeoutSeconds;
        }
    }

    /**
     * Gets the capability for this core: Can this core send the reverse request ?
     *
     * @return Whether this core can send the reverse request. True if the core has the capability.
     */
    public boolean getCapReversal() {
        LOG.debug(this.getClass().getSimpleName() + ".getCapReversal(): called getCapReversal()");
        return true;
    }

    /**
     * Gets the capability for this core: Does this core support manually entered card numbers?
     *
     * @return Whether this core supports manually entered card numbers. True if and only if
     * the core takes the card number from the POS, instead of asking the OPT to swipe
     * or insert, or asking the OPT to type the card number.
     */
    public boolean getCapManualPAN() {
        return false;
    }

    /**
     * Gets the capability for this core: Can this core send the cancellation request?
     *
     * @return Whether this core can send the cancellation request. True if the core has this capability.
     */
    public boolean getCapCancellation() {
        LOG.debug(this.getClass().getSimpleName() + ".getCapCancellation(): called getCapCancellation()");
        return true;
    }

    /**
     * Gets the capability for this core: Does this core support Loyalty?
     *
     * @return Whether this core supports loyalty. True if it does
     */
    public boolean getCapLoyalty() {
        return false;
    }

    /**
     * Device access.
     *
     * @param request Description of the device operation
     * @return Device response
     */
    public DeviceResponse deviceAccess(DeviceRequest request) {

        LOG.debug(this.getClass().getSimpleName() + ".deviceAccess(DeviceRequest request): request action ID: " + request.getAction());

        // Uses the same dispatch as authorise(), so the request must be an EPSRequest instance or
        // processRequest throws.
        return processRequest(request);
    }

    /**
     * Gets properties.
     *
     * @return the properties
     */
    public EPSProperties getProperties() {
        return this.configProperties;
    }

    /**
     * Gets the MessageHandler
     *
     * @return the MessageHandler
     */
    public synchronized AdyenMessageHandler getMessageHandler() {
        // Created on first use and kept in the field for later calls. The handler receives this
        // core, so it can read the settings loaded in init.
        if (this.messageHandler != null) {
            return this.messageHandler;
        }

        messageHandler = new MessageHandler(this);
        return messageHandler;
    }

    /**
     * Gets the PosHandler
     *
     * @return the PosHandler
     */
    public AdyenPosHandler getPosHandler() {
        // Created on first use and then reused. maintenance() relies on this being a PosHandler.
        if (this.posHandler != null) {
            return this.posHandler;
        }

        posHandler = new PosHandler(this);
        return posHandler;
    }

    /**
     * Gets MessageProcessorFactory
     *
     * @return MessageProcessorFactory
     */
    public AdyenMessageProcessorFactory getMessageProcessorFactory() {
        // Created on first use and then reused for the life of the core.
        if (messageProcessorFactory != null) {
            return messageProcessorFactory;
        }

        messageProcessorFactory = new MessageProcessorFactory();
        return messageProcessorFactory;
    }

    /**
     * Process request
     *
     * @param <P>     the type parameter
     * @param <Q>     the type parameter
     * @param request the request
     * @return the response
     */
    protected <P, Q> Q processRequest(P request) {
        // Only EPSRequest instances are handled. Any other request type is logged and ends in
        // UnsupportedOperationException.
        if (request instanceof EPSRequest) {

            EPSRequest epsRequest = (EPSRequest) request;
            // Starts as a failure, so any path that breaks without setting a result reports
            // failure.
            EPSResult resultEPS = new EPSResult(false);

            // Actions 1, 5 and 101 (transaction status) pick the handler from the request's
            // customer-not-present flag: the checkout handler when not present, the terminal
            // handler otherwise.
            switch (epsRequest.getAction()) {
                case 1:
                case 5:
                case AdyenTerminalMessage.TRANSACTION_STATUS_ACTION:
                    if (epsRequest.isCustomerNotPresent()) {
                        resultEPS = (EPSResult) new CheckoutActionHandler<>(this, epsRequest).getResult();
                    } else {
                        resultEPS = (EPSResult) new TerminalActionHandler<>(this, epsRequest).getResult();
                    }

                    break;
                // reversal
                case 3:
                    EPSOriginalTransaction originalTransaction;

                    // Without original transaction data, no handler is built and the failed result
                    // created above is returned.
                    if ((originalTransaction = epsRequest.getOriginalTransaction()) == null) {
                        LOG.error(this.getClass().getSimpleName() + ".processRequest(P request): An error occurred. Can not process a REVERSAL request without OriginalTransaction data");
                        break;
                    }

                    // A reversal follows the customer-not-present flag of the original
                    // transaction, not of the reversal request. So it goes down the same channel
                    // as the payment it reverses.
                    if (originalTransaction.isCustomerNotPresent()) {
                        resultEPS = (EPSResult) new CheckoutActionHandler<>(this, epsRequest).getResult();
                    } else {
                        resultEPS = (EPSResult) new TerminalActionHandler<>(this, epsRequest).getResult();
                    }

                    break;
                default:
                    // Every other action goes to the checkout handler, whatever the
                    // customer-not-present flag says.
                    resultEPS = (EPSResult) new CheckoutActionHandler<>(this, epsRequest).getResult();
                    break;

            }

            // Q is inferred from the caller. For an EPSRequest the value returned is always an
            // EPSResult.
            return (Q) resultEPS;
        } else {
            LOG.error(this.getClass().getSimpleName() + ".processRequest(P request): An error occurred. " + request.getClass() +
                    " is an unsupported request type for this core");
            throw new UnsupportedOperationException(request.getClass() + " is an unsupported request type for this core");
        }
    }

    /**
     * Perform error checks for the properties for each Endpoint (if found)
     * - common properties: cp and cnp;
     * - cnp properties; and
     * - cp properties
     * If any properties are missing or invalid, shut down and error
     * Decrypt the encrypted values to verify them
     */
    protected void performPreflightChecks() {
        LOG.debug(this.getClass().getSimpleName() + ".performPreflightChecks: Performing preflight checks...");

        // Failures are gathered rather than thrown at once, so every problem is logged in one
        // start-up before the single throw at the end.
        boolean checkFailed = false;

        // This core refuses to start unless it is running in multiple cores mode, as decided in
        // init.
        if (!multipleCoresEnabled) {
            LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: PayByLinkCore is not running in multiple cores mode. Please ensure the configuration is correct.");
            checkFailed = true;
        }

        // The CNP endpoint is required on its own. A configuration with only a CP endpoint still
        // fails here.
        if (Utils.isNullOrEmpty(cnpEndpoint)) {
            LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: adyen.paybylink.cnp.endpoint invalid or not configured correctly. Please ensure the configuration is correct.");
            checkFailed = true;
        }

        if (Utils.isNullOrEmpty(cnpEndpoint) && Utils.isNullOrEmpty(cpEndpoint)) {
            LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: endpoint(s) invalid or not configured correctly. Please ensure the configuration is correct.");
            checkFailed = true;
        }

        if (Utils.isNullOrEmpty(merchantAccount)) {
            LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: adyen.merchant.account invalid or not configured correctly. Please ensure the configuration is correct.");
            checkFailed = true;
        }

        if (Utils.isNullOrEmpty(apikeyEncrypted)) {
            LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: adyen.paybylink.apikey invalid or not configured correctly. Please ensure the configuration is correct.");
            checkFailed = true;
        }

        if (Utils.isNullOrEmpty(apikeyIVEncrypted)) {
            LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: adyen.paybylink.apikey.iv invalid or not configured correctly. Please ensure the configuration is correct.");
            checkFailed = true;
        }

        if (Utils.isNullOrEmpty(keystore)) {
            LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: keystore invalid or not configured correctly. Please ensure the configuration is correct.");
            checkFailed = true;
        }

        // The decrypted value is discarded; this only proves the pair decrypts with the keystore.
        // It runs even when a value above was missing, so a missing value can add a second error
        // line.
        try {
            CryptoUtils.decryptString(apikeyEncrypted, apikeyIVEncrypted, keystore, configProperties);
        } catch (Exception e) {
            LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: Decrypting adyen.paybylink.apikey or adyen.paybylink.apikey.iv failed. Please ensure the configuration is correct. Exception thrown: " + e.getMessage());
            checkFailed = true;
        }

        //Adyen CNP specific
        //if CNP configured
        if (Utils.isNullOrEmpty(cnpEndpoint) && Utils.isNullOrEmpty(cpEndpoint)) {
            LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: adyen.paybylink.cnp.endpoint or adyen.paybylink.cp.endpoint invalid or not configured correctly. Please ensure the configuration is correct.");
            checkFailed = true;
        }

        // A merchant reference is required whenever a CNP endpoint is set.
        if (!Utils.isNullOrEmpty(cnpEndpoint)) {
            if (Utils.isNullOrEmpty(merchantReference)) {
                LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: merchant.reference invalid or not configured correctly. Please ensure the configuration is correct.");
                checkFailed = true;
            }
        }

        //Adyen terminal API specific
        //if CP configured
        if (!Utils.isNullOrEmpty(cpEndpoint)) {

            if (Utils.isNullOrEmpty(cpKeyIdentifierEncrypted)) {
                LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: adyen.paybylink.cp.key.identifier invalid or not configured correctly. Please ensure the configuration is correct.");
                checkFailed = true;
            }

            if (Utils.isNullOrEmpty(cpKeyIdentifierIVEncrypted)) {
                LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: adyen.paybylink.cp.key.identifier.iv invalid or not configured correctly. Please ensure the configuration is correct.");
                checkFailed = true;
            }

            try {
                CryptoUtils.decryptString(cpKeyIdentifierEncrypted, cpKeyIdentifierIVEncrypted, keystore, configProperties);
            } catch (Exception e) {
                LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: Decrypting adyen.paybylink.cp.key.identifier or adyen.paybylink.cp.key.identifier.iv failed. Please ensure the configuration is correct. Exception thrown: " + e.getMessage());
                checkFailed = true;
            }

            if (Utils.isNullOrEmpty(cpKeyPassphraseEncrypted)) {
                LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: adyen.paybylink.cp.key.passphrase invalid or not configured correctly. Please ensure the configuration is correct.");
                checkFailed = true;
            }

            if (Utils.isNullOrEmpty(cpKeyPassphraseIVEncrypted)) {
                LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: adyen.paybylink.cp.key.passphrase.iv invalid or not configured correctly. Please ensure the configuration is correct.");
                checkFailed = true;
            }

            try {
                CryptoUtils.decryptString(cpKeyPassphraseEncrypted, cpKeyPassphraseIVEncrypted, keystore, configProperties);
            } catch (Exception e) {
                LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: Decrypting adyen.paybylink.cp.key.passphrase or adyen.paybylink.cp.key.passphrase.iv failed. Please ensure the configuration is correct. Exception thrown: " + e.getMessage());
                checkFailed = true;
            }

            if (Utils.isNullOrEmpty(cpKeyVersionEncrypted)) {
                LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: adyen.paybylink.cp.key.version invalid or not configured correctly. Please ensure the configuration is correct.");
                checkFailed = true;
            }

            if (Utils.isNullOrEmpty(cpKeyVersionIVEncrypted)) {
                LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: adyen.paybylink.cp.key.version.iv invalid or not configured correctly. Please ensure the configuration is correct.");
                checkFailed = true;
            }

            try {
                CryptoUtils.decryptString(cpKeyVersionEncrypted, cpKeyVersionIVEncrypted, keystore, configProperties);
            } catch (Exception e) {
                LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: Decrypting adyen.paybylink.cp.key.version or adyen.paybylink.cp.key.version.iv failed. Please ensure the configuration is correct. Exception thrown: " + e.getMessage());
                checkFailed = true;
            }

            if (Utils.isNullOrEmpty(cpSaleId)) {
                LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: adyen.paybylink.cp.sale.id invalid or not configured correctly. Please ensure the configuration is correct.");
                checkFailed = true;
            }

            if (Utils.isNullOrEmpty(cpPoiId)) {
                LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: adyen.paybylink.cp.POI.id invalid or not configured correctly. Please ensure the configuration is correct.");
                checkFailed = true;
            }

            if (Utils.isNullOrEmpty(cpProtocolVersion)) {
                LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: adyen.paybylink.cp.protocol.version or not configured correctly. Please ensure the configuration is correct.");
                checkFailed = true;
            }

            if (Utils.isNullOrEmpty(cpAdyenCryptoVersion)) {
                LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: adyen.paybylink.cp.adyen.crypto.version invalid or not configured correctly. Please ensure the configuration is correct.");
                checkFailed = true;
            }
        }

        // The host display comes before the throw so the message is shown even though the
        // RuntimeException leaves init.
        if (checkFailed) {
            LOG.error(this.getClass().getSimpleName() + ".performPreflightChecks: preflight checks failed. Shutting down...");
            host.display("Pay by Link core preflight checks failed. Please contact the helpdesk.");
            throw new RuntimeException(this.getClass().getSimpleName() + ".performPreflightChecks(): Shutting down...");
        }
    }
}
