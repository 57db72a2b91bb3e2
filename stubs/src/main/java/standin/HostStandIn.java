/*
 * Stand-in for the host program that loads this core, which is not rebuilt here: a console
 * program. It reads the host's settings, loads the cores named there by reflection, calls init,
 * then reads one command a line and makes the host's call for it, printing each answer.
 *
 * java standin.HostStandIn [<host settings file>]
 *
 * Commands:
 *   request action=N [qualifier=6] [cnp=true|false] [amount=12.50] [currency=EUR] [link=ID]
 *           [linkamount=12.50] [reference=..] [description=..] [country=..] [locale=..] [shopper=..]
 *           [original=cnp|cp] [origref=REF] [origlink=ID] [token=..]
 *   abort | menu | logon | logoff | recon | caps | shutdown | quit
 * An answer to the operator (yes/no, a menu number) is typed on its own line when asked.
 */
package standin;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import manito.eft.common.properties.Text;
import manito.eft.interfaces.AttributedText;
import manito.eft.interfaces.DeviceRequest;
import manito.eft.interfaces.DeviceResponse;
import manito.eft.interfaces.EPSCard;
import manito.eft.interfaces.EPSCore;
import manito.eft.interfaces.EPSHost;
import manito.eft.interfaces.EPSOriginalTransaction;
import manito.eft.interfaces.EPSPayByLink;
import manito.eft.interfaces.EPSProperties;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

public class HostStandIn implements EPSHost {

   private final EPSProperties settings = new EPSProperties();
   private final PrintStream out;
   private final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
   private final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<>();
   private volatile boolean asking;
   private final ExecutorService worker = Executors.newSingleThreadExecutor();
   private EPSCore core;

   public HostStandIn(String settingsFile, PrintStream out) throws IOException {
      this.out = out;
      try (InputStream in = new FileInputStream(settingsFile)) {
         settings.load(in);
      }
   }

   public static void main(String[] args) throws Exception {
      HostStandIn host = new HostStandIn(args.length > 0 ? args[0] : "host.properties", System.out);
      if (host.start()) {
         host.run(new BufferedReader(new InputStreamReader(System.in)));
      }
      System.exit(0);
   }

   /** Loads the configured cores that this machine has and initialises the first. */
   public boolean start() {
      for (int i = 0; i < settings.getInteger("NumEPSCores", 1) && core == null; i++) {
         String name = settings.getProperty("EPSCore" + i);
         try {
            core = (EPSCore) Class.forName(name).getDeclaredConstructor().newInstance();
         } catch (ReflectiveOperationException | RuntimeException e) {
            out.println("host: core " + name + " is not available here, skipped");
         }
      }
      if (core == null) {
         return false;
      }
      try {
         core.init(this, new String[0], settings);
         out.println("host: started " + core.getId());
         return true;
      } catch (RuntimeException e) {
         out.println("host: core refused to start: " + e.getMessage());
         return false;
      }
   }

   /** Reads commands until the input ends or quit; a request runs on the worker so that abort can be typed meanwhile. */
   public void run(BufferedReader in) throws Exception {
      Thread reader = new Thread(() -> {
         try {
            for (String line; (line = in.readLine()) != null; ) {
               lines.put(line);
            }
         } catch (IOException | InterruptedException e) {
            // end of input
         }
         lines.add("quit");
      });
      reader.setDaemon(true);
      reader.start();
      while (true) {
         String line = lines.take();
         if (line.isBlank() || line.startsWith("#")) {
            continue;
         }
         if (line.trim().equals("quit")) {
            core.shutdown();
            break;
         }
         Future<?> job = worker.submit(() -> command(line.trim()));
         while (!job.isDone()) {
            String next = lines.peek();
            if ("abort".equals(next)) {
               lines.poll();
               out.println("host: abort");
               new Thread(core::abort).start();
            } else if (next != null && asking) {
               asking = false;
               answers.put(lines.poll());
            } else {
               Thread.sleep(20);
            }
         }
         try {
            job.get();
         } catch (ExecutionException e) {
            out.println("host: " + line.trim() + " failed: " + e.getCause());
         }
      }
      worker.shutdownNow();
   }

   private void command(String line) {
      String[] words = line.split("\\s+");
      switch (words[0]) {
         case "request":
            print(core.authorise(request(words)));
            break;
         case "abort":
            core.abort();
            break;
         case "menu":
            core.maintenance();
            break;
         case "logon":
            print(core.logon(settings.getProperty("WorkstationID", "1"), "1"));
            break;
         case "logoff":
            print(core.logoff());
            break;
         case "recon":
            print(core.reconciliation(1));
            break;
         case "caps":
            out.println("capabilities: reversal=" + core.getCapReversal() + " manualPAN=" + core.getCapManualPAN()
                  + " cancellation=" + core.getCapCancellation() + " loyalty=" + core.getCapLoyalty());
            break;
         case "shutdown":
            core.shutdown();
            out.println("host: shutdown called");
            break;
         default:
            out.println("host: unknown command " + words[0]);
      }
   }

