/*
 * Reads one module object from a streaming Jackson parser and stores the module and everything
 * under it through the DAO session: structure with actions, sections, field descriptions and
 * badge; settings with sorts, markers and design rows; categories; and elements with their fields,
 * file objects, category links, settings and redirects. Each parse method consumes exactly one
 * JSON object or array. It returns with the parser on the matching END token, so the caller's loop
 * carries on with the next key. The inherited mCurrentName field is overwritten by every nested
 * loop. mUpdate chooses between delete-then-insertOrReplace and plain insert throughout. Child
 * rows copy module.getId() or entity.getId() when they are built, so an "id" key must precede the
 * nested objects that need it.
 */
package com.alsadex.mappers.v4.modules;

import android.os.Environment;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.common.busevents.initupdate.NotifyUpdateModuleEvent;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignListCatDao;
import com.alsadex.dao.DesignListLnsDao;
import com.alsadex.dao.DesignSheetLnsDao;
import com.alsadex.dao.FileObjectDao;
import com.alsadex.dao.LnsActionDao;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.LnsMarkerDao;
import com.alsadex.dao.LnsSectionDao;
import com.alsadex.dao.LnsSettingsDao;
import com.alsadex.dao.LnsSortDao;
import com.alsadex.dao.ProfileSettingsDao;
import com.alsadex.dao.RedirectDao;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.ALnsEntityCategory;
import com.alsadex.models.BadgeStructure;
import com.alsadex.models.DesignListCat;
import com.alsadex.models.DesignListLns;
import com.alsadex.models.DesignSheetLns;
import com.alsadex.models.FileObject;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsMarker;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSection;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsSort;
import com.alsadex.models.LnsStructure;
import com.alsadex.models.ProfileSettings;
import com.alsadex.models.Redirect;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import timber.log.Timber;
import lombok.SneakyThrows;

/**
 * Lns v4 mobile api parser.
 */
public class LnsV4Parser extends V4Parser {

