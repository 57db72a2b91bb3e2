/*
 * Stand-in for the host framework's StoreInformation (manito.eft.*, which no registry serves).
 */
package manito.eft.interfaces;

public class StoreInformation {
}
