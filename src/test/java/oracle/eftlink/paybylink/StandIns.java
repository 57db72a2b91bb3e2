package oracle.eftlink.paybylink;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import manito.eft.install.Install;
import manito.eft.interfaces.DeviceRequest;
import manito.eft.interfaces.DeviceResponse;
import manito.eft.interfaces.EPSHost;
import manito.eft.interfaces.EPSProperties;

import oracle.eftlink.paybylink.encryption.EncryptorUtility;
import standin.HostStandIn;
import standin.PaymentServiceStandIn;
import standin.TerminalStandIn;

/**
 * Prepares the host's working directory as the README does (shipped settings, key tool) and starts
 * the payment service stand-in on a free port, once for all tests; then drives the core through
 * the host stand-in.
 */
public final class StandIns {

   public static final String API_KEY = "test-api-key";
   public static TerminalStandIn terminal;
   private static PaymentServiceStandIn service;

   private StandIns() {
   }

   public static synchronized void start() throws Exception {
      if (service != null) {
         return;
      }
      Path config = Paths.get("../../config");
      Files.copy(config.resolve("paybylink.properties"), Paths.get("paybylink.properties"), StandardCopyOption.REPLACE_EXISTING);
      Files.copy(config.resolve("host.properties"), Paths.get("host.properties"), StandardCopyOption.REPLACE_EXISTING);
      EncryptorUtility.main(new String[] {"-k"});
      InputStream stdin = System.in;
      try {
         System.setIn(new ByteArrayInputStream((API_KEY + "\nkey-id\nour passphrase\n1\n").getBytes(StandardCharsets.UTF_8)));
         EncryptorUtility.main(new String[] {"-e"});
      } finally {
         System.setIn(stdin);
      }
      service = new PaymentServiceStandIn(0, API_KEY, "OurMerchantAccount");
      terminal = new TerminalStandIn(service, "key-id", "1", "our passphrase", 300);
      service.setTerminal(terminal);
      service.start();
      endpoints();
   }

   /** Points the settings' endpoints at the payment service stand-in. */
   public static void endpoints() {
      setting("adyen.paybylink.cnp.endpoint", "http://localhost:" + service.getPort());
      setting("adyen.paybylink.cp.endpoint", "http://localhost:" + service.getPort() + "/terminal");
   }

   /** Sets one setting in the working directory's paybylink.properties. */
   public static void setting(String key, String value) {
      EPSProperties properties = new EPSProperties();
      properties.setProperty(key, value);
      Install.updateFile("paybylink.properties", properties);
   }

   /** @return what the host stand-in printed for the script's commands */
   public static String host(String script) throws Exception {
      return host(new StringReader(script));
   }

   /** @return what the host stand-in printed for the commands read */
   public static String host(Reader script) throws Exception {
      start();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      HostStandIn host = new HostStandIn("host.properties", new PrintStream(out, true, StandardCharsets.UTF_8));
      if (host.start()) {
         host.run(new BufferedReader(script));
      }
      return out.toString(StandardCharsets.UTF_8);
   }

   /** A host that keeps what the core displays and prints, and declines every question. */
   public static class Host implements EPSHost {
      public final List<String> shown = new ArrayList<>();

      public void display(String message) {
         shown.add(message);
      }

      public void print(String[] lines) {
         shown.addAll(Arrays.asList(lines));
      }

      public DeviceResponse deviceAccess(DeviceRequest request) {
         return new DeviceResponse(false);
      }

      public Session getSession() {
         return new Session("7", null);
      }
   }

   /** @return a core that the host's settings (multiple cores mode) have initialised */
   public static PayByLinkCore core(Host host) throws Exception {
      start();
      EPSProperties settings = new EPSProperties();
      try (InputStream in = Files.newInputStream(Paths.get("host.properties"))) {
         settings.load(in);
      }
      PayByLinkCore core = new PayByLinkCore();
      core.init(host, new String[0], settings);
      return core;
   }

   /** Opens a url as the shopper's browser does. */
   public static String open(String url) throws Exception {
      try (InputStream in = new java.net.URL(url).openStream()) {
         return new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
   }

   /** @return the value after "name: " or "name=" on the first line holding it */
   public static String value(String output, String name) {
      int at = output.indexOf(name);
      return output.substring(at + name.length()).split("[\\s]", 2)[0];
   }
}