	/**
	 * Only hands its arguments to V4Parser; this file reads the inherited mDaoSession, mUpdate,
	 * mEventId, mObjectMapper and mCurrentName, and calls the inherited notifyProgress.
	 */
	public LnsV4Parser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
		super(totalLength, daoSession, eventId, update);
	}

	/**
	 * Parse a lns json module
	 */
	@Override
	public LnsModule parse(JsonParser jsonParser) throws MapperException {
		Timber.d("Parsing LNS...");

		// The module starts enabled, so a payload without an "isAvailable" key leaves it enabled.
		LnsModule module = new LnsModule();
		module.setIsEnabled(true);

		try {
			// Keys are handled in payload order. "settings", "elements", "categories" and
			// "structure" all read module.getId(), so if "id" comes after them their child rows
			// get a null module id. "settings" also reads module.getType() for the social-feed
			// case, so "tp" must come first for that to apply.
			while ((jsonParser.nextValue()) != JsonToken.END_OBJECT) {
				mCurrentName = jsonParser.getCurrentName();
				if (mCurrentName == null) {
					continue;
				}

				// One property by line to make it easier to read & debug

				if ("id".equals(mCurrentName)) {
					module.setId(jsonParser.getValueAsString());
				} else if ("tp".equals(mCurrentName)) {
					// The update event fires only when the second of "name" and "tp" arrives,
					// because each branch checks that the other value is already set. For example,
					// with "name" then "tp", the "name" branch sees an empty type and posts
					// nothing, and the "tp" branch posts once with both values.
					String newType = jsonParser.getValueAsString();
					if (!TextUtils.isEmpty(module.getName()) && !TextUtils.isEmpty(newType)) {
						notifyUpdateModuleEvent(mUpdate, module.getName(), newType);
					}
					module.setType(newType);

				} else if ("name".equals(mCurrentName)) {
					String newModuleName = jsonParser.getValueAsString();
					if (!TextUtils.isEmpty(module.getType()) && !TextUtils.isEmpty(newModuleName)) {
						notifyUpdateModuleEvent(mUpdate, newModuleName, module.getType());
					}
					module.setName(newModuleName);
				} else if ("settings".equals(mCurrentName)) {
					// Besides filling LnsSettings, this writes sort, marker and design rows and
					// sets the settings and design ids on the module, before the module itself is
					// saved below.
					parseSettings(jsonParser, module);
				} else if ("elements".equals(mCurrentName)) {
					// Elements look up field descriptions by module id in the database, so they
					// only find descriptions stored earlier, for example by a "structure" key that
					// came before "elements".
					parseElements(jsonParser, module);
				} else if ("categories".equals(mCurrentName)) {
					parseCategories(jsonParser, module);
				} else if ("structure".equals(mCurrentName)) {
					parseStructure(jsonParser, module);
				} else if ("isAvailable".equals(mCurrentName)) {
					module.setIsEnabled(jsonParser.getValueAsBoolean());
				} else if ("display".equals(mCurrentName)) {
					module.setDisplay(jsonParser.getValueAsString());
				} else if ("subModule".equals(mCurrentName)) {
					module.setIsSubModule(jsonParser.getValueAsBoolean());
				} else if ("parent_id".equals(mCurrentName)) {
					module.setParentId(jsonParser.getValueAsString());
				} else {
					// Unknown keys are skipped whole; on a scalar value skipChildren does nothing,
					// and on an object or array it moves to the matching end token.
					jsonParser.skipChildren();
				}
			}

			// The module row is written last, after all children, so ids set on it by the child
			// parsers (settings, structure, design) are included in this single write.
			notifyProgress(jsonParser);

			// save in database
			if (mUpdate) {
				mDaoSession.getLnsModuleDao().insertOrReplace(module);
			}
			else {
				// Outside update mode a plain insert is used, which expects that no row with this
				// key exists yet.
				mDaoSession.getLnsModuleDao().insert(module);
			}

		} catch (IOException e) {
			// Any Jackson read error from this loop or from the nested parsers that declare
			// IOException reaches the caller as a MapperException.
			throw new MapperException(e);
		}

		Timber.d("LNS Module parsed!");

		return module;
	}

	/**
	 * Parse the structure object of a lns module.
	 * It is made of actions, sections and badge
	 */
	public void parseStructure(JsonParser jsonParser, LnsModule module) throws IOException {
		LnsStructure structure = new LnsStructure();

		while ((jsonParser.nextValue()) != JsonToken.END_OBJECT) {
			mCurrentName = jsonParser.getCurrentName();
			if (mCurrentName == null)
				continue;

			// Either "_id" or "id" is accepted. When a module is given, the link is written both
			// ways: the module records the structure id, and the structure records the module id
			// known at this point.
			if ("_id".equals(mCurrentName) || "id".equals(mCurrentName)) {
				structure.setId(jsonParser.getValueAsString());
				if (module != null)
				{
					module.setIdStructure(structure.getId());
					structure.setIdModule(module.getId());
				}
			}
			else if ("unik".equals(mCurrentName)) {
				structure.setUnik(jsonParser.getValueAsString());
			}
			else if ("name".equals(mCurrentName)) {
				structure.setName(jsonParser.getValueAsString());
			}
			else if ("profilEditable".equals(mCurrentName)) {
				// "profilEditable" goes through getValueAsBoolean, which converts and falls back
				// to false. "photoEditable" uses getBooleanValue, which requires a literal true or
				// false token and throws on anything else.
				structure.setProfilEditable(jsonParser.getValueAsBoolean());
			}
			else if ("photoEditable".equals(mCurrentName)) {
				structure.setPhotoEditable(jsonParser.getBooleanValue());
			}
			else if ("actions".equals(mCurrentName)) {
				// Actions and sections copy structure.getId() when they are created, so the id key
				// must come before these arrays in the payload.
				parseActions(jsonParser, structure);
			}
			else if ("sections".equals(mCurrentName)) {
				parseSections(jsonParser,structure,module);
			}
			else if ("badge".equals(mCurrentName)) {
				// The badge row holds a reference to this structure object as well as its id.
				parseBadge(jsonParser, structure);
			}
			else {
				jsonParser.skipChildren();
			}
		}

		notifyProgress(jsonParser);

		// Saved after all nested arrays are consumed, in the same insert-or-replace pattern as the
		// module.
		if (mUpdate) {
			mDaoSession.getLnsStructureDao().insertOrReplace(structure);
		} else {
			mDaoSession.getLnsStructureDao().insert(structure);
		}
	}

	@SneakyThrows
	private void parseActions(JsonParser jsonParser, LnsStructure structure)
	{
		// In update mode all actions of this structure are deleted first, so the array replaces
		// the old set instead of merging with it.
		if (mUpdate) {
			mDaoSession.getLnsActionDao().queryBuilder().where(LnsActionDao.Properties.IdStructure.eq(structure.getId())).buildDelete()
					.executeDeleteWithoutDetachingEntities();
		}
		// Each nextValue here lands on the START_OBJECT of one action, and the inner loop reads
		// that object up to its END_OBJECT.
		while (jsonParser.nextValue() != JsonToken.END_ARRAY) {
			LnsAction action = new LnsAction();
			action.setIdStructure(structure.getId());

			while ((jsonParser.nextValue()) != JsonToken.END_OBJECT) {
				mCurrentName = jsonParser.getCurrentName();
				if (mCurrentName == null)
					continue;
				if ("type".equals(mCurrentName))
				{
					action.setType((jsonParser.getValueAsString()));
				}
				else if ("params".equals(mCurrentName))
				{
					action.setJsonParams((jsonParser.getValueAsString()));
				}
				else if ("icon".equals(mCurrentName))
				{
					action.setIcon((jsonParser.getValueAsString()));
				}
				else if ("name".equals(mCurrentName))
				{
					action.setName((jsonParser.getValueAsString()));
				}
				else if ("prio".equals(mCurrentName))
				{
					// getValueAsInt returns 0 for values it cannot convert, so a missing or
					// non-numeric "prio" or "where" stays 0.
					action.setPrio((jsonParser.getValueAsInt()));
				}
				else if ("where".equals(mCurrentName))
				{
					action.setWhere((jsonParser.getValueAsInt()));
				}
				else
				{
					jsonParser.skipChildren();
				}
			}
			// One row is written per array item; there is no check for duplicate actions within
			// the array.
			if (mUpdate) {
				mDaoSession.getLnsActionDao().insertOrReplace(action);
			}
			else {
				mDaoSession.getLnsActionDao().insert(action);
			}
		}
	}

	private void parseSections(JsonParser jsonParser, LnsStructure structure, LnsModule module)throws IOException
	{
		// Same replace-all rule as actions: the sections of this structure are cleared in update
		// mode before the array is read.
		if (mUpdate) {
			mDaoSession.getLnsSectionDao().queryBuilder().where(LnsSectionDao.Properties.IdStructure.eq(structure.getId())).buildDelete()
					.executeDeleteWithoutDetachingEntities();
		}
		while ((jsonParser.nextValue()) != JsonToken.END_ARRAY) {
			LnsSection section = new LnsSection();
			section.setIdStructure(structure.getId());

			while ((jsonParser.nextValue()) != JsonToken.END_OBJECT) {
				mCurrentName = jsonParser.getCurrentName();
				if (mCurrentName == null)
					continue;
				if ("prio".equals(mCurrentName))
				{
					section.setPrio((jsonParser.getValueAsInt()));
				}
				else if ("col".equals(mCurrentName))
				{
					section.setColumns((jsonParser.getValueAsInt()));
				}
				else if ("name".equals(mCurrentName))
				{
					section.setName((jsonParser.getValueAsString()));
				}
				else if ("f".equals(mCurrentName))
				{
					// The section is stored as soon as "f" is reached, so its row exists before
					// parseFieldsDescriptions copies section.getId() into every description. Keys
					// that come after "f" are not yet in that row.
					if (mUpdate) {
						mDaoSession.getLnsSectionDao().insertOrReplace(section);
					}
					else {
						mDaoSession.getLnsSectionDao().insert(section);
					}
					// The field descriptions are stored with this section's id and the module id,
					// which parseElements later uses to build empty fields for each element.
					parseFieldsDescriptions(jsonParser, section, module);
				}
				else
				{
					jsonParser.skipChildren();
				}
			}
			// This final insertOrReplace runs in both modes. It stores keys read after "f", and
			// for a section without "f" it is the only write.
			mDaoSession.getLnsSectionDao().insertOrReplace(section);
		}
	}

	@SneakyThrows
	private void parseBadge(JsonParser jsonParser, LnsStructure structure)
	{
		//We should have only one badge structure
		mDaoSession.getBadgeStructureDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
		// The delete above runs in both modes and has no where clause, so every stored badge
		// structure is removed, whichever structure it belonged to, and only the one built here
		// remains.
		BadgeStructure badgeStructure = new BadgeStructure();
		badgeStructure.setIdStructure(structure.getId());
		badgeStructure.setLnsStructure(structure);
		// Every key other than "type" and "displayCode" is skipped whole, including its children.
		while ((jsonParser.nextValue()) != JsonToken.END_OBJECT) {
			mCurrentName = jsonParser.getCurrentName();
			if (mCurrentName == null)
				continue;
			if ("type".equals(mCurrentName))
			{
				// Only "type" and "displayCode" are kept. The badge is written with
				// insertOrReplace in both modes.
				badgeStructure.setType((jsonParser.getValueAsString()));
			}
			else if ("displayCode".equals(mCurrentName))
			{
				badgeStructure.setDisplayCode((jsonParser.getValueAsString()));
			}
			else
			{
				jsonParser.skipChildren();
			}
		}

		mDaoSession.getBadgeStructureDao().insertOrReplace(badgeStructure);

	}
	private void parseFieldsDescriptions(JsonParser jsonParser, LnsSection section, LnsModule module)throws IOException
	{
		// Descriptions get their prio from their position in the array, not from the payload. The
		// first gets 0, the second 1, and so on; the counter restarts for each section.
		int prio=0;
		if (mUpdate) {
			// In update mode, all descriptions stored under this section id are removed before the
			// array is read, so the array fully replaces them.
			mDaoSession.getLnsFieldDescriptionDao().queryBuilder().where(LnsFieldDescriptionDao.Properties.IdSection.eq(section.getId())).buildDelete()
					.executeDeleteWithoutDetachingEntities();
		}
		while ((jsonParser.nextValue()) != JsonToken.END_ARRAY) {
			LnsFieldDescription fieldDescription = new LnsFieldDescription();
			fieldDescription.setIdSection(section.getId());
			fieldDescription.setPrio(prio++);
			// When the caller passes no module, the descriptions keep a null module id and
			// parseElements, which looks them up by module id, will not find them.
			if (module!=null)
				fieldDescription.setIdModule(module.getId());

			while ((jsonParser.nextValue()) != JsonToken.END_OBJECT) {
				mCurrentName = jsonParser.getCurrentName();
				if (mCurrentName == null)
					continue;
				if ("tp".equals(mCurrentName))
				{
					fieldDescription.setType((jsonParser.getValueAsString()));
				}
				else if ("name".equals(mCurrentName))
				{
					fieldDescription.setName((jsonParser.getValueAsString()));
				}
				else if ("sc".equals(mCurrentName))
				{
					// "sc", "breadcrumbs", "editable" and "required" use getBooleanValue, which
					// throws unless the token is a literal true or false. "hidden" uses
					// getValueAsBoolean, which converts and defaults to false.
					fieldDescription.setSearchable(jsonParser.getBooleanValue());
				}
				else if ("id".equals(mCurrentName))
				{
					// The description id comes from the payload; a description without "id" is
					// stored with whatever id the model and DAO give a null value.
					fieldDescription.setId((jsonParser.getValueAsString()));
				}
				else if ("img".equals(mCurrentName))
				{
					fieldDescription.setIcon((jsonParser.getValueAsString()));
				}
				else if ("tg".equals(mCurrentName))
				{
					fieldDescription.setTarget((jsonParser.getValueAsString()));
				}
				else if ("tgmod".equals(mCurrentName))
				{
					fieldDescription.setTargetModule((jsonParser.getValueAsString()));
				}
				else if ("display".equals(mCurrentName))
				{
					fieldDescription.setDisplayType((jsonParser.getValueAsString()));
				}
				else if ("hidden".equals(mCurrentName))
				{
					fieldDescription.setHidden(jsonParser.getValueAsBoolean());
				}
				else if ("breadcrumbs".equals(mCurrentName))
				{
					fieldDescription.setBreadcrumbs(jsonParser.getBooleanValue());
				}
				else if ("editable".equals(mCurrentName))
				{
					fieldDescription.setEditable(jsonParser.getBooleanValue());
				}
				else if ("required".equals(mCurrentName))
				{
					fieldDescription.setRequired(jsonParser.getBooleanValue());
				}
				else if ("min".equals(mCurrentName))
				{
					// getIntValue throws unless the token is a number, unlike the getValueAs*
					// calls used for most other keys.
					fieldDescription.setMin(jsonParser.getIntValue());
				}
				else if ("max".equals(mCurrentName))
				{
					fieldDescription.setMax(jsonParser.getIntValue());
				}
				else
				{
					jsonParser.skipChildren();
				}
			}
			if (mUpdate) {
				mDaoSession.getLnsFieldDescriptionDao().insertOrReplace(fieldDescription);
			}
			else {
				mDaoSession.getLnsFieldDescriptionDao().insert(fieldDescription);
			}
		}
	}

	/**
	 * Parse the categories objects of a lns module
	 */
	@SneakyThrows
	private void parseCategories(JsonParser jsonParser, LnsModule module) {
		// The categories object has a "list" array of category objects to store and a "delete"
		// array of category ids to remove. Both are handled in the order they appear.
		while ((jsonParser.nextValue()) != JsonToken.END_OBJECT) {
			mCurrentName = jsonParser.getCurrentName();
			if (mCurrentName == null)
				continue;

			if ("list".equals(mCurrentName)) {
				while ((jsonParser.nextValue()) != JsonToken.END_ARRAY) {
					// parse each category object
					parseCategory(jsonParser, module);
				}
			} else if ("delete".equals(mCurrentName)) // Delete lns category
			// by id or ignore
			// if not found
			{
				// The ids are only acted on in update mode; otherwise each value is read past and
				// ignored, which keeps the parser in step.
				while ((jsonParser.nextValue()) != JsonToken.END_ARRAY) {
					if (mUpdate) {
						String categoryId = jsonParser.getValueAsString();
						// Removing a category also removes every entity-to-category link that
						// points at it, so no link rows are left referring to a missing category.
						mDaoSession.getLnsCategoryDao().queryBuilder()
								.where(LnsCategoryDao.Properties.Id.eq(categoryId)).buildDelete().executeDeleteWithoutDetachingEntities();

						// Delete any LNS Category and Entity reference
						mDaoSession.getALnsEntityCategoryDao().queryBuilder()
								.where(ALnsEntityCategoryDao.Properties.IdCategory.eq(categoryId)).buildDelete()
								.executeDeleteWithoutDetachingEntities();
					}
					// No need to parse anything here
				}
			} else {
				jsonParser.skipChildren();
			}
			// Progress is reported once per key of the categories object, after that key's value
			// has been fully consumed.
			notifyProgress(jsonParser);
		}
	}

	/**
	 * Parse a lns category object
	 */
	@SneakyThrows
	private void parseCategory(JsonParser jsonParser, LnsModule module) {
		LnsCategory category = new LnsCategory();
		// The module must not be null here, because its id is read straight away.
		category.setIdModule((module.getId()));

		while ((jsonParser.nextValue()) != JsonToken.END_OBJECT) {
			mCurrentName = jsonParser.getCurrentName();
			if (mCurrentName == null)
				continue;

			// One property by line to make it easier to read & debug
			if ("_id".equals(mCurrentName)) {
				category.setId(jsonParser.getValueAsString());
			} else if ("name".equals(mCurrentName)) {
				category.setName(jsonParser.getValueAsString());
			} else if ("img".equals(mCurrentName)) {
				category.setIcon(jsonParser.getValueAsString());
			} else if ("clr".equals(mCurrentName)) {
				// An empty or missing color leaves the category color unset instead of passing an
				// empty string to ColorUtils.
				String colorStr = jsonParser.getValueAsString();
				if (!TextUtils.isEmpty(colorStr)) {
					int color = ColorUtils.parseColor(colorStr, 0, false);
					category.setColor(color);
				}
			} else if ("parent".equals(mCurrentName)) {
				category.setIdCategoryParent(jsonParser.getValueAsString());
			} else if ("prio".equals(mCurrentName)) {
				// getLongValue requires a numeric token and throws otherwise.
				category.setPrio((jsonParser.getLongValue()));
			} else if ("sortId".equals(mCurrentName))
			{
				category.setDefaultSortId(jsonParser.getValueAsString());
			} else if ("type".equals(mCurrentName)) {
				category.setType(jsonParser.getValueAsString());
			} else if ("fdid".equals(mCurrentName)) {
				category.setIdFieldDescription(jsonParser.getValueAsString());
			} else if ("display".equals(mCurrentName)) {
				category.setDisplay(jsonParser.getValueAsString());
			} else if ("count".equals(mCurrentName)) {
				category.setCount(jsonParser.getIntValue());
			} else if ("filterOperator".equals(mCurrentName)) {
				category.setFilterOperator((jsonParser.getValueAsString()));
			} else if ("bgImg".equals(mCurrentName)) {
				category.setBgImg((jsonParser.getValueAsString()));
			} else {
				jsonParser.skipChildren();
			}
		}

		// Each category is written as soon as its object ends, so ids listed under "delete" after
		// "list" can remove rows stored by this same payload.
		if (mUpdate) {
			mDaoSession.getLnsCategoryDao().insertOrReplace(category);
		} else {
			mDaoSession.getLnsCategoryDao().insert(category);
		}
	}

	/**
	 * Parse the elements object of a lns module
	 * 
	 * @throws MapperException
	 */
	private void parseElements(JsonParser jsonParser, LnsModule module) throws IOException, MapperException {
		while ((jsonParser.nextValue()) != JsonToken.END_OBJECT) {
			mCurrentName = jsonParser.getCurrentName();
			if (mCurrentName == null)
				continue;

			if ("list".equals(mCurrentName)) {
				// The descriptions are loaded once per "list" array and shared by every element,
				// instead of being queried again for each element. They only contain rows already
				// stored under this module id, for example by an earlier "structure" key.
				List<LnsFieldDescription> fieldsDescription = mDaoSession.getLnsFieldDescriptionDao().queryBuilder().where(LnsFieldDescriptionDao.Properties.IdModule.eq(module.getId())).build().list();

				while ((jsonParser.nextValue()) != JsonToken.END_ARRAY) {
					// parse each element object
					// optimization fetching fieldsDescription only one time
					try {
						if (false) {
							throw (ParseException) null;
						}
						// Each array item is one element object, fully consumed by parseElement
						// before the next nextValue.
						parseElement(jsonParser, module, fieldsDescription);
					}
					catch (ParseException ex) {
						throw new MapperException("Error while trying to parse a lns ElementEntity because of startDate or endDate", ex);
					}
				}
			} else if ("delete".equals(mCurrentName)) {
				while ((jsonParser.nextValue()) != JsonToken.END_ARRAY) {
					if (mUpdate) {
						// Each id deletes the element row by primary key and then every category
						// link of that element. Field, file, settings and redirect rows of the
						// element are not touched here.
						String elementId = jsonParser.getValueAsString();
						// Delete element by id
						mDaoSession.getLnsEntityDao().deleteByKey((elementId));

						// Delete any ALnsEntityCategory reference
						mDaoSession.getALnsEntityCategoryDao().queryBuilder()
								.where(ALnsEntityCategoryDao.Properties.IdEntity.eq(elementId)).buildDelete().executeDeleteWithoutDetachingEntities();
					}
					// no need to parse the array
				}
			} else {
				jsonParser.skipChildren();
			}
		}
	}

	/**
	 * Parse a single element of element
	 *
	 * @param jsonParser
	 * @throws JsonParseException
	 */
	public void parseElement(JsonParser jsonParser, LnsModule LnsModule) throws IOException {
		// With a null description list, no empty fields are created first, and parseElementField
		// uses a plain insert outside update mode.
		parseElement(jsonParser, LnsModule, null);
	}

	/**
	 * Parse a single element
	 *
	 * @param jsonParser
	 * @param LnsModule
	 * @param fieldsDescription The fields we expect to have in each LnsField entity
	 * @throws JsonParseException
	 */
	public void parseElement(JsonParser jsonParser, LnsModule LnsModule, List<LnsFieldDescription> fieldsDescription) throws IOException {
		LnsEntity entity = new LnsEntity();
		// The module may be null on this public path, in which case the entity keeps a null module
		// id.
		if (LnsModule != null)
		{
			entity.setIdModule(LnsModule.getId());
		}

		while ((jsonParser.nextValue()) != JsonToken.END_OBJECT) {
			mCurrentName = jsonParser.getCurrentName();
			if (mCurrentName == null)
                continue;

            // One property by line to make it easier to read & debug

			if ("_id".equals(mCurrentName)) //new id
			{
				// "_id" and "id" both set the entity id and differ only in the ismyprofile flag:
				// false for "_id", true for "id". If both appear, the later key decides the flag
				// and the id.
				entity.setId((jsonParser.getValueAsString()));
				entity.setIsmyprofile(false);
			}
			else if ("id".equals(mCurrentName)) //new id
			{
				entity.setId((jsonParser.getValueAsString()));
				entity.setIsmyprofile(true);
			}

            // This starts a separate if chain, so for "_id" and "id" it also runs and ends in
            // skipChildren, which does nothing on the scalar id value.
            if ("name".equals(mCurrentName)) {
                entity.setName(jsonParser.getValueAsString());
            }
			else if ("name2".equals(mCurrentName)) {
				entity.setName2(jsonParser.getValueAsString());
			}
            else if ("status".equals(mCurrentName)) {
                entity.setStatus((jsonParser.getValueAsString()));
            }
            else if ("availability".equals(mCurrentName)) {
                entity.setAvailability((jsonParser.getValueAsString()));
            }
            else if ("principal".equals(mCurrentName)) {
                entity.setPrincipal(jsonParser.getValueAsBoolean());
            }
            else if ("desc".equals(mCurrentName)) {
                entity.setDescription((jsonParser.getValueAsString()));
            }
            else if ("desc2".equals(mCurrentName)) {
                entity.setDescription2((jsonParser.getValueAsString()));
            }
            else if ("img".equals(mCurrentName) || "photo".equals(mCurrentName)) {
                // "img" and "photo" both set the icon; when both are present, the one that appears
                // later in the object wins.
                entity.setIcon((jsonParser.getValueAsString()));
            }
            else if ("h_img".equals(mCurrentName)) {
                entity.setHeaderImage((jsonParser.getValueAsString()));
            }
            else if ("structure_id".equals(mCurrentName)) {
                entity.setStructure_id((jsonParser.getValueAsString()));
            }
            else if ("unik".equals(mCurrentName)) {
                entity.setUnik((jsonParser.getValueAsString()));
            }
            else if ("login".equals(mCurrentName)) {
                entity.setLogin((jsonParser.getValueAsString()));
            }
            else if ("badge".equals(mCurrentName)) {
                entity.setBadge((jsonParser.getValueAsString()));
            }
			else if ("startD".equals(mCurrentName)) {
				// The number is read as milliseconds since the epoch; getLongValue throws if the
				// token is not numeric.
				entity.setStartDate(new Date(jsonParser.getLongValue()));
			}
			else if ("endD".equals(mCurrentName)) {
				entity.setEndDate(new Date(jsonParser.getLongValue()));
			}
			else if ("h".equals(mCurrentName)) {
				entity.setHighlighted(jsonParser.getBooleanValue());
			}
			else if ("cats".equals(mCurrentName))
			{
				// The category links, fields, redirect, settings and per-entity sheet design all
				// copy entity.getId() when they are read, so the id key must come before them in
				// the element object.
				parseElementsCategories(jsonParser, entity);
			}
			else if ("f".equals(mCurrentName)) //field values
			{
				parseElementFields(jsonParser, entity, LnsModule, fieldsDescription);
			}
			else if ("markers".equals(mCurrentName)) {
				parseElementMarkers(jsonParser, entity);
			}
			else if ("sheetLnsDesign".equals(mCurrentName)) {
				// The whole "sheetLnsDesign" object is read into a tree, which consumes it from
				// the stream, and is stored as a design row tied to both the module and this
				// entity.
				parseDesignSheetLns((JsonNode) jsonParser.readValueAsTree(), LnsModule, entity);
			}
			else if ("isInFooter".equals(mCurrentName)) {
				entity.setIsInFooter(jsonParser.getValueAsBoolean());
			}
			else if ("isInHeader".equals(mCurrentName)) {
				entity.setIsInHeader(jsonParser.getValueAsBoolean());
			}
			else if ("footerRedirect".equals(mCurrentName)) {

				// Delete previous redirect if we have one
				mDaoSession.getRedirectDao().queryBuilder().where(RedirectDao.Properties.IdLnsEntity.eq((entity.getId()))).buildDelete()
						.executeDeleteWithoutDetachingEntities();

				// The old redirect of this entity was deleted just above, before reading. A JSON
				// null therefore removes the previous redirect and stores none.
				Redirect redirect = jsonParser.readValueAs(Redirect.class);
				// Do not create redirect if we don't have a redirection
				if (null != redirect) {
					redirect.setIdLnsEntity((entity.getId()));
					// After insertInTx the redirect's id is read back and kept on the entity as
					// its footer redirect id.
					mDaoSession.getRedirectDao().insertInTx(redirect);
					entity.setIdFooterRedirect(redirect.getId());
				}
			}
			else if ("footerImg".equals(mCurrentName)) {
				entity.setFooterImg((jsonParser.getValueAsString()));
			}
			else if ("footerTitle".equals(mCurrentName)) {
				entity.setFooterTitle((jsonParser.getValueAsString()));
			}
			else if ("footerTitle2".equals(mCurrentName)) {
				entity.setFooterTitle2((jsonParser.getValueAsString()));
			}
			else if ("redirect".equals(mCurrentName)) {
				entity.setRedirect((jsonParser.getValueAsString()));
			}
			else if ("lastActivity".equals(mCurrentName)) {
				entity.setLastActivity((jsonParser.getValueAsString()));
			}
			else if ("settings".equals(mCurrentName)) {
				this.parseElementSettings(jsonParser, entity);
			} else {
				jsonParser.skipChildren();
			}
		}

		// Progress is reported once per element, after its object has been fully read.
		notifyProgress(jsonParser);

		// insert or update entity
		if (mUpdate) {
			// The entity is written after all its children. Ids set on it along the way, such as
			// the footer redirect and sheet design ids, are saved with it.
			mDaoSession.getLnsEntityDao().insertOrReplace(entity);
		} else {
			mDaoSession.getLnsEntityDao().insert(entity);
		}
	}

	/**
	 * Parse the "fieldValues" from an element
	 * 
	 * @param jsonParser
	 * @param entity
	 * @param LnsModule
	 *
	 * @param fieldsDescription the fields description for this entity's module
	 */
	@SneakyThrows
	private void parseElementFields(JsonParser jsonParser, LnsEntity entity, LnsModule LnsModule, List<LnsFieldDescription> fieldsDescription) {
		// parse each field of the element

		if (mUpdate) {
			//Delete the previous field values for that entity
			mDaoSession.getLnsFieldDao().queryBuilder().where(LnsFieldDao.Properties.IdEntity.eq(entity.getId())).buildDelete()
					.executeDeleteWithoutDetachingEntities();
		}

		// Create an empty field for each expected field description
		if (!CollectionsUtils.isEmpty(fieldsDescription)) {
			// One empty field row is created for every expected description, so the entity has a
			// row for each description even when the payload gives no value for it. The payload
			// fields read below then overwrite rows with the same key through insertOrReplace.
			for (LnsFieldDescription fieldDesc : fieldsDescription) {
				LnsField annotationField = new LnsField();
				annotationField.setIdEntity(entity.getId());
				annotationField.setIdFieldDescription(fieldDesc.getId());

				if (mUpdate) {
					mDaoSession.getLnsFieldDao().insertOrReplace(annotationField);
				} else {
					mDaoSession.getLnsFieldDao().insert(annotationField);
				}
			}
		}

		// Each array item is one field object; a failure in one is logged and that item skipped,
		// while the remaining items are still read.
		while ((jsonParser.nextValue()) != JsonToken.END_ARRAY) {
			try {
				if (false) {
					throw (ParseException) null;
				}
				// The description list is passed on only so that parseElementField can choose
				// insertOrReplace over insert.
				parseElementField(jsonParser, entity, fieldsDescription);
			} catch (ParseException ex) {
				Timber.e(ex, "Error while trying to parse LnsElementField because of date value");
				// Don't throw an exception, always continue parsing other fields
				jsonParser.skipChildren();
			}
		}
	}

	/**
	 * Parse a single field of a "fieldValues" of an element
	 * 
	 * @param jsonParser
	 * @param entity
	 * @param fieldsDescription
	 */
	@SneakyThrows
	private void parseElementField(JsonParser jsonParser, LnsEntity entity, List<LnsFieldDescription> fieldsDescription) {
		LnsField field = new LnsField();
		field.setIdEntity((entity.getId()));

		// foList stays null unless the field has "fo" or "foa". A null list leaves any stored file
		// objects of this field untouched.
		List<FileObject> foList = null;

		while ((jsonParser.nextValue()) != JsonToken.END_OBJECT) {
			mCurrentName = jsonParser.getCurrentName();
			if (mCurrentName == null)
				continue;

            // One property by line to make it easier to read & debug

			if ("fdid".equals(mCurrentName)) {
				field.setIdFieldDescription((jsonParser.getValueAsString()));
			} else if ("s".equals(mCurrentName)) {
				field.setStringValue(jsonParser.getValueAsString());
			} else if ("d".equals(mCurrentName)) {
				// The date is epoch milliseconds, as in the element's start and end dates.
				field.setDateValue(new Date(jsonParser.getLongValue()));
			} else if ("i".equals(mCurrentName)) {
				field.setIntValue(jsonParser.getValueAsInt());
			} else if ("b".equals(mCurrentName)) {
				field.setBooleanValue(jsonParser.getValueAsBoolean());
			} else if ("f".equals(mCurrentName)) {
				field.setDoubleValue(jsonParser.getValueAsDouble());
			} else if ("sa".equals(mCurrentName)) // String array
			{
				// String arrays are stored as one string joined with the U+001D separator
				// character; for example ["a", "b"] becomes a, U+001D, b as one value.
				String[] array = jsonParser.readValueAs(String[].class);
				field.setStringArrayValue(StringUtils.join(array, '\u001d'));
			} else if ("dup".equals(mCurrentName)) // Duplicate
			{
				String[] array = jsonParser.readValueAs(String[].class);
				field.setDupValue(StringUtils.join(array, '\u001d'));
			} else if ("fo".equals(mCurrentName)) {
				// "fo" starts a new one-item list, so it drops any file objects gathered from an
				// earlier "fo" or "foa" key in the same field.
				foList = new ArrayList<>(1);
				FileObject fileObject = parseFileObject(jsonParser);
				foList.add(fileObject);
			} else if ("foa".equals(mCurrentName)) {
				// "foa" appends to the current list. For example, "fo" followed by a two-item
				// "foa" yields three file objects, while "foa" followed by "fo" keeps only the
				// single one.
				while ((jsonParser.nextValue()) != JsonToken.END_ARRAY) {
					if (foList == null) {
						foList = new ArrayList<>();
					}
					FileObject fileObject = parseFileObject(jsonParser);
					foList.add(fileObject);
				}
			} else {
				jsonParser.skipChildren();
			}
		}

		// insertOrReplace is used whenever empty fields were created first, because then a row for
		// this field may already exist even outside update mode.
		if (mUpdate || !CollectionsUtils.isEmpty(fieldsDescription)) {
			mDaoSession.getLnsFieldDao().insertOrReplace(field);
		} else {
			mDaoSession.getLnsFieldDao().insert(field);
		}

		if (foList != null) {
			// In update mode the field's old file objects are removed before the new list is
			// inserted; outside update mode nothing is deleted.
			deleteAllFileObjects(field);

			for (FileObject fileObj : foList) {
				fileObj.setFieldId(field.getId());
				// Each file object is linked to the field through the field id read back after the
				// field was saved.
				mDaoSession.getFileObjectDao().insert(fileObj);
			}
		}
	}
	
	private void deleteAllFileObjects(LnsField field)
	{
		if (mUpdate)
		{
			// Only runs in update mode, deleting every file object whose field id matches this
			// field.
			mDaoSession.getFileObjectDao().queryBuilder().where(FileObjectDao.Properties.FieldId.eq(field.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
		}
	}

	/**
	 * Parse a single file object of an element field
	 */
	@SneakyThrows
	private FileObject parseFileObject(JsonParser jsonParser) {
		FileObject fileObject = new FileObject();
		// Unlike the other loops there is no null-name guard; a null name simply matches no key
		// and reaches skipChildren.
		while ((jsonParser.nextValue()) != JsonToken.END_OBJECT) {
			mCurrentName = jsonParser.getCurrentName();
			if ("tb".equals(mCurrentName)) {
				fileObject.setThumb((jsonParser.getValueAsString()));
			} else if ("tp".equals(mCurrentName)) {
				fileObject.setType((jsonParser.getValueAsString()));
			} else if ("url".equals(mCurrentName)) {
				fileObject.setUrl((jsonParser.getValueAsString()));
				// The lowercased URL is also passed to downloadMP3, which downloads synchronously,
				// so parsing waits until any needed download has finished or failed.
				downloadMP3(jsonParser.getValueAsString().toLowerCase());
			} else if ("label".equals(mCurrentName)) {
				fileObject.setLabel((jsonParser.getValueAsString()));
			} else {
				jsonParser.skipChildren();
			}
		}

		return fileObject;
	}

	/**
	 * Parse the "cats" field (category ids) of an element
	 */
	@SneakyThrows
	private void parseElementsCategories(JsonParser parser, LnsEntity entity) {
		// In update mode all category links of this entity are removed first, so the "cats" array
		// fully replaces them.
		if (mUpdate) {
			//Delete the previous categories values for that entity
			mDaoSession.getALnsEntityCategoryDao().queryBuilder().where(ALnsEntityCategoryDao.Properties.IdEntity.eq(entity.getId())).buildDelete()
					.executeDeleteWithoutDetachingEntities();
		}

		while ((parser.nextValue()) != JsonToken.END_ARRAY) {
			ALnsEntityCategory entityCategory = new ALnsEntityCategory();
			// Each array value is one category id; one link row is written per id, in its own
			// transaction.
			entityCategory.setIdCategory(parser.getValueAsString());
			entityCategory.setIdEntity(entity.getId());

			if (mUpdate) {
				mDaoSession.getALnsEntityCategoryDao().insertOrReplaceInTx(entityCategory);
			} else {
				mDaoSession.getALnsEntityCategoryDao().insertInTx(entityCategory);
			}
		}
	}

	/**
	 * Parse the "markers" field
	 */
	@SneakyThrows
	private void parseElementMarkers(JsonParser parser, LnsEntity entity) {
		List<String> markersList = new ArrayList<>();
		// Marker values are only collected and set on the entity object; this method writes
		// nothing to the database.
		while ((parser.nextValue()) != JsonToken.END_ARRAY) {
			markersList.add(parser.getValueAsString());
		}
		entity.setMarkers(markersList);
	}

	/**
	 * Parse a LnsEntity's profileSettings
	 */
	@SneakyThrows
	private void parseElementSettings(JsonParser jsonParser, LnsEntity entity) {

		//Delete any previous element's settings
		if (mUpdate) {
			// In update mode every settings row of this entity is removed first, so at most one
			// row per entity results from this call.
			mDaoSession.getProfileSettingsDao().queryBuilder().where(ProfileSettingsDao.Properties.IdLnsEntity.eq(entity.getId())).buildDelete()
					.executeDeleteWithoutDetachingEntities();
		}

		ProfileSettings elementSettings = new ProfileSettings();
		elementSettings.setIdLnsEntity(entity.getId());

		while ((jsonParser.nextValue()) != JsonToken.END_OBJECT) {
			mCurrentName = jsonParser.getCurrentName();
			if (mCurrentName == null)
				continue;

            // One property by line to make it easier to read & debug

			if ("sendMail".equals(mCurrentName)) {
				elementSettings.setSendMail(jsonParser.getValueAsBoolean());
			}
			else if ("sendPush".equals(mCurrentName)) {
				elementSettings.setSendPush(jsonParser.getValueAsBoolean());
			}
			else if ("sendPushGlobal".equals(mCurrentName)) {
				elementSettings.setSendPushGlobal(jsonParser.getValueAsBoolean());
			}
			else if ("hasGeoLoc".equals(mCurrentName)) {
				elementSettings.setHasGeoLoc(jsonParser.getValueAsBoolean());
			}
			else if ("updateMode".equals(mCurrentName)) {
				elementSettings.setUpdateMode((jsonParser.getValueAsString()));
			}
			else if ("downloadRessources".equals(mCurrentName)) {
				elementSettings.setDownloadRessources((jsonParser.getValueAsString()));
			} else {
				jsonParser.skipChildren();
			}
		}

		// The settings object is attached to the entity as well as being stored in its own table
		// below.
		entity.setProfileSettings(elementSettings);

		if (mUpdate) {
			mDaoSession.getProfileSettingsDao().insertOrReplace(elementSettings);
		} else {
			mDaoSession.getProfileSettingsDao().insert(elementSettings);
		}
	}

	/**
	 * Parse the "settings" field of a lns
	 */
	@SneakyThrows
	private void parseSettings(JsonParser jsonParser, LnsModule module) {
		LnsSettings settings = new LnsSettings();

		if (mUpdate) {
			// For a "social-feed" module with a known id, the stored settings id is copied before
			// the delete, so the replacing row keeps the same id. Any exception from the lookup,
			// including when no row exists, leaves the new settings without that id.
			if ("social-feed".equals(module.getType()) && module.getId() != null) {

				try {
					LnsSettings oldSettings = mDaoSession.getLnsSettingsDao().queryBuilder().where(LnsSettingsDao.Properties.IdModule.eq(module.getId())).unique();

					if (oldSettings.getId() != null) {
						settings.setId(oldSettings.getId());
					}
				}
				catch (Exception e){

				}
			}
			//Delete the previous settings for that module
			mDaoSession.getLnsSettingsDao().queryBuilder().where(LnsSettingsDao.Properties.IdModule.eq(module.getId())).buildDelete()
					.executeDeleteWithoutDetachingEntities();
		}

		settings.setIdModule((module.getId()));

		// The whole settings object is read into a tree here, consuming it from the stream, so
		// every value below is taken from the tree and not from the parser.
		JsonNode rootNode = (JsonNode) jsonParser.readValueAsTree();

		// Filters
		JsonNode fieldsNode = rootNode.get("filters");
		String[] filters;
		// An empty or missing "filters" array leaves the filters unset. For example, ["x", "y"] is
		// stored as x and y joined with U+001D.
		if (fieldsNode != null && fieldsNode.size() > 0) {
			filters = mObjectMapper.treeToValue(fieldsNode, String[].class);
			settings.setFilters(StringUtils.join(filters, '\u001d'));
		}

		if (rootNode.hasNonNull("social_bar")) {
			JsonNode socialBar = rootNode.get("social_bar");
			if (socialBar.hasNonNull("activated")) {
				settings.setSocialBarActivated(socialBar.get("activated").asBoolean());
			}
			if (socialBar.hasNonNull("params")) {
				settings.setSocialBarParams(socialBar.get("params").asText());
			}
		}

		if (rootNode.hasNonNull("sort")) {
			fieldsNode = rootNode.get("sort"); // Sort
			// Every sort gets this module's id before being stored.
			LnsSort[] sorts = mObjectMapper.treeToValue(fieldsNode, LnsSort[].class);
			for (LnsSort s : sorts) {
				s.setIdModule(module.getId());
			}
			// Old sorts are deleted only when the payload has a "sort" key, so a settings object
			// without one keeps the sorts already stored.
			if (mUpdate) {
				//Delete the previous sorts for that module
				mDaoSession.getLnsSortDao().queryBuilder().where(LnsSortDao.Properties.IdModule.eq(module.getId())).buildDelete()
						.executeDeleteWithoutDetachingEntities();
			}

			// Sorts are stored with insertInTx in both modes, after the delete in update mode.
			mDaoSession.getLnsSortDao().insertInTx(sorts);
		}

		if (rootNode.hasNonNull("display_counter")) {
			// asBoolean(true) returns true when the value cannot be read as a boolean;
			// "highlightOnTop" below falls back to false instead.
			settings.setDisplayCategoriesCounter(rootNode.get("display_counter").asBoolean(true));
		}
		if (rootNode.hasNonNull("highlightOnTop")) {
			settings.setHighlightOnTop(rootNode.get("highlightOnTop").asBoolean(false));
		}
		if (rootNode.hasNonNull("defaultCat")) {
			settings.setDefaultCat(rootNode.get("defaultCat").asText());
		}
		if (rootNode.hasNonNull("filterOperator")) {
			String filterOperator = rootNode.get("filterOperator").asText();
			settings.setFilterOperator((filterOperator));
		}
		if (rootNode.hasNonNull("filterName")) {
			String filterName = rootNode.get("filterName").asText();
			settings.setFilterName((filterName));
		}
		if (rootNode.hasNonNull("aloneVersion")) {
			// asInt returns 0 for values it cannot convert.
			int aloneVersion = rootNode.get("aloneVersion").asInt();
			settings.setAloneVersion((aloneVersion));
		}
		if (rootNode.hasNonNull("lightStatus")) {
			settings.setLightStatus(rootNode.get("lightStatus").asBoolean());
		}
		if (rootNode.hasNonNull("textWithMore")) {
			settings.setTextWithMore(rootNode.get("textWithMore").asBoolean());
		}
		if (rootNode.hasNonNull("version")) {
			settings.setVersion((rootNode.get("version").asInt()));
		}

		if (rootNode.hasNonNull("markers")) {
			// Markers follow the same rule as sorts: the stored set is replaced only when
			// "markers" is present and non-null.
			if (mUpdate) {
				mDaoSession.getLnsMarkerDao().queryBuilder().where(LnsMarkerDao.Properties.IdModule.eq(module.getId())).buildDelete()
						.executeDeleteWithoutDetachingEntities();
			}

			// Markers
			JsonNode markersNode = rootNode.get("markers");
			// Every marker gets this module's id before being stored.
			LnsMarker[] LnsMarkers = mObjectMapper.treeToValue(markersNode, LnsMarker[].class);
			for (LnsMarker marker : LnsMarkers) {
				marker.setIdModule((module.getId()));
			}

			if (mUpdate) {
				mDaoSession.getLnsMarkerDao().insertOrReplaceInTx(LnsMarkers);
			} else {
				mDaoSession.getLnsMarkerDao().insertInTx(LnsMarkers);
			}
		}

		if (rootNode.hasNonNull("hasColorPlan")) {
			boolean hasColorPlan = rootNode.get("hasColorPlan").asBoolean();
			settings.setHasColorPlan(hasColorPlan);
		}
		if (rootNode.hasNonNull("colorPlanLabel")) {
			String colorPlanLabel = rootNode.get("colorPlanLabel").asText();
			settings.setColorPlanLabel((colorPlanLabel));
		}		

		if (rootNode.hasNonNull("displayGroupsOnTopOfListLns")) {
			boolean displayGroupsOnTopOfListLns = rootNode.get("displayGroupsOnTopOfListLns").asBoolean();
			settings.setDisplayGroupsOnTopOfListLns(displayGroupsOnTopOfListLns);
		}
		if (rootNode.hasNonNull("catBgPlaceholder")) {
			settings.setCatBgPlaceholder(rootNode.get("catBgPlaceholder").asText());
		}
		if (rootNode.hasNonNull("headerPlaceholder")) {
			settings.setHeaderPlaceholder(rootNode.get("headerPlaceholder").asText());
		}
		if (rootNode.hasNonNull("iconPlaceholder")) {
			settings.setIconPlaceholder(rootNode.get("iconPlaceholder").asText());
		}

		if (rootNode.hasNonNull("showFiltersAtFirstLaunch")) {
			boolean showFiltersAtFirstLaunch = rootNode.get("showFiltersAtFirstLaunch").asBoolean();
			settings.setShowFiltersAtFirstLaunch(showFiltersAtFirstLaunch);
		}
		if (rootNode.hasNonNull("headerList")) {
			settings.setHeaderList(rootNode.get("headerList").asBoolean());
		}
		if (rootNode.hasNonNull("headerListShowAll")) {
			settings.setHeaderListShowAll(rootNode.get("headerListShowAll").asBoolean());
		}
		if (rootNode.hasNonNull("headerListRandom")) {
			settings.setHeaderListRandom(rootNode.get("headerListRandom").asBoolean());
		}
		if (rootNode.hasNonNull("headerListTitle")) {
			settings.setHeaderListTitle(rootNode.get("headerListTitle").asText());
		}
		if (rootNode.hasNonNull("footerList")) {
			settings.setFooterList(rootNode.get("footerList").asBoolean());
		}
		if (rootNode.hasNonNull("footerListShowAll")) {
			settings.setFooterListShowAll(rootNode.get("footerListShowAll").asBoolean());
		}
		if (rootNode.hasNonNull("footerListRandom")) {
			settings.setFooterListRandom(rootNode.get("footerListRandom").asBoolean());
		}
		if (rootNode.hasNonNull("footerListTitle")) {
			settings.setFooterListTitle(rootNode.get("footerListTitle").asText());
		}

		if (rootNode.hasNonNull("design")) {
			// The design rows are written and their ids set on the module during this call, before
			// the settings row itself is saved.
			parseSettingsDesign(rootNode.get("design"), module);
		}

		// Inserted after the delete above in update mode, so insertOrReplace there normally adds a
		// new row, or reuses the id kept for a social-feed module.
		if (mUpdate) {
			mDaoSession.getLnsSettingsDao().insertOrReplace(settings);
		} else {
			mDaoSession.getLnsSettingsDao().insert(settings);
		}

		// The id is read after the write, so the module records the settings id as stored.
		module.setIdSettings((settings.getId()));
	}

	/**
	 * Parse "design" field of the "settings" object of a lns module
	 */
	private void parseSettingsDesign(JsonNode designNode, LnsModule module) {
		// Each of the three design parts is optional and handled on its own; a missing part leaves
		// its stored rows and the module's id for it as they were.
		if (designNode.hasNonNull("listLns")) {
			parseDesignListLns(designNode.get("listLns"), module);
		}
		if (designNode.hasNonNull("listCat")) {
			parseDesignListCat(designNode.get("listCat"), module);
		}
		if (designNode.hasNonNull("sheetLns")) {
			// A null entity marks this as the module-wide sheet design, as opposed to the
			// per-element design read in parseElement.
			parseDesignSheetLns(designNode.get("sheetLns"), module, null);
		}
	}

	/**
	 * Parse the "listLns" field of the "design" object of the "settings" object
	 * of a lns module
	 */
	private void parseDesignListLns(JsonNode designListNode, LnsModule module) {

		// In update mode every list design of this module is removed first, so one row per module
		// remains after this call.
		if (mUpdate) {
			//Delete the previous lists for that module
			mDaoSession.getDesignListLnsDao().queryBuilder().where(DesignListLnsDao.Properties.IdModule.eq(module.getId())).buildDelete()
					.executeDeleteWithoutDetachingEntities();
		}

		DesignListLns designListLns = new DesignListLns();
		designListLns.setIdModule(module.getId());

		// Only keys that are present and non-null are copied; all others keep the model's
		// defaults. Numbers are read with asInt, colors are kept as text.
		if (designListNode.hasNonNull("tpl")) {
			designListLns.setTpl(designListNode.get("tpl").asInt());
		}
		if (designListNode.hasNonNull("bgEvenCol")) {
			designListLns.setBgEvenCol(designListNode.get("bgEvenCol").asText());
		}
		if (designListNode.hasNonNull("bgOddCol")) {
			designListLns.setBgOddCol(designListNode.get("bgOddCol").asText());
		}
		if (designListNode.hasNonNull("bgHighCol")) {
			designListLns.setBgHighCol(designListNode.get("bgHighCol").asText());
		}
		if (designListNode.hasNonNull("bgBmCol")) {
			designListLns.setBgBmCol(designListNode.get("bgBmCol").asText());
		}
		if (designListNode.hasNonNull("txtEvenCol")) {
			designListLns.setTxtEvenCol(designListNode.get("txtEvenCol").asText());
		}
		if (designListNode.hasNonNull("txtOddCol")) {
			designListLns.setTxtOddCol(designListNode.get("txtOddCol").asText());
		}
		if (designListNode.hasNonNull("txtHighCol")) {
			designListLns.setTxtHighCol(designListNode.get("txtHighCol").asText());
		}
		if (designListNode.hasNonNull("tlEvenCol")) {
			designListLns.setTlEvenCol(designListNode.get("tlEvenCol").asText());
		}
		if (designListNode.hasNonNull("tlOddCol")) {
			designListLns.setTlOddCol(designListNode.get("tlOddCol").asText());
		}
		if (designListNode.hasNonNull("tlHighCol")) {
			designListLns.setTlHighCol(designListNode.get("tlHighCol").asText());
		}
		if (designListNode.hasNonNull("mlTitle")) {
			designListLns.setMlTitle(designListNode.get("mlTitle").asInt());
		}
		if (designListNode.hasNonNull("chevCol")) {
			designListLns.setChevCol(designListNode.get("chevCol").asText());
		}
		if (designListNode.hasNonNull("phImCol")) {
			designListLns.setPhImCol(designListNode.get("phImCol").asText());
		}
		if (designListNode.hasNonNull("mlSubTitle")) {
			designListLns.setMlSubTitle(designListNode.get("mlSubTitle").asInt());
		}
		if (designListNode.hasNonNull("mlSubTitle2")) {
			designListLns.setMlSubTitle2(designListNode.get("mlSubTitle2").asInt());
		}
		if (designListNode.hasNonNull("gpBgCol")) {
			designListLns.setGpBgCol(designListNode.get("gpBgCol").asText());
		}
		if (designListNode.hasNonNull("gpItBgCol")) {
			designListLns.setGpItBgCol(designListNode.get("gpItBgCol").asText());
		}
		if (designListNode.hasNonNull("gpItTxtCol")) {
			designListLns.setGpItTxtCol(designListNode.get("gpItTxtCol").asText());
		}
		if (designListNode.hasNonNull("lGpBgCol")) {
			designListLns.setLGpBgCol(designListNode.get("lGpBgCol").asText());
		}
		if (designListNode.hasNonNull("lGpTxtCol")) {
			designListLns.setLGpTxtCol(designListNode.get("lGpTxtCol").asText());
		}
		if (designListNode.hasNonNull("favICol")) {
			designListLns.setFavICol(designListNode.get("favICol").asText());
		}
		if (designListNode.hasNonNull("favBgCol")) {
			designListLns.setFavBgCol(designListNode.get("favBgCol").asText());
		}
		if (designListNode.hasNonNull("ltBgEvCol")) {
			designListLns.setLtBgEvCol(designListNode.get("ltBgEvCol").asText());
		}
		if (designListNode.hasNonNull("ltBgOddCol")) {
			designListLns.setLtBgOddCol(designListNode.get("ltBgOddCol").asText());
		}
		if (designListNode.hasNonNull("ltBgHighCol")) {
			designListLns.setLtBgHighCol(designListNode.get("ltBgHighCol").asText());
		}
		if (designListNode.hasNonNull("ltTxtEvCol")) {
			designListLns.setLtTxtEvCol(designListNode.get("ltTxtEvCol").asText());
		}
		if (designListNode.hasNonNull("ltTxtOddCol")) {
			designListLns.setLtTxtOddCol(designListNode.get("ltTxtOddCol").asText());
		}
		if (designListNode.hasNonNull("ltTxtHighCol")) {
			designListLns.setLtTxtHighCol(designListNode.get("ltTxtHighCol").asText());
		}
		if (designListNode.hasNonNull("borderCol")) {
			designListLns.setBorderCol(designListNode.get("borderCol").asText());
		}
		if (designListNode.hasNonNull("tlHeaderCol")) {
			designListLns.setTlHeaderCol(designListNode.get("tlHeaderCol").asText());
		}
		if (designListNode.hasNonNull("tlFooterCol")) {
			designListLns.setTlFooterCol(designListNode.get("tlFooterCol").asText());
		}		

		if (mUpdate) {
			mDaoSession.getDesignListLnsDao().insertOrReplace(designListLns);
		} else {
			mDaoSession.getDesignListLnsDao().insert(designListLns);
		}

		// The module records the list design id as stored.
		module.setIdDesignListLns(designListLns.getId());
	}

	/**
	 * Parse the "listCat" field of the "design" object of the "settings" object
	 * of a lns module
	 */
	@SneakyThrows
	private void parseDesignListCat(JsonNode designNode, LnsModule module) {

		// Same replace-all rule as the list design: in update mode the module's category list
		// designs are cleared first.
		if (mUpdate) {
			//Delete the previous lists for that module
			mDaoSession.getDesignListCatDao().queryBuilder().where(DesignListCatDao.Properties.IdModule.eq(module.getId())).buildDelete()
					.executeDeleteWithoutDetachingEntities();
		}

		DesignListCat designCat = new DesignListCat();
		designCat.setIdModule(module.getId());
		if (designNode.hasNonNull("tpls")) {
			JsonNode tpls = designNode.get("tpls");
			// "tpls" is converted to an Integer array; an empty array leaves the templates unset.
			Integer[] tplItems = mObjectMapper.treeToValue(tpls, Integer[].class);
			if (!CollectionsUtils.isEmpty(tplItems)) {
				designCat.setTpls(tplItems);
			}
		}
		if (designNode.hasNonNull("bgEvenCol")) {
			designCat.setBgEvenCol(designNode.get("bgEvenCol").asText());
		}
		if (designNode.hasNonNull("bgOddCol")) {
			designCat.setBgOddCol(designNode.get("bgOddCol").asText());
		}
		if (designNode.hasNonNull("txtEvenCol")) {
			designCat.setTxtEvenCol(designNode.get("txtEvenCol").asText());
		}
		if (designNode.hasNonNull("txtOddCol")) {
			designCat.setTxtOddCol(designNode.get("txtOddCol").asText());
		}
		if (designNode.hasNonNull("tlEvenCol")) {
			designCat.setTlEvenCol(designNode.get("tlEvenCol").asText());
		}
		if (designNode.hasNonNull("tlOddCol")) {
			designCat.setTlOddCol(designNode.get("tlOddCol").asText());
		}
		if (designNode.hasNonNull("mlTitle")) {
			designCat.setMlTitle(designNode.get("mlTitle").asInt());
		}
		if (designNode.hasNonNull("ctBgEvCol")) {
			designCat.setCtBgEvCol(designNode.get("ctBgEvCol").asText());
		}
		if (designNode.hasNonNull("ctBgOddCol")) {
			designCat.setCtBgOddCol(designNode.get("ctBgOddCol").asText());
		}
		if (designNode.hasNonNull("ctTxtEvCol")) {
			designCat.setCtTxtEvCol(designNode.get("ctTxtEvCol").asText());
		}
		if (designNode.hasNonNull("ctTxtOdCol")) {
			designCat.setCtTxtOdCol(designNode.get("ctTxtOdCol").asText());
		}
		if (designNode.hasNonNull("favICol")) {
			designCat.setFavICol(designNode.get("favICol").asText());
		}
		if (designNode.hasNonNull("favBgCol")) {
			designCat.setFavBgCol(designNode.get("favBgCol").asText());
		}

		if (mUpdate) {
			mDaoSession.getDesignListCatDao().insertOrReplace(designCat);
		} else {
			mDaoSession.getDesignListCatDao().insert(designCat);
		}

		// The module records the category list design id as stored.
		module.setIdDesignListCat(designCat.getId());
	}

	/**
	 * Parse the "sheetLns" field of the "design" object of the "settings"
	 * object of a lns module
	 */
	private void parseDesignSheetLns(JsonNode designNode, LnsModule module, LnsEntity lnsEntity) {

		// The delete is scoped by module and by entity. For a module-wide design (null entity)
		// only rows with a null entity id go; for an element only that element's rows go.
		if (mUpdate) {
			//Delete the previous sheets for that module or entity
			mDaoSession.getDesignSheetLnsDao().queryBuilder().where(DesignSheetLnsDao.Properties.IdModule.eq(module.getId()),
					(lnsEntity != null) ? DesignSheetLnsDao.Properties.IdLnsEntity.eq(lnsEntity.getId())
					: DesignSheetLnsDao.Properties.IdLnsEntity.isNull()).buildDelete()
					.executeDeleteWithoutDetachingEntities();
		}

		DesignSheetLns designSheetLns = new DesignSheetLns();
		designSheetLns.setIdModule(module.getId());
		// A module-wide design stores a null entity id, which matches the isNull condition used by
		// the delete above.
		designSheetLns.setIdLnsEntity((lnsEntity != null) ? lnsEntity.getId() : null);


		if (designNode.hasNonNull("tpl")) {
			designSheetLns.setTpl(designNode.get("tpl").asInt());
		}
		if (designNode.hasNonNull("btnBgEvCol")) {
			designSheetLns.setBtnBgEvCol(designNode.get("btnBgEvCol").asText());
		}
		if (designNode.hasNonNull("btnBgOddCol")) {
			designSheetLns.setBtnBgOddCol(designNode.get("btnBgOddCol").asText());
		}
		if (designNode.hasNonNull("btnTxtEvCol")) {
			designSheetLns.setBtnTxtEvCol(designNode.get("btnTxtEvCol").asText());
		}
		if (designNode.hasNonNull("btnTxtOddCol")) {
			designSheetLns.setBtnTxtOddCol(designNode.get("btnTxtOddCol").asText());
		}		

		if (mUpdate) {
			mDaoSession.getDesignSheetLnsDao().insertOrReplace(designSheetLns);
		} else {
			mDaoSession.getDesignSheetLnsDao().insert(designSheetLns);
		}

		// Every call, the per-element ones included, sets the module's sheet design id to the row
		// just stored.
		module.setIdDesignSheetLns(designSheetLns.getId());
		if (lnsEntity != null) {
			lnsEntity.setIdSheetLnsDesign(designSheetLns.getId());
		}
	}

	public static void downloadMP3(String url) {

		// The suffix test is case-sensitive. Lowercase is ensured only by the caller
		// parseFileObject, so other callers must lowercase the URL themselves.
		if (url.endsWith(".mp3")) {

			// Files are cached under the external storage directory, in the
			// Android/data/<package>/cache folder of this application.
			File rootFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + Application.getInstance().getPackageName() + "/cache");
			String[] pathSegments = url.split("/");
			// The cache file name is the last path segment of the URL; for example, a URL ending
			// in a/b/song.mp3 gives song.mp3.
			String fileName = pathSegments[pathSegments.length - 1];

			try {
				// A bundled asset under "audio" with the same file name counts as already
				// available, so nothing is downloaded.
				for (String asset : Arrays.asList(Application.getInstance().getResources().getAssets().list("audio"))) {
					if (asset.equals(fileName)) {
						return;
					}
				}

				if (!rootFile.exists()) {
					rootFile.mkdirs();
				}

				// listFiles returns null when the folder cannot be listed, which is treated as an
				// empty cache.
				File[] privateFiles = rootFile.listFiles();
				List<String> cachePrivateFiles = new ArrayList<>();

				if (privateFiles != null && privateFiles.length > 0) {
					for (File privateFile : privateFiles) {
						cachePrivateFiles.add(privateFile.getName());
					}
				}
				// A file is downloaded only if no cached file has exactly this name; size and
				// content are not checked.
				if (!cachePrivateFiles.contains(fileName)) {

					File file = new File(rootFile, fileName);

					// The stream is opened before the output file is created, so a failure to
					// connect leaves no empty file behind.
					URL mp3Url = new URL(url);
					DataInputStream dataStream = new DataInputStream(mp3Url.openStream());
					try {
						DataOutputStream dataOut = new DataOutputStream(new FileOutputStream(file));
						try {
							// The response is copied in 8192-byte chunks until read returns -1 at
							// end of stream.
							byte[] fileBuffer = new byte[8192];
							int read;
							while ((read = dataStream.read(fileBuffer)) != -1) {
								dataOut.write(fileBuffer, 0, read);
							}
							dataOut.flush();
						}
						finally {
							dataOut.close();
						}
					}
					catch (IOException e) {
						// On a failed copy the partial file is deleted, so a later call will not
						// find a truncated file and skip the download. The error is then rethrown
						// to the outer catch.
						file.delete();
						throw e;
					}
					finally {
						// The input stream is closed whether the copy succeeded or not.
						dataStream.close();
					}
				}
			}
			catch (IOException e) {
				// Download errors are only printed, so a failed download never stops the parse.
				e.printStackTrace();
			}
		}
	}	
	
	private void notifyUpdateModuleEvent(boolean update, String newModuleName, String newType) {
		// Posts only in update mode and for types other than "social-feed". Both callers pass a
		// non-empty type, so the equals call has a value to work on.
		if (update && !newType.equals("social-feed"))
			EventBus.getDefault().post(new NotifyUpdateModuleEvent(mEventId, newModuleName, false));
	}	
}
