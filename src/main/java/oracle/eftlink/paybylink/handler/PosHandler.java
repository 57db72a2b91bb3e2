package oracle.eftlink.paybylink.handler;

import java.util.ArrayList;
import java.util.List;

import manito.eft.common.EFTLink;
import manito.eft.common.log.EPSLogger;
import manito.eft.interfaces.DeviceRequest;
import manito.eft.interfaces.DeviceResponse;
import manito.eft.interfaces.EPSCore;

import oracle.eftlink.paybylink.PayByLinkCore;

/**
 * Interface between this core and the POS
 */
public class PosHandler implements AdyenPosHandler {

    protected static final EPSLogger LOG = EPSLogger.getEPSLogger(PosHandler.class);

    protected PayByLinkCore core;

    /**
     * Constructor
     *
     * @param core - reference to the adyen core
     */
    public PosHandler(EPSCore core) {

        // The core passed in must be a PayByLinkCore, or construction fails with a
        // ClassCastException; the handler needs its host, config and timeout fields.
        this.core = (PayByLinkCore) core;
    }

    /**
     * Prompt the operator for some confirmation
     *
     * @param message the text for the prompt
     * @param buttons the labels for the buttons
     * @param timeout the timeout, or 0 for default
     * @return 0 - failed, 1 - yes, 2 - no
     */
    public int getOperatorConfirmation(String message, String[] buttons, int timeout) {

        DeviceRequest deviceRequest = new DeviceRequest(3);

        deviceRequest.setText(message);
        deviceRequest.setLabels(buttons);
        deviceRequest.setTimeout(timeout);

        DeviceResponse result = core.host.deviceAccess(deviceRequest);

        // Any unsuccessful device response gives 0, so callers cannot tell a timeout from another
        // failure. A true operator input gives 1, which is the first button label; anything else
        // gives 2.
        if (result.isSuccessful()) {
            return result.getOperatorInputBoolean() ? 1 : 2;
        }

        return 0;
    }

    /**
     * A single level of the maintenance menu
     */
    public class AdminMenu {

        /**
         * Building an AdminMenu with a number runs the whole menu interaction from the
         * constructor, including any submenus, before it returns.
         */
        protected static final String MENU_MENU = "Menu";
        protected static final String MENU_RECONCILIATION = "Reconciliation";
        protected static final String MENU_CANCEL = "Cancel";

        /**
         * Constructor, showing no menu
         */
        public AdminMenu() {
        }

        /**
         * Constructor, for the top-level menu
         * @param menuNumber the number of the menu
         */
        public AdminMenu(int menuNumber) {

            // The menu is headed with the version and the core id on separate lines.
            this(menuNumber, "EftLink " + EFTLink.VERSION + "\n" + core.getId());
        }

        /**
         * Constructor, specifying the menu number and the title
         * @param menuNumber the number of the menu
         * @param title the menu heading
         */
        public AdminMenu(int menuNumber, String title) {

            showAdminMenu(menuNumber, title);
        }

        /**
         * Show the admin host menu
         *
         * @param menuNumber the number of the menu
         * @param title      the menu heading
         */
        public void showAdminMenu(int menuNumber, String title) {

            // A request subtype in the session is taken as the action itself, skipping the menu.
            // Submenus make the same check.
            String preselection = core.host.getSession().getRequestSubType();

            if (preselection != null) {
                // no menu

                menuAction(preselection);
            } else {
                // menu

                List<String> labelList = new ArrayList<>();
                List<String> actionList = new ArrayList<>();

                // Reads items 1 to 8 from config keys such as "AdminMenu0.3", each as
                // "label,action". Missing or invalid items are skipped, so the lists stay
                // compacted. The Nth shown label maps to the Nth kept action, not to config item
                // N.
                for (int i = 1; i < 9; i++) {

                    String menuItem = core.configProperties.getProperty("AdminMenu" + menuNumber + "." + i);

                    if (menuItem != null) {

                        int commaPos = menuItem.indexOf(',');

                        // Requires a non-empty text before the first comma. A line with no comma,
                        // or starting with one, is logged and left out.
                        if (commaPos > 0) {

                            labelList.add(menuItem.substring(0, commaPos).trim());
                            actionList.add(menuItem.substring(commaPos + 1).trim());
                        } else {

                            LOG.error(getClass().getSimpleName() + ".showAdminMenu: Invalid menu line <" + menuItem + ">");
                        }
                    } else {

                        LOG.debug(getClass().getSimpleName() + ".showAdminMenu: No option <" + "AdminMenu" + menuNumber + "." + i + ">");
                    }
                }

                DeviceRequest menu = new DeviceRequest(4);

                menu.setText(title);
                menu.setLabels(labelList.toArray(new String[] {}));
                menu.setTimeout(core.maintenanceTimeoutSeconds);

                DeviceResponse menuResponse = core.host.deviceAccess(menu);
                if (menuResponse.isSuccessful()) {

                    // The selection is 1-based, so 1 picks index 0 of both lists. Zero or negative
                    // values are only logged.
                    int selection = menuResponse.getOperatorInputInt();

                    if (selection > 0) {

                        String action = actionList.get(selection - 1);

                        // These are prefix matches, and Cancel is tested first, so an action
                        // "Cancel..." never opens a submenu.
                        if (action.startsWith(MENU_CANCEL)) {

                            return;
                        }

                        if (action.startsWith(MENU_MENU)) {

                            // "Menu2" opens menu 2, headed with the chosen label. The text after
                            // "Menu" must be an integer, or parseInt throws NumberFormatException.
                            new AdminMenu(Integer.parseInt(action.substring(MENU_MENU.length())), labelList.get(selection - 1));
                        } else {

                            menuAction(action);
                        }
                    } else {

                        LOG.error(getClass().getSimpleName() + ".showAdminMenu: Invalid selection <" + selection + ">");
                    }
                }
            }
        }

        /**
         * Implement the menu action. Do not override the other functions, just add new functions which add in more menu items
         *
         * @param  action the action from the menu
         */
        protected void menuAction(String action) {

            // The base version only logs. Subclasses override this to carry out the actions named
            // in their menu config.
            LOG.error(getClass().getSimpleName() + ".menuAction: Invalid action <" + action + ">");
        }
    }
}
