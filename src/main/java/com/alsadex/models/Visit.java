package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.VisitDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "VISIT".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Visit {

    protected String id;
    protected String name;
    protected Boolean isConnected;
    protected Boolean reportEnabled;
    protected Boolean checkboxChecked;
    protected String checkboxText;
    protected Boolean legalMentionsEnabled;
    protected String legalMentionsText;
    protected List<String> lnsModulesEnabled;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient VisitDao myDao;

    public Visit() {
    }

    public Visit(String id) {
        this.id = id;
    }

    public Visit(String id, String name, Boolean isConnected, Boolean reportEnabled, Boolean checkboxChecked, String checkboxText, Boolean legalMentionsEnabled, String legalMentionsText, List<String> lnsModulesEnabled) {
        this.id = id;
        this.name = name;
        this.isConnected = isConnected;
        this.reportEnabled = reportEnabled;
        this.checkboxChecked = checkboxChecked;
        this.checkboxText = checkboxText;
        this.legalMentionsEnabled = legalMentionsEnabled;
        this.legalMentionsText = legalMentionsText;
        this.lnsModulesEnabled = lnsModulesEnabled;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVisitDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsConnected() {
        return isConnected;
    }

    public void setIsConnected(Boolean isConnected) {
        this.isConnected = isConnected;
    }

    public Boolean getReportEnabled() {
        return reportEnabled;
    }

    public void setReportEnabled(Boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public Boolean getCheckboxChecked() {
        return checkboxChecked;
    }

    public void setCheckboxChecked(Boolean checkboxChecked) {
        this.checkboxChecked = checkboxChecked;
    }

    public String getCheckboxText() {
        return checkboxText;
    }

    public void setCheckboxText(String checkboxText) {
        this.checkboxText = checkboxText;
    }

    public Boolean getLegalMentionsEnabled() {
        return legalMentionsEnabled;
    }

    public void setLegalMentionsEnabled(Boolean legalMentionsEnabled) {
        this.legalMentionsEnabled = legalMentionsEnabled;
    }

    public String getLegalMentionsText() {
        return legalMentionsText;
    }

    public void setLegalMentionsText(String legalMentionsText) {
        this.legalMentionsText = legalMentionsText;
    }

    public List<String> getLnsModulesEnabled() {
        return lnsModulesEnabled;
    }

    public void setLnsModulesEnabled(List<String> lnsModulesEnabled) {
        this.lnsModulesEnabled = lnsModulesEnabled;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }
}
