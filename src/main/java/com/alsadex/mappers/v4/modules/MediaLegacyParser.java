/*
 * Reads a media module's JSON object with nextValue, which steps over FIELD_NAME tokens and stops
 * on values, so getCurrentName gives the key of the value in hand. Scalar keys fill the module,
 * while "categories" and "medias" are objects whose optional "list" and "delete" keys add or
 * remove rows. Categories, medias and their category links are written as they are parsed. The
 * module row is written last, and only when an id was found.
 */
package com.alsadex.mappers.v4.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.alsadex.common.busevents.initupdate.NotifyUpdateModuleEvent;
import com.alsadex.dao.AMediaCateDao;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.AMediaCate;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;
import com.alsadex.models.MediaModule;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;

import timber.log.Timber;

public class MediaLegacyParser extends V4Parser {

	static String KEY = "media-legacy";

	public MediaLegacyParser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
		super(totalLength, daoSession, eventId, update);
	}

	@Override
	public MediaModule parse(JsonParser parser) throws MapperException {
		try {
			MediaModule module = new MediaModule();
			// Values with no current name are passed over.
			while (parser.nextValue() != JsonToken.END_OBJECT) {
				if(parser.getCurrentName() == null) continue;
				switch (parser.getCurrentName()) {
					case "id": {
						module.setId(parser.getText());
						break;
					}
					case "name": {
						module.setName(parser.getText());
						if (mUpdate)
							EventBus.getDefault().post(new NotifyUpdateModuleEvent(mEventId, module.getName(), false));
						break;
					}
					case "isAvailable": {
						// A value that cannot be read as a boolean counts as enabled.
						module.setIsEnabled(parser.getValueAsBoolean(true));
						break;
					}
					case "picturename": {
						module.setPictureName(parser.getText());
						break;
					}
					case "moviename": {
						module.setMovieName(parser.getText());
						break;
					}
					case "filename": {
						module.setFileName(parser.getText());
						break;
					}
					case "categories": {
						parseCategories(parser, module);
						break;
					}
					case "medias": {
						parseMedias(parser, module);
						break;
					}
					default: {
						// nextValue has already moved onto the value, so one skipChildren skips a
						// nested object or array, and does nothing for a scalar.
						parser.skipChildren();
						break;
					}
				}
			}

			// Returns null without storing the module, though any categories and medias read above
			// are already stored.
			if(module.getId() == null){
				Timber.e("Found a Media Module without ID");
				return null;
			}

			if (mUpdate) {
				mDaoSession.getMediaModuleDao().insertOrReplace(module);
			} else {
				mDaoSession.getMediaModuleDao().insert(module);
			}

			return module;

		} catch (IOException e) {
			throw new MapperException(e);
		}
	}

	private void parseMedias(JsonParser parser, MediaModule module) throws IOException {
		while (parser.nextValue() != JsonToken.END_OBJECT) {
			if(parser.getCurrentName() == null) continue;
			switch (parser.getCurrentName()) {
				case "list": {
					parseMediasList(parser, module);
					break;
				}
				case "delete": {
					parseMediasDelete(parser, module);
					break;
				}
				default: {
					parser.skipChildren();
					break;
				}
			}
		}
	}

	private void parseMediasList(JsonParser parser, MediaModule module) throws IOException {
		// Only object elements are parsed; other array entries are ignored.
		while (parser.nextValue() != JsonToken.END_ARRAY) {
			if(parser.getCurrentToken() == JsonToken.START_OBJECT){
				parseMedia(parser, module);
			}
		}
	}

	private void parseMedia(JsonParser parser, MediaModule module) throws IOException {
		Media currentMedia = new Media();
		currentMedia.setModule(module);
		// Unknown keys fall to the default, which skips any nested object or array.
		while (parser.nextValue() != JsonToken.END_OBJECT) {
			if(parser.getCurrentName() == null) continue;
			switch (parser.getCurrentName()) {
				case "id": {
					currentMedia.setId(parser.getText());
					break;
				}
				case "name": {
					currentMedia.setName(parser.getText());
					break;
				}
				case "prio": {
					currentMedia.setPrio(parser.getValueAsInt());
					break;
				}
				case "type": {
					currentMedia.setType(parser.getText());
					break;
				}
				case "path": {
					currentMedia.setPath(parser.getText());
					break;
				}
				case "thumb": {
					currentMedia.setThumb(parser.getText());
					break;
				}
				case "categories": {
					// Links are keyed by media.getId(), so this relies on "id" coming before
					// "categories" in the media object.
					createLinks(parser, currentMedia);
					break;
				}
				default: {
					parser.skipChildren();
				}
			}

		}

		// A media without an id is dropped and not stored.
		if(currentMedia.getId() == null){
			Timber.e("Found a null ID on a media");
			return;
		}

		// A type of "image" is stored as "picture".
		if("image".equals(currentMedia.getType())){
			currentMedia.setType("picture");
		}

		if(mUpdate){
			mDaoSession.getMediaDao().insertOrReplace(currentMedia);
		}else{
			mDaoSession.getMediaDao().insert(currentMedia);
		}

	}

	private void createLinks(JsonParser parser, Media media) throws IOException {
		String[] catesIds = parser.readValueAs(String[].class);

		// Existing links for this media are cleared in both modes, so the array replaces them; an
		// empty or null array leaves the media with none.
		mDaoSession.getAMediaCateDao().queryBuilder().where(AMediaCateDao.Properties.MediaId.eq(media.getId())).buildDelete().executeDeleteWithoutDetachingEntities();

		if(CollectionsUtils.isEmpty(catesIds)){
			return;
		}

		for(String cateId : catesIds){
			AMediaCate linker = new AMediaCate();
			linker.setMedia(media);
			linker.setCateId(cateId);
			mDaoSession.getAMediaCateDao().insert(linker);
		}
	}

	/**
	 * Deletes run in both modes, removing each media by key and then its category links.
	 */
	private void parseMediasDelete(JsonParser parser, MediaModule module) throws IOException {
		String [] toDeleteIds = parser.readValueAs(String[].class);
		if(!CollectionsUtils.isEmpty(toDeleteIds)){
			for(String id : toDeleteIds){
				mDaoSession.getMediaDao().deleteByKey(id);
				mDaoSession.getAMediaCateDao().queryBuilder().where(AMediaCateDao.Properties.MediaId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
			}
		}
	}

	private void parseCategories(JsonParser parser, MediaModule module) throws IOException {
		while (parser.nextValue() != JsonToken.END_OBJECT) {
			if(parser.getCurrentName() == null) continue;
			switch (parser.getCurrentName()) {
				case "list": {
					parseCategoriesList(parser, module);
					break;
				}
				case "delete": {
					parseCategoriesDelete(parser, module);
					break;
				}
				default: {
					parser.skipChildren();
					break;
				}
			}
		}
	}

	/**
	 * Deletes run in both modes, removing each category by key and then every media link to it.
	 */
	private void parseCategoriesDelete(JsonParser parser, MediaModule module) throws IOException {
		String [] cateIds = parser.readValueAs(String[].class);
		if(!CollectionsUtils.isEmpty(cateIds)){
			for(String id : cateIds){
				mDaoSession.getCategoryMediaDao().deleteByKey(id);
				mDaoSession.getAMediaCateDao().queryBuilder().where(AMediaCateDao.Properties.CateId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
			}
		}
	}

	private void parseCategoriesList(JsonParser parser, MediaModule module) throws IOException {

		// Binds the array straight into CategoryMedia objects; on update insertOrReplaceInTx
		// rewrites existing rows in one transaction.
		CategoryMedia[] cats = parser.readValueAs(CategoryMedia[].class);
		if(!CollectionsUtils.isEmpty(cats)){

			for(CategoryMedia cat : cats){
				cat.setModule(module);
			}

			if(mUpdate){
				mDaoSession.getCategoryMediaDao().insertOrReplaceInTx(cats);
			}else{
				mDaoSession.getCategoryMediaDao().insertInTx(cats);
			}
		}
	}
}