   private static EPSRequest request(String[] words) {
      Map<String, String> options = new HashMap<>();
      for (int i = 1; i < words.length; i++) {
         String[] pair = words[i].split("=", 2);
         options.put(pair[0], pair.length > 1 ? pair[1].replace('_', ' ') : "");
      }
      EPSRequest request = new EPSRequest(Integer.parseInt(options.getOrDefault("action", "1")));
      request.setActionQualifier(Integer.parseInt(options.getOrDefault("qualifier", "6")));
      request.setCustomerNotPresent(Boolean.parseBoolean(options.getOrDefault("cnp", "true")));
      request.setCurrency(options.get("currency"));
      request.setFullTransactionNumber(options.getOrDefault("transaction", String.valueOf(System.currentTimeMillis() % 100000)));
      request.setStoreID(options.getOrDefault("store", "1"));
      if (options.containsKey("amount")) {
         request.setValue(new BigDecimal(options.get("amount")));
      }
      if (options.containsKey("token")) {
         request.setCard(new EPSCard());
         request.getCard().setToken(options.get("token"));
      }
      EPSPayByLink link = new EPSPayByLink();
      link.setId(options.get("link"));
      link.setAmountValue(options.get("linkamount"));
      link.setReference(options.get("reference"));
      link.setDescription(options.get("description"));
      link.setCountryCode(options.get("country"));
      link.setShopperLocale(options.get("locale"));
      link.setShopperReference(options.get("shopper"));
      if (options.keySet().stream().anyMatch(key -> key.matches("link|linkamount|reference|description|country|locale|shopper"))) {
         request.setPayByLink(link);
      }
      if (options.containsKey("original")) {
         EPSOriginalTransaction original = new EPSOriginalTransaction();
         original.setCustomerNotPresent(options.get("original").equals("cnp"));
         original.setAcquirerTransactionReference(options.get("origref"));
         original.setAcquirerTimestamp(new Date());
         if (options.containsKey("origlink")) {
            original.setPayByLink(new EPSPayByLink());
            original.getPayByLink().setId(options.get("origlink"));
         }
         request.setOriginalTransaction(original);
      }
      return request;
   }

   private void print(EPSResult result) {
      out.println("result: successful=" + result.isSuccessful() + " errorCode=" + result.getErrorCode()
            + " message=" + result.getOperatorMessage());
      if (result.getTender() != null) {
         out.println("amount: " + result.getTender() + " " + result.getCurrency());
      }
      if (result.getAcquirerTransactionReference() != null) {
         out.println("reference: " + result.getAcquirerTransactionReference());
      }
      EPSPayByLink link = result.getPayByLink();
      if (link != null) {
         out.println("link: id=" + link.getId() + " url=" + link.getUrl() + " status=" + link.getStatus()
               + " expiresAt=" + link.getExpiresAt() + " reference=" + link.getReference());
      }
      if (result.getCard() != null && result.getCard().getName() != null) {
         out.println("card: " + result.getCard().getName() + " approval=" + result.getAuthorisationCode()
               + " token=" + result.getCard().getToken());
      }
      if (result.getAttributedText() != null) {
         for (AttributedText text : result.getAttributedText()) {
            out.println("text: " + text.getText());
         }
      }
   }

   @Override
   public void display(String message) {
      out.println("display: " + message);
   }

   @Override
   public void print(String[] lines) {
      for (String line : lines) {
         out.println("receipt: " + line);
      }
   }

   /** Asks the operator on the console: action 3 yes or no, action 4 a numbered menu. */
   @Override
   public DeviceResponse deviceAccess(DeviceRequest request) {
      out.println("operator: " + Text.translate(request.getText()));
      String[] labels = request.getLabels() != null ? request.getLabels() : new String[0];
      for (int i = 0; i < labels.length; i++) {
         out.println("  " + (i + 1) + ") " + Text.translate(labels[i]));
      }
      out.println(request.getAction() == 3 ? "answer: 1 or 2" : "answer: a number");
      asking = true;
      try {
         String answer = answers.take().trim();
         DeviceResponse response = new DeviceResponse(answer.matches("\\d+"));
         response.setOperatorInputInt(response.isSuccessful() ? Integer.parseInt(answer) : 0);
         response.setOperatorInputBoolean(answer.equals("1"));
         return response;
      } catch (InterruptedException e) {
         return new DeviceResponse(false);
      }
   }

   @Override
   public Session getSession() {
      return new Session(settings.getProperty("WorkstationID", "1"), null);
   }
}
