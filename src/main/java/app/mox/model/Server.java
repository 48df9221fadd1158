/*
 * Describes one selectable server pool in a list: its place, a tier flag, a display label, a flag
 * image URL and a pool id. A static comparator orders servers by listPlaceNumber. Its setter swaps
 * the comparator for every later caller of getServerNodeListComparator, because the field is
 * shared by the class, not by each instance. The no-argument constructor leaves every field at 0
 * or null for filling through setters.
 */
package app.mox.model;

import java.util.Comparator;

public class Server {
    private int listPlaceNumber;
    private int isFreeOrTrialOrPremium;
    private String displayString;
    private String flagImageUrl;
    private String intPkPoolID;

    /**
     * The result is first-argument place minus second-argument place, so lists sort ascending. For
     * example, places 3 and 1 give 2, and 1 comes first.
     */
    public static Comparator<Server> serverNodeListComparator = new Comparator<Server>() {
        @Override
        public int compare(Server firstElement, Server secondElement) {
            int secondPlace = secondElement.getListPlaceNumber();
            int firstPlace = firstElement.getListPlaceNumber();
            // Equal places give 0, and Collections.sort is stable, so servers with the same place
            // keep their incoming order.
            return firstPlace - secondPlace;
        }
    };

    public Server() {
    }

    public Server(int listPlaceNumber, int isFreeOrTrialOrPremium, String displayString, String flagImageUrl, String intPkPoolID) {
        this.listPlaceNumber = listPlaceNumber;
        this.isFreeOrTrialOrPremium = isFreeOrTrialOrPremium;
        this.displayString = displayString;
        this.flagImageUrl = flagImageUrl;
        this.intPkPoolID = intPkPoolID;
    }

    public static Comparator<Server> getServerNodeListComparator() {
        return serverNodeListComparator;
    }

    /**
     * The field is static, so the new comparator applies to every list sorted through it
     * afterwards, not to one list only.
     */
    public static void setServerNodeListComparator(Comparator<Server> comparator) {
        Server.serverNodeListComparator = comparator;
    }

    public String getDisplayString() {
        return displayString;
    }

    public String getFlagImageUrl() {
        return flagImageUrl;
    }

    public String getIntPkPoolID() {
        return intPkPoolID;
    }

    public int getIsFreeOrTrialOrPremium() {
        return isFreeOrTrialOrPremium;
    }

    public int getListPlaceNumber() {
        return listPlaceNumber;
    }

    public void setDisplayString(String displayString) {
        this.displayString = displayString;
    }

    public void setFlagImageUrl(String flagImageUrl) {
        this.flagImageUrl = flagImageUrl;
    }

    public void setIntPkPoolID(String intPkPoolID) {
        this.intPkPoolID = intPkPoolID;
    }

    public void setIsFreeOrTrialOrPremium(int isFreeOrTrialOrPremium) {
        this.isFreeOrTrialOrPremium = isFreeOrTrialOrPremium;
    }

    public void setListPlaceNumber(int listPlaceNumber) {
        this.listPlaceNumber = listPlaceNumber;
    }
}
