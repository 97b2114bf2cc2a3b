/*
 * Holds a consent notice's texts and version, mapped from JSON by Jackson and persisted as a
 * greenDAO entity linked to an InfoEvent through idEvent. Until __setDaoSession attaches a
 * session, delete, update, refresh and any getInfoEvent call that needs a load throw DaoException.
 * The linked InfoEvent is cached together with the key it was loaded for, and setInfoEvent keeps
 * idEvent and that key in step. updateNotNull merges another instance into this one without
 * letting its nulls erase values.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.GDPRDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

public abstract class GDPRBase {

	protected Long id;
	protected Long idEvent;
	@JsonProperty("title")
	protected String title;
	@JsonProperty("content")
	protected List<String> content;
	@JsonProperty("checkBoxTxt")
	protected String checkBoxTxt;
	@JsonProperty("consentBtn")
	protected String consentBtn;
	@JsonProperty("refuseBtn")
	protected String refuseBtn;
	@JsonProperty("version")
	protected Integer version;

	/**
	 * Cached related event, valid only while infoEvent__resolvedKey equals idEvent.
	 */
	@JsonIgnore
	protected InfoEvent infoEvent;
	/**
	 * The idEvent value the cached infoEvent was loaded for; null means not yet resolved.
	 */
	@JsonIgnore
	protected Long infoEvent__resolvedKey;

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient GDPRDao myDao;
	/**
	 * transient keeps the session and DAO out of Java serialization; both are null while the
	 * entity is detached.
	 */
	@JsonIgnore
	protected transient DaoSession daoSession;

	public GDPRBase() {
	}

	public GDPRBase(Long id) {
		this.id = id;
	}

	public GDPRBase(Long id, Long idEvent, String title, List<String> content, String checkBoxTxt, String consentBtn, String refuseBtn, Integer version) {
		this.id = id;
		this.idEvent = idEvent;
		this.title = title;
		this.content = content;
		this.checkBoxTxt = checkBoxTxt;
		this.consentBtn = consentBtn;
		this.refuseBtn = refuseBtn;
		this.version = version;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		// Passing null detaches the entity: myDao becomes null and the DAO helpers below throw.
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getGDPRDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getIdEvent() {
		return idEvent;
	}

	public void setIdEvent(Long idEvent) {
		this.idEvent = idEvent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getContent() {
		return content;
	}

	public void setContent(List<String> content) {
		this.content = content;
	}

	public String getCheckBoxTxt() {
		return checkBoxTxt;
	}

	public void setCheckBoxTxt(String checkBoxTxt) {
		this.checkBoxTxt = checkBoxTxt;
	}

	public String getConsentBtn() {
		return consentBtn;
	}

	public void setConsentBtn(String consentBtn) {
		this.consentBtn = consentBtn;
	}

	public String getRefuseBtn() {
		return refuseBtn;
	}

	public void setRefuseBtn(String refuseBtn) {
		this.refuseBtn = refuseBtn;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	/** To-one relationship, resolved on first access. */
	public InfoEvent getInfoEvent() {
		// Reloads when nothing is resolved or idEvent changed since the last load; after
		// setIdEvent(7), a cache resolved for 5 is discarded and event 7 is loaded.
		if (infoEvent__resolvedKey == null || !infoEvent__resolvedKey.equals(idEvent)) {
			// A detached entity can still return an already resolved relation; it fails only when
			// a reload is needed.
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			infoEvent = daoSession.getInfoEventDao().load(idEvent);
			infoEvent__resolvedKey = idEvent;
		}
		return infoEvent;
	}

	/**
	 * Sets the foreign key from the given event and marks it resolved, so the next getInfoEvent
	 * returns this object without a query; null clears both.
	 */
	public void setInfoEvent(InfoEvent infoEvent) {
		this.infoEvent = infoEvent;
		idEvent = infoEvent == null ? null : infoEvent.getId();
		infoEvent__resolvedKey = idEvent;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// The cast requires the runtime object to be a GDPR, the concrete type the DAO handles.
		myDao.delete((GDPR) this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((GDPR) this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((GDPR) this);
	}

	/**
	 * Empty here; subclasses may override it.
	 */
	public void onBeforeSave() {}

	/**
	 * Copies each non-null field of src onto this object, leaving current values where src holds
	 * null; passing this object itself returns at once.
	 */
	public void updateNotNull(GDPR src) {
		if(this == src) { return;}
		if (src.id != null) { this.id = src.id; }
		if (src.idEvent != null) { this.idEvent = src.idEvent; }
		if (src.title != null) { this.title = src.title; }
		if (src.content != null) { this.content = src.content; }
		if (src.checkBoxTxt != null) { this.checkBoxTxt = src.checkBoxTxt; }
		if (src.consentBtn != null) { this.consentBtn = src.consentBtn; }
		if (src.refuseBtn != null) { this.refuseBtn = src.refuseBtn; }
		if (src.version != null) { this.version = src.version; }
		// src.getInfoEvent() may load through src's session, so src must be attached unless its
		// relation is already resolved; setInfoEvent then also overwrites idEvent with the loaded
		// event's id.
		if (src.getInfoEvent() != null) { this.setInfoEvent(src.getInfoEvent()); }
	}

}
