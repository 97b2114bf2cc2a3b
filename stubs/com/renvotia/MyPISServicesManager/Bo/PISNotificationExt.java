// Stand-in for the RenvoTia positioning SDK's location notification (no registry serves the SDK): id, title and text.
package com.renvotia.MyPISServicesManager.Bo;

public class PISNotificationExt {

    private final String idNotif;
    private final String titreNotifLocal;
    private final String textNotifLocal;

    public PISNotificationExt(String idNotif, String titreNotifLocal, String textNotifLocal) {
        this.idNotif = idNotif;
        this.titreNotifLocal = titreNotifLocal;
        this.textNotifLocal = textNotifLocal;
    }

    public String get_idNotif() { return idNotif; }
    public String get_titreNotifLocal() { return titreNotifLocal; }
    public String get_textNotifLocal() { return textNotifLocal; }
}
