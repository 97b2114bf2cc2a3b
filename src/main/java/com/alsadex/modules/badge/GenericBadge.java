/*
 * Holds one badge's six text fields and persists them. saveInSharedPreferences writes the id and
 * each field under keys suffixed with the current event id, the same keys BadgeModuleFragment
 * reads back, then builds an Encounter from the names, mail, phone and id and passes it to
 * NetworkingModuleProvider.persistMyVisitCard.
 */
package com.alsadex.modules.badge;

import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.models.Encounter;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

public class GenericBadge {

    /**
     * The id is stored only here, under badge_id_evt plus the event id, which the fragment's edit
     * dialog prefills from; it also becomes the Encounter's badge.
     */
    public void saveInSharedPreferences(String Id) {
        SharedPreferences.Editor ed = Application.getInstance().getPreferences().edit();
        ed.putString(String.format("badge_id_evt%1$s",Application.getInstance().getEventId()), Id);
        ed.putString(String.format("badge_code_evt%1$s",Application.getInstance().getEventId()), getCode());
        ed.putString(String.format("badge_name_evt%1$s",Application.getInstance().getEventId()), getName());
        ed.putString(String.format("badge_firstname_evt%1$s",Application.getInstance().getEventId()), getFirstName());
        ed.putString(String.format("badge_type_evt%1$s",Application.getInstance().getEventId()), getType());
        ed.putString(String.format("badge_mail_evt%1$s",Application.getInstance().getEventId()), getMail());
        ed.putString(String.format("badge_tel_evt%1$s",Application.getInstance().getEventId()), getTel());

        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // read right after already sees the new values.
        ed.apply();

        // Code and type are not copied into the Encounter.
        Encounter encounter = new Encounter();
        encounter.setFirstname(firstName);
        encounter.setLastname(name);
        encounter.setMail(mail);
        encounter.setPhone(tel);
        encounter.setBadge(Id);

        NetworkingModuleProvider.getInstance().persistMyVisitCard(encounter, true);
    }

    @Override
    public String toString() {
        // The name entry shows the first name before the name, e.g. "Ann Lee"; null fields print
        // as "null".
        return "GenericBadge{" +
                "name='" + firstName + " "
                + name + '\'' +
                ", code='" + code + '\'' +
                ", firstName='" + firstName + '\'' +
                ", type='" + type + '\'' +
                ", mail='" + mail + '\'' +
                ", tel='" + tel + '\'' +
                '}';
    }

    private String code;
    private String mail;
    private String tel;
    private String name;
    private String firstName;
    private String type;

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getType() {
        return type;
    }

    public String getMail() {
        return mail;
    }

    public String getTel() {
        return tel;
    }
}
